/*
 * Shows the editions of one publication title and the sections of the chosen edition as tabbed
 * pages. A title comes either from GetSingleEditionTitleTask in single-title mode or from a
 * title-selected broadcast. Control then runs refreshEdition → getEditions → selectEdition →
 * loadSections, which falls back once to downloadDataSet when the cache returns no sections and
 * then reloads, until showSections binds the pager and tabs. The fields titleKey, editionId,
 * dataSetKey, tintColour and logoUrl are shared state: each step reads what the step before it
 * set, so they must be assigned before the task that uses them runs. The progress and error frames
 * are switched inside these callbacks, and the edition picker dialog reports a choice back through
 * onEditionSelected.
 */
package com.symeria.hermes.base.ui.edition;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.edition.EditionSectionFragmentPagerAdapter;
import com.symeria.hermes.base.data.dto.TitleEditionDto;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.io.tasks.client.GetEditionSectionsTask;
import com.symeria.hermes.base.io.tasks.client.GetEditionsTask;
import com.symeria.hermes.base.io.tasks.client.GetSingleEditionTitleTask;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;
import com.symeria.hermes.base.io.tasks.server.DataSetDownloadTask;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.io.tasks.server.result.DownloadDataSetResult;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Main legacy fragment holder for displaying publication editions and sections
 */
