/*
 * Shows the sections of an edition as a two-column grid and opens the chosen one in
 * SectionBrowserActivity. Each onResume runs RootSectionDownloadTask, and whether it succeeds,
 * returns null or fails, it then calls getSectionsTask. That method shows the progress frame, runs
 * SectionLoaderTask and fills SectionGridAdapter. Both tasks read the inherited titleKey,
 * editionId and dataSetKey fields. A click sets the tapped section's parent id to the stored
 * continuous section id before opening it.
 */
package com.symeria.hermes.base.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.GridDividerDecoration;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.SectionGridAdapter;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.beta.SectionLoaderTask;
import com.symeria.hermes.base.io.tasks.server.RootSectionDownloadTask;
import com.symeria.hermes.base.ui.SectionBrowserActivity;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

public class SectionGridFragment extends BaseHermesFragment implements ClickableRecyclerView.OnItemClickListener {

  /**
   * Created in onViewCreated; the loader callbacks and onItemClicked use it afterwards.
   */
  private SectionGridAdapter adapter;
  private View progressView;

  public static SectionGridFragment newInstance(String titleKey, long editionId, String dataSetKey) {
    SectionGridFragment fragment = new SectionGridFragment();

    Bundle args = new Bundle();
    args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
    args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
    args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_section_grid, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    progressView = view.findViewById(R.id.frame_progress);

    final ClickableRecyclerView recyclerView = view.findViewById(R.id.recycler_view_section_grid);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.addItemDecoration(new GridDividerDecoration(getContext(), 2));
    recyclerView.setOnItemClickListener(this);

    adapter = new SectionGridAdapter(getContext());
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Loading in onResume rather than onViewCreated means every return to this screen runs the
    // download and reload again.
    loadRootSection();
  }

  @Override
  protected boolean hasBroadcasts() {
    return Boolean.FALSE;
  }

  private void loadRootSection() {
    // The download outcome only decides timing: the returned root section is not used here, and
    // the section load follows in every case.
    final RootSectionDownloadTask rootSectionTask = new RootSectionDownloadTask(getContext(), titleKey, editionId, dataSetKey, false,
        new SimpleTaskCallback<SectionEntity>() {
          @Override
          public void onTaskSuccess(SectionEntity result) {
            onRootSectionLoaded(result);
          }

          public void onRootSectionLoaded(SectionEntity result) {
            // The result is ignored; only the fact that the download finished matters.
            getSectionsTask();
          }

          @Override
          public void onTaskResultNull() {
            super.onTaskResultNull();
            getSectionsTask();
          }

          @Override
          public void onTaskFailure(AsyncTask task, String errorMessage) {
            super.onTaskFailure(task, errorMessage);
            getSectionsTask();
          }
        });

    rootSectionTask.run();
  }

  public void getSectionsTask() {
    // The progress view is shown at every load start and hidden in setSections on success, or when
    // the load fails or returns null.
    progressView.setVisibility(View.VISIBLE);
    // SectionLoaderTask fetches sections for the same title, edition and data set, and on success
    // passes the list to adapter.setData.
    final SectionLoaderTask task = new SectionLoaderTask(
        getContext(),
        titleKey,
        editionId,
        dataSetKey,
        new SimpleTaskCallback<List<SectionEntity>>() {
          @Override
          public void onTaskSuccess(List<SectionEntity> result) {
            setSections(result);
          }

          public void setSections(List<SectionEntity> result) {
            adapter.setData(result);
            progressView.setVisibility(View.GONE);
          }

          @Override
          public void onTaskResultNull() {
            super.onTaskResultNull();
            progressView.setVisibility(View.GONE);
          }

          @Override
          public void onTaskFailure(AsyncTask task, String errorMessage) {
            super.onTaskFailure(task, errorMessage);
            progressView.setVisibility(View.GONE);
          }
        });
    task.run();
  }

  @Override
  public void onItemClicked(int position, View view) {
    SectionEntity clickedSection = this.adapter.getItem(position);
    // The parent id comes from HermesPreferences' continuous section id, not from the section
    // data, and is passed to openSection with the section's id and label.
    clickedSection.parentId = HermesPreferences.get().getContinuousSectionId(getContext());
    SectionBrowserActivity
        .openSection(getContext(), titleKey, editionId, dataSetKey, clickedSection.sectionId, clickedSection.parentId, clickedSection.sectionLabel);
  }
}
