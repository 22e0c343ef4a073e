/*
 * Registers a new user with the server, either from a prepared RegisterUserDto or, when none is
 * given, from the social account currently signed in through LoginAccountHelper. In the social
 * case the credential's type and secret depend on the account type: a Google token fetched with
 * GoogleAuthUtil, or the current Facebook access token. The person's names are serialized to a
 * JSON string placed inside the DTO. Credentials of type baobab_email are sent with PUT and all
 * other types with POST. On success, the non-null fields of the response are saved in
 * BaobabAccountPreferences, and the credential that was sent is returned.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.okhttp.request.JsonPutRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.PersonDto;
import com.symeria.hermes.base.data.dto.RegisterUserDto;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.io.tasks.server.result.AuthResult;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.facebook.AccessToken;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;

import okhttp3.Response;

/**
 * Performs a server request to register a new User
 */
public class UserRegisterTask extends HermesAuthAsyncTask<Credentials> {

    private RegisterUserDto registerUserDto; //For registration of a new user through the standard Hermes registration workflow.
    private PersonDto personDto; //The new user's names, sent as JSON text in the registration.

    public UserRegisterTask(Context context, RegisterUserDto registerUser, PersonDto person, BaseTaskCallback<Credentials> callback) {
        super(context, callback);
        this.registerUserDto = registerUser;
        this.personDto = person;
    }

    public UserRegisterTask(Context context, PersonDto person, BaseTaskCallback<Credentials> callback) {
        // Passing a null DTO makes execAuthAction build the registration from the signed-in social
        // account.
        this(context, null, person, callback);
    }

    @Override
    public AuthActionResult<Credentials> execAuthAction() throws Exception {
        if (registerUserDto == null) {
            // Build the registration info from the logged in social account
            Credentials credential = new Credentials();

            // Every "google" substring is stripped from the user id, so google12345 becomes 12345.
            credential.identifier = LoginAccountHelper.get().getUserId(context).replace("google", "");
            String accType = LoginAccountHelper.get().getUserAccType(context);
            if (TextUtils.equals(accType, "google")) {
                credential.type = "GooglePlusJWT";
                Account googleAccount = new Account(LoginAccountHelper.get().getUserEmail(context), "com.google");
                // If the token fetch throws, the error is only printed and the secret stays unset,
                // yet the registration request is still sent.
                try {
                    credential.secret = GoogleAuthUtil.getToken(context,
                            googleAccount,
                            ConfigUtil.getGoogleServerId(context));
                } catch (IOException transientEx) {
                    // Network or server error
                    transientEx.printStackTrace();
                } catch (GoogleAuthException authEx) {
                    authEx.printStackTrace();
                }
            } else if (TextUtils.equals(accType, "facebook")) {
                credential.type = "%facebook";
                credential.secret = AccessToken.getCurrentAccessToken().getToken();
            }

            registerUserDto = new RegisterUserDto();
            registerUserDto.readerId = BaobabAccountPreferences.get().getDeviceReaderId(context);
            registerUserDto.credential = credential;
            // The person is embedded as a JSON string, not a nested object, and is empty when no
            // names were given.
            registerUserDto.person = personDto != null ? gson.toJson(personDto) : "";
        } else if (personDto != null) {
            registerUserDto.person = gson.toJson(personDto);
        }

        String registerUserURL = ConfigUtil.getRegisterUserURL(context);
        String body = gson.toJson(registerUserDto);
        // Only an exact match on baobab_email selects PUT, so GooglePlusJWT and the Facebook type
        // go by POST.
        Response response = executeRequest(registerUserDto.credential.type.equals("baobab_email") ?
                new JsonPutRequest(registerUserURL, body) :
                new JsonPostRequest(registerUserURL, body));
        if (response.isSuccessful()) {
            // charStream lets Gson read the body as it streams instead of first building a String.
            AuthResult authResult = gson.fromJson(response.body().charStream(), AuthResult.class);
            if (authResult != null) {
                // Each field is saved only when present, so a response without, for example, a
                // token keeps the previously stored token.
                if (authResult.identifier != null) {
                    BaobabAccountPreferences.get().setAccountIdentifier(context, authResult.identifier);
                }
                if (authResult.token != null) {
                    BaobabAccountPreferences.get().setAcountSecurityToken(context, authResult.token);
                }
                if (authResult.readerId != null) {
                    BaobabAccountPreferences.get().setDeviceReaderId(context, authResult.readerId);
                }

                BaobabAccountPreferences.get().setAccountType(context, registerUserDto.credential.type);
                // The user name comes from the signed-in social account helper, not from the
                // server response.
                BaobabAccountPreferences.get().setUserName(context, LoginAccountHelper.get().getUserName(context));
            }

            // This step runs even when authResult parsed to null.
            String userProfilePicUrl = LoginAccountHelper.get().getUserProfilePic(context);
            if (!TextUtils.isEmpty(userProfilePicUrl)) {
                BaobabAccountPreferences.get().setUserImageUrl(context, userProfilePicUrl);
            }

            HadesAnalytics.logAccountSignUp(registerUserDto.credential.type);
            // The returned credential is the one that was sent, which in the social path was built
            // above rather than taken from the server.
            actionResult = new AuthActionResult<>(registerUserDto.credential);
        } else {
            actionResult = handleErrorResponses(response);
        }

        return actionResult;
    }
}
