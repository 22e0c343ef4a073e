package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewStub;

import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.ShareUtil;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;

/**
 * Base of the home screens: a toolbar with a navigation drawer. Subclasses give the toolbar menu,
 * the drawer header and menu, and the content inflated into the view stub; the drawer items common
 * to all homes (about, settings, share, rate, mojo, AR) are handled here.
 */
public abstract class HermesNavDrawerActivity extends HermesActivity implements NavigationView.OnNavigationItemSelectedListener {

    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    protected int navigationGravity = GravityCompat.START;

    @MenuRes
    protected abstract int getMenu();

    protected abstract int getCurrentNavItem();

    @LayoutRes
    protected abstract int getNavDrawerHeader();

    @MenuRes
    protected abstract int getNavDrawerMenu();

    @LayoutRes
    protected abstract int getViewStubContent();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_nav_drawer);

        final ViewStub stub = (ViewStub) findViewById(R.id.view_stub_content);
        stub.setLayoutResource(getViewStubContent());
        stub.inflate();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        setupToolbar();
        if (getSupportActionBar() != null) {
            // The drawer toggle supplies the navigation icon instead of the up arrow.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, getToolbar(), R.string.drawer_open, R.string.drawer_close);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
        }

        navigationView.inflateHeaderView(getNavDrawerHeader());
        navigationView.inflateMenu(getNavDrawerMenu());
        navigationView.setCheckedItem(getCurrentNavItem());
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenu(), menu);
        tintMenuItems(menu, R.color.colorToolbarTint);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_item_nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (itemId == R.id.menu_item_nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (itemId == R.id.menu_item_nav_share) {
            ShareUtil.shareApp(this);
            HadesAnalytics.logShareApp();
        } else if (itemId == R.id.menu_item_nav_rate_app) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        } else if (itemId == R.id.menu_item_nav_ugc) {
            startUgcActivity();
        } else if (itemId == R.id.menu_item_nav_ar) {
            startArActivity();
        }
        drawerLayout.closeDrawer(navigationGravity);
        return true;
    }

    /**
     * Opens the mobile-journalism part (its main screen lives in that part).
     */
    protected void startUgcActivity() {
        startActivity(new Intent().setClassName(this, "com.symeria.hermes.base.ugc.UgcMainActivity"));
    }

    /**
     * Opens the AR campaigns (its screen lives in the augmenta part). AR needs a connection.
     */
    protected void startArActivity() {
        if (!NetUtils.isConnected(this)) {
            DialogUtil.getErrorDialog(this, "You need an active internet connection to use this feature.").show();
        } else {
            startActivity(new Intent().setClassName(this, "com.symeria.augmenta.ui.ArActivity"));
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(navigationGravity)) {
            drawerLayout.closeDrawer(navigationGravity);
        } else {
            super.onBackPressed();
        }
    }
}
