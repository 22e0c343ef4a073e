/*
 * Hosts the login flow. It shows LoginFragment or AccountFragment in one container, depending on
 * whether a user id is stored. Provider choices come from LoginFragment and start the matching
 * login helper, whose outcome returns through HelperCallback. Logout events from AccountFragment
 * drive the progress indicator and the switch back to the login screen. loginInProgress is raised
 * when a helper starts and lowered on every outcome, and back presses are ignored while it is set.
 */
package com.symeria.augmenta.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.auth.BaseLoginHelper;
import com.symeria.athena.auth.FacebookLoginHelper;
import com.symeria.athena.auth.GoogleLoginHelper;
import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.augmenta.R;

public class LoginActivity extends BaseActivity implements BaseLoginHelper.HelperCallback,
        AccountFragment.AccountFragmentCallback, LoginFragment.LoginFragmentCallback {

    /**
     * Last helper created; kept so onActivityResult can pass provider sign-in results to it.
     * Replaced on each provider choice.
     */
    private BaseLoginHelper loginHelper;
    private boolean loginInProgress = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_augmenta_login);

        setupToolbar();

        // Only on first creation; after recreation the fragment manager restores the current
        // screen, which a new replace would throw away.
        if (savedInstanceState == null) {
            String userId = LoginAccountHelper.get().getUserId(this);

            // A null user id means nobody is signed in.
            if (userId == null) {
                showLoginFragment();
            }
            else {
                showAccountFragment();
            }
        }
    }

    private void showLoginFragment() {
        LoginFragment f = new LoginFragment();
        // replace removes whatever frame_content held, so only one of the two screens is ever
        // shown; there is no back stack entry, so back leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, f).commit();
        setToolbarTitle("Login");
    }

    private void showAccountFragment() {
        AccountFragment f = new AccountFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, f).commit();
        setToolbarTitle("Account");
    }

    @Override
    public void onFacebookLogin() {
        // The helper is always created, but start runs only when no user is stored, so an existing
        // account is never logged in over.
        loginHelper = new FacebookLoginHelper(this, this);
        if (LoginAccountHelper.get().getUserId(this) == null) {
            showProgress(getString(R.string.login_running_msg));
            loginInProgress = true;
            loginHelper.start();
        }
    }

    @Override
    public void onGoogleLogin() {
        loginHelper = new GoogleLoginHelper(this, this);
        if (LoginAccountHelper.get().getUserId(this) == null) {
            showProgress(getString(R.string.login_running_msg));
            loginInProgress = true;
            loginHelper.start();
        }
    }

    @Override
    public void onLogoutSelected() {
        showProgress("Logging out");
    }

    /**
     * Runs after success, failure or cancel alike, so the login screen appears even when the
     * provider logout failed.
     */
    @Override
    public void onLogoutFinished() {
        // After pressing logout
        hideProgress();
        showLoginFragment();
    }

    @Override
    public void onHelperLogin() {
        // After login finished successfully
        loginInProgress = false;
        hideProgress();
        showAccountFragment();
    }

    @Override
    public void onHelperFailure(String errorMsg) {
        // After login failed
        hideProgress();
        showToast(errorMsg);
        loginInProgress = false;
    }

    @Override
    public void onHelperCancelled() {
        // After login cancelled
        hideProgress();
        showToast("Login cancelled");
        loginInProgress = false;
    }

    @Override
    public void onHelperLogout() {
        // Helper-driven logout lands on the same login screen as the fragment-driven path.
        hideProgress();
        loginInProgress = false;
        showLoginFragment();
    }

    @Override
    public void onBackPressed() {
        // Ignore back presses while a login is in progress
        if (loginInProgress) {
            return;
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results arrive here for every request; only a helper that has started receives them.
        if (loginHelper != null && loginHelper.isStarted()) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }

        // A cancelled result, whatever its request code, also clears progress and the back-press
        // block here.
        if (resultCode == RESULT_CANCELED) {
            hideProgress();
            loginInProgress = false;
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
