/*
 * Displays a list of post media entities in a two-column grid and reports taps to the host. The
 * list travels in the fragment arguments as a parcelable array list, is read back in onViewCreated
 * and handed to MediaGridRecyclerViewAdapter. The host receives taps through MediaGridCallback
 * when it implements that interface; both onAttach overloads bind it and onDetach clears it, so
 * taps while detached are dropped.
 */
package com.weltanix.core.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.GridDividerDecoration;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.MediaGridRecyclerViewAdapter;
import com.weltanix.core.data.room.entities.PostMediaEntity;

import java.util.ArrayList;
import java.util.List;

public class MediaGridFragment extends BaseFragment implements ClickableRecyclerView.OnItemClickListener {
    private MediaGridCallback callback;

    /**
     * Construct a new {@link MediaGridFragment} to show a series of {@link PostMediaEntity} on a grid
     *
     * @param postMediaList {@link List} of {@link PostMediaEntity} to show
     * @return {@link MediaGridFragment}
     */
    public static MediaGridFragment newInstance(List<PostMediaEntity> postMediaList) {
        MediaGridFragment fragment = new MediaGridFragment();

        Bundle args = new Bundle();
        // The cast requires the caller's list to be an ArrayList, otherwise it throws
        // ClassCastException; each entity must be Parcelable to go into the Bundle.
        args.putParcelableArrayList("com.weltanix.core.extra.media_item", (ArrayList<? extends Parcelable>) postMediaList);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ArrayList<PostMediaEntity> postMedia = getArguments().getParcelableArrayList
                ("com.weltanix.core.extra.media_item");

        // Setup the Recycler View
        ClickableRecyclerView recyclerView = view.findViewById(R.id.recycler_view_media_grid);

        // The decoration and the layout manager both use a span of 2, and they have to agree for
        // the dividers to line up with the columns.
        recyclerView.addItemDecoration(new GridDividerDecoration(getContext(), 2));

        // The list's size doesn't depend on its content
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setOnItemClickListener(this);

        MediaGridRecyclerViewAdapter adapter = new MediaGridRecyclerViewAdapter(getContext());
        adapter.setData(postMedia);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A tap at adapter position 0 is reported as media position 1, position 1 as 2, and so on.
     */
    @Override
    public void onItemClicked(int position, View view) {
        if (callback != null) {
            // offset the 0-indexed recycler view position by one
            callback.onMediaItemClicked(position + 1);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MediaGridCallback) {
            callback = (MediaGridCallback) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MediaGridCallback) {
            callback = (MediaGridCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * A callback for media grid events
     */
    public interface MediaGridCallback {
        void onGridSelected();

        /**
         * Called when a media item in the grid is clicked
         */
        void onMediaItemClicked(int mediaPosition);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
