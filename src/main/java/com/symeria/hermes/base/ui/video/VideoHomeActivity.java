/*
 * Hosts the video home screen: a navigation drawer switches one content frame between four
 * fragments (dash, section selection, section grid, live stream), tracked by the integer
 * contentMode, and its other items open further screens or actions. Every switch takes the same
 * path: set contentMode, then showContentForMode picks a show method, which builds its fragment on
 * first use and replaces the frame's content. contentMode is saved across recreation, and
 * onBackPressed reads it to step back to the dash before leaving. A first launch with no saved
 * favourite sections opens section selection, and onSectionsSaved returns to the dash. Toolbar
 * items refresh sections or flip the feed type, and fullscreen requests rotate the screen while
 * system bars move in and out of immersive mode.
 */
package com.symeria.hermes.base.ui.video;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.augmenta.ui.ArActivity;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.io.tasks.test.HermesSetupTask;
import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.symeria.hermes.base.ui.AboutActivity;
import com.symeria.hermes.base.ui.HermesActivity;
import com.symeria.hermes.base.ui.SettingsActivity;
import com.symeria.hermes.base.ui.feed.FeedSectionSelectionFragment;
import com.symeria.hermes.base.ui.video.fragment.VideoDashFragment;
import com.symeria.hermes.base.ui.video.fragment.VideoLiveStreamFragment;
import com.symeria.hermes.base.ui.video.fragment.VideoSectionGridFragment;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.ShareUtil;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.symeria.iris.IrisVideoFragment;

