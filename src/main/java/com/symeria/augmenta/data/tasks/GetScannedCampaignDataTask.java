/*
 * Loads every stored campaign in the order the DAO's date query returns them and passes the list
 * to the callback. It writes nothing.
 */
package com.symeria.augmenta.data.tasks;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.augmenta.data.room.entity.CampaignEntity;

import java.util.List;

public class GetScannedCampaignDataTask extends BaseAugmentaAsyncTask<List<CampaignEntity>> {

    public GetScannedCampaignDataTask(final Context context, final BaseTaskCallback<List<CampaignEntity>> callback) {
        super(context, callback);
    }

    @Override
    protected List<CampaignEntity> exec() throws Exception {

        List<CampaignEntity> campaigns = getAugmentaDatabase().campaignDao().getAllOrderedByDate();

        return campaigns;
    }

}