public class EditionFragmentLegacy extends BaseHermesFragment implements ClickableRecyclerView.OnItemClickListener,
        EditionListDialogFragment.EditionListListener {

    /**
     * Tapping the collapsing toolbar opens the edition picker. Its title and scrim colour follow
     * the selected edition and the title tint.
     */
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private ImageView toolbarImage;

    private View progressFrame;
    private View errorFrame;

    /**
     * Holds the picker most recently shown, or the one restored after re-creation.
     * onEditionSelected and onItemClicked dismiss the dialog through this reference.
     */
    private EditionListDialogFragment editionListDialog;
    /**
     * Index into editions of the edition on screen. It is reset to 0 whenever a new list arrives
     * and is passed to the picker so the picker can mark the current entry.
     */
    private int selectedPosition = 0;
    /**
     * True when the fragment was built with the single_title argument. The title then loads by
     * itself instead of waiting for a broadcast, and the toolbar keeps its plain back navigation.
     */
    private boolean singleTitleMode = false;

    private AppBarLayout appBarLayout;
    /**
     * Stays null until the first GetEditionsTask succeeds, and is handed to the picker exactly as
     * stored.
     */
    private ArrayList<TitleEditionDto> editions;
    private ViewPager viewPager;
    private ImageView headerBackground;

    private EditionSectionFragmentPagerAdapter sectionPagerAdapter;
    private TabLayout tabLayout;

    /**
     * A colour string for Color.parseColor. A missing or unparseable value falls back to
     * colorPrimary in applyTitleColours.
     */
    private String tintColour;
    private String logoUrl;
    /**
     * Set after a data set download, so that a second empty section result shows an error instead
     * of starting another download. selectEdition clears it for each new edition.
     */
    private boolean sectionsDownloaded;

    /**
     * Creates a new instance of the fragment
     *
     * @return the created fragment
     */
    public static EditionFragmentLegacy newSingleInstance() {
        EditionFragmentLegacy fragment = new EditionFragmentLegacy();

        Bundle args = new Bundle();
        // onViewCreated checks only that this key is present, so the stored boolean itself is
        // never read.
        args.putBoolean("com.symeria.hermes.base.extra.edition.single_title", true);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edition_legacy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before setupToolbar, which reads singleTitleMode to decide whether to replace
        // the back arrow.
        if (getArguments() != null && getArguments().containsKey("com.symeria.hermes.base.extra.edition.single_title")) {
            singleTitleMode = true;
        }

        //init views
        appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_edition_fragment);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_edition_fragment);
        headerBackground = (ImageView) view.findViewById(R.id.iv_edition_header_bg);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_fragment);
        // In single-title mode this listener stays. Otherwise setupToolbar replaces it with one
        // that broadcasts an editions-back event.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        setupToolbar();

        collapsingToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditionPicker();
            }
        });
        // A picker restored after a rotation gets its listener back.
        editionListDialog = (EditionListDialogFragment) getFragmentManager().findFragmentByTag(EditionListDialogFragment.class.getSimpleName());
        if (editionListDialog != null) editionListDialog.setListener(this);

        progressFrame = view.findViewById(R.id.frame_progress);
        errorFrame = view.findViewById(R.id.frame_error_edition);

        Button errorBtn = (Button) errorFrame.findViewById(R.id.btn_error_retry);
        errorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorFrame.setVisibility(View.GONE);
                progressFrame.setVisibility(View.VISIBLE);
                downloadDataSet();
            }
        });

        toolbarImage = (ImageView) view.findViewById(R.id.iv_toolbar_image);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_edition_sections);
        // Uses the child fragment manager, so the section pages are nested under this fragment.
        sectionPagerAdapter = new EditionSectionFragmentPagerAdapter(getContext(), getChildFragmentManager());

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_sections);

        if (singleTitleMode) {
            // Keeps the data set key current at load time so onResume can detect when the
            // account's key has changed.
            dataSetKey = BaobabAccountPreferences.get().getDataSetKeyForAcc(getContext());
            loadTitle();
        }

        if (getResources().getBoolean(R.bool.config_ui_single_edition)) {
            // With the single-edition config on, a check-in runs when DateUtil.isOlderThan reports
            // the last check-in date older than 1. A successful check-in then refetches the
            // editions.
            if (DateUtil.isOlderThan(HermesPreferences.get().getLastCheckInDate(getContext()), 1)) {
                checkIn();
            }
        }

    }

    /**
     * Reloads the title if the data set key changed
     */
    @Override
    public void onResume() {
        super.onResume();

        // TextUtils.equals treats two nulls as equal, so a key that stays null does not trigger a
        // reload.
        if (singleTitleMode && !TextUtils.equals(dataSetKey, BaobabAccountPreferences.get().getDataSetKeyForAcc(getContext()))) {
            loadTitle();
        }
    }

    /**
     * Load default single title mode
     */
    private void loadTitle() {
        new GetSingleEditionTitleTask(getContext(), new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object data) {
                applyTitle((TitleEntity) data);
            }

            /**
             * Core logic for creating the view when auto-selecting the title
             */
            private void applyTitle(TitleEntity titleEntity) {
                // titleKey must be set before refreshEdition, because the header asset name and
                // GetEditionsTask both read it.
                titleKey = titleEntity.titleKey;

                logoUrl = titleEntity.parameters.get("android_logo_url");
                tintColour = titleEntity.parameters.get("tintColour");

                refreshEdition();
                // Colours are applied after refreshEdition has started, using the tintColour just
                // read from the title parameters.
                applyTitleColours();
            }
        }).run();
    }

    /**
     * Setup the toolbar interface and add and set listeners
     */
    private void setupToolbar() {
        toolbar.setTitleTextColor(Color.WHITE);

        if (!singleTitleMode) {
            Drawable back = ResourceUtil.getDrawableTintedWhite(getResources(), R.drawable.ic_arrow_back_black_24dp);
            toolbar.setNavigationIcon(back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HermesBroadcaster.broadcastEditionsBack(getContext());
                }
            });
        }

        // setupToolbar runs again on every selectEdition, so the menu is cleared first to keep
        // repeated inflation from stacking duplicate items.
        toolbar.getMenu().clear();
        toolbar.inflateMenu(R.menu.menu_edition);

        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                ResourceUtil.tintMenuItemWhite(getResources(), item);
                if (item.getItemId() == R.id.menu_item_edition_pdf) {
                    BaobabAccountPreferences accountPrefs = BaobabAccountPreferences.get();
                    // The PDF item is shown only for entitled accounts. When chosen, it jumps to
                    // the last section page.
                    item.setVisible(accountPrefs.isProductEntitled(getContext()));
                }
            }
        }

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_item_edition_picker) {
                    showEditionPicker();
                    return true;
                }

                if (item.getItemId() == R.id.menu_item_edition_info) {
                    openEditionInfo();
                    return true;
                }

                if (item.getItemId() == R.id.menu_item_edition_pdf) {
                    selectLastSection();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Opens the edition info page for the provided title
     */
    private void openEditionInfo() {
        // Passes the current title key, tint and logo. Each is still null if no title has been
        // loaded yet.
        EditionInfoActivity.start(getContext(), titleKey, tintColour, logoUrl);
    }

    /**
     * Shows a dialog for selecting editions
     */
    private void showEditionPicker() {
        // Builds a new dialog on every call, from the current editions list and selectedPosition.
        editionListDialog = EditionListDialogFragment.newInstance(editions, selectedPosition);
        editionListDialog.setListener(this);
        editionListDialog.show(getFragmentManager(), EditionListDialogFragment.class.getSimpleName());
    }

    /**
     * Selects the last section in the list of sections
     */
    private void selectLastSection() {
        // The guard keeps an empty adapter from asking for page -1.
        if (sectionPagerAdapter.getCount() > 0) {
            viewPager.setCurrentItem(sectionPagerAdapter.getCount() - 1);
        }
    }

    /**
     * Check in for user
     */
    private void checkIn() {
        progressFrame.setVisibility(View.VISIBLE);
        // Every callback branch (success, null result, failure) clears CheckInTask.sRunning and
        // hides the progress frame. Only success refetches editions.
        new CheckInTask(getContext(), true, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object data) {
                handleCheckIn((CheckInResult) data);
            }

            private void handleCheckIn(CheckInResult result) {
                progressFrame.setVisibility(View.GONE);
                CheckInTask.sRunning = false;
                getEditions();
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                progressFrame.setVisibility(View.GONE);
                CheckInTask.sRunning = false;
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);
                progressFrame.setVisibility(View.GONE);
                CheckInTask.sRunning = false;
            }
        }).run();

        // The toast is shown as soon as the task has been started, whatever its outcome.
        showToast(getString(R.string.str_check_in_msg));
    }

    /**
     * Updates the image and edition of the fragment
     */
    private void refreshEdition() {
        ImageUtil.loadImage(getContext(), toolbarImage, logoUrl);
        // The header image is read from assets named after titleKey, so a new title must be set
        // before this call.
        loadHeaderImage();

        // Reset sections interface
        tabLayout.removeAllTabs();
        viewPager.setAdapter(null); //destroy old adapter

        // Expands the app bar immediately, without animation, so the new title starts fully
        // expanded.
        appBarLayout.setExpanded(true, false);

        getEditions();
    }

    /**
     * Get all the editions from the db/api for the title
     */
    public void getEditions() {
        // Public entry point, also called after a successful check-in. It reloads the whole
        // edition list for the current titleKey.
        new GetEditionsTask(getContext(), titleKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object data) {
                storeEditions((ArrayList<TitleEditionDto>) data);
            }

            private void storeEditions(ArrayList<TitleEditionDto> data) {
                // The list is replaced wholesale and the position is reset, so a previous
                // selection never carries over to a new title.
                editions = data;
                selectedPosition = 0;
                // Always opens the first edition of a freshly loaded list. An empty list opens
                // no edition.
                if (!editions.isEmpty()) {
                    selectEdition(0);
                }
            }
        }).run();
    }

    /**
     * Callback when the edition is selected
     *
     * @param index
     */
    @Override
    public void onEditionSelected(int index) {
        // selectedPosition is updated before selectEdition so the next picker marks the new
        // choice. The dialog is then closed through the stored reference.
        selectedPosition = index;
        selectEdition(index);
        editionListDialog.dismiss();
    }

    /**
     * Updates the fragments interface to reflect the selected edition in the list
     */
    private void selectEdition(int index) {
        // index must be within editions. dataSetKey is read again because the account's key may
        // have changed since the last load.
        TitleEditionDto dto = editions.get(index);
        dataSetKey = BaobabAccountPreferences.get().getDataSetKeyForAcc(getActivity());
        setupToolbar();
        editionId = dto.editionId;

        //set date
        String dateStr = DateUtil.formatDateToString(new Date(dto.editionDate), "EE, d MMM yyyy");
        toolbar.setTitle(dateStr);
        collapsingToolbar.setTitle(dateStr);

        // Reset sections interface
        sectionPagerAdapter.setSectionDetails(titleKey, editionId, dataSetKey, tintColour, logoUrl);
        sectionPagerAdapter.setData(null);
        viewPager.setAdapter(null); //destroy old adapter
        tabLayout.removeAllTabs();

        // Clearing the flag lets each newly selected edition try one download when its cache is
        // empty.
        sectionsDownloaded = false;
        loadSections();
    }

    /**
     * Connect the sections to the ViewPager to show the sections pages
     */
    private void loadSections() {
        // Tries the cache first. Example: the cache is empty and the flag is false, so
        // downloadDataSet runs. On success it sets the flag and calls this again. If the list is
        // still empty, the error frame shows content unavailable.
        GetEditionSectionsTask task = new GetEditionSectionsTask(getContext(), titleKey, editionId, dataSetKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object data) {
                handleSections((List<SectionEntity>) data);
            }

            private void handleSections(List<SectionEntity> sections) {
                if (sections.size() == 0) {
                    if (sectionsDownloaded) {
                        ((TextView) errorFrame.findViewById(R.id.tv_error_text)).setText(R.string.error_content_unavailable);
                        errorFrame.setVisibility(View.VISIBLE);
                        progressFrame.setVisibility(View.GONE);
                        return;
                    }
                    // If there's nothing in the cache, download and retry
                    downloadDataSet();
                    return;
                }

                showSections(sections);
            }
        });


        // The error frame is hidden and the progress frame shown before the task runs, so the
        // retry path also starts in a loading state.
        errorFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.VISIBLE);
        task.run();
    }

    /**
     * If sections not cached, download the dataset
     */
    private void downloadDataSet() {
        // Success marks the data set as downloaded and re-queries the cache through loadSections.
        // A null result or failure shows the error frame with the retry button.
        DataSetDownloadTask task = new DataSetDownloadTask(getContext(), titleKey, editionId, dataSetKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object data) {
                handleDownload((DownloadDataSetResult) data);
            }

            private void handleDownload(DownloadDataSetResult result) {
                sectionsDownloaded = true;
                loadSections();
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                TextView errorText = (TextView) errorFrame.findViewById(R.id.tv_error_text);
                // Offline, the network-specific message is shown. Online, the generic
                // content-unavailable text is used.
                if (!NetUtils.isConnected(getContext())) {
                    errorText.setText(R.string.error_net_content_unavailable);
                } else {
                    errorText.setText(R.string.error_content_unavailable);
                }
                errorFrame.setVisibility(View.VISIBLE);
                progressFrame.setVisibility(View.GONE);
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);
                TextView errorText = (TextView) errorFrame.findViewById(R.id.tv_error_text);
                if (!NetUtils.isConnected(getContext())) {
                    errorText.setText(R.string.error_net_content_unavailable);
                } else {
                    errorText.setText(R.string.error_content_unavailable);
                }
                errorFrame.setVisibility(View.VISIBLE);
                progressFrame.setVisibility(View.GONE);
            }
        });

        task.run();
    }

    /**
     * Refresh the ViewPager tab adapter with the new pages
     */
    private void showSections(List<SectionEntity> sections) {
        // The adapter gets its data before being attached. setupWithViewPager then builds the tabs
        // from the adapter's pages.
        sectionPagerAdapter.setData(sections);
        viewPager.setAdapter(sectionPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        progressFrame.setVisibility(View.GONE);
    }

    /**
     * Apply title colours to the collapsing toolbar, status bar and navigation bar
     */
    private void applyTitleColours() {
        int tint;
        // Color.parseColor throws on a null or malformed string, so any exception falls back to
        // the theme's colorPrimary.
        try {
            tint = Color.parseColor(tintColour);
        } catch (Exception e) {
            tint = getResources().getColor(R.color.colorPrimary);
        }

        collapsingToolbar.setContentScrimColor(tint);
        collapsingToolbar.setBackgroundColor(tint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The status bar uses a darker shade computed from tintColour, and the navigation
                // bar uses the tint itself. Below Lollipop, or if parsing fails, the window bars
                // keep their current colours while the toolbar is still tinted.
                int tintDark = Color.parseColor(ResourceUtil.calculateColorShade(tintColour));
                getBaseActivity().getWindow().setStatusBarColor(tintDark);
                getBaseActivity().getWindow().setNavigationBarColor(tint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the background header image for the title
     */
    private void loadHeaderImage() {
        // For titleKey "abc" this opens the asset "abc.png". A missing asset throws IOException,
        // which is logged, and the current header background is left in place.
        String assetName = titleKey + ".png";
        InputStream stream = null;
        try {
            stream = getResources().getAssets().open(assetName);
            Drawable drawable = Drawable.createFromStream(stream, assetName);
            headerBackground.setBackgroundDrawable(drawable);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not decoding succeeded.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback when the user selects an item in the list
     *
     * @param position
     * @param view
     */
    @Override
    public void onItemClicked(int position, View view) {
        TitleEditionDto edition = editions.get(position);

        // Choosing the edition already shown only closes the picker.
        if (edition.editionId == editionId) {
            editionListDialog.dismiss();
            return;
        }

        showEditionPicker();
        selectEdition(position);
    }

    /**
     * Layer specific broadcasts
     */
    @Override
    public void onRegisterReceiver() {
        // Subscribes to two actions: title selection, which reloads everything, and page.edition,
        // which only re-applies colours.
        registerBroadcastAction("com.symeria.hermes.base.action.title.selected",
                "com.symeria.hermes.base.action.page.edition");
    }

    /**
     * Broadcast handler for when a title is selected
     */
    @Override
    public void onBroadcastReceived(String action, Bundle extras) throws Exception {
        if (action.equals("com.symeria.hermes.base.action.title.selected")) {
            progressFrame.setVisibility(View.VISIBLE);

            // The title key, logo and colour come from the broadcast extras, while the data set
            // key comes from the account preferences.
            titleKey = extras.getString("com.symeria.hermes.base.extra.title_key");

            dataSetKey = BaobabAccountPreferences.get().getDataSetKeyForAcc(getContext());
            logoUrl = extras.getString("com.symeria.hermes.base.extra.title_logo");
            tintColour = extras.getString("com.symeria.hermes.base.extra.title_color");
            refreshEdition();

        } else if (action.equals("com.symeria.hermes.base.action.page.edition")) {
            // Re-applies the window colours, for example after another page has changed them.
            applyTitleColours();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return true;
    }
}
