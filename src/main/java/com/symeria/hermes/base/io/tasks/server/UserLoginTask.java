/*
 * Logs a user in by POSTing the given credentials, together with the device's custom identifier,
 * to the authenticate URL. On a successful status the JSON body is parsed into an AuthResult. When
 * that parse gives a non-null object, the credentials, token, reader id and unvalidated-email flag
 * are written to BaobabAccountPreferences, where other tasks such as the logout task read the
 * stored credentials back. The caller receives a UserLoginResult that wraps the parsed result and
 * the temporary-password flag, and the login is recorded in analytics. Error statuses go to
 * handleErrorResponses.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.AuthenticateDto;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.io.tasks.server.result.AuthResult;
import com.symeria.hermes.base.io.tasks.server.result.UserLoginResult;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import okhttp3.Response;

/**
 * Authenticates the user with the server.
 */
public class UserLoginTask extends HermesAuthAsyncTask<UserLoginResult> {

    private Credentials credentials;

    public UserLoginTask(Context context, Credentials credentials, BaseTaskCallback<UserLoginResult> callback) {
        super(context, callback);
        this.credentials = credentials;
    }

    @Override
    public AuthActionResult<UserLoginResult> execAuthAction() throws Exception {
        String authenticateUserURL = ConfigUtil.getAuthenticateURL(context);

        AuthenticateDto authenticateDto = new AuthenticateDto();
        authenticateDto.credential = credentials;
        // Ties the login to this device using the identifier kept in account preferences.
        authenticateDto.deviceId = BaobabAccountPreferences.get().getDeviceCustomIdentifier(context);

        String body = gson.toJson(authenticateDto);
        UserLoginResult result = new UserLoginResult();
        Response response = executeRequest(new JsonPostRequest(authenticateUserURL, body));
        if (response.isSuccessful()) {
            // OkHttp's string() consumes the body, so it can be read only this once.
            AuthResult authResult = gson.fromJson(response.body().string(), AuthResult.class);

            // Gson returns null for an empty body or a literal null, and in that case nothing is
            // stored in preferences.
            if (authResult != null) {
                BaobabAccountPreferences.get().setAccountType(context, credentials.type);
                BaobabAccountPreferences.get().setAccountIdentifier(context, credentials.identifier);
                BaobabAccountPreferences.get().setAccountSecret(context, credentials.secret);
                BaobabAccountPreferences.get().setAcountSecurityToken(context, authResult.token);
                BaobabAccountPreferences.get().setDeviceReaderId(context, authResult.readerId);
                BaobabAccountPreferences.get().setUnvalidatedEmail(context, authResult.unvalidatedEmail);

                // Copies the server's temporaryPassword flag so callers can see that the password
                // must be reset.
                result.resetPass = authResult.temporaryPassword;
            }
            // Set on any successful status, even when authResult parsed to null and nothing was
            // saved.
            result.success = true;
            result.result = authResult;

            HadesAnalytics.logAccountLogin(credentials.type);
            actionResult = new AuthActionResult<>(result);
        } else {
            actionResult = handleErrorResponses(response);
        }

        return actionResult;
    }
}
