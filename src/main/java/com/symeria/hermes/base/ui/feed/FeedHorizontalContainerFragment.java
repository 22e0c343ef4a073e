/*
 * Shows the sections of the continuous edition as swipeable pages with a tab strip. newInstance
 * packs the title key, edition id and data set key into the arguments. Whenever the pager has no
 * pages on resume, or the retry button is pressed, the root section is downloaded. On success its
 * section mappings replace the pager's data, and the page the user was on is kept. A progress
 * frame and an error frame with a retry button are shown in turn while loading or after a failure.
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
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.continuous.FeedSectionPagerAdapter;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.server.RootSectionDownloadTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

public class FeedHorizontalContainerFragment extends BaseHermesFragment {

    protected TabLayout tabLayout;

    private FeedSectionPagerAdapter pagerAdapter;

    private View progressView;

    private View errorView;

    private ViewPager viewPager;

    /**
     * Index of the page to restore after the data is replaced; -1 means none has been recorded
     * yet. It keeps its value across reloads.
     */
    private int currentPosition = -1;

    public static FeedHorizontalContainerFragment newInstance(String titleKey, long editionId, String dataSetKey) {
        FeedHorizontalContainerFragment fragment = new FeedHorizontalContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        bundle.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        bundle.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_horizontal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(R.id.frame_progress);
        errorView = view.findViewById(R.id.frame_error);
        ((Button) errorView.findViewById(R.id.btn_error_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSections();
            }
        });
        viewPager = view.findViewById(R.id.view_pager_feed);
        tabLayout = view.findViewById(R.id.tab_layout);
        pagerAdapter = new FeedSectionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pagerAdapter.getCount() == 0) {
            loadSections();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    protected void loadContinuousSections() {
        // Replaces any editionId already held with the continuous edition id from preferences
        // before downloading.
        editionId = HermesPreferences.get().getContinuousEditionId(getContext());
        SimpleTaskCallback callback = new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onSectionsLoaded((SectionEntity) result);
            }

            void onSectionsLoaded(SectionEntity section) {
                hideLoading();
                updateAdapter(section.sectionMappings);
            }

            @Override
            public void onTaskFailure(AsyncTask task, String error) {
                super.onTaskFailure(task, error);
                // Puts the task's error text into the error frame, where the retry button calls
                // loadSections again.
                showError(error);
            }
        };

        final RootSectionDownloadTask downloadTask = new RootSectionDownloadTask(getContext(), titleKey, editionId, dataSetKey, false, callback);
        downloadTask.run();
    }

    protected void updateAdapter(List<SectionEntity> data) {
        try {
            // The current page is remembered only when there were pages to begin with. For
            // example, a user on page 2 of 5 who reloads is returned to page 2.
            if (pagerAdapter.getCount() > 0)
                currentPosition = viewPager.getCurrentItem();
            // Detaching the adapter and clearing its data before setting the new list makes the
            // pager rebuild its pages from the new sections when the adapter is attached again.
            // Any IllegalStateException from this is shown as an error instead of escaping.
            viewPager.setAdapter(null);
            pagerAdapter.setData(null);
            pagerAdapter.setData(data);
            viewPager.setAdapter(pagerAdapter);
            if (currentPosition != -1) {
                viewPager.setCurrentItem(currentPosition);
            }
        } catch (IllegalStateException ex) {
            showError(ex.getMessage());
        }
    }

    public void loadSections() {
        // Shows the progress frame and hides any earlier error before the download starts.
        showLoading();
        loadContinuousSections();
    }

    private void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showError(String error) {
        progressView.setVisibility(View.GONE);
        TextView tvErrorText = errorView.findViewById(R.id.tv_error_text);
        tvErrorText.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }
}
