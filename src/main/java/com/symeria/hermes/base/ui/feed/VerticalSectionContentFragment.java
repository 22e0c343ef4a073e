/*
 * Shows one section's items as a single list, read from local storage and then refreshed by a
 * download. queryItems fills the adapter and reapplies the decoration for the current feed type,
 * optionally chaining into downloadItems. The download callbacks re-query with downloading off, so
 * one request never loops. The callbacks toggle the progress and error frames, and a retry button
 * in the error frame restarts the whole load.
 */
package com.symeria.hermes.base.ui.feed;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.io.tasks.beta.FeedSectionsItemsTask;
import com.symeria.hermes.base.io.tasks.beta.NewSectionDownloadTask;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

public class VerticalSectionContentFragment extends FeedBaseFragment {
    private View progressFrame, errorFrame;

    /**
     * Read once from the arguments in onViewCreated, defaulting to false, and passed to
     * FeedSectionsItemsTask on every query.
     */
    private boolean showFull;

    public static VerticalSectionContentFragment newInstance(final String titleKey, final long editionId, final String dataSetKey, final long sectionId,
                                                             final long parentId, final String sectionLabel, final boolean showFull) {

        VerticalSectionContentFragment fragment = new VerticalSectionContentFragment();

        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
        args.putLong("com.symeria.hermes.base.extra.parent_id", parentId);
        args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);
        args.putBoolean("com.symeria.hermes.base.extra.section_show_full", showFull);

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
        showFull = getArguments().getBoolean("com.symeria.hermes.base.extra.section_show_full", false);


        progressFrame = view.findViewById(R.id.frame_progress);

        errorFrame = view.findViewById(R.id.frame_error_section);
        Button btn_error_retry = (Button) errorFrame.findViewById(R.id.btn_error_retry);
        btn_error_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The error frame is swapped for the spinner before querying. Passing true fetches
                // fresh data after the local items are shown.
                errorFrame.setVisibility(View.GONE);
                progressFrame.setVisibility(View.VISIBLE);
                queryItems(true);
            }
        });

        // Logged on each view creation, whether or not the load succeeds.
        HadesAnalytics.logFeedView(sectionLabel);
    }

    @Override
    public void queryItems(final boolean addDownloadTask) {
        new FeedSectionsItemsTask(getContext(), titleKey, editionId, dataSetKey, sectionId, showFull, new SimpleTaskCallback<List<BaseFeedItem>>() {
            @Override
            public void onTaskSuccess(List<BaseFeedItem> result) {
                handleItems(result);
            }

            @Override
            public void onTaskResultNull() {
                // A null result and a failure both end in the error frame with progress hidden;
                // the retry button is the only way back from there.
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

            public void handleItems(List<BaseFeedItem> items) {
                hideProgress();

                // The decoration is reapplied on every load so it follows the current feed-type
                // preference.
                adapter.setData(items);
                setItemDecoration(HermesPreferences.get().getContinuousFeedType(getContext()));

                // The download starts only after the local items are on screen, so stored content
                // stays visible while fresh data loads.
                if (addDownloadTask) {
                    downloadItems();
                }
            }
        }).run();
    }

    @Override
    protected void downloadItems() {
        showProgress();
        // Download failures and null results re-read local data instead of showing an error, which
        // keeps what is stored on screen.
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
                // If content is already shown and the download returns false, only the spinner is
                // hidden. If nothing is loaded yet, or the download returns true, the list is read
                // again without another download.
                if (!hasContentLoaded() || result) {
                    queryItems(false);
                } else {
                    hideProgress();
                }
            }
        }).run();
    }

    @Override
    protected void showProgress() {
        super.showProgress();
        // Dereferences progressFrame, so onViewCreated must have run first.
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

        // The toggle applies the new decoration at once and reloads local data without a download.
        if (action.equals("com.symeria.hermes.base.action.feed_type_toggled")) {
            setItemDecoration(HermesPreferences.get().getContinuousFeedType(getContext()));
            queryItems(false);
        }

    }
}
