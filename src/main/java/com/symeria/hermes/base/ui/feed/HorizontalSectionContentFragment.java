/*
 * Shows one section's content either as a single item list or, when the loaded result asks for
 * sub-sections, as a tabbed ViewPager with one page per sub-section. queryItems reads the stored
 * items, picks one of the two modes, and can chain into downloadItems. The download callbacks
 * re-run queryItems(false), so a refresh never starts a second download. The callbacks switch
 * which of the progress, error and sub-section frames is visible. subSectionsLoaded, selectedPage
 * and the pager fields are shared between the load path, onPause and hasContentLoaded.
 */
package com.symeria.hermes.base.ui.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.continuous.FeedSubSectionPagerAdapter;
import com.symeria.hermes.base.data.adapter.feed.SectionItemsDto;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.beta.GetSectionItemsTask;
import com.symeria.hermes.base.io.tasks.beta.GetSubSectionsTask;
import com.symeria.hermes.base.io.tasks.beta.NewSectionDownloadTask;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

public class HorizontalSectionContentFragment extends FeedBaseFragment {
    /**
     * These are looked up in onViewCreated, and showProgress, hideProgress and the retry button
     * dereference them, so that method must have run before any of these are used.
     */
    private View progressFrame, errorFrame, subSectionsFrame;
    /**
     * Null before the first sub-section load and again after onPause detaches it; showSubSections
     * uses null to decide whether to build a fresh adapter.
     */
    private ViewPager viewPager;
    private FeedSubSectionPagerAdapter subSectionAdapter;

    private boolean subSectionsEnabled;
    /**
     * Never reset once set, so from the first sub-section display on, hasContentLoaded counts
     * sub-section pages instead of base content.
     */
    private boolean subSectionsLoaded = false;

    /**
     * Tab to restore after sub-sections are rebound; -1 means there is nothing to restore. It is
     * set in onPause and again just before showSubSections replaces the data.
     */
    private int selectedPage = -1;

    public static HorizontalSectionContentFragment newInstance(final String titleKey, final long editionId, final String dataSetKey, final long sectionId,
                                                               final long parentId, final String sectionLabel, final boolean subSectionsEnabled) {

        HorizontalSectionContentFragment fragment = new HorizontalSectionContentFragment();

        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
        args.putLong("com.symeria.hermes.base.extra.parent_id", parentId);
        args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);
        args.putBoolean("com.symeria.hermes.base.extra.load_sub_sections", subSectionsEnabled);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_continuous_section, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Defaults to false when the argument is absent; the value goes to GetSectionItemsTask on
        // every query.
        subSectionsEnabled = getArguments().getBoolean("com.symeria.hermes.base.extra.load_sub_sections", false);


        progressFrame = view.findViewById(R.id.frame_progress);

