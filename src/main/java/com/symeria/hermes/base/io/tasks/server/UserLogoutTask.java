/*
 * Logs the user out by POSTing the credentials stored in BaobabAccountPreferences to the logout
 * URL. On success the response text is scanned with a regular expression, not parsed as JSON, to
 * pull out a readerId value. A non-empty, URL-decoded value then replaces the stored device reader
 * id. Error statuses go to handleErrorResponses.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

/**
 * Performs the server request neccessary to logout the user
 */
public class UserLogoutTask extends HermesAuthAsyncTask<Void> {

    public UserLogoutTask(Context context, BaseTaskCallback<Void> callback) {
        super(context, callback);
    }

    @Override
    public AuthActionResult<Void> execAuthAction() throws Exception {
        String logoutUserURL = ConfigUtil.getLogoutUserURL(context);

        Credentials credential = BaobabAccountPreferences.get().getCredentials(context);
        Response response = executeRequest(new JsonPostRequest(logoutUserURL, gson.toJson(credential)));

        if (response.isSuccessful()) { //User Logged out successfully
            // An empty value means no readerId was found, so the stored one is left alone.
            String readerId = "";//Default
            // The greedy [^&]+ runs to the last closing brace it can reach without crossing an
            // ampersand; for the body {"readerId":42} it captures 42.
            Matcher matcher = Pattern.compile("readerId\":([^&]+)\\}").matcher(response.body().string());
            if (matcher.find() && matcher.groupCount() >= 1) {
                try {
                    readerId = URLDecoder.decode(matcher.group(1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // Null also counts as empty in the check below, so a decoding failure keeps
                    // the stored reader id.
                    readerId = null;
                }
            }

            if (!TextUtils.isEmpty(readerId)) {
                //Save new readerId
                BaobabAccountPreferences.get().setDeviceReaderId(context, readerId);
            }

            actionResult = new AuthActionResult<>(0);
        } else {
            actionResult = handleErrorResponses(response);
        }

        return actionResult;
    }
}
