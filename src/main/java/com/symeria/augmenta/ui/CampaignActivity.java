/*
 * Shows one saved campaign, loaded by the local uid passed in the intent, and lets the user delete
 * it. onCreate starts the load only on a fresh start. The load callback picks the video or image
 * fragment and places it in the content frame, and a null result finishes the screen. The delete
 * menu item runs the delete task and closes the screen when the task reports a deletion.
 */
package com.symeria.augmenta.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.augmenta.data.tasks.DeleteCampaignDataTask;
import com.symeria.augmenta.data.tasks.GetCampaignDataItemTask;

/**
 * One campaign of the scan history ("extra.item_id" = its local uid): the video or the image
 * screen by its type. The menu deletes it from the history.
 */
public class CampaignActivity extends BaseActivity {

    public static final String EXTRA_ITEM_ID = "extra.item_id";

    private long campaignUid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_augmenta_campaign);
        setupToolbar();

        // Defaults to -1 when the extra is missing; that value is passed to both tasks unchanged.
        campaignUid = getIntent().getLongExtra(EXTRA_ITEM_ID, -1);
        // Skipped after recreation, when the fragment manager restores the fragment placed in the
        // frame earlier.
        if (savedInstanceState == null) {
            loadCampaign();
        }
    }

    private void loadCampaign() {
        new GetCampaignDataItemTask(this, campaignUid, new SimpleTaskCallback<CampaignEntity>() {
            @Override
            public void onTaskSuccess(CampaignEntity campaign) {
                showCampaign(campaign);
            }

            @Override
            public void onTaskResultNull() {
                // not in the history (any more)
                finish();
            }
        }).run();
    }

    private void showCampaign(CampaignEntity campaign) {
        setToolbarTitle(campaign.name);
        // Only the exact type "video" picks the video screen; any other type, null included, gets
        // the image screen.
        Fragment fragment = "video".equals(campaign.type)
                ? CampaignVideoFragment.newInstance(campaign)
                : CampaignImageFragment.newInstance(campaign);
        // commitAllowingStateLoss does not throw if the activity state was already saved when the
        // result arrives, but the fragment may then not be restored later.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content, fragment)
                .commitAllowingStateLoss();
    }

    private void deleteCampaign() {
        new DeleteCampaignDataTask(this, campaignUid, new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean deleted) {
                // The screen stays open when the task reports false.
                if (deleted) {
                    finish();
                }
            }
        }).run();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_augmenta_campaign, menu);
        // The campaign menu is inflated first, and the base class then decides whether the menu is
        // shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_augmenta_delete) {
            deleteCampaign();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