        errorFrame = view.findViewById(R.id.frame_error_section);
        Button btn_error_retry = (Button) errorFrame.findViewById(R.id.btn_error_retry);
        btn_error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorFrame.setVisibility(View.GONE);
                progressFrame.setVisibility(View.VISIBLE);
                queryItems(true);
            }
        });
        subSectionsFrame = view.findViewById(R.id.frame_sub_sections);
        // Logged once per view creation, whether or not the later query succeeds.
        HadesAnalytics.logFeedView(sectionLabel);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only when sub-sections were shown and the pager is still attached: the current tab is
        // saved, the adapter detached and the pager reference dropped. The next showSubSections
        // then builds a new adapter and restores the tab; for example, paused on tab 2 gives
        // selectedPage 2 and later setCurrentItem(2).
        if (subSectionsLoaded && viewPager != null) {
            selectedPage = viewPager.getCurrentItem();
            viewPager.setAdapter(null);
            viewPager = null;


            // The adapter reference itself is kept, so hasContentLoaded still consults it after
            // this.
            subSectionAdapter.setData(null);

        }

    }

    @Override
    public void queryItems(final boolean addDownloadTask) {
        // subSectionsEnabled is handed to the task, and the showSubsections flag on its result
        // picks the display mode.
        new GetSectionItemsTask(getContext(), titleKey, editionId, dataSetKey, sectionId, subSectionsEnabled, new SimpleTaskCallback<SectionItemsDto>() {
            @Override
            public void onTaskSuccess(SectionItemsDto result) {
                handleItems(result);
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                hideProgress();
                showError();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String errorMessage) {
                super.onTaskFailure(task, errorMessage);
                hideProgress();
                showError();
            }

            // Progress is hidden before branching. In sub-section mode, loadSubSections runs next
            // and its callbacks reveal either the pager or the error frame.
            public void handleItems(SectionItemsDto itemsDto) {
                hideProgress();

                if (itemsDto.showSubsections) {
                    //load sub sections
                    loadSubSections();
                } else {
                    //Show normal carousel
                    adapter.setData(itemsDto.items);
                    setItemDecoration(HermesPreferences.get().getContinuousFeedType(getContext()));
                }

                // The download starts only after local data has been handled, so stored content is
                // on screen while fresh data is fetched.
                if (addDownloadTask) {
                    downloadItems();
                }
            }
        }).run();
    }

    @Override
    protected void downloadItems() {
        showProgress();
        // A null result and a failure both fall back to re-reading local data rather than showing
        // an error, so whatever is stored stays visible.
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
                // Re-query when nothing is shown yet or the download reported true; otherwise keep
                // the current content and only hide the spinner. The false argument ends the
                // chain, because that query never downloads again.
                if (!hasContentLoaded() || result) {
                    queryItems(false);
                } else {
                    hideProgress();
                }
            }
        }).run();
    }

    private void loadSubSections() {
        new GetSubSectionsTask(getContext(), titleKey, editionId, dataSetKey, sectionId, new SimpleTaskCallback<List<SectionEntity>>() {
            @Override
            public void onTaskSuccess(List<SectionEntity> result) {
                handleSubSections(result);
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                hideProgress();
                showError();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String errorMessage) {
                super.onTaskFailure(task, errorMessage);
                hideProgress();
                showError();
            }

            public void handleSubSections(List<SectionEntity> subSections) {
                showSubSections(subSections);
            }
        }).run();
    }

    private void showSubSections(List<SectionEntity> subSections) {

        // A null pager means this is the first display or a return after onPause, so a new adapter
        // is built and attached. Otherwise the current tab is remembered before its data is
        // replaced.
        if (viewPager == null) {
            viewPager = (ViewPager) subSectionsFrame.findViewById(R.id.view_pager_sub_sections);
            subSectionAdapter = new FeedSubSectionPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(subSectionAdapter);
        } else {
            selectedPage = viewPager.getCurrentItem();
        }
        // Data is set before the TabLayout is wired, so the tabs are built from the new set of
        // pages.
        subSectionAdapter.setData(subSections);

        TabLayout tabLayout = (TabLayout) subSectionsFrame.findViewById(R.id.tab_layout_subsections);
        tabLayout.setupWithViewPager(viewPager);

        //Show frame
        subSectionsFrame.setVisibility(View.VISIBLE);
        // Error and progress frames are hidden. The list's swipe refresh is stopped and hidden
        // too, because the pager takes its place.
        errorFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.GONE);

        //Stop and hide refresh
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setVisibility(View.GONE);

        subSectionsLoaded = true;

        // Restored last, once the adapter holds the new pages.
        if (selectedPage != -1) {
            viewPager.setCurrentItem(selectedPage);
        }

    }

    @Override
    protected boolean hasContentLoaded() {
        // In sub-section mode, content counts as loaded only if the adapter has at least one page.
        // This decides whether a download result leads to a re-query.
        if (subSectionsLoaded) {
            return subSectionAdapter != null && subSectionAdapter.getCount() > 0;
        }
        return super.hasContentLoaded();
    }

    @Override
    protected void showProgress() {
        super.showProgress();
        progressFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideProgress() {
        super.hideProgress();
        progressFrame.setVisibility(View.GONE);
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

        // A feed-type toggle reapplies the decoration and reloads local data without downloading.
        if (action.equals("com.symeria.hermes.base.action.feed_type_toggled")) {
            setItemDecoration(HermesPreferences.get().getContinuousFeedType(getContext()));
            queryItems(false);
        }

    }
}
