/*
 * Shows the sections of one edition as swipeable tabs, loading them through a chain of
 * callback-driven tasks that switch between a progress frame and an error frame. In single-title
 * mode it first fetches the title to fill titleKey, logo and tint, then fetches the editions and
 * keeps the first one. Otherwise it goes straight to loading sections. When the section query
 * comes back empty, the data set is downloaded once and the query is repeated. Failures and empty
 * results end in the error frame, whose retry button restarts the download. titleKey, editionId,
 * dataSetKey, tintColour and logoUrl are shared by every step and must be set before each task is
 * built.
 */
package com.symeria.hermes.base.ui.edition;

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
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.edition.EditionSectionFragmentPagerAdapter;
import com.symeria.hermes.base.data.dto.TitleEditionDto;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.io.tasks.client.GetEditionSectionsTask;
import com.symeria.hermes.base.io.tasks.client.GetEditionsTask;
import com.symeria.hermes.base.io.tasks.client.GetSingleEditionTitleTask;
import com.symeria.hermes.base.io.tasks.server.DataSetDownloadTask;
import com.symeria.hermes.base.io.tasks.server.result.DownloadDataSetResult;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.util.ArrayList;
import java.util.List;

public class EditionFragment extends BaseHermesFragment {
    private EditionSectionFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private View progressFrame;
    private View errorFrame;

    /**
     * Set from the arguments in onViewCreated, and chooses the title-lookup path instead of
     * loading sections directly.
     */
    private boolean singleTitle = false;
    private String tintColour;
    private String logoUrl;
    /**
     * Becomes true after the first completed download. An empty section list after that point
     * shows the error frame instead of starting another download.
     */
    private boolean downloadAttempted = false;

    @Override public boolean hasBroadcasts() {
        return false;
    }

    /**
     * Packs the title key, colour and edition id into the argument bundle under fixed keys;
     * onViewCreated reads the colour back from it.
     */
    public static EditionFragment newInstance(String titleKey, String titleColor, final long editionId) {
        EditionFragment editionFragment = new EditionFragment();

        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putString("com.symeria.hermes.base.extra.title_color", titleColor);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);

        editionFragment.setArguments(args);

