package com.symeria.hermes.base.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;
import com.symeria.hermes.base.ui.bookmark.BookmarkFragment;
import com.symeria.hermes.base.ui.edition.EditionFragmentLegacy;
import com.symeria.hermes.base.ui.edition.TitleFragment;
import com.symeria.hermes.base.ui.feed.FeedBaseFragment;
import com.symeria.hermes.base.ui.feed.FeedMyNewsFragment;
import com.symeria.hermes.base.ui.feed.FeedSectionSelectionFragment;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.ui.fragment.SectionGridFragment;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

/**
 * Home screen that shows one fragment at a time in R.id.frame_main_content, chosen by selectedTab.
 * Tab 1 is the My News feed, 2 is favourite-section selection, 3 is the section grid, 4 is papers
 * or a single edition, and 5 is bookmarks. Any other value adds no fragment.
 */
public class HomeVerticalActivity extends HermesNavDrawerActivity implements FeedBaseFragment.FeedCallback,
        FeedMyNewsFragment.FeedMyNewsFragmentCallback, FeedSectionSelectionFragment.SectionSelectionCallback {

    /**
     * Passed to FeedMyNewsFragment.newInstance as the article limit for each section.
     */
    public static final int MAX_ARTICLES_PER_SECTION = 5;

    private View myNewsItemView;
    private View sectionsItemView;
    private View papersItemView;
    private View augmentaItemView;
    private View mojoItemView;

    private FeedMyNewsFragment myNewsFragment;
    private FeedSectionSelectionFragment sectionSelectionFragment;
    private SectionGridFragment sectionGridFragment;
    private TitleFragment papersFragment;
    private EditionFragmentLegacy editionFragment;
    private BookmarkFragment bookmarkFragment;

    /**
     * Starts on My News. onCreate may replace this with the saved tab, and it forces tab 2 while
     * no favourite sections are stored.
     */
    private int selectedTab = 1;

    @Override
    protected int getMenu() {
        return R.menu.menu_home;
    }

    @Override
    protected int getCurrentNavItem() {
        return R.id.menu_item_nav_feed;
    }

    @Override
    protected int getNavDrawerHeader() {
        return R.layout.layout_drawer_header;
    }

    @Override
    protected int getNavDrawerMenu() {
        return R.menu.nav_drawer_vertical;
    }

    @Override
    protected int getViewStubContent() {
        return R.layout.viewstub_home;
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    @Override
    public void onCreate(final @Nullable Bundle savedState) {
        super.onCreate(savedState);

        // continuous specific stuff
        titleKey = ConfigUtil.getContinuousTitleKey(this);
        // These three keys must be set before showSelectedFragment runs at the end of onCreate,
        // because every tab fragment is created with them.
        editionId = HermesPreferences.get().getContinuousEditionId(this);
        dataSetKey = ConfigUtil.getContinuousDataSetKey(this);

        myNewsItemView = findViewById(R.id.v_home_item_my_news);
        sectionsItemView = findViewById(R.id.v_home_item_sections);
        papersItemView = findViewById(R.id.v_home_item_papers);
        augmentaItemView = findViewById(R.id.v_home_item_augmenta);
        mojoItemView = findViewById(R.id.v_home_item_mojo);

        // Optional items are only hidden, never removed, so the view fields stay non-null for
        // updateTabSelection.
        if (!UiConfig.isEditionsEnabled(this)) {
            papersItemView.setVisibility(View.GONE);
        }

        if (!UiConfig.hasAugmentaEnabled(this)) {
            augmentaItemView.setVisibility(View.GONE);
        }

        if (!UiConfig.hasMojoEnabled(this)) {
            mojoItemView.setVisibility(View.GONE);
        }

        // Restores the tab after recreation. The key must match the one written in
        // onSaveInstanceState.
        if (savedState != null && savedState.containsKey("extra.selected_tab")) {
            selectedTab = savedState.getInt("extra.selected_tab");
        }

        // Without saved favourites the section selection screen wins even over a restored tab.
        // onSectionsSaved sets the flag, so later starts are no longer forced here.
        final boolean hasFavSectionsSelected = HermesPreferences.get().hasFavSectionsSelected(this);
        if (!hasFavSectionsSelected) {
            selectedTab = 2;
        }

        // bind first tab
         showSelectedFragment();
    }

    /**
     * Maps a home bar item to a tab; tab 2 is never chosen here. Augmenta and mojo start other
     * activities and leave selectedTab unchanged. An unknown id gives 0, which clears every
     * highlight and keeps the current fragment.
     */
    public void onHomeItemClick(View v) {
        final int id = v.getId();
        int value;
        if (id == R.id.v_home_item_my_news) {
            value = 1;
        } else if (id == R.id.v_home_item_sections) {
            value = 3;
        } else if (id == R.id.v_home_item_papers) {
            value = 4;
        } else if (id == R.id.v_home_item_augmenta) {
            startArActivity();
            return;
        } else if (id == R.id.v_home_item_mojo) {
            startUgcActivity();
            return;
        } else {
            value = 0;
        }

        // Tapping the tab already shown does nothing, so its fragment is not replaced with itself.
        if (value != selectedTab) {
            selectedTab = value;
            showSelectedFragment();
        }
    }

    /**
     * Each tab fragment is taken from its field, then looked up in the fragment manager by tag,
     * and only created if both are null. This keeps one instance per tab while the activity lives.
     */
    private void showSelectedFragment() {
        BaseHermesFragment fragToAdd = null;

        switch (selectedTab) {
            case 1:
                if (myNewsFragment == null) {
                    myNewsFragment = (FeedMyNewsFragment) getSupportFragmentManager().findFragmentByTag("frag.my_news");
                    if (myNewsFragment == null) {
                        myNewsFragment = FeedMyNewsFragment.newInstance(titleKey, editionId, dataSetKey, sectionId, "", MAX_ARTICLES_PER_SECTION);
                    }
                }
                fragToAdd = myNewsFragment;
                // With a toolbar logo configured, My News keeps the logo instead of a text title.
                // Tab 2 never changes the title.
                if (!getResources().getBoolean(R.bool.config_ui_show_toolbar_logo)) {
                    setToolbarTitle(getString(R.string.nav_drawer_item_feed));
                }
                break;

            case 2:
                if (sectionSelectionFragment == null) {
                    sectionSelectionFragment = (FeedSectionSelectionFragment) getSupportFragmentManager().findFragmentByTag("frag.selection");
                    if (sectionSelectionFragment == null) {
                        sectionSelectionFragment = FeedSectionSelectionFragment.newInstance(titleKey, editionId, dataSetKey);
                    }
                }
                fragToAdd = sectionSelectionFragment;
                break;

            case 3:
                if (sectionGridFragment == null) {
                    sectionGridFragment = (SectionGridFragment) getSupportFragmentManager().findFragmentByTag("frag.sections");
                    if (sectionGridFragment == null) {
                        sectionGridFragment = SectionGridFragment.newInstance(titleKey, editionId, dataSetKey);
                    }
                }
                fragToAdd = sectionGridFragment;
                setToolbarTitle(getString(R.string.home_item_sections));
                break;

            case 4:
                // Tab 4 shows either a single edition or the list of titles, depending on config.
                // Both use the papers title.
                if (getResources().getBoolean(R.bool.config_ui_single_edition)) {
                    if (editionFragment == null) {
                        editionFragment = (EditionFragmentLegacy) getSupportFragmentManager().findFragmentByTag("frag.edition_single");
                        if (editionFragment == null) {
                            editionFragment = EditionFragmentLegacy.newSingleInstance();
                        }
                    }
                    fragToAdd = editionFragment;
                } else {
                    if (papersFragment == null) {
                        papersFragment = (TitleFragment) getSupportFragmentManager().findFragmentByTag("frag.papers");
                        if (papersFragment == null) {
                            papersFragment = new TitleFragment();
                        }
                    }
                    fragToAdd = papersFragment;
                }
                setToolbarTitle(getString(R.string.home_item_papers));
                break;

            case 5:
                if (bookmarkFragment == null) {
                    bookmarkFragment = (BookmarkFragment) getSupportFragmentManager().findFragmentByTag("frag.bookmarks");
                    if (bookmarkFragment == null) {
                        bookmarkFragment = new BookmarkFragment();
                    }
                }
                setToolbarTitle(getString(R.string.home_item_bookmarks));
                fragToAdd = bookmarkFragment;
                break;

            default:
                // nothing
        }

        // The default branch leaves fragToAdd null, so the current content stays while highlights
        // and the menu still refresh.
        if (fragToAdd != null) {
            // replace removes whatever is in the frame, so only one tab fragment is attached. No
            // back stack entry is added, so Back is handled in onBackPressed.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                    .replace(R.id.frame_main_content, fragToAdd, fragToAdd.getClass().getSimpleName())
                    .commit();
        }

        // The options menu is rebuilt so onPrepareOptionsMenu can update the feed toggle for the
        // new tab.
        updateTabSelection();
        invalidateOptionsMenu();
    }

    private void updateTabSelection() {
        // Tabs 1 and 2 both highlight My News. Tab 5 and tab 0 highlight no bar item.
        myNewsItemView.setSelected(selectedTab == 1 || selectedTab == 2);
        ((TextView) myNewsItemView.findViewById(R.id.tv_home_item_my_news))
                .setTypeface((selectedTab == 1 | selectedTab == 2) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        sectionsItemView.setSelected(selectedTab == 3);
        ((TextView) sectionsItemView.findViewById(R.id.tv_home_item_sections))
                .setTypeface((selectedTab == 3) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        papersItemView.setSelected(selectedTab == 4);
        ((TextView) papersItemView.findViewById(R.id.tv_home_item_papers))
                .setTypeface((selectedTab == 4) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // show feed toggle option only for My News
        MenuItem feedToggle = menu.findItem(R.id.menu_item_feed_toggler);
        // findItem returns null if the inflated menu has no toggle item.
        if (feedToggle != null) {
            feedToggle.setVisible(selectedTab == 1);
        }

        return true;
    }

    @Override
    public void onItemSelected(final BaseFeedItem item) {
        // Feed items of any other type are ignored.
        if (item instanceof FeedSectionItem) {
            openSectionItem((FeedSectionItem) item);
        } else if (item instanceof FeedWebItem) {
            openWebItem((FeedWebItem) item);
        } else if (item instanceof FeedContentItem) {
            openContentItem((FeedContentItem) item);
        }
    }

    @Override
    public void onSectionSelected(final BaseFeedItem item) {
        // Only content items open a section here.
        if (item instanceof FeedContentItem) {
            SectionBrowserActivity.openSection(this, item.titleKey, item.editionId, item.dataSetKey, item.sectionId, item.parentId, ((FeedContentItem) item).sectionLabel);
        }
    }

    @Override
    public boolean onNavigationItemSelected(final @NonNull MenuItem itemId) {
        // Section edit and bookmarks return false without calling super, so the drawer does not
        // mark them as checked. Home and explore sections switch tab and then still go through
        // super.
        if (itemId.getItemId() == R.id.menu_item_nav_section_edit) {
            selectedTab = 2;
            showSelectedFragment();
            drawerLayout.closeDrawer(navigationGravity);
            return false;
        } else if (itemId.getItemId() == R.id.menu_item_nav_bookmarks) {
            selectedTab = 5;
            showSelectedFragment();
            drawerLayout.closeDrawer(navigationGravity);
            return false;
        } else if (itemId.getItemId() == R.id.menu_item_nav_home) {
            selectedTab = 1;
            showSelectedFragment();
            drawerLayout.closeDrawer(navigationGravity);
        } else if (itemId.getItemId() == R.id.menu_item_nav_explore_sections) {
            selectedTab = 3;
            showSelectedFragment();
            drawerLayout.closeDrawer(navigationGravity);
        }
        return super.onNavigationItemSelected(itemId);
    }

    @Override
    public void onSectionsEdit() {
        selectedTab = 2;
        showSelectedFragment();
    }

    @Override
    public void onSectionsSaved() {
        // The flag is stored before switching tabs, so a later onCreate no longer forces tab 2.
        HermesPreferences.get().setFavSectionsSelected(this, true);

        selectedTab = 1;
        showSelectedFragment();
    }

    private void openSectionItem(final FeedSectionItem item) {
        SectionBrowserActivity.openSection(this, item.titleKey, item.editionId, item.dataSetKey, item.sectionId, item.parentId, item.sectionLabel);
    }

    private void openContentItem(final FeedContentItem item) {
        HermesArticleActivity.start(this, item.titleKey, item.editionId, item.dataSetKey, item.sectionId, item.contentKey, item.contentIndex, null, null, item.sectionLabel);
    }

    private void openWebItem(final FeedWebItem item) {
        openLink(item.webUrl);
    }

    @Override
    protected void onCheckInDone() {
        refreshSelectedFragment();
    }

    private void refreshSelectedFragment() {
        // Only a fragment that has already been created for the visible tab is refreshed. Tabs
        // without a created fragment are skipped.
        if (selectedTab == 1 && myNewsFragment != null) {
            myNewsFragment.queryItems(true);
        } else if (selectedTab == 2 && sectionSelectionFragment != null) {
            sectionSelectionFragment.queryItems();
        } else if (selectedTab == 3 && sectionGridFragment != null) {
            sectionGridFragment.getSectionsTask();
        } else if (selectedTab == 4 && papersFragment == null) {
            EditionFragmentLegacy frag = editionFragment;
        }
    }

    @Override
    public void onBackPressed() {
        // Tabs other than My News go back to My News first. Only Back on tab 1 leaves the
        // activity, except on section selection before first start is done.
        if (selectedTab == 2 && !HermesPreferences.get().isFirstStartDone(this)) {
            // on first start, back from section selection leaves the activity
            super.onBackPressed();
        } else if (selectedTab != 1) {
            selectedTab = 1;
            showSelectedFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("extra.selected_tab", selectedTab);
    }

    @Override
    public boolean bindCustomTabs() {
        return true;
    }

}
