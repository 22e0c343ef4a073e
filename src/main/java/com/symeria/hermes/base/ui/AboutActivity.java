package com.symeria.hermes.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.symeria.athena.utils.DeviceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.ShareUtil;
import com.symeria.hermes.base.utils.licensing.LicenseActivity;

/**
 * About the app: name and version, sharing the app, and the open-source licences screen.
 */
public class AboutActivity extends HermesActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setupToolbar();
        setToolbarTitle(getString(R.string.title_about));

        final TextView versionView = (TextView) findViewById(R.id.tv_about_version);
        versionView.setText(getString(R.string.about_version, DeviceUtil.getAppVersionName(this)));

        findViewById(R.id.btn_about_licences).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LicenseActivity.start(AboutActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share_app) {
            ShareUtil.shareApp(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
