/*
 * Tells the server that a campaign was clicked. It sends a PUT with an empty body and an API key
 * header to a click URL built from the campaign uid, and returns the HTTP success flag.
 */
package com.symeria.augmenta.data.tasks;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPutRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.augmenta.R;

import java.util.HashMap;

import okhttp3.Response;

public class RegisterCampaignClickedTask extends BaseAugmentaAsyncTask<Boolean> {

    private long campaignUid;

    public RegisterCampaignClickedTask(final Context context, final long campaignUid, final BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.campaignUid = campaignUid;
    }

    @Override
    protected Boolean exec() throws Exception {
        // Formats the uid into the string resource's placeholder to form the request URL.
        String clickUrl = context.getString(R.string.augmenta_click_url, campaignUid);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-api-key", "YOUR_API_KEY");

        Response response = executeRequest(new JsonPutRequest(clickUrl, "", headers));

        // The finally closes the response once its status has been read, whether or not the
        // request succeeded.
        try {
            return response.isSuccessful();
        } finally {
            response.close();
        }
    }

}