        return editionFragment;
    }

    /**
     * Only the single-title flag is stored. onViewCreated checks that the key is present, not what
     * its value is, and the title, edition and colour are looked up later.
     */
    public static EditionFragment newSingleInstance() {
        EditionFragment editionFragment = new EditionFragment();

        Bundle args = new Bundle();
        args.putBoolean("com.symeria.hermes.base.extra.edition.single_title", true);

        editionFragment.setArguments(args);

        return editionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edition, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The single-title key takes precedence; the colour argument is read only when that key is
        // absent.
        if (getArguments() != null && getArguments().containsKey("com.symeria.hermes.base.extra.edition.single_title")) {
            singleTitle = true;
        } else if (getArguments() != null) {
            tintColour = getArguments().getString("com.symeria.hermes.base.extra.title_color");
        }
        dataSetKey = BaobabAccountPreferences.get().getDataSetKeyForAcc(getActivity());

        progressFrame = view.findViewById(R.id.frame_progress);
        errorFrame = view.findViewById(R.id.frame_error_edition);

        ((Button) errorFrame.findViewById(R.id.btn_error_retry)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                errorFrame.setVisibility(View.GONE);
                progressFrame.setVisibility(View.VISIBLE);

                downloadDataSet();
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_edition_sections);
        pagerAdapter = new EditionSectionFragmentPagerAdapter(getContext(), getChildFragmentManager());
        // In single-title mode the edition is not known yet at this point, so applyEditions passes
        // these details again once it is.
        pagerAdapter.setSectionDetails(titleKey, editionId, dataSetKey, tintColour, logoUrl);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_sections);

        if (singleTitle) {
            dataSetKey = BaobabAccountPreferences.get().getDataSetKeyForAcc(getContext());
            new GetSingleEditionTitleTask(getContext(), new SimpleTaskCallback() {
                @Override public void onTaskSuccess(Object result) {
                    applyTitle((TitleEntity) result);
                }

                void applyTitle(TitleEntity title) {
                    // Each of these values must be in place before loadEditions runs, because the
                    // editions task and the pager adapter take them when they are built.
                    titleKey = title.titleKey;
                    logoUrl = title.parameters.get("android_logo_url");
                    tintColour = title.parameters.get("tintColour");

                    loadEditions();
                }
            }).run();
        } else {
            loadSections();
        }
    }

    private void loadEditions() {
        GetEditionsTask editionsTask = new GetEditionsTask(getContext(), titleKey, new SimpleTaskCallback() {
            @Override public void onTaskSuccess(Object result) {
                applyEditions((ArrayList<TitleEditionDto>) result);
            }

            private void applyEditions(ArrayList<TitleEditionDto> editions) {
                // Always takes the first edition returned. An empty list shows the error frame.
                if (editions.isEmpty()) {
                    showContentUnavailable();
                    return;
                }
                // For example, editions [A, B] yields A's id. This replaces the edition id the
                // adapter received in onViewCreated before the sections load.
                editionId = editions.get(0).editionId;
                pagerAdapter.setSectionDetails(titleKey, editionId, dataSetKey, tintColour, logoUrl);
                loadSections();
            }
        });

        // The frames are switched before run(), so that whatever a callback shows later is not
        // overwritten by this step.
        errorFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.VISIBLE);

        editionsTask.run();
    }

    private void loadSections() {
        GetEditionSectionsTask getEditionSectionsTask = new GetEditionSectionsTask(getContext(), titleKey, editionId, dataSetKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                handleSections((List<SectionEntity>) result);
            }

            void handleSections(List<SectionEntity> sections) {
                // Trace: the first empty result, with downloadAttempted false, starts a download.
                // The download callback sets the flag and calls loadSections again, so a second
                // empty result reaches the error frame instead of looping.
                if (sections.size() != 0) {
                    showSections(sections);
                } else if (!downloadAttempted) {
                    // Nothing stored locally yet, fetch the data set
                    downloadDataSet();
                } else {
                    showContentUnavailable();
                }
            }
        });

        errorFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.VISIBLE);

        getEditionSectionsTask.run();
    }

    private void downloadDataSet() {
        DataSetDownloadTask task = new DataSetDownloadTask(getContext(), titleKey, editionId, dataSetKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                handleDownloadResult((DownloadDataSetResult) result);
            }

            void handleDownloadResult(DownloadDataSetResult result) {
                // Reloads sections from local storage rather than using the download result. If
                // that result is still empty, the error frame is shown.
                downloadAttempted = true;
                loadSections();
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();

                // A null result is split by connectivity: offline gets the network-specific
                // message, otherwise the generic one is shown. The progress frame is hidden in
                // both cases.
                TextView errorTextView = (TextView) errorFrame.findViewById(R.id.tv_error_text);

                if (!NetUtils.isConnected(getContext())) {
                    errorTextView.setText(R.string.error_net_content_unavailable);
                } else {
                    errorTextView.setText(R.string.error_content_unavailable);
                }

                errorFrame.setVisibility(View.VISIBLE);
                progressFrame.setVisibility(View.GONE);
            }

            // Handled the same way as a null result, after the superclass callback runs.
            @Override public void onTaskFailure(AsyncTask task, String error) {
                super.onTaskFailure(task, error);

                TextView errorTextView = (TextView) errorFrame.findViewById(R.id.tv_error_text);
                if (!NetUtils.isConnected(getContext())) {
                    errorTextView.setText(R.string.error_net_content_unavailable);
                } else {
                    errorTextView.setText(R.string.error_content_unavailable);
                }

                errorFrame.setVisibility(View.VISIBLE);
                progressFrame.setVisibility(View.GONE);
            }
        });

        task.run();
    }

    /**
     * Always uses the generic message, because it is called only for an empty edition list or an
     * empty section list after a download.
     */
    private void showContentUnavailable() {
        ((TextView) errorFrame.findViewById(R.id.tv_error_text)).setText(R.string.error_content_unavailable);
        errorFrame.setVisibility(View.VISIBLE);
        progressFrame.setVisibility(View.GONE);
    }

    /**
     * Called only with a non-empty list. The adapter receives its data before it is attached, so
     * the tab layout can build its tabs from the adapter's pages.
     */
    private void showSections(List<SectionEntity> sections) {
        pagerAdapter.setData(sections);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        progressFrame.setVisibility(View.GONE);
    }

    /**
     * Jumps to the last page; for example, with 4 sections it moves to item 3. The count check
     * avoids passing -1 when the adapter has no pages.
     */
    public void showPdfs() {
        if (pagerAdapter.getCount() > 0)
            viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
    }

}
