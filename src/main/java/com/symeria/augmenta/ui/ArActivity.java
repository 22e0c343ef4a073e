package com.symeria.augmenta.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.symeria.athena.BaseActivity;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.augmenta.data.room.migrate.UpgradeMigrationTask;
import com.symeria.augmenta.data.tasks.PersistCampaignDataTask;
import com.symeria.augmenta.ui.auth.LoginActivity;

/**
 * The AR screen: the intro on the first start, then the scanner; the menu leads to the scan
 * history and to the account. Every campaign the scanner finds is saved to the history.
 */
public class ArActivity extends BaseActivity implements AugmentaFragment.AugmentaFragmentInteraction,
        IntroFragment.IntroFragmentCallback {

    // Written by IntroFragment when the intro is closed.
    private static final String PREF_FIRST_START = "first_start";

    private static final String STATE_SHOWING_HISTORY = "showing_history";

    private boolean showingHistory;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_augmenta_ar);
        setupToolbar();
        showingHistory = savedInstanceState != null && savedInstanceState.getBoolean(STATE_SHOWING_HISTORY);

        if (savedInstanceState == null) {
            // Moves the history of earlier releases into the Room database, once.
            new UpgradeMigrationTask(this, null).run();

            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_FIRST_START, false)) {
                showScanner();
            } else {
                showFragment(new IntroFragment());
                setToolbarTitle(getString(R.string.augmenta_title));
            }
        }
    }

    /**
     * The scanner is replaced, not stacked, so its AR session stops while the history shows.
     */
    private void showScanner() {
        showingHistory = false;
        showFragment(new AugmentaFragment());
        setToolbarTitle(getString(R.string.augmenta_title));
    }

    private void showHistory() {
        showingHistory = true;
        showFragment(new CampaignListFragment());
        setToolbarTitle(getString(R.string.augmenta_history_title));
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content, fragment)
                .commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SHOWING_HISTORY, showingHistory);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_augmenta_ar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_augmenta_history) {
            showHistory();
            return true;
        }
        if (item.getItemId() == R.id.menu_item_augmenta_account) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (showingHistory) {
            showScanner();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onIntroClose() {
        showScanner();
    }

    /**
     * May be called from the engine's thread; null shows the screen's own title.
     */
    @Override
    public void onUpdateTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setToolbarTitle(title != null ? title : getString(R.string.augmenta_title));
            }
        });
    }

    @Override
    public void onTargetMetaDataReceived(CampaignEntity campaign) {
        new PersistCampaignDataTask(this, campaign, null).run();
    }

    @Override
    protected boolean bindCustomTabs() {
        return true;
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
