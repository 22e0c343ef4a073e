/*
 * Shows the personalised news feed in a swipe-to-refresh list laid out as three columns on a
 * landscape tablet, two on a portrait tablet and one otherwise, with full-span items taking a
 * whole row. On the first resume with an empty adapter, queryItems(true) shows the stored items
 * and then calls downloadItems. The download ends by calling queryItems(false), so each cycle
 * makes at most one network round. The feed-type preference picks the divider style and is re-read
 * on resume and on a toggle broadcast. Clicks and the edit button go to the host through
 * FeedMyNewsFragmentCallback, and isRefreshing drops swipe gestures while a load runs.
 */
package com.symeria.hermes.base.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.adapter.shared.FeedHomeAdapter;
import com.symeria.hermes.base.io.tasks.beta.GetFeedItemsTask;
import com.symeria.hermes.base.io.tasks.beta.MyNewsSectionDownloadTask;
import com.symeria.hermes.base.io.tasks.client.UpdateArticleBookmarkTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

public class FeedMyNewsFragment extends BaseHermesFragment implements SwipeRefreshLayout.OnRefreshListener,
                                                                      ClickableRecyclerView.OnItemClickListener,
                                                                      FeedHomeAdapter.FeedItemCallback {

  private SwipeRefreshLayout swipeRefresh;
  private ClickableRecyclerView recyclerView;
  private DividerItemDecoration itemDecoration;
  private FeedHomeAdapter adapter;
  private FeedMyNewsFragmentCallback callback;
  private View errorView;

  /**
   * Last feed-type preference applied; onResume compares it with the stored value to notice a
   * change, and a value of 1 selects divider decoration.
   */
  private int feedType;
  private String sectionLabel;
  protected long parentId;

  /**
   * Set by showProgress and onRefresh and cleared by hideProgress; while true, onRefresh returns
   * early so a swipe during a load starts no second download.
   */
  protected boolean isRefreshing = false;

  /**
   * Stores each argument under its own extra key; of these keys, onViewCreated reads section_label
   * directly.
   */
  public static FeedMyNewsFragment newInstance(String titleKey, long editionId, String dataSetKey, long sectionId, String sectionLabel,
                                               int maxItems) {
    FeedMyNewsFragment fragment = new FeedMyNewsFragment();
    Bundle args = new Bundle();
    args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
    args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
    args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
    args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
    args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);
    args.putInt("com.symeria.hermes.base.extra.max_items", maxItems);

    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_base_feed, container, false);
    return root;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    parentId = getArguments().getLong("com.symeria.hermes.base.extra.parent_id");
    sectionLabel = getArguments().getString("com.symeria.hermes.base.extra.section_label");
    errorView = view.findViewById(R.id.frame_error_section);

    recyclerView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_feed);

    // setup grid for tablet landscape mode.
    if (DeviceUtil.isTabletInLandscape(getContext())) {
      // The span lookup reads the adapter field only when a layout pass runs, so it works even
      // though the adapter is assigned further down. With three spans, a full-span item returns 3
      // and fills the row, and any other item returns 1, giving three cards per row.
      final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return adapter.isFullSpanItem(position) ? 3 : 1;
        }
      });

      recyclerView.setLayoutManager(gridLayoutManager);
    }
    else if (DeviceUtil.isTablet(getContext())) {
      // grid for tablet in portrait mode
      final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
      // Same scheme with two spans: a full-span item returns 2 and fills the row, and other items
      // sit two per row.
      gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          return adapter.isFullSpanItem(position) ? 2 : 1;
        }
      });
      recyclerView.setLayoutManager(gridLayoutManager);
    }
    else {
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    // Kept so onResume can tell whether the preference changed while this fragment was paused.
    feedType = HermesPreferences.get().getContinuousFeedType(getContext());

    recyclerView.setOnItemClickListener(this);
    setItemDecoration(feedType);

    adapter = new FeedHomeAdapter(getContext(), this);
    recyclerView.setAdapter(adapter);

    swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_feed);
    swipeRefresh.setOnRefreshListener(this);
    swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, android.R.color.black);

    FloatingActionButton fabEdit = (FloatingActionButton) view.findViewById(R.id.fab_home_edit);
    fabEdit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callback != null) {
          callback.onSectionsEdit();
        }
      }
    });
    fabEdit.setVisibility(View.VISIBLE);
  }

  @Override public void onResume() {
    super.onResume();

    // An empty adapter means nothing has been shown yet, so the stored items are read and a
    // download follows; otherwise only the spinner is cleared.
    if (hasContentLoaded() == false) {
      queryItems(true);
    }
    else {
      hideProgress();
    }

    // The preference may have been changed on another screen, so on a mismatch the menu is
    // rebuilt, the divider is re-applied and the stored items are re-read without downloading.
    int newFeedType = HermesPreferences.get().getContinuousFeedType(getContext());
    if (feedType != newFeedType) {
      feedType = newFeedType;
      getBaseActivity().invalidateOptionsMenu();
      setItemDecoration(newFeedType);

      queryItems(false);
    }
  }

  /**
   * Reads the feed through GetFeedItemsTask and replaces the adapter data with the result. When
   * reloadIfNoData is true, downloadItems runs after any successful read, whatever the result
   * size. A null result or a failure only hides the spinner and shows the error view, with no
   * download.
   */
  public void queryItems(final boolean reloadIfNoData) {

    GetFeedItemsTask.forMyNews(getContext(), titleKey, editionId, dataSetKey, false, new SimpleTaskCallback() {
      @Override public void onTaskSuccess(Object o) {
        // Unchecked cast: a successful result is taken to be a List of BaseFeedItem.
        onItemsLoaded((List<BaseFeedItem>) o);
      }

      public void onItemsLoaded(List<BaseFeedItem> results) {
        adapter.setData(results);
        // An empty list leaves the recycler visibility unchanged and asks the host to open section
        // editing, since the user has no sections to show.
        if (results.size() > 0) {
          recyclerView.setVisibility(View.VISIBLE);
        }
        else if (callback != null) {
          callback.onSectionsEdit();
        }

        hideProgress();
        if (reloadIfNoData) {
          downloadItems();
        }
      }

      @Override
      public void onTaskResultNull() {
        super.onTaskResultNull();
        hideProgress();
        showError();
      }

      @Override
      public void onTaskFailure(AsyncTask task, String message) {
        super.onTaskFailure(task, message);
        hideProgress();
        showError();
      }
    }).run();
  }

  /**
   * Runs MyNewsSectionDownloadTask with the spinner shown, then always re-reads through
   * queryItems(false), except when content is already on screen and the download reports nothing
   * loaded. Passing false there ends the cycle. A null result or a failure still re-reads, so
   * whatever is stored gets shown and the spinner is cleared by queryItems.
   */
  protected void downloadItems() {
    showProgress();

    MyNewsSectionDownloadTask task = new MyNewsSectionDownloadTask(getContext(), titleKey, editionId, dataSetKey,
        new SimpleTaskCallback() {
          @Override public void onTaskSuccess(Object o) {
            onDownloadResult((Boolean) o);
          }

          public void onDownloadResult(Boolean loaded) {
            // With 10 items on screen and a false result, only the spinner is hidden. With an
            // empty adapter and a false result, the query runs anyway, so the empty-feed handling
            // can prompt for section editing.
            if (hasContentLoaded() == true && loaded == false) {
              hideProgress();
            }
            else {
              queryItems(false);
            }
          }

          @Override public void onTaskResultNull() {
            super.onTaskResultNull();
            queryItems(false);
          }

          @Override public void onTaskFailure(AsyncTask task, String message) {
            super.onTaskFailure(task, message);
            queryItems(false);
          }
        });
    task.run();
  }

  /**
   * A section row in editing mode flips its favourite flag in place and is not forwarded. Every
   * other item goes to the host as a selection.
   */
  @Override public void onItemClicked(int position, View view) {
    BaseFeedItem feedItem = adapter.getItem(position);
    if (feedItem instanceof FeedSectionItem) {
      FeedSectionItem feedSectionItem = (FeedSectionItem) feedItem;

      if (feedSectionItem.isEditingMode) {
        feedSectionItem.isFavSection.set(!feedSectionItem.isFavSection.get());
        return;
      }
    }

    callback.onItemSelected(feedItem);
  }

  @Override public void onHeaderSelected(int position) {
    // Header positions can fall outside the current data, so out-of-range values are ignored
    // before getItem is called.
    if ((position < 0) || (position >= adapter.getItemCount())) {
      return;
    }

    BaseFeedItem feedItem = adapter.getItem(position);
    callback.onSectionSelected(feedItem);
  }

  /**
   * Only content items can be bookmarked. When the task succeeds, the returned flag is written
   * back into the item and just that row is redrawn.
   */
  @Override public void onItemBookmarked(final int position, boolean isBookmark) {
    final BaseFeedItem feedItem = adapter.getItem(position);

    if (feedItem instanceof FeedContentItem) {
      String articleId = feedItem.contentKey;

      // With no section id from the arguments, the first bookmarked item's section id is stored in
      // the field, and later bookmarks reuse it.
      if (sectionId == 0) {
        sectionId = feedItem.sectionId;
      }
      new UpdateArticleBookmarkTask(getContext(), titleKey, editionId, dataSetKey, sectionId, articleId, isBookmark,
          new SimpleTaskCallback() {
            @Override public void onTaskSuccess(Object o) {
              onBookmarkUpdated((Boolean) o);
            }

            public void onBookmarkUpdated(Boolean result) {
              ((FeedContentItem) feedItem).bookmarked = result;
              adapter.notifyItemChanged(position);
            }
          })
          .execute();
    }
  }

  @Override
  public void onRefresh() {
    if (isRefreshing) {
      return;
    }

    isRefreshing = true;
    downloadItems();
  }

  /**
   * Both overloads assign the host only if it implements the callback interface. Otherwise
   * callback stays null, and only the null-checked paths skip it.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof FeedMyNewsFragmentCallback) {
      callback = (FeedMyNewsFragmentCallback) activity;
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof FeedMyNewsFragmentCallback) {
      callback = (FeedMyNewsFragmentCallback) context;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so task results arriving after detach do not reach the old host through the
    // null-checked paths.
    callback = null;
  }

  /**
   * For type 1, a single vertical divider instance is created on first use and added. Any other
   * type removes that same instance if it exists.
   */
  protected void setItemDecoration(int feedType) {
    if (feedType == 1) {
      if (itemDecoration == null) {
        itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
      }
      recyclerView.addItemDecoration(itemDecoration);
    }
    else {
      // no item decoration
      if (itemDecoration != null) {
        recyclerView.removeItemDecoration(itemDecoration);
      }
    }
  }

  protected boolean hasContentLoaded() {
    // False before onViewCreated creates the adapter, as well as when the adapter holds zero
    // items.
    return adapter != null && adapter.getItemCount() > 0;
  }

  protected void showProgress() {
    // Posting defers setRefreshing to the view's message queue, so it applies after pending
    // layout. The flag itself is set at once, so onRefresh sees it immediately.
    swipeRefresh.post(new Runnable() {
      @Override public void run() {
        swipeRefresh.setRefreshing(true);
      }
    });

    isRefreshing = true;
  }

  protected void hideProgress() {
    isRefreshing = false;
    swipeRefresh.post(new Runnable() {
      @Override public void run() {
        swipeRefresh.setRefreshing(false);
      }
    });
  }

  /**
   * Picks the offline message when there is no network connection, and the generic unavailable
   * message otherwise.
   */
  protected void showError() {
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

  // broadcast receiver

  @Override public boolean hasBroadcasts() {
    // Returning true makes the base fragment register this fragment's broadcast actions.
    return true;
  }

  @Override public void onRegisterReceiver() {
    registerBroadcastAction("com.symeria.hermes.base.action.feed_type_toggled");
  }

  @Override public void onBroadcastReceived(String action, Bundle extras) throws Exception {
    // Unlike onResume, this path does not compare types or rebuild the menu; it always re-applies
    // the decoration and re-reads the items.
    if (action.equals("com.symeria.hermes.base.action.feed_type_toggled")) {
      int newFeedType = HermesPreferences.get().getContinuousFeedType(getContext());
      feedType = newFeedType;
      setItemDecoration(newFeedType);

      queryItems(false);
    }
  }

  /**
   * Implemented by the hosting activity to handle navigation to items and sections and to open
   * section editing.
   */
  public interface FeedMyNewsFragmentCallback {
    void onItemSelected(BaseFeedItem feedItem);

    void onSectionSelected(BaseFeedItem feedItem);

    void onSectionsEdit();
  }

}
