/*
 * Runs a Google Sign-In flow over a GoogleApiClient. start() connects the client. onConnected
 * signs out any cached account and launches the sign-in intent, and onActivityResult passes that
 * result to handleSignInResult, which stores the account and notifies the callback. logout()
 * reuses the same connection path with logoutPending set, so onConnected revokes access instead
 * and onResult finishes the logout. Connection failures go to a resolution activity or a Play
 * services error dialog; their results return through onActivityResult and reconnect on RESULT_OK.
 */
package com.symeria.athena.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.symeria.athena.R;
import com.symeria.athena.BaseActivity;
import com.symeria.athena.utils.LogUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class GoogleLoginHelper extends BaseLoginHelper
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<Status> {

    /**
     * Request codes that let onActivityResult tell apart the activities this helper started.
     */
    private static final int PLAY_FIX_DIALOG_ACTION = 102;
    private static final int PLAY_FIX_DIALOG_CONNECTION_CALLBACK = 103;
    private static final int RC_GET_AUTH_TOKEN = 100;
    private static final int RC_CONNECTION_FAILED_ERROR = 101;
    private static final int RC_SIGN_IN = 200;
    /**
     * Assigned by init() during the superclass constructor; it has no initializer, so the value
     * survives construction.
     */
    private GoogleApiClient apiClient;
    /**
     * True while a resolution activity for a connection failure is showing. init() returns early
     * while it is set. The PLAY_FIX_DIALOG_ACTION result, a send failure or onPreStop clears it.
     */
    private boolean resolvingFailure = false;
    /**
     * Set by logout() so that the next onConnected revokes access instead of starting sign-in.
     */
    private boolean logoutPending = false;

    public GoogleLoginHelper(BaseActivity activity, HelperCallback callback) {
        super(activity, callback);
    }

    @Override
    public void init() {
        if (resolvingFailure) {
            LogUtils.d("Helper is already started and resolving a failure.");
            return;
        }

        // Build a google sign account object
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId().requestEmail().requestProfile().build();

        // Reuses an existing client, so a repeated init() does not build a second one.
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(getActivity())
                    .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    @Override
    public void start() {
        apiClient.connect();
        // Set as soon as the connection is requested; the connection itself completes later in
        // onConnected or onConnectionFailed.
        isStarted = true;
    }

    @Override
    public void logout() {
        logoutPending = true;
        // Nothing is signed out here; the revoke waits for onConnected.
        apiClient.connect();
    }

    @Override
    public void onPreStop() {
        LogUtils.d("Google helper stopping");

        // Disconnects only a connected client; when it is not connected, only the resolving flag
        // is cleared.
        if (apiClient.isConnected()) {
            apiClient.disconnect();
        }
        resolvingFailure = false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLAY_FIX_DIALOG_ACTION) {
            // The resolution activity has returned, so the flag is cleared first. RESULT_OK
            // reconnects, RESULT_CANCELED ends the flow as CANCELLED, and any other code ends it
            // as FAILED.
            resolvingFailure = false;

            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d("Since activity result was RESULT_OK, reconnecting client");
                apiClient.connect();

            } else if (resultCode == Activity.RESULT_CANCELED) {
                LogUtils.d("User explicitly cancelled sign-in/auth flow");
                currentState = STATE_CANCELLED;
                onStop();

            } else {
                LogUtils.w("Failed to recover from a login/auth failure, resultCode=" + resultCode);
                currentState = STATE_FAILED;
                onStop();
            }
            // This branch reports false to the caller, while the branch below reports true.
            return false;
        }

        if ((requestCode == RC_GET_AUTH_TOKEN)
                || (requestCode == RC_CONNECTION_FAILED_ERROR)
                || (requestCode == PLAY_FIX_DIALOG_CONNECTION_CALLBACK)) {
            LogUtils.d("onActivityResult, req=" + requestCode + ", result=" + resultCode);
            // Reconnects only on RESULT_OK with a client present. For example, RESULT_CANCELED
            // from the error dialog sets STATE_FAILED and stops.
            if ((resultCode == Activity.RESULT_OK) && (apiClient != null)) {
                LogUtils.d("Since activity result was RESULT_OK, reconnecting client");
                apiClient.connect();

            } else {
                LogUtils.w("Failed to recover from a login/auth failure, resultCode=" + resultCode);
                currentState = STATE_FAILED;
                onStop();
            }
            return true;
        }

        // The sign-in result is handled, but the method still falls through and returns false.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

        return false;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LogUtils.d("Helper connected");

        // Clears the client's cached account before either branch runs.
        Auth.GoogleSignInApi.signOut(apiClient);

        if (logoutPending) {
            logoutPending = false;
            LoginAccountHelper.get().resetUserState(getActivity());
            // Revocation finishes in onResult, which resets state, reports the logout and stops.
            Auth.GoogleSignInApi.revokeAccess(apiClient).setResultCallback(this);
        } else {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
            // The result comes back through onActivityResult under RC_SIGN_IN.
            getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Format a nicer message about the connection suspended reason
        int reasonMsgId;
        // Maps the suspension cause to a message resource; any cause other than the two listed
        // gets the generic unknown message.
        switch (i) {
            case GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED:
                reasonMsgId = R.string.error_google_service_disconnected;
                break;

            case GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST:
                reasonMsgId = R.string.error_google_network_loss;
                break;

            default:
                reasonMsgId = R.string.error_google_unknown;
                break;
        }

        String reason = getActivity().getString(reasonMsgId);
        LogUtils.w("Google connection suspended; Reason=" + reason);
        if (getCallback() != null) {
            getCallback().onHelperFailure(reason);
        }
        onStop();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        BaseActivity activity = getActivity();
        if (activity == null) {
            LogUtils.w("Activity is null; cannot execute callbacks");
            return;
        }

        // Launches the resolution activity under PLAY_FIX_DIALOG_ACTION; its result is handled by
        // the first branch of onActivityResult.
        if (connectionResult.hasResolution()) {
            LogUtils.d("onConnectionFailed, with resolution. Attempting to resolve.");
            try {
                resolvingFailure = true;
                connectionResult.startResolutionForResult(activity, PLAY_FIX_DIALOG_ACTION);

            } catch (IntentSender.SendIntentException e) {
                LogUtils.e("SendIntentException occured: " + e.getMessage(), e);
                resolvingFailure = false;
                currentState = STATE_FAILED;
                onStop();
            }
        } else {
            LogUtils.d("onConnectionFailed, no resolution");
            int errorCode = connectionResult.getErrorCode();
            // For a user-recoverable error, shows the Play services dialog, whose result returns
            // under PLAY_FIX_DIALOG_CONNECTION_CALLBACK; any other error ends the flow as failed
            // at once.
            if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
                GooglePlayServicesUtil.getErrorDialog(errorCode, activity, PLAY_FIX_DIALOG_CONNECTION_CALLBACK).show();
            } else {
                currentState = STATE_FAILED;
                onStop();
            }
        }
    }

    @Override
    public void onResult(@NonNull Status status) {
        // Runs when revokeAccess completes and does not look at the status, so state is reset and
        // the logout is reported either way.
        if (getActivity() != null) {
            LoginAccountHelper.get().resetUserState(getActivity());
        }

        if (getCallback() != null) {
            getCallback().onHelperLogout();
        }
        onStop();
    }

    private void handleSignInResult(GoogleSignInResult result) {
        LogUtils.d("Google sign in result : " + result.isSuccess());

        if (result.isSuccess()) {
            GoogleSignInAccount account = null;
            try {
                account = result.getSignInAccount();

                if (getActivity() != null) {
                    // Prefixes the account id with "google", so an id of 123 is stored as
                    // "google123"; a missing photo URL is stored as an empty string.
                    String id = "google" + account.getId();
                    LoginAccountHelper.get().addAll(getActivity(), id, account.getEmail(), account.getDisplayName(),
                            account.getGivenName(), account.getFamilyName(),
                            account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "",
                            "google");
                }

                if (getCallback() != null) {
                    getCallback().onHelperLogin();
                }



            } catch (Exception e) {
                e.printStackTrace();

                if (getCallback() != null) {
                    getCallback().onHelperFailure("Unable to complete login");
                }
            }

        } else {
            LogUtils.w("Google sign in error : " + result.getStatus().toString());

            if (getCallback() != null) {
                getCallback().onHelperFailure("Unable to complete login");
            }
        }
        // Reached on both success and failure, so the client is disconnected either way.
        onStop();
    }
}
