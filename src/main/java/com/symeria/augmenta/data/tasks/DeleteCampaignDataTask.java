/*
 * Deletes one campaign by its Room uid in the background. It reports true only when exactly one
 * row was removed, so an unknown uid yields false.
 */
package com.symeria.augmenta.data.tasks;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;

public class DeleteCampaignDataTask extends BaseAugmentaAsyncTask<Boolean> {

    private long campaignUid;

    public DeleteCampaignDataTask(final Context context, final long campaignUid, final BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.campaignUid = campaignUid;
    }

    @Override
    protected Boolean exec() throws Exception {
        return getAugmentaDatabase().campaignDao().deleteByUid(campaignUid) == 1;
    }

}
