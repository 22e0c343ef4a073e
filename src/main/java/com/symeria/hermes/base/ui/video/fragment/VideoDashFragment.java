/*
 * Shows a dash screen of two pagers: an auto-advancing carousel of article previews with a dot
 * indicator, and tabbed section lists below it. Loading is chained: onActivityCreated starts the
 * favourite sections task, whose success fills the section tabs and then starts the dash articles
 * task, whose success fills the carousel. The carousel moves one page every five seconds through a
 * Runnable posted on a Handler; onResume, onPause and page scroll state changes remove and repost
 * it so it runs while the fragment is resumed and the user is not dragging.
 */
package com.symeria.hermes.base.ui.video.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ViewPagerFixed;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.test.GetDashArticlesTask;
import com.symeria.hermes.base.io.tasks.video.GetFavouriteSectionsTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.ui.video.adapter.VideoDashAdapter;
import com.symeria.hermes.base.ui.video.adapter.VideoSectionsPagerAdapter;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class VideoDashFragment extends BaseHermesFragment implements ViewPager.OnPageChangeListener {

    /**
     * Milliseconds between automatic page moves, as passed to Handler.postDelayed.
     */
    private final int autoAdvanceDelay = 5000;

    private ViewPagerFixed viewPager;

    private VideoDashAdapter dashAdapter;
    private VideoSectionsPagerAdapter sectionsAdapter;

    private View progressView;
    private Handler handler;
    /**
     * Kept as a single instance so removeCallbacks cancels exactly the posts made with it.
     */
    private final Runnable autoAdvanceRunnable = new Runnable() {
        @Override
        public void run() {
            advancePage();
        }
    };

    public VideoDashFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_home_dash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.frame_dash_progress);

        viewPager = view.findViewById(R.id.view_pager_home_dash);
        // Both adapters use the child fragment manager, so the page fragments belong to this
        // fragment.
        dashAdapter = new VideoDashAdapter(getChildFragmentManager());
        viewPager.setAdapter(dashAdapter);
        viewPager.addOnPageChangeListener(this);
        CircleIndicator indicator = view.findViewById(R.id.pager_indicator_home_dash);
        indicator.setViewPager(viewPager);
        // The indicator observes the adapter so its dots redraw when setData changes the page
        // count.
        dashAdapter.registerDataSetObserver(indicator.getDataSetObserver());

        TabLayout tabLayout = view.findViewById(R.id.tab_layout_dash_sections);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        ViewPager sectionPager = view.findViewById(R.id.view_pager_dash_sections);
        sectionsAdapter = new VideoSectionsPagerAdapter(getChildFragmentManager());
        sectionPager.setAdapter(sectionsAdapter);
        tabLayout.setupWithViewPager(sectionPager);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume and onPause both use the handler, and onActivityCreated runs before either of
        // them.
        handler = new Handler();
        titleKey = ConfigUtil.getContinuousTitleKey(getContext());
        editionId = HermesPreferences.get().getContinuousEditionId(getContext());
        dataSetKey = ConfigUtil.getContinuousDataSetKey(getContext());
        // The three keys are set first because loadSections passes them to the sections task.
        loadSections();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-advance stopped by onPause, or not started while paused, starts again once there
        // are pages.
        if (dashAdapter.getCount() > 0) {
            // Removing any pending post first means this path leaves exactly one queued, so
            // resuming again does not speed up the advance.
            handler.removeCallbacks(autoAdvanceRunnable);
            handler.postDelayed(autoAdvanceRunnable, autoAdvanceDelay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-advance while paused. onResume, a new article load or a scroll that returns
        // to idle posts it again.
        handler.removeCallbacks(autoAdvanceRunnable);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    public void loadSections() {
        new GetFavouriteSectionsTask(getContext(), titleKey, editionId, dataSetKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onSectionsLoaded((List<SectionEntity>) result);
            }

            public void onSectionsLoaded(List<SectionEntity> data) {
                // Articles load only after sections arrive, since loadDashArticles is called from
                // this callback alone, with the same section list.
                sectionsAdapter.setData(data);
                loadDashArticles(data);
            }
        }).run();
    }

    private void loadDashArticles(List<SectionEntity> sections) {
        // Shown here and hidden again on both success and failure of the articles task.
        progressView.setVisibility(View.VISIBLE);

        new GetDashArticlesTask(getContext(), sections, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onArticlesLoaded((List<ArticleEntity>)result);
            }

            public void onArticlesLoaded(List<ArticleEntity> dashArticles) {
                dashAdapter.setData(dashArticles);
                progressView.setVisibility(View.GONE);
                // Auto-advance starts only once there are pages to move through, and not after
                // onPause has stopped it.
                if (isResumed()) {
                    handler.postDelayed(autoAdvanceRunnable, autoAdvanceDelay);
                }
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);
                // Offline, a section without stored articles fails the load; the spinner goes.
                progressView.setVisibility(View.GONE);
            }
        }).run();
    }

    private void advancePage() {
        int current = viewPager.getCurrentItem();
        int next;
        // Wraps from the last page back to the first: with three pages, current 2 gives 0 and
        // current 0 gives 1.
        if (current == dashAdapter.getCount() - 1) {
            next = 0;
        } else {
            next = current + 1;
        }
        viewPager.setCurrentItem(next, true);
        // Reposts itself so the carousel keeps moving until removeCallbacks cancels it.
        handler.postDelayed(autoAdvanceRunnable, autoAdvanceDelay);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any dragging or settling state cancels the pending advance; returning to idle restarts
        // the full five second wait from that moment.
        if (state != ViewPager.SCROLL_STATE_IDLE) {
            handler.removeCallbacks(autoAdvanceRunnable);
        } else {
            handler.postDelayed(autoAdvanceRunnable, autoAdvanceDelay);
        }
    }
}
