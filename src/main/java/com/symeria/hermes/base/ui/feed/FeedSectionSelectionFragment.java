/*
 * Lets the user choose and reorder the sections of their news feed. Rows toggle on tap and can be
 * dragged through an ItemTouchHelper, a button selects all rows, and a floating button saves. Each
 * resume first runs RootSectionDownloadTask, and only on success does it load the section list
 * into the adapter and hide the progress view. Saving sends the adapter's current list to
 * SetMyNewsSectionFavouriteTask. A true result tells the host, and a false result shows a toast
 * asking for at least one section.
 */
package com.symeria.hermes.base.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.dragdrop.OnStartDragListener;
import com.symeria.athena.ui.dragdrop.SimpleItemTouchHelperCallback;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.continuous.FeedSelectionAdapter;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.beta.SectionSelectionLoaderTask;
import com.symeria.hermes.base.io.tasks.beta.SetMyNewsSectionFavouriteTask;
import com.symeria.hermes.base.io.tasks.server.RootSectionDownloadTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;

import java.util.List;

public class FeedSectionSelectionFragment extends BaseHermesFragment implements ClickableRecyclerView.OnItemClickListener,
                                                                                OnStartDragListener {

  /**
   * Holds the sections and their selected state; the same instance drives dragging and is the list
   * sent when saving.
   */
  private FeedSelectionAdapter adapter;
  private SectionSelectionCallback callback;
  private View progressView;
  private View errorView;
  /**
   * Kept so onStartDrag can begin a drag on the row whose handle was touched.
   */
  private ItemTouchHelper touchHelper;

  /**
   * Stores the three keys under their extra names in the argument bundle.
   */
  public static FeedSectionSelectionFragment newInstance(String titleKey, long editionId, String dataSetKey) {
    FeedSectionSelectionFragment fragment = new FeedSectionSelectionFragment();
    Bundle args = new Bundle();
    args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
    args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
    args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);

    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_section_select, container, false);

    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    progressView = view.findViewById(R.id.frame_progress);
    errorView = view.findViewById(R.id.frame_error_section);

    ClickableRecyclerView recyclerView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_feed);
    recyclerView.setOnItemClickListener(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

    adapter = new FeedSelectionAdapter(getContext(), this);
    recyclerView.setAdapter(adapter);

    // The touch-helper callback is built around the adapter, so drag gestures act on the adapter's
    // rows; attaching it enables those gestures on this list.
    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
    touchHelper = new ItemTouchHelper(callback);
    touchHelper.attachToRecyclerView(recyclerView);


    FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_home_save);
    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setFavouriteSections();
      }
    });

    ImageButton btnSelectAll = (ImageButton) view.findViewById(R.id.btn_section_select_all);
    btnSelectAll.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      adapter.selectAll();
      }
    });
    // The title is set on each view creation because the host activity's toolbar is shared with
    // other screens.
    getBaseActivity().setToolbarTitle("Edit Home Feed");
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every resume, so a successful reload replaces the adapter data, including any
    // toggles that were not saved.
    loadRootSection();
  }

  @Override public void onItemClicked(int position, View view) {
    // A tap only flips the row's selection in the adapter; nothing is saved until the floating
    // button is pressed.
    adapter.switchItemState(position);
  }

  /**
   * Called only after the root section download succeeds. The progress view is hidden here on
   * success and by showError on a null result or failure.
   */
  public void queryItems() {
    SectionSelectionLoaderTask loaderTask = new SectionSelectionLoaderTask(getContext(), titleKey, editionId, dataSetKey, new SimpleTaskCallback() {
      @Override public void onTaskSuccess(Object o) {
        onSectionsLoaded((List<FeedSectionItem>) o);
      }

      public void onSectionsLoaded(List<FeedSectionItem> items) {
        adapter.setData(items);
        progressView.setVisibility(View.GONE);
      }

      @Override
      public void onTaskResultNull() {
        super.onTaskResultNull();
        showError();
      }

      @Override
      public void onTaskFailure(AsyncTask task, String message) {
        super.onTaskFailure(task, message);
        showError();
      }
    });
    loaderTask.run();
  }

  /**
   * The download's success only gates the list load, clearing any earlier error first. A null
   * result or a failure leaves the list untouched and shows the error.
   */
  private void loadRootSection() {
    RootSectionDownloadTask task = new RootSectionDownloadTask(getContext(), titleKey, editionId, dataSetKey,false, new SimpleTaskCallback() {
      @Override public void onTaskSuccess(Object o) {
        onRootSectionLoaded((SectionEntity)o);
      }

      public void onRootSectionLoaded(SectionEntity item) {
        hideError();
        queryItems();
      }

      @Override
      public void onTaskResultNull() {
        super.onTaskResultNull();
        showError();
      }

      @Override
      public void onTaskFailure(AsyncTask task, String message) {
        super.onTaskFailure(task, message);
        showError();
      }
    });
    task.run();
  }

  /**
   * Sends the adapter's current list, in its current order with its selection flags, to the save
   * task.
   */
  public void setFavouriteSections() {
    SetMyNewsSectionFavouriteTask setMyNewsSectionFavouriteTask = new SetMyNewsSectionFavouriteTask(getContext(), adapter.getData(), new SimpleTaskCallback() {
      @Override public void onTaskSuccess(Object o) {
        onFavouriteSaved((Boolean)o);
      }

      public void onFavouriteSaved(Boolean success) {
        if (success) {
          if (callback != null) {
            callback.onSectionsSaved();
          }
        }
        else {
          // A false result is reported as no section having been selected, and the screen stays
          // open so the user can fix it.
          showToast("Please select at least one section");
        }
      }

      @Override
      public void onTaskResultNull() {
        super.onTaskResultNull();
        showToast("Could not save sections");
      }

      @Override
      public void onTaskFailure(AsyncTask task, String message) {
        super.onTaskFailure(task, message);
        showToast("Could not save sections");
      }
    });
    setMyNewsSectionFavouriteTask.run();
  }

  @Override
  public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    touchHelper.startDrag(viewHolder);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof SectionSelectionCallback) {
      callback = (SectionSelectionCallback) activity;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof SectionSelectionCallback) {
      callback = (SectionSelectionCallback) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    callback = null;
  }

  protected void showError() {
    // The progress view is hidden first, so the spinner and the error message are never shown
    // together.
    progressView.setVisibility(View.GONE);

    if (errorView != null) {
      TextView errorText = (TextView) errorView.findViewById(R.id.tv_error_text);
      if (NetUtils.isConnected(getContext()) == false) {
        errorText.setText(R.string.error_net_content_unavailable);
      }
      else {
        errorText.setText(R.string.error_content_unavailable);
      }

      errorView.setVisibility(View.VISIBLE);
    }
  }

  protected void hideError() {
    if (errorView != null) {
      errorView.setVisibility(View.GONE);
    }
  }

  @Override public boolean hasBroadcasts() {
    // This screen listens for no broadcast actions.
    return false;
  }

  /**
   * Implemented by the hosting activity to close or leave the editor once the sections are saved.
   */
  public interface SectionSelectionCallback {
    void onSectionsSaved();
  }
}