public class VideoHomeActivity extends HermesActivity
        implements NavigationView.OnNavigationItemSelectedListener, FeedSectionSelectionFragment.SectionSelectionCallback, IrisVideoFragment.IrisVideoCallback {

    /**
     * Values of contentMode; showContentForMode maps each of these four to one fragment, and any
     * other value shows nothing.
     */
    private static final int CONTENT_MODE_DASH = 0;
    private static final int CONTENT_MODE_SECTION_SELECTION = 1;
    private static final int CONTENT_MODE_SECTION_GRID = 2;
    private static final int CONTENT_MODE_LIVESTREAM = 3;

    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;

    /**
     * Starts at the dash; onCreate may switch it to section selection or restore the saved value,
     * and onBackPressed resets it to the dash.
     */
    private int contentMode = CONTENT_MODE_DASH;
    /**
     * Fragment caches: each is created on first show and reused for later switches, but a
     * recreated activity starts with them null again.
     */
    private FeedSectionSelectionFragment sectionSelectionFragment;
    private VideoDashFragment dashFragment;
    private VideoSectionGridFragment sectionGridFragment;
    private VideoLiveStreamFragment liveStreamFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_video);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        setupNavigation();

        // These are inherited fields; they must be set before showContentForMode runs, because
        // showSectionSelection passes them to the fragment it builds.
        titleKey = ConfigUtil.getContinuousTitleKey(this);
        editionId = HermesPreferences.get().getContinuousEditionId(this);
        dataSetKey = ConfigUtil.getContinuousDataSetKey(this);

        // Only a fresh start shows a fragment here; on recreation the fragment manager restores
        // the fragment that was shown, so only the mode is read back, defaulting to the dash.
        if (savedInstanceState == null) {
            if (!HermesPreferences.get().hasFavSectionsSelected(this)) {
                contentMode = CONTENT_MODE_SECTION_SELECTION;
            }
            showContentForMode();
        } else {
            contentMode = savedInstanceState.getInt("content_mode", CONTENT_MODE_DASH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the restored mode falls back to the
        // dash.
        outState.putInt("content_mode", contentMode);
    }

    private void setupNavigation() {
        setupToolbar();
        // The drawer toggle and toolbar logo need the action bar, so both are skipped when
        // setupToolbar leaves none; the drawer menu below is set up either way.
        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(toggle);
            // syncState matches the toggle icon to the drawer's current open or closed state.
            toggle.syncState();

            if (UiConfig.showToolbarLogo(this)) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowCustomEnabled(true);

                // Inflated with the toolbar as parent for layout params but not attached;
                // setCustomView attaches it.
                View view = LayoutInflater.from(this).inflate(R.layout.toolbar_custom_view, getToolbar(), false);
                ((ImageView) view.findViewById(R.id.iv_toolbar_logo)).setImageResource(R.drawable.ic_actionbar_logo);
                getSupportActionBar().setCustomView(view);
            }
        }

        navigationView.inflateMenu(R.menu.nav_drawer_video);
        navigationView.setNavigationItemSelectedListener(this);

        navigationView.setItemTextColor(getResources().getColorStateList(R.color.nav_drawer_item_text_colors));
        navigationView.setItemIconTintList(getResources().getColorStateList(R.color.nav_drawer_item_icon_colors));

        // findItem returns null if the menu resource lacks this item, so the visibility change is
        // guarded.
        MenuItem liveStream = navigationView.getMenu().findItem(R.id.menu_item_nav_livestream);
        if (liveStream != null) {
            liveStream.setVisible(UiConfig.isLiveStreamEnabled(this));
        }
    }

    /**
     * Single dispatch point for every content switch; callers set contentMode first.
     */
    private void showContentForMode() {
        if (contentMode == CONTENT_MODE_DASH) {
            showDash();
        } else if (contentMode == CONTENT_MODE_SECTION_SELECTION) {
            showSectionSelection();
        } else if (contentMode == CONTENT_MODE_SECTION_GRID) {
            showSectionGrid();
        } else if (contentMode == CONTENT_MODE_LIVESTREAM) {
            showLiveStream();
        }
    }

    private void showSectionSelection() {
        if (sectionSelectionFragment == null) {
            sectionSelectionFragment = FeedSectionSelectionFragment.newInstance(titleKey, editionId, dataSetKey);
        }
        // replace is committed without a back stack entry, so the back key never pops fragments
        // here; onBackPressed returns to the dash through contentMode instead.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_main_content, sectionSelectionFragment)
                .commit();
    }

    private void showDash() {
        if (dashFragment == null) {
            dashFragment = new VideoDashFragment();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_main_content, dashFragment)
                .commit();
    }

    private void showSectionGrid() {
        if (sectionGridFragment == null) {
            sectionGridFragment = new VideoSectionGridFragment();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_main_content, sectionGridFragment)
                .commit();
    }

    private void showLiveStream() {
        if (liveStreamFragment == null) {
            liveStreamFragment = new VideoLiveStreamFragment();
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_main_content, liveStreamFragment)
                .commit();
    }

    /**
     * Called by the section selection fragment once favourites are stored; setting the flag first
     * means onBackPressed and later launches no longer treat section selection as the first-run
     * screen.
     */
    @Override
    public void onSectionsSaved() {
        HermesPreferences.get().setFavSectionsSelected(this, true);
        contentMode = CONTENT_MODE_DASH;
        showContentForMode();
    }

    private void refreshContent() {
        // On success the dash reloads its sections, but only if the dash fragment has been
        // created; the Boolean result is not inspected, and null or failed results only get the
        // base callback behaviour.
        HermesSetupTask.runInitialSetup(this.getApplicationContext(), new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(final Object result) {
                onSetupLoaded((Boolean) result);
            }

            public void onSetupLoaded(final Boolean result) {
                if (dashFragment != null) {
                    dashFragment.loadSections();
                }
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
            }

            @Override
            public void onTaskFailure(AsyncTask asyncTask, final String message) {
                super.onTaskFailure(asyncTask, message);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Content items set contentMode and swap the frame; the other items open a screen or run
        // an action and leave the current mode unchanged.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_nav_feed) {
            contentMode = CONTENT_MODE_DASH;
            showContentForMode();
        } else if (itemId == R.id.menu_item_nav_explore_sections) {
            contentMode = CONTENT_MODE_SECTION_GRID;
            showContentForMode();
        } else if (itemId == R.id.menu_item_nav_section_edit) {
            contentMode = CONTENT_MODE_SECTION_SELECTION;
            showContentForMode();
        } else if (itemId == R.id.menu_item_nav_livestream) {
            contentMode = CONTENT_MODE_LIVESTREAM;
            showContentForMode();
        } else if (itemId == R.id.menu_item_nav_bookmarks) {
            openBookmarks();
        } else if (itemId == R.id.menu_item_nav_about) {
            openAbout();
        } else if (itemId == R.id.menu_item_nav_settings) {
            openSettings();
        } else if (itemId == R.id.menu_item_nav_share) {
            shareApp();
        } else if (itemId == R.id.menu_item_nav_rate_app) {
            rateApp();
        } else if (itemId == R.id.menu_item_nav_ugc) {
            startUgcActivity();
        } else if (itemId == R.id.menu_item_nav_ar) {
            startArActivity();
        }

        // The drawer closes for every tap, including ids that match no branch.
        drawerLayout.closeDrawers();

        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }

    private void openAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivityForResult(intent, 65501);
    }

    private void shareApp() {
        ShareUtil.shareApp(this);
        HadesAnalytics.logShareApp();
    }

    private void rateApp() {
        // The store listing URL is built from this app's own package name.
        String playStoreUrl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
        startActivity(playStoreIntent);
    }

    protected void startUgcActivity() {
        Intent intent = new Intent(this, UgcMainActivity.class);
        startActivity(intent);
    }

    protected void startArActivity() {
        // Without a connection only an error dialog is shown and the AR screen is not started.
        if (!NetUtils.isConnected(this)) {
            DialogUtil.getErrorDialog(this, "You need an active internet connection to use this feature.").show();
        } else {
            Intent intent = new Intent(this, ArActivity.class);
            startActivity(intent);
        }
    }

    private void openBookmarks() {
        Intent intent = new Intent(this, VideoBookmarkActivity.class);
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        tintMenuItems(menu, R.color.colorToolbarTint);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        // Search is set up only when the item exists and config enables it; the SearchView is then
        // bound to this activity's searchable configuration from SearchManager.
        if (searchItem != null && UiConfig.hasSearchEnabled(this)) {
            searchItem.setVisible(true);
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        MenuItem feedToggler = menu.findItem(R.id.menu_item_feed_toggler);
        if (feedToggler != null) {
            boolean visible = UiConfig.showToolbarFeedToggle(this);
            feedToggler.setVisible(visible);
            if (visible) {
                // Feed type 1 shows the stream icon; any other stored value shows the headline
                // icon.
                if (HermesPreferences.get().getContinuousFeedType(this) == 1) {
                    feedToggler.setIcon(R.drawable.ic_view_stream_black_24dp);
                } else {
                    feedToggler.setIcon(R.drawable.ic_view_headline_black_24dp);
                }

                ResourceUtil.tintMenuItem(getResources(), feedToggler, R.color.colorToolbarTint);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int menuItemId = menuItem.getItemId();
        if (menuItemId == R.id.menu_item_refresh) {
            refreshContent();
        } else if (menuItemId == R.id.menu_item_feed_toggler) {
            toggleFeedType();
        }
        // super runs for every item, handled or not, so base-class handling still applies.
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed() {
        // Three cases: on first-run section selection, with no favourites saved yet, back leaves
        // the activity; from any other non-dash mode back returns to the dash; from the dash back
        // leaves. Example: opening the grid from the drawer and pressing back shows the dash, and
        // a second back exits.
        if (contentMode == CONTENT_MODE_SECTION_SELECTION && !HermesPreferences.get().hasFavSectionsSelected(this)) {
            super.onBackPressed();
        } else if (contentMode != CONTENT_MODE_DASH) {
            contentMode = CONTENT_MODE_DASH;
            showContentForMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    protected void toggleFeedType() {
        // Flips between 1 and 2; any stored value other than 1, including 2, becomes 1.
        if (HermesPreferences.get().getContinuousFeedType(this) == 1) {
            HermesPreferences.get().setContinuousFeedType(this, 2);
        } else {
            HermesPreferences.get().setContinuousFeedType(this, 1);
        }
        // invalidateOptionsMenu reruns onPrepareOptionsMenu so the toggle icon follows the new
        // type; the broadcast then tells listeners the type changed.
        invalidateOptionsMenu();
        HermesBroadcaster.broadcastFeedTypeToggled(this);
    }

    @Override
    public void onToggleFullscreen() {
        // Requests the opposite orientation using sensor variants, so either side of landscape or
        // portrait is allowed; toolbar and system bars are adjusted when the change reaches
        // onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toolbar is hidden in landscape. The bar flags are flipped only when they do not
        // match the new orientation.
        final int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing a flag leaves the value unchanged only when that flag is already set, so this is
        // true exactly when IMMERSIVE_STICKY is on; with the bit present, uiOptions | flag equals
        // uiOptions.
        final boolean immersive = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (getToolbar() != null) {
                getToolbar().setVisibility(View.GONE);
            }
            if (!immersive) {
                toggleHideyBar();
            }
        } else {
            if (getToolbar() != null) {
                getToolbar().setVisibility(View.VISIBLE);
            }
            if (immersive) {
                toggleHideyBar();
            }
        }
    }

    // Toggles the system bars in and out of immersive mode.
    public void toggleHideyBar() {

        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        // Starting from the current bits keeps every flag other than the three flipped below.
        int newUiOptions = uiOptions;
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("---- ExoVideo", "Turning immersive mode mode off. ");
        } else {
            Log.i("---- ExoVideo", "Turning immersive mode mode on.");
        }

        // The immersive flag doesn't do anything by itself, it only augments the behavior
        // of HIDE_NAVIGATION and FULLSCREEN. All three flags are toggled together.
        if (Build.VERSION.SDK_INT >= 14) {
            // XOR flips a flag: a set bit is cleared and a clear bit is set, so two calls on the
            // same SDK level restore the original value; each flag is only touched from the level
            // the check names.
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // All flipped flags are applied in one call.
        this.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }
}
