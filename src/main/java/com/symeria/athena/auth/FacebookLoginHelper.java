/*
 * Runs a Facebook login through the SDK's LoginManager. start() either refreshes the profile for
 * an existing access token or launches a login that asks for profile and email read permissions.
 * The result arrives through onActivityResult into the CallbackManager. onSuccess then sends an
 * asynchronous Graph "me" request, and its onCompleted stores the user fields in
 * LoginAccountHelper and reports the login. Cancel, error and logout clear the SDK's current token
 * and profile. onPreStop() nulls both managers, so after a logout or a completed login
 * onActivityResult no longer consumes results.
 */
package com.symeria.athena.auth;

import android.content.Intent;
import android.os.Bundle;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.utils.LogUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHelper extends BaseLoginHelper
        implements FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {

    /**
     * These fields have no initializers, so the values init() assigns during the superclass
     * constructor are kept.
     */
    private CallbackManager callbackManager;
    private LoginManager loginManager;


    public FacebookLoginHelper(BaseActivity activity, HelperCallback callback) {
        super(activity, callback);
    }

    @Override
    public void init() {
        FacebookSdk.setIsDebugEnabled(false);

        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        // Makes this helper the receiver of login results that are delivered through
        // callbackManager.
        loginManager.registerCallback(callbackManager, this);
    }

    @Override
    public void start() {
        BaseActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // When a token already exists, no login UI is shown, isStarted stays false and no callback
        // is invoked here; only the profile fetch is triggered.
        if (AccessToken.getCurrentAccessToken() != null) {
            Profile.fetchProfileForCurrentAccessToken();

        } else {
            isStarted = true;
            loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
    }

    public void logout() {
        if (loginManager != null) {
            loginManager.logOut();
        }

        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        LoginAccountHelper.get().resetUserState(getActivity());

        // Does the same cleanup as onStop(), inline, before the callback is told about the logout.
        onPreStop();
        isStarted = false;
        if (getCallback() != null) {
            getCallback().onHelperLogout();
        }
    }

    @Override
    public void onPreStop() {
        loginManager = null;
        callbackManager = null;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Call callback manager to handle the event
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
            // Returns true whenever the manager exists, whatever the request code is, so every
            // result that reaches this helper counts as handled.
            return true;
        }

        return false;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // Facebook login was successful
        currentState = BaseLoginHelper.STATE_SUCCESS;
        // A successful login alone does not notify the callback; onHelperLogin fires only from
        // onCompleted. If there is no current token, fetchUserProfile returns early and no
        // callback fires at all.
        fetchUserProfile();
    }

    @Override
    public void onCancel() {
        currentState = BaseLoginHelper.STATE_CANCELLED;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        LoginAccountHelper.get().resetUserState(getActivity());

        if (getCallback() != null) {
            getCallback().onHelperCancelled();
        }
    }

    @Override
    public void onError(FacebookException error) {

        currentState = BaseLoginHelper.STATE_CANCELLED;
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);

        if (getCallback() != null) {
            getCallback().onHelperFailure(error.getMessage());
        }
    }

    private void fetchUserProfile() {
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if (currentAccessToken == null) {
            LogUtils.w("Access token is null but trying to retrieve user profile");
            return;
        }

        GraphRequest graphRequest = GraphRequest.newMeRequest(currentAccessToken, this);

        Bundle parameters = new Bundle();
        // Sets the fields requested from the Graph "me" endpoint; onCompleted reads id, email,
        // name, first_name and last_name from the JSON that comes back.
        parameters.putString("fields", "id,email,name,first_name,last_name,picture");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }

    @Override
    public void onCompleted(JSONObject json, GraphResponse response) {
        // Get id, email, names and image URL
        String id = getJsonString(json, "id");
        String email = getJsonString(json, "email");
        String name = getJsonString(json, "name");
        String firstName = getJsonString(json, "first_name");
        String lastName = getJsonString(json, "last_name");
        String imageUrl = null;

        try {
            // Takes the picture URI from the SDK's current Profile at 100x100, not from the JSON
            // picture field. Any exception, for example when there is no current profile, leaves
            // imageUrl null.
            imageUrl = Profile.getCurrentProfile().getProfilePictureUri(100, 100).toString();
        } catch (Exception e) {
        }

        LoginAccountHelper.get().addAll(getActivity(), id, email, name, firstName, lastName, imageUrl, "facebook");

        if (getCallback() != null) {
            getCallback().onHelperLogin();
        }

        // Clears both managers and isStarted once the account has been recorded.
        onStop();
    }

    /**
     * Returns null for a null object, or for a key that makes getString throw, such as a missing
     * key; in that case it also prints the stack trace.
     */
    protected String getJsonString(JSONObject obj, String key) {
        if (obj == null) {
            return null;
        }
        try {
            return obj.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
