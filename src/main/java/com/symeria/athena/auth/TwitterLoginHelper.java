/*
 * Logs in with Twitter through TwitterAuthClient. init() configures the SDK with a consumer key
 * and secret read from string resources, and start() launches authorization. On success,
 * requestEmail asks for the user's email, and then loginWithEmail stores the active session's user
 * id and name with that email in LoginAccountHelper and reports the login. A failure at either
 * step cancels the pending authorization and passes the exception message to the callback.
 */
package com.symeria.athena.auth;

import android.content.Intent;
import android.text.TextUtils;

import com.symeria.athena.R;
import com.symeria.athena.BaseActivity;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterLoginHelper extends BaseLoginHelper {

    private TwitterAuthClient authClient;

    public TwitterLoginHelper(BaseActivity activity, HelperCallback callback) {
        super(activity, callback);
    }

    @Override
    public void init() {
        String consumerKey = getActivity().getString(R.string.twitter_consumer_key);
        String consumerSecret = getActivity().getString(R.string.twitter_consumer_secret);

        // If either resource is empty, the SDK is not initialized and the failure is reported at
        // once, while the helper is still being constructed.
        if (TextUtils.isEmpty(consumerKey) || TextUtils.isEmpty(consumerSecret)) {
            if (getCallback() != null) {
                getCallback().onHelperFailure("Twitter credentials not valid");
            }
            return;
        }

        // Initialize the Twitter SDK
        TwitterConfig config = new TwitterConfig.Builder(activityReference.get())
                .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                .debug(false)
                .build();
        Twitter.initialize(config);
    }

    @Override
    public void start() {
        // Creates a new client on every start(); onActivityResult and cancelAuthorization use the
        // one created most recently.
        authClient = new TwitterAuthClient();

        authClient.authorize(getActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Authorization alone does not complete the login; the email request must also
                // succeed.
                requestEmail(result.data);
            }

            @Override
            public void failure(TwitterException error) {
                cancelAuthorization();

                if (getCallback() != null) {
                    getCallback().onHelperFailure(error.getMessage());
                }
            }
        });

        isStarted = true;
    }

    private void requestEmail(TwitterSession session) {
        authClient.requestEmail(session, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                loginWithEmail(result.data);
            }

            @Override
            public void failure(TwitterException e) {
                cancelAuthorization();

                if (getCallback() != null) {
                    getCallback().onHelperFailure(e.getMessage());
                }
            }
        });
    }

    private void loginWithEmail(String email) {
        // Reads the session from the SDK's session manager, not from the session that was passed
        // to requestEmail.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

        // The numeric user id becomes a string by concatenation; first name, last name and image
        // are stored as empty strings.
        LoginAccountHelper.get().addAll(getActivity(),  "" + session.getUserId(), email, session.getUserName(), "", "", "", "twitter");

        if (getCallback() != null) {
            getCallback().onHelperLogin();
        }
        // onPreStop is empty here, so this only clears isStarted.
        onStop();
    }

    private void cancelAuthorization() {
        if (authClient != null) {
            authClient.cancelAuthorize();
        }
    }

    @Override
    public void logout() {
        // Logout only clears local state and notifies the callback; no Twitter SDK session is
        // touched here.
        isStarted = false;
        LoginAccountHelper.get().resetUserState(getActivity());

        if (getCallback() != null) {
            getCallback().onHelperLogout();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // authClient is created only in start(), so start() must have run before any result is
        // routed here.
        if (requestCode != authClient.getRequestCode()) {
            return false;
        }

        authClient.onActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public void onPreStop() {

    }
}
