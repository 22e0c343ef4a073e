/*
 * Writes one campaign into the Room database in the background and reports true once the insert
 * call returns. An insert that throws propagates out of exec instead of returning false.
 */
package com.symeria.augmenta.data.tasks;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.augmenta.data.room.entity.CampaignEntity;

public class PersistCampaignDataTask extends BaseAugmentaAsyncTask<Boolean> {

    private CampaignEntity campaign;

    public PersistCampaignDataTask(final Context context, final CampaignEntity campaign, final BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.campaign = campaign;
    }

    @Override
    protected Boolean exec() throws Exception {
        getAugmentaDatabase().campaignDao().insert(campaign);

        return true;
    }

}
