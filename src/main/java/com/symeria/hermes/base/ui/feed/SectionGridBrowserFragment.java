/*
 * Lays out a section's items in a grid or a list, chosen from the loaded result and the device.
 * Sub-section results get a two-column grid whose first cell spans the full width. Tablets get a
 * three- or two-column grid, and other devices a single-column list. queryItems loads the items,
 * sets the layout manager, swaps the decoration and fills the adapter, then may chain into
 * downloadItems, which re-queries with downloading off. A feed view is logged once at the end of
 * each chain, either by the final query or by a download that needed no re-query.
 */
package com.symeria.hermes.base.ui.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.GridDividerDecoration;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.hermes.base.data.adapter.feed.SectionItemsDto;
import com.symeria.hermes.base.io.tasks.beta.NewSectionDownloadTask;
import com.symeria.hermes.base.io.tasks.beta.SectionGridLoaderTask;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

public class SectionGridBrowserFragment extends FeedBaseFragment {
    /**
     * Used only in sub-section mode. It is created in onViewCreated, and updateItemDecoration
     * skips removing it while it is still null.
     */
    private GridDividerDecoration dividerDecoration;
    /**
     * Set from each load result before updateItemDecoration reads it, so the decoration matches
     * the layout applied in the same pass.
     */
    private boolean subSectionsShown;

    /**
     * Packs the identifiers into a Bundle; the sub-section mode is not an argument here and comes
     * from each load result.
     */
    public static SectionGridBrowserFragment newInstance(String titleKey, long editionId, String dataSetKey, long sectionId, long parentId, String sectionLabel) {

        SectionGridBrowserFragment fragment = new SectionGridBrowserFragment();

        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
        args.putLong("com.symeria.hermes.base.extra.parent_id", parentId);
        args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        dividerDecoration = new GridDividerDecoration(getContext(), 2);
    }

    @Override
    public void queryItems(final boolean downloadItems) {
        new SectionGridLoaderTask(getContext(), titleKey, editionId, dataSetKey, sectionId, new SimpleTaskCallback<SectionItemsDto>() {
            @Override
            public void onTaskSuccess(SectionItemsDto result) {
                handleItems(result);
            }


            public void handleItems(SectionItemsDto itemsDto) {
                hideProgress();

                subSectionsShown = itemsDto.showSubsections;

                // Sub-section mode uses two columns, with position 0 spanning both. Positions 1
                // and 2 then share the next row, and 3 and 4 the row after.
                if (itemsDto.showSubsections) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (position == 0) {
                                return 2;
                            }
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(gridLayoutManager);
                } else if (DeviceUtil.isTabletInLandscape(getContext())) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (adapter.isFullSpanItem(position)) {
                                return 3;
                            }
                            return 1;
                        }
                    });
                    recyclerView.setLayoutManager(gridLayoutManager);
                } else if (DeviceUtil.isTablet(getContext())) {
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            if (adapter.isFullSpanItem(position)) {
                                return 2;
                            }
                            return 1;
                        }
                    });

                    recyclerView.setLayoutManager(gridLayoutManager);
                } else {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                }

                // Runs after the layout manager is set and subSectionsShown is updated, and before
                // the data is set.
                updateItemDecoration();

                adapter.setData(itemsDto.items);

                // Analytics is logged here only when no download follows. Otherwise the download
                // callback logs it, or the queryItems(false) it triggers does.
                if (downloadItems) {
                    downloadItems();
                } else {
                    HadesAnalytics.logFeedView(sectionLabel);
                }
            }
        }).run();
    }

    @Override
    protected void downloadItems() {
        showProgress();
        new NewSectionDownloadTask(getContext(), titleKey, editionId, dataSetKey, sectionId, parentId, true, new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean result) {
                handleDownloadResult(result);
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                queryItems(false);
            }

            @Override
            public void onTaskFailure(AsyncTask task, String errorMessage) {
                super.onTaskFailure(task, errorMessage);
                queryItems(false);
            }

            public void handleDownloadResult(Boolean result) {
                // Re-query when nothing is shown or new data arrived; that re-query passes false,
                // so it logs the view. Otherwise the view is logged here, so the chain still logs
                // exactly once.
                if (!hasContentLoaded() || result) {
                    queryItems(false);
                } else {
                    hideProgress();
                    HadesAnalytics.logFeedView(sectionLabel);
                }
            }
        }).run();
    }

    /**
     * Both decorations are removed first so that a mode switch never leaves two stacked. Then the
     * divider is added in sub-section mode, or setItemDecoration applies the feed-type decoration.
     */
    private void updateItemDecoration() {

        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }

        if (dividerDecoration != null) {
            recyclerView.removeItemDecoration(dividerDecoration);
        }


        if (subSectionsShown) {
            recyclerView.addItemDecoration(dividerDecoration);
        } else {
            setItemDecoration(HermesPreferences.get().getContinuousFeedType(getContext()));
        }
    }


    @Override
    public boolean hasBroadcasts() {
        return true;
    }

    @Override
    public void onRegisterReceiver() {
        registerBroadcastAction("com.symeria.hermes.base.action.feed_type_toggled");
    }

    @Override
    public void onBroadcastReceived(String action, Bundle extras) throws Exception {

        // The decoration is refreshed at once for the current mode and the data is then reloaded;
        // handleItems applies the decoration again after the load.
        if (action.equals("com.symeria.hermes.base.action.feed_type_toggled")) {
            updateItemDecoration();
            queryItems(false);
        }
    }
}
