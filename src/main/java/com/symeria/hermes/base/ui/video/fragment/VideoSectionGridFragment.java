/*
 * Shows the sections of the continuous configuration as a two-column grid of clickable cells.
 * onViewCreated builds the list and an empty adapter. onActivityCreated then reads the continuous
 * title key, edition id and data set key, runs a section loader task, and hands the resulting list
 * to that adapter. A tap looks up the section at the tapped position and starts the video item
 * activity with that section's own keys and label. Because the adapter is created in the view
 * step, it already exists before the loader result or any click can reach it.
 */
package com.symeria.hermes.base.ui.video.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.GridDividerDecoration;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.video.VideoSectionGridAdapter;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.beta.SectionLoaderTask;
import com.symeria.hermes.base.ui.video.VideoItemActivity;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

public class VideoSectionGridFragment extends BaseFragment
        implements ClickableRecyclerView.OnItemClickListener {

    private VideoSectionGridAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                                     ViewGroup container,
                             @Nullable
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_section_grid, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable
                                      Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ClickableRecyclerView recyclerView = view.findViewById(R.id.recycler_view_section_grid);
        // The layout manager and the divider decoration are both given 2 columns, so the spans and
        // the dividers use the same grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridDividerDecoration(getContext(), 2));
        recyclerView.setOnItemClickListener(this);

        adapter = new VideoSectionGridAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String titleKey = ConfigUtil.getContinuousTitleKey(getContext());
        long editionId = HermesPreferences.get().getContinuousEditionId(getContext());
        String dataSetKey = ConfigUtil.getContinuousDataSetKey(getContext());

        // Only success is handled here. Nothing in this code updates the adapter on a null or
        // failed result, so on first load the grid stays empty.
        SectionLoaderTask task = new SectionLoaderTask(getContext(), titleKey, editionId, dataSetKey, new SimpleTaskCallback<List<SectionEntity>>() {
            @Override
            public void onTaskSuccess(List<SectionEntity> result) {
                setSections(result);
            }

            // Replaces the adapter contents with the full loaded list. Positions used by
            // onItemClicked index into this list.
            private void setSections(List<SectionEntity> sections) {
                adapter.setData(sections);
            }
        });
        task.run();
    }

    @Override
    public void onItemClicked(int position, View view) {
        // The position comes from the tapped cell, so it refers to the list last passed to
        // setData. Null is passed where the section list fragment passes a content key.
        SectionEntity section = adapter.getItem(position);
        VideoItemActivity.start(getContext(), section.titleKey, section.editionId, section.dataSetKey, section.sectionId,
                null, section.sectionLabel);
    }

    @Override
    public boolean hasBroadcasts() {
        // Reports that this fragment listens for no broadcasts.
        return false;
    }
}
