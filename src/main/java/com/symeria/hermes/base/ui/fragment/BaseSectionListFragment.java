/*
 * Shows the child sections of a root section as a vertical list with dividers, and reports taps to
 * the hosting activity. The factory stores the title key, edition id and data set key as
 * arguments. onViewCreated builds the list and an empty adapter, then runs GetSectionsForRootTask
 * with the inherited titleKey, editionId and dataSetKey fields; its success callback fills the
 * adapter. A click maps the row index to an adapter item and passes that item's id and label to
 * the Callback in the callback field. onAttach sets that field to the activity, and onDetach
 * resets it to a no-op default.
 */
package com.symeria.hermes.base.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.edition.SectionListRecyclerViewAdapter;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.client.GetSectionsForRootTask;

import java.util.List;

public class BaseSectionListFragment extends BaseHermesFragment implements ClickableRecyclerView.OnItemClickListener {

  /**
   * Shared no-op callback used whenever no activity is attached, so callback is never null and
   * clicks arriving then do nothing.
   */
  private static Callback defaultCallback = new Callback() {
    @Override
    public void onSectionSelected(long sectionId, String sectionLabel) {
    }
  };
  private Callback callback = defaultCallback;
  private ClickableRecyclerView recyclerView;
  private SectionListRecyclerViewAdapter adapter;

  /**
   * Packs the three identifiers under the same argument keys that SectionGridFragment's factory
   * uses.
   */
  public static BaseSectionListFragment newInstance(String titleKey, long editionId, String dataSetKey) {
    Bundle args = new Bundle();
    args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
    args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
    args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);

    BaseSectionListFragment fragment = new BaseSectionListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_section_list, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = view.findViewById(R.id.recycler_view_section_list);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    recyclerView.setOnItemClickListener(this);

    // The adapter starts empty, and rows appear only once loadSections delivers data.
    adapter = new SectionListRecyclerViewAdapter(getContext());
    recyclerView.setAdapter(adapter);

    // Runs every time the view is created, so a recreated view loads its sections again.
    loadSections();
  }

  /**
   * Only onTaskSuccess is overridden, so failure and null results fall to SimpleTaskCallback's own
   * handling and the list stays as it was.
   */
  private void loadSections() {
    GetSectionsForRootTask task = new GetSectionsForRootTask(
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
          }
        });
    task.run();
  }

  @Override
  protected boolean hasBroadcasts() {
    return Boolean.FALSE;
  }

  @Override
  public void onItemClicked(int position, View view) {
    // The clicked row index goes straight to the adapter, so adapter order decides which section
    // is reported.
    SectionEntity section = adapter.getItem(position);
    callback.onSectionSelected(section.sectionId, section.sectionLabel);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The host activity must implement Callback; any other activity makes attach throw
    // ClassCastException at once rather than on the first click.
    if (activity instanceof Callback) {
      callback = (Callback) activity;
    } else {
      throw new ClassCastException("Activity must implement fragment's callback");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Restores the no-op so a click after detach does not reach the old activity.
    callback = defaultCallback;
  }

  public interface Callback {
    void onSectionSelected(long sectionId, String sectionLabel);
  }

}
