/*
 * Sends a password-reset request for one account. The identifier and account type are packed into
 * a Credentials object, serialized with the inherited gson and POSTed as JSON to the reset URL
 * taken from ConfigUtil. The inherited executeRequest runs the call. A successful HTTP status
 * yields an AuthActionResult built with 0, and any other status is passed to handleErrorResponses.
 * The three-argument constructor takes the account type explicitly, while the shorter one fixes it
 * to "baobab_email".
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;

import okhttp3.Response;

/**
 * Performs a server request to reset a User's password based on his identifier.
 */
public class UserForgotPasswordTask extends HermesAuthAsyncTask<Void> {

    private String identifier;
    private String accountType;

    public UserForgotPasswordTask(Context context, String userEmail, String accountType, BaseTaskCallback<Void> callback) {
        super(context, callback);
        this.identifier = userEmail;
        this.accountType = accountType;
    }

    public UserForgotPasswordTask(Context context, String userEmail, BaseTaskCallback<Void> callback) {
        this(context, userEmail, "baobab_email", callback);
        identifier = userEmail;
    }

    @Override
    public AuthActionResult<Void> execAuthAction() throws Exception {
        String resetPasswordURL = ConfigUtil.getResetPasswordURL(context);

        Credentials credentials = new Credentials();
        credentials.type = accountType;
        credentials.identifier = identifier;

        // The request body holds only type and identifier; no secret is sent, because the reset is
        // keyed on the identifier alone.
        Response response = executeRequest(new JsonPostRequest(resetPasswordURL, gson.toJson(credentials)));

        // Only the status is checked; the response body is never read here.
        if (response.isSuccessful()) {
            actionResult = new AuthActionResult<>(0);
        } else {
            actionResult = handleErrorResponses(response);
        }

        return actionResult;
    }
}
