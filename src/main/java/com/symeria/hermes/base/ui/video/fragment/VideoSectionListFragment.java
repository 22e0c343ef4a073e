/*
 * Lists the articles of one section, or the bookmarked articles, in a pull-to-refresh list, and
 * routes taps either to a host activity callback or to a newly started video item activity.
 * Loading runs in steps. queryItems reads the stored articles. On the first section load (queryNew
 * true), downloadItems fetches new content and then calls queryItems(false) to show it. The
 * refreshing flag is set by showProgress and onRefresh and cleared by hideProgress; it stops a
 * second pull from starting another download while one runs. A feed-type preference is re-read on
 * resume and on a toggle broadcast; it switches the divider decoration and reloads the list. The
 * bookmarks path never downloads.
 */
package com.symeria.hermes.base.ui.video.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.beta.NewSectionDownloadTask;
import com.symeria.hermes.base.io.tasks.client.GetArticlesForSectionTask;
import com.symeria.hermes.base.io.tasks.client.GetBookmarkedArticlesTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.ui.video.VideoItemActivity;
import com.symeria.hermes.base.ui.video.adapter.VideoSectionContentAdapter;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

public class VideoSectionListFragment extends BaseHermesFragment
        implements SwipeRefreshLayout.OnRefreshListener, ClickableRecyclerView.OnItemClickListener {

    private VideoSectionContentAdapter contentAdapter;
    private DividerItemDecoration itemDecoration;
    /**
     * Set in onAttach only when the host activity implements the interface, and cleared in
     * onDetach. While it is null, taps open the video item activity instead.
     */
    private VideoSectionListCallback callback;

    /**
     * Read from the arguments in onViewCreated. Used as the section for both the stored-article
     * query and the download.
     */
    private long sectionId;

    /**
     * The feed type last applied to the decoration. onResume compares it with the stored
     * preference to detect a change made while this fragment was not in front.
     */
    private int feedType;

    /**
     * One-shot flag taken from the arguments. It is turned off after the first auto-selection, so
     * later reloads do not select item 0 again.
     */
    private boolean loadFirst;
    private boolean showBookmarks;
    /**
     * True while a download or the progress display is active. onRefresh ignores pulls while it is
     * set.
     */
    private boolean refreshing;

    private View progressFrame;
    private View errorFrame;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ClickableRecyclerView recyclerView;

    /**
     * Packs the four values under extra keys that the lifecycle methods read back. The section
     * label is used only when a tap starts the activity without a callback. When loadBookmarks is
     * true, queryItems ignores the section and loads bookmarks.
     */
    public static VideoSectionListFragment newInstance(long sectionId,
                                                       String sectionLabel,
                                                       boolean loadBookmarks,
                                                       boolean loadFirst) {
        Bundle args = new Bundle();
        args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
        args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);
        args.putBoolean("com.symeria.hermes.base.extra.is_bookmarks", loadBookmarks);
        args.putBoolean("com.symeria.hermes.base.extra.load_first", loadFirst);
        VideoSectionListFragment fragment = new VideoSectionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                                     ViewGroup container,
                             @Nullable
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_section_list, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable
                                      Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the arguments set by newInstance. Built any other way, getArguments() would be
        // null here.
        sectionId = getArguments().getLong("com.symeria.hermes.base.extra.section_id");
        progressFrame = view.findViewById(R.id.frame_progress);
        errorFrame = view.findViewById(R.id.frame_error_section);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_section_video);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recycler_view_section_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnItemClickListener(this);

        // Stored before setItemDecoration, so onResume later compares against the value that was
        // actually applied.
        feedType = HermesPreferences.get().getContinuousFeedType(getContext());
        setItemDecoration(feedType);

        contentAdapter = new VideoSectionContentAdapter(getContext());
        recyclerView.setAdapter(contentAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These three are inherited fields, assigned without a local declaration. Both query tasks
        // and downloadItems read them, so they must be set before the first queryItems call.
        titleKey = ConfigUtil.getContinuousTitleKey(getContext());
        editionId = HermesPreferences.get().getContinuousEditionId(getContext());
        dataSetKey = ConfigUtil.getContinuousDataSetKey(getContext());

        showBookmarks = getArguments().getBoolean("com.symeria.hermes.base.extra.is_bookmarks");
        loadFirst = getArguments().getBoolean("com.symeria.hermes.base.extra.load_first");
        // Passing true makes the first successful section load trigger a download.
        queryItems(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        int continuousFeedType = HermesPreferences.get().getContinuousFeedType(getContext());
        // When the preference differs, the menu is rebuilt, the decoration is swapped, and the
        // list is reloaded from storage without a new download.
        if (feedType != continuousFeedType) {
            feedType = continuousFeedType;
            getBaseActivity().invalidateOptionsMenu();
            setItemDecoration(continuousFeedType);
            queryItems(false);
        }
    }

    /**
     * Chooses the bookmarks or the section-article task. On success it hides progress and the
     * error frame and replaces the adapter data. On a null result or a failure it hides progress
     * and shows the error frame, leaving the old rows in place. queryNew matters only on the
     * section path.
     */
    public void queryItems(final boolean queryNew) {
        if (showBookmarks) {
            GetBookmarkedArticlesTask bookmarksTask =
                    new GetBookmarkedArticlesTask(getContext(), new SimpleTaskCallback<List<ArticleEntity>>() {
                        @Override
                        public void onTaskSuccess(List<ArticleEntity> result) {
                            onBookmarksLoaded(result);
                        }

                        protected void onBookmarksLoaded(List<ArticleEntity> bookmarks) {
                            hideProgress();
                            if (errorFrame != null) {
                                errorFrame.setVisibility(View.GONE);
                            }
                            contentAdapter.setData(bookmarks);
                            // After the first non-empty bookmarks load that requested it, the first
                            // item is selected as if it had been tapped, with no view.
                            if (loadFirst && bookmarks != null && bookmarks.size() > 0) {
                                loadFirst = false;
                                // onItemClicked never reads the view, so null is harmless. With no
                                // host callback attached, this starts the video item activity.
                                VideoSectionListFragment.this.onItemClicked(0, null);
                            }
                        }

                        @Override
                        public void onTaskResultNull() {
                            super.onTaskResultNull();
                            hideProgress();
                            showError();
                        }

                        @Override
                        public void onTaskFailure(AsyncTask task, String errorMsg) {
                            super.onTaskFailure(task, errorMsg);
                            hideProgress();
                            showError();
                        }
                    });
            bookmarksTask.run();
        } else {
            GetArticlesForSectionTask articlesTask =
                    new GetArticlesForSectionTask(getContext(), titleKey, editionId, dataSetKey, sectionId,
                            new SimpleTaskCallback<List<ArticleEntity>>() {
                                @Override
                                public void onTaskSuccess(List<ArticleEntity> result) {
                                    onArticlesLoaded(result);
                                }

                                protected void onArticlesLoaded(List<ArticleEntity> articles) {
                                    hideProgress();
                                    if (errorFrame != null) {
                                        errorFrame.setVisibility(View.GONE);
                                    }
                                    contentAdapter.setData(articles);
                                    // Auto-selection happens once, only when it was requested, at
                                    // least one article exists, and a host callback is attached.
                                    if (loadFirst && articles != null && articles.size() > 0 &&
                                            callback != null) {
                                        loadFirst = false;
                                        // Uses item 0's own section id and content key, the same
                                        // pair a tap on row 0 would send.
                                        callback.onVideoItemSelected(contentAdapter.getItem(0).sectionId, contentAdapter
                                                .getItem(0).contentKey);
                                    }
                                    // Only the initial load downloads. The reload that follows a
                                    // download passes false, which stops the query, download,
                                    // query cycle from repeating.
                                    if (queryNew) {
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
                                public void onTaskFailure(AsyncTask task, String errorMsg) {
                                    super.onTaskFailure(task, errorMsg);
                                    hideProgress();
                                    showError();
                                }
                            });
            articlesTask.run();
        }
    }

    /**
     * Shows progress, then downloads new content for this section. The stored last continuous
     * section id is passed along, read at call time. Afterwards it either hides the spinner or
     * re-queries, and re-querying also hides progress.
     */
    protected void downloadItems() {
        showProgress();

        final long lastSectionId = HermesPreferences.get().getContinuousSectionId(getContext());
        NewSectionDownloadTask task =
                new NewSectionDownloadTask(getContext(), titleKey, editionId, dataSetKey, sectionId, lastSectionId, true,
                        new SimpleTaskCallback<Boolean>() {
                            @Override
                            public void onTaskSuccess(Boolean result) {
                                onDownloadFinished(result);
                            }

                            protected void onDownloadFinished(Boolean downloadedNew) {
                                // Example: the list already holds 5 rows and the download reports
                                // nothing new, so only the spinner is hidden. If the list is empty
                                // or new content arrived, queryItems(false) reloads and then hides
                                // progress.
                                if (hasContentLoaded() && !downloadedNew) {
                                    hideProgress();
                                } else {
                                    queryItems(false);
                                }
                            }

                            @Override
                            public void onTaskResultNull() {
                                super.onTaskResultNull();
                                // Even without a result, the stored list is re-queried. That hides
                                // progress and shows either the stored rows or the error frame.
                                queryItems(false);
                            }

                            @Override
                            public void onTaskFailure(AsyncTask task, String errorMsg) {
                                super.onTaskFailure(task, errorMsg);
                                queryItems(false);
                            }
                        });
        task.run();
    }

    @Override
    public void onItemClicked(int position, View view) {
        if (callback != null) {
            callback.onVideoItemSelected(contentAdapter.getItem(position).sectionId, contentAdapter.getItem(position)
                    .contentKey);
        } else {
            // Without a host callback, the activity is opened with the continuous configuration,
            // the item's own section and this fragment's section label.
            String titleKey = ConfigUtil.getContinuousTitleKey(getContext());
            long editionId = HermesPreferences.get().getContinuousEditionId(getContext());
            String dataSetKey = ConfigUtil.getContinuousDataSetKey(getContext());
            String sectionLabel = getArguments().getString("com.symeria.hermes.base.extra.section_label");
            VideoItemActivity.start(getContext(), titleKey, editionId, dataSetKey, contentAdapter.getItem(position).sectionId,
                    contentAdapter.getItem(position).contentKey, sectionLabel);
        }
    }

    @Override
    public void onRefresh() {
        // The flag is also set by showProgress, so a pull during the first download is ignored.
        // Only hideProgress clears it.
        if (refreshing) {
            return;
        }

        refreshing = true;
        downloadItems();
    }

    protected boolean hasContentLoaded() {
        // False before onViewCreated creates the adapter, and false while it has no rows.
        return contentAdapter != null && contentAdapter.getItemCount() > 0;
    }

    private void showProgress() {
        // The spinner change is posted to the view's message queue rather than applied directly.
        // The progress frame beside it changes at once.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        progressFrame.setVisibility(View.VISIBLE);
        refreshing = true;
    }

    protected void hideProgress() {
        // Cleared before the posted spinner change runs, so the refresh guard is released
        // immediately.
        refreshing = false;
        progressFrame.setVisibility(View.GONE);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    protected void showError() {
        // The error frame may be missing from the layout, so every use of it is null-checked.
        if (errorFrame != null) {
            TextView messageView = errorFrame.findViewById(R.id.tv_error_text);
            // When there is no network connection, the offline message is shown; otherwise the
            // generic unavailable message.
            if (!NetUtils.isConnected(getContext())) {
                messageView.setText(R.string.error_net_content_unavailable);
            } else {
                messageView.setText(R.string.error_content_unavailable);
            }
            errorFrame.setVisibility(View.VISIBLE);
        }
    }

    protected void setItemDecoration(int feedType) {
        // Only feed type 1 shows dividers between items
        if (feedType == 1) {
            // Created once and reused, so a later removeItemDecoration call receives the same
            // instance that was added.
            if (itemDecoration == null) {
                itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_item));
            }
            recyclerView.addItemDecoration(itemDecoration);
        } else if (itemDecoration != null) {
            // Removal happens only if a decoration was created earlier. For a non-1 type before
            // any type 1, nothing happens.
            recyclerView.removeItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the parent activity implements the callback, set it
        if (context instanceof VideoSectionListCallback) {
            // The cast happens only after the instanceof check, so any other host leaves the
            // callback null.
            callback = (VideoSectionListCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Loads that finish after detach see null here and skip auto-selection.
        callback = null;
    }

    /** Callback **/

    public interface VideoSectionListCallback {

        /**
         * Receives the section id and content key of the chosen item, whether it came from a tap
         * or from the first-item auto-selection.
         */
        void onVideoItemSelected(long sectionId, String contentKey);

    }

    /** Broadcasts **/

    @Override
    public void onRegisterReceiver() {
        // Subscribes to the feed-type toggle action handled in onBroadcastReceived.
        registerBroadcastAction("com.symeria.hermes.base.action.feed_type_toggled");
    }

    @Override
    public void onBroadcastReceived(String action, Bundle extras) throws Exception {
        if (action.equals("com.symeria.hermes.base.action.feed_type_toggled")) {
            // Does the same as onResume but does not invalidate the options menu. Updating
            // feedType here means the onResume comparison later finds no change.
            feedType = HermesPreferences.get().getContinuousFeedType(getContext());
            setItemDecoration(feedType);
            queryItems(false);
        }
    }

    @Override
    public boolean hasBroadcasts() {
        // Reports that this fragment listens for broadcasts, which the feed-type toggle handling
        // above relies on.
        return true;
    }
}
