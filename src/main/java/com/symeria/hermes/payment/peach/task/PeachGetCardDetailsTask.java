/*
 * Reads the get-card URL from configuration, posts the saved credentials to it as JSON, and
 * returns the response body as an unparsed string.
 */
package com.symeria.hermes.payment.peach.task;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import okhttp3.Response;

/**
 * Posts the stored credentials to the get-card URL; the result is the answer's body (the stored
 * card), or null when the request fails.
 */
public class PeachGetCardDetailsTask extends HermesAsyncTask<String> {

    public PeachGetCardDetailsTask(Context context, BaseTaskCallback<String> callback) {
        super(context, callback);
    }

    @Override
    protected String exec() throws Exception {
        String getCardURL = ConfigUtil.getPeachesGetCardURL(context);

        Credentials credentials = BaobabAccountPreferences.get().getCredentials(context);
        JsonPostRequest request = new JsonPostRequest(getCardURL, gson.toJson(credentials));

        Response response = executeRequest(request);
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            // On a non-successful status, the body and then the status message are printed to
            // standard output. Each print has its own empty catch, so a failure reading the body
            // still lets the message print, and the method still returns null.
            try {
                System.out.println("======== body : " + response.body().string());
            } catch (Exception e) {}
            try {
                System.out.println("======== message : " + response.message());
            } catch (Exception e) {}
        }
        return null;
    }
}
