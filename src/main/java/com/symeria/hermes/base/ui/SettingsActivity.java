package com.symeria.hermes.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.ui.fragment.SettingsFragment;

/**
 * Hosts the app settings. SettingsFragment is a platform PreferenceFragment, so it goes through
 * the platform fragment manager.
 */
public class SettingsActivity extends HermesActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupToolbar();
        setToolbarTitle(getString(R.string.title_settings));

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.frame_content, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
