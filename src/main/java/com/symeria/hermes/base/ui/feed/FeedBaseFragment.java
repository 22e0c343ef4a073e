/*
 * Base for fragments that show one feed section as a list or a grid, with pull-to-refresh, a
 * progress spinner and an error panel. The parent id and section label come from the fragment
 * arguments, and the label becomes the toolbar title. Subclasses supply queryItems, which onResume
 * calls while the adapter is empty, and downloadItems, which pull-to-refresh calls. Clicks and
 * header taps are passed to the host activity through FeedCallback, and bookmark toggles are saved
 * by a background task before the row is redrawn.
 */
package com.symeria.hermes.base.ui.feed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.symeria.hermes.base.io.tasks.client.UpdateArticleBookmarkTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;

public abstract class FeedBaseFragment extends BaseHermesFragment implements SwipeRefreshLayout.OnRefreshListener,
        ClickableRecyclerView.OnItemClickListener, FeedHomeAdapter.FeedItemCallback {

    protected ClickableRecyclerView recyclerView;

    protected SwipeRefreshLayout swipeRefreshLayout;

    protected FeedHomeAdapter adapter;

    /**
     * Guards onRefresh against starting a second download. showProgress sets it and hideProgress
     * clears it.
     */
    protected boolean isRefreshing = false;

    /**
     * Set in onAttach only when the host implements FeedCallback, and cleared in onDetach.
     */
    protected FeedCallback callbackFeed;

    protected long parentId;

    protected String sectionLabel;

    private View progressView;

    private View errorView;

    protected DividerItemDecoration itemDecoration;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_feed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        parentId = getArguments().getLong("com.symeria.hermes.base.extra.parent_id");
        sectionLabel = getArguments().getString("com.symeria.hermes.base.extra.section_label");
        getBaseActivity().setToolbarTitle(sectionLabel);

        progressView = view.findViewById(R.id.frame_progress);
        errorView = view.findViewById(R.id.frame_error_section);

        recyclerView = view.findViewById(R.id.recycler_view_feed);
        recyclerView.setOnItemClickListener(this);

        // Tablet landscape uses 3 columns and other tablets use 2. Items the adapter marks as
        // full-span take the whole row, so on a 3-column grid a full-span item has span 3 and an
        // ordinary card has span 1.
        if (DeviceUtil.isTabletInLandscape(getContext())) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.isFullSpanItem(position)) {
                        return 3;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        } else if (DeviceUtil.isTablet(getContext())) {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.isFullSpanItem(position)) {
                        return 2;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        adapter = new FeedHomeAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_feed);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, android.R.color.black);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With content already in the adapter, for example when coming back to the fragment,
        // nothing is queried again and only the spinner is cleared.
        if (!hasContentLoaded()) {
            queryItems(true);
        } else {
            hideProgress();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    @Override
    public void onItemClicked(int position, View view) {
        BaseFeedItem feedItem = adapter.getItem(position);
        if (feedItem instanceof FeedSectionItem) {
            FeedSectionItem section = (FeedSectionItem) feedItem;
            // In editing mode, tapping a section toggles its favourite flag and the click is not
            // passed to the host.
            if (section.isEditingMode) {
                section.isFavSection.set(!section.isFavSection.get());
                return;
            }
        }
        callbackFeed.onItemSelected(feedItem);
    }

    @Override
    public void onHeaderSelected(int position) {
        BaseFeedItem feedItem = adapter.getItem(position);
        callbackFeed.onSectionSelected(feedItem);
    }

    @Override
    public void onItemBookmarked(final int position, boolean bookmarked) {
        final BaseFeedItem item = adapter.getItem(position);
        if (item instanceof FeedContentItem) {
            String contentKey = item.contentKey;
            // When the fragment's sectionId is still 0, it takes the item's own section id. That
            // value is then kept for later bookmark calls.
            if (sectionId == 0) {
                sectionId = item.sectionId;
            }
            // The row is updated only after the task reports success, using the bookmarked value
            // the task returns rather than the requested one.
            new UpdateArticleBookmarkTask(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, bookmarked,
                    new SimpleTaskCallback() {
                        @Override
                        public void onTaskSuccess(Object result) {
                            onBookmarkUpdated((Boolean) result);
                        }

                        void onBookmarkUpdated(Boolean bookmarked) {
                            ((FeedContentItem) item).bookmarked = bookmarked;
                            adapter.notifyItemChanged(position);
                        }
                    }).execute();
        }
    }

    @Override
    public void onRefresh() {
        // Ignores pulls while a refresh is in progress; the flag stays set until hideProgress
        // runs.
        if (isRefreshing) return;
        isRefreshing = true;
        downloadItems();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof FeedCallback) {
            callbackFeed = (FeedCallback) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FeedCallback) {
            callbackFeed = (FeedCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbackFeed = null;
    }

    /**
     * VERTICAL adds the divider and creates it lazily the first time. Any other orientation
     * removes the divider if one was ever created.
     */
    protected void setItemDecoration(int orientation) {
        if (orientation == DividerItemDecoration.VERTICAL) {
            if (itemDecoration == null) {
                itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            }
            recyclerView.addItemDecoration(itemDecoration);
        } else if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
    }

    protected boolean hasContentLoaded() {
        // False before the adapter exists, as well as when it holds no items.
        return adapter != null && adapter.getItemCount() > 0;
    }

    protected void showProgress() {
        // The spinner change is posted to the layout's queue, so it runs on the UI thread after
        // pending work. The flag is set at once, so onRefresh is blocked from now on.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        isRefreshing = true;
    }

    protected void hideProgress() {
        isRefreshing = false;
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    protected void showError() {
        if (errorView != null) {
            TextView tvErrorText = errorView.findViewById(R.id.tv_error_text);
            // The message depends on connectivity at the moment the error is shown: a
            // network-specific text when offline, and a generic content-unavailable text
            // otherwise.
            if (!NetUtils.isConnected(getContext())) {
                tvErrorText.setText(R.string.error_net_content_unavailable);
            } else {
                tvErrorText.setText(R.string.error_content_unavailable);
            }
            errorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Called on pull-to-refresh; the subclass is expected to end by calling hideProgress, which
     * clears isRefreshing.
     */
    protected abstract void downloadItems();

    public abstract void queryItems(boolean showError);

    public interface FeedCallback {
        void onItemSelected(BaseFeedItem feedItem);

        void onSectionSelected(BaseFeedItem feedItem);
    }
}
