/*
 * Turns a campaign's JSON description into a CampaignEntity and tags it with the given extId. For
 * image campaigns it also downloads and decodes the content image. Nothing is stored; the entity
 * goes back to the callback.
 */
package com.symeria.augmenta.data.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Response;

public class GetTargetDataTask extends BaseAugmentaAsyncTask<CampaignEntity> {

    private String json;
    private String extId;
    private Gson gson;

    public GetTargetDataTask(final Context context, final String extId, final String json, final BaseTaskCallback<CampaignEntity> callback) {
        super(context, callback);
        this.extId = extId;
        this.json = json;
        this.gson = new Gson();
    }

    @Override
    protected CampaignEntity exec() throws Exception {

        // Gson matches JSON keys to the Java field names, not to the Room column names.
        CampaignEntity campaign = gson.fromJson(json, CampaignEntity.class);
        campaign.extId = extId;
        // The JSON must include type. Lowercasing lets the image check match any capitalisation,
        // such as IMAGE.
        campaign.type = campaign.type.toLowerCase();

        if (campaign.type.equals("image")) {
            try {
                // A failed or unsuccessful download only leaves contentImage null; the campaign is
                // still returned.
                Response response = executeRequest(new JsonGetRequest(campaign.contentUrl));

                if (response.isSuccessful()) {
                    byte[] imageBytes = response.body().bytes();
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                    // decodeByteArray returns null for bytes it cannot decode, and then no image
                    // is set.
                    if (bmp != null) {
                        campaign.contentImage = bmp;
                    }

                }
                response.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return campaign;
    }

}
