/*
 * Displays a fixed list of media resources as a two-column grid and tells the host which tile was
 * tapped. The list travels as a parcelable array list argument, is read back in onViewCreated and
 * is handed to MediaGridRecyclerViewAdapter once. Clicks go to the MediaGalleryCallback captured
 * by either onAttach overload and cleared in onDetach. When the host does not implement it, the
 * field stays null and clicks are dropped.
 */
package com.symeria.hermes.base.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.MediaGridRecyclerViewAdapter;
import com.symeria.hermes.base.data.callback.MediaGalleryCallback;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;

import java.util.ArrayList;
import java.util.List;

public class MediaGridFragment extends BaseHermesFragment implements ClickableRecyclerView.OnItemClickListener {

  private MediaGalleryCallback callback;

  /**
   * The cast needs the caller to pass an ArrayList; any other List implementation throws
   * ClassCastException here.
   */
  public static MediaGridFragment newInstance(List<MediaResourceEntity> resourceList) {
    MediaGridFragment fragment = new MediaGridFragment();

    Bundle args = new Bundle();
    args.putParcelableArrayList("com.symeria.hermes.base.extra.resource_list", (ArrayList<MediaResourceEntity>) resourceList);
    fragment.setArguments(args);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_media_grid, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    List<MediaResourceEntity> resources = getArguments().getParcelableArrayList("com.symeria.hermes.base.extra.resource_list");

    ClickableRecyclerView recyclerView = view.findViewById(R.id.recycler_view_media_grid);
    // Fixed size is declared because the items are set once and not changed afterwards in this
    // class.
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.setOnItemClickListener(this);

    MediaGridRecyclerViewAdapter adapter = new MediaGridRecyclerViewAdapter(getContext());
    adapter.setData(resources);
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected boolean hasBroadcasts() {
    return Boolean.FALSE;
  }

  @Override
  public void onItemClicked(int position, View view) {
    if (callback != null) {
      // The reported position is one-based: tapping the first tile (position 0) sends 1, and the
      // fourth (position 3) sends 4.
      callback.onMediaItemClicked(position + 1);
    }
  }

  /**
   * Both overloads make the same assignment, so if both run the callback ends up the same either
   * way.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof MediaGalleryCallback) {
      callback = (MediaGalleryCallback) activity;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MediaGalleryCallback) {
      callback = (MediaGalleryCallback) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callback = null;
  }
}
