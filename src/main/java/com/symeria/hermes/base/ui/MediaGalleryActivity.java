/*
 * Shows a list of media resources in a swipeable pager with a page counter in the toolbar and an
 * optional overview grid. The list arrives as a parcelable extra through start, and the pager
 * adapter decides whether a grid page sits at position 0. Landscape orientation hides the toolbar
 * and turns on sticky immersive mode, and portrait reverses both. Fullscreen requests from pages
 * swap the requested orientation, which in turn drives those visibility changes.
 */
package com.symeria.hermes.base.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.MediaGalleryPagerAdapter;
import com.symeria.hermes.base.data.callback.MediaGalleryCallback;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.iris.IrisVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class MediaGalleryActivity extends HermesActivity
        implements ViewPager.OnPageChangeListener, MediaGalleryCallback, IrisVideoFragment.IrisVideoCallback {

    private ViewPager viewPager;
    private MediaGalleryPagerAdapter pagerAdapter;
    /**
     * Set in onCreate before the menu is built; it decides whether the grid menu item is shown.
     */
    private boolean hasMultipleItems;

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    /**
     * The cast requires callers to pass an ArrayList, since other List types would throw
     * ClassCastException here. The extra key must match the one read in onCreate.
     */
    public static void start(final Context context, final List<MediaResourceEntity> mediaResources) {
        final Intent starter = new Intent(context, MediaGalleryActivity.class);
        starter.putParcelableArrayListExtra("com.symeria.hermes.base.extra.resource_list", (ArrayList<MediaResourceEntity>) mediaResources);

        context.startActivity(starter);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_gallery);

        setupToolbar();

        // Window bar colours exist only from Lollipop. Any failure while setting them is printed
        // and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().setNavigationBarColor(0xff000000);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        final ArrayList<MediaResourceEntity> mediaResources = getIntent().getParcelableArrayListExtra("com.symeria.hermes.base.extra.resource_list");
        // With one item, or none, the grid menu item stays hidden.
        hasMultipleItems = mediaResources.size() > 1;

        viewPager = (ViewPager) findViewById(R.id.view_pager_media_gallery);

        viewPager.addOnPageChangeListener(this);

        // The app video preference, false when unset, is handed to the adapter with the resources.
        final boolean videos = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_app_videos_key), false);
        pagerAdapter = new MediaGalleryPagerAdapter(getSupportFragmentManager(), mediaResources, videos);
        viewPager.setAdapter(pagerAdapter);

        // Called by hand so the first page gets its title, because the listener is not notified
        // about the page shown initially.
        onPageSelected(0);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);

        final MenuItem item = menu.findItem(R.id.menu_item_grid);
        item.setVisible(hasMultipleItems);

        ResourceUtil.tintMenuItemWhite(getResources(), item);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_item_grid) {
            // Jumps to page 0, the same target as onGridSelected.
            viewPager.setCurrentItem(0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // With an overview grid, page 0 is the grid and media pages are counted from 1 out of
        // count minus 1. For example, four media plus the grid give a count of 5, so position 2
        // shows "2 of 4". Without a grid, position 2 of 4 pages shows "3 of 4".
        if (pagerAdapter.shouldShowOverviewGrid()) {
            if (position == 0) {
                getSupportActionBar().setTitle("Media gallery");
            } else {
                getSupportActionBar().setTitle(position + " of " + (pagerAdapter.getCount() - 1));
            }
        } else {
            getSupportActionBar().setTitle((position + 1) + " of " + pagerAdapter.getCount());
        }
    }

    @Override
    public void onToggleFullscreen() {
        toggleFullscreen();
    }

    @Override
    public void onMediaItemClicked(final int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onGridSelected() {
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The immersive flags are flipped only when they do not match the new orientation.
        // Landscape hides the toolbar and portrait shows it again.
        final int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // OR-ing the flag leaves the value unchanged only if the flag is already set, so this
        // tests for sticky immersive mode.
        final boolean immersive = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getToolbar().setVisibility(View.GONE);
            // Toggling only on a mismatch matters because toggleHideyBar flips flags rather than
            // setting them. Calling it unconditionally would turn immersive mode off again in
            // landscape.
            if (!immersive) {
                toggleHideyBar();
            }
        } else {
            getToolbar().setVisibility(View.VISIBLE);
            if (immersive) {
                toggleHideyBar();
            }
        }
    }

    public void toggleFullscreen() {
        // Swaps to the opposite sensor-based orientation. Portrait goes to landscape, and
        // landscape or any other orientation goes to portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Flips hide-navigation, fullscreen and sticky immersive together with XOR, each only on API
     * levels that define it. Two calls in a row restore the original flags. Callers should check
     * the current state first, as onConfigurationChanged does.
     */
    public void toggleHideyBar() {
        // toggle immersive fullscreen mode
        final int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        final boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("---- ExoVideo", "Turning immersive mode mode off. ");
        } else {
            Log.i("---- ExoVideo", "Turning immersive mode mode on.");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

}
