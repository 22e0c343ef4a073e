/*
 * Builds the shared shell of the home screens. onCreate sets the base layout, inflates the
 * subclass's content into a stub, then setupNavigation wires the toolbar, drawer toggle and drawer
 * from the abstract getters. A drawer selection closes the drawer, then either starts another
 * screen or, for ids not handled here, returns true so the item stays checked. The toolbar menu
 * comes from getMenu; onPrepareOptionsMenu shows search and the feed toggle by UiConfig, and
 * toggling flips the stored feed type between 1 and 2, redraws the menu and broadcasts the change.
 * Back closes an open drawer before leaving.
 */
package com.symeria.hermes.base.ui;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.augmenta.ui.ArActivity;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.symeria.hermes.base.ui.dialog.WelcomeDialogFragment;
import com.symeria.hermes.base.ui.video.VideoHomeActivity;
import com.symeria.hermes.base.utils.ActivityUtil;
import com.symeria.hermes.base.utils.ShareUtil;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

/**
 * Base of the home screens: a toolbar with the drawer toggle, the navigation drawer with the
 * subclass's header and menu, and the subclass's content inflated into a view stub. The drawer
 * items shared by the homes (about, settings, share, rate, mojo, AR) are handled here.
 */
public abstract class HermesNavDrawerActivity extends HermesActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Looked up in onCreate before setupNavigation runs, so both are null until then.
     */
    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    /**
     * The edge the drawer opens from; it is read on every close and open check, so a subclass that
     * changes it changes both.
     */
    protected int navigationGravity = GravityCompat.START;

    /**
     * The options menu of the toolbar.
     */
    @MenuRes
    protected abstract int getMenu();

    /**
     * The drawer item shown as checked.
     */
    protected abstract int getCurrentNavItem();

    /**
     * Inflated into the navigation view once, in setupNavigation.
     */
    @LayoutRes
    protected abstract int getNavDrawerHeader();

    /**
     * Items of this menu whose ids are handled in onNavigationItemSelected open shared screens;
     * the AR, UGC and settings items are shown or hidden by UiConfig.
     */
    @MenuRes
    protected abstract int getNavDrawerMenu();

    /**
     * The screen's content, inflated under the toolbar.
     */
    @LayoutRes
    protected abstract int getViewStubContent();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_nav_drawer);

        // The layout must be set before inflate; inflating replaces the stub in the hierarchy, so
        // this can run only once per setContentView.
        ViewStub stub = (ViewStub) findViewById(R.id.view_stub_content);
        stub.setLayoutResource(getViewStubContent());
        stub.inflate();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Must follow both lookups, since the toggle and menu setup use drawerLayout and
        // navigationView.
        setupNavigation();

        // The home is where the app settles after the start, so the version check runs once here.
        if (savedInstanceState == null) {
            runVersionCheckerTask();
            showWelcomeTrial();
        }
    }

    /**
     * Welcomes a reader whose stored product state (fetched by the setup) is a free trial, once.
     */
    private void showWelcomeTrial() {
        // The product state is read from stored preferences, and the dialog is skipped once the
        // shown flag is set.
        if (BaobabAccountPreferences.get().getProductState(this).isKeySourceTrial()
                && !HermesPreferences.get().isWelcomeTrialShown(this)) {
            new WelcomeDialogFragment().show(getSupportFragmentManager(), "welcome_trial");
        }
    }

    private void setupNavigation() {
        setupToolbar();
        if (getSupportActionBar() != null) {
            // The drawer toggle supplies the navigation icon instead of the up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            // Given the toolbar, the toggle draws the navigation icon and opens the drawer on its
            // click; syncState then matches the icon to the drawer's current state.
            final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();

            // The logo replaces the title; the view is inflated with attachToRoot false because
            // setCustomView attaches it.
            if (UiConfig.showToolbarLogo(this)) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                getSupportActionBar().setDisplayShowCustomEnabled(true);
                View view = LayoutInflater.from(this).inflate(R.layout.toolbar_custom_view, getToolbar(), false);
                ((ImageView) view.findViewById(R.id.iv_toolbar_logo)).setImageResource(R.drawable.ic_actionbar_logo);
                getSupportActionBar().setCustomView(view);
            }
        }

        // The menu must be inflated before setCheckedItem, which needs the item to exist.
        navigationView.inflateHeaderView(getNavDrawerHeader());
        navigationView.inflateMenu(getNavDrawerMenu());
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(getCurrentNavItem());
        // State lists give checked and unchecked items their own text and icon colors.
        navigationView.setItemTextColor(getResources().getColorStateList(R.color.nav_drawer_item_text_colors));
        navigationView.setItemIconTintList(getResources().getColorStateList(R.color.nav_drawer_item_icon_colors));

        Menu menu = navigationView.getMenu();
        // Hidden or shown per configuration; menus without one of these ids are left as they are.
        setItemVisible(menu, R.id.menu_item_nav_ar, UiConfig.hasAugmentaEnabled(this));
        setItemVisible(menu, R.id.menu_item_nav_ugc, UiConfig.hasMojoEnabled(this));
        setItemVisible(menu, R.id.menu_item_nav_settings, UiConfig.isSettingsEnabled(this));
    }

    private static void setItemVisible(Menu menu, int itemId, boolean visible) {
        // findItem gives null when the subclass's menu lacks this id.
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Closed first, so the drawer closes for every selection, including ones that keep this
        // screen.
        drawerLayout.closeDrawer(navigationGravity);
        if (itemId == R.id.menu_item_nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (itemId == R.id.menu_item_nav_settings) {
            startActivityForResult(new Intent(this, SettingsActivity.class), 65501);
        } else if (itemId == R.id.menu_item_nav_share) {
            ShareUtil.shareApp(this);
            HadesAnalytics.logShareApp();
        } else if (itemId == R.id.menu_item_nav_rate_app) {
            // The listing is built from this app's package name, so it follows whatever package
            // the app is built as.
            String playStoreUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
        } else if (itemId == R.id.menu_item_nav_video) {
            startActivity(new Intent(this, VideoHomeActivity.class));
        } else if (itemId == R.id.menu_item_nav_ugc) {
            startUgcActivity();
        } else if (itemId == R.id.menu_item_nav_ar) {
            startArActivity();
        } else if (itemId == R.id.menu_item_nav_account) {
            ActivityUtil.startAccountActivity(this);
        } else {
            // an item of this screen's content: it stays checked
            return true;
        }
        // items that open another screen are not checked
        return false;
    }

    /**
     * Protected so a home can open its own UGC screen instead.
     */
    protected void startUgcActivity() {
        startActivity(new Intent(this, UgcMainActivity.class));
    }

    protected void startArActivity() {
        // Without a connection the reader gets an error dialog and the AR screen is not started.
        if (!NetUtils.isConnected(this)) {
            DialogUtil.getErrorDialog(this, "You need an active internet connection to use this feature.").show();
        } else {
            startActivity(new Intent(this, ArActivity.class));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenu(), menu);
        // Tints the icons once at creation; the feed toggle is tinted again on each prepare
        // because setIcon replaces its drawable.
        tintMenuItems(menu, R.color.colorToolbarTint);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item is optional in a subclass menu; the SearchView reads the searchable
        // metadata of this activity's component.
        MenuItem searchItem = menu.findItem(R.id.menu_item_search);
        if (searchItem != null) {
            searchItem.setVisible(UiConfig.hasSearchEnabled(this));
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            if (searchView != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
        }

        MenuItem feedToggler = menu.findItem(R.id.menu_item_feed_toggler);
        if (feedToggler != null) {
            feedToggler.setVisible(UiConfig.showToolbarFeedToggle(this));
            // Stored type 1 shows the stream icon, any other value the headline icon; e.g. after a
            // toggle from 1 to 2 the headline icon appears.
            feedToggler.setIcon(HermesPreferences.get().getContinuousFeedType(this) == 1 ?
                    R.drawable.ic_view_stream_black_24dp : R.drawable.ic_view_headline_black_24dp);
            // Re-tints after setIcon, whose new drawable is untinted.
            ResourceUtil.tintMenuItem(getResources(), feedToggler, R.color.colorToolbarTint);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_item_feed_toggler) {
            // 1 becomes 2, and any other value becomes 1, so an unset or odd value restarts at 1.
            HermesPreferences.get().setContinuousFeedType(this,
                    HermesPreferences.get().getContinuousFeedType(this) == 1 ? 2 : 1);
            // Makes onPrepareOptionsMenu run again so the icon matches the new type.
            invalidateOptionsMenu();
            // Announces the change so screens listening for it can react.
            HermesBroadcaster.broadcastFeedTypeToggled(this);
            return true;
        }
        // Other items, such as home, go to the parent's handling.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer and keeps the screen; only a closed drawer lets back leave.
        if (drawerLayout.isDrawerOpen(navigationGravity)) {
            drawerLayout.closeDrawer(navigationGravity);
        } else {
            super.onBackPressed();
        }
    }
}
