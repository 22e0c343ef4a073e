/*
 * Loads a single campaign by its Room uid in the background and passes it to the callback. What
 * comes back for an unknown uid depends on the DAO query.
 */
package com.symeria.augmenta.data.tasks;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.augmenta.data.room.entity.CampaignEntity;

public class GetCampaignDataItemTask extends BaseAugmentaAsyncTask<CampaignEntity> {

    private long campaignUid;

    public GetCampaignDataItemTask(final Context context, final long campaignUid, final BaseTaskCallback<CampaignEntity> callback) {
        super(context, callback);
        this.campaignUid = campaignUid;
    }

    @Override
    protected CampaignEntity exec() throws Exception {
        return getAugmentaDatabase().campaignDao().getByUid(campaignUid);
    }

}
