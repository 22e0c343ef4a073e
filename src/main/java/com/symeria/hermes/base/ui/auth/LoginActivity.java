/*
 * Hosts the sign-in flow as a series of fragments swapped into one container, with currentStep
 * recording which is shown (1 provider list, 2 email login, 3 registration, 4 user update) so back
 * presses can move between them. The fragments call back through the interfaces this activity
 * implements. Each request then runs a server task whose callback chains to the next: registration
 * leads to login, email login leads to a user-details download, and each successful path ends in a
 * check-in before finish() closes the activity. While work runs, busy is set by either the
 * progress dialog or the inline progress view, and back presses are ignored.
 */
package com.symeria.hermes.base.ui.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.symeria.athena.auth.BaseLoginHelper;
import com.symeria.athena.auth.FacebookLoginHelper;
import com.symeria.athena.auth.GoogleLoginHelper;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.PersonDto;
import com.symeria.hermes.base.data.dto.RegisterUserDto;
import com.symeria.hermes.base.data.dto.UpdateUserDto;
import com.symeria.hermes.base.data.dto.User;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;
import com.symeria.hermes.base.io.tasks.server.UserDetailsDownloadTask;
import com.symeria.hermes.base.io.tasks.server.UserDetailsUpdateTask;
import com.symeria.hermes.base.io.tasks.server.UserForgotPasswordTask;
import com.symeria.hermes.base.io.tasks.server.UserLoginTask;
import com.symeria.hermes.base.io.tasks.server.UserRegisterTask;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.io.tasks.server.result.UserLoginResult;
import com.symeria.hermes.base.ui.HermesActivity;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends HermesActivity
        implements BaseLoginHelper.HelperCallback, LoginEmailFragment.OnLoginFragmentInteraction, LoginProviderFragment.LoginProviderCallback, LoginRegisterFragment.OnRegisterFragmentInteraction {
    /**
     * Read in onCreate to pick the first step. An intent without it is treated as
     * REQUEST_ACTION_LOGIN, and a value matching neither action leaves the container empty.
     */
    public static final String EXTRA_REQUEST_ACTION = "extra.request_action";
    public static final int REQUEST_ACTION_LOGIN = 76534;
    public static final int REQUEST_ACTION_UPDATE_USER = 56734;
    public static final int REQUEST_ACCOUNT_PICKER = 102;

    /**
     * Provider ids index LoginProviderFragment's label, icon and background arrays, whose order
     * matches these values, and come back as the argument of onLoginProviderSelected.
     */
    public static final int PROVIDER_FACEBOOK = 0;
    public static final int PROVIDER_GOOGLE = 1;
    public static final int PROVIDER_EMAIL = 2;
    public static final int PROVIDER_LINKEDIN = 3;
    public static final int PROVIDER_TWITTER = 4;

    /**
     * Saved in onSaveInstanceState so that onBackPressed still knows where to return after the
     * activity is recreated.
     */
    private int currentStep = 1;
    private static final String STATE_CURRENT_STEP = "state.current_step";

    private BaseLoginHelper loginHelper;
    /**
     * Set by both showProgressLine and setProgressVisible, and cleared by hideProgressLines or
     * setProgressVisible(false); whichever ran last decides whether onBackPressed is ignored.
     */
    private boolean busy = false;

    private View containerView, progressView;
    private ProgressDialog progressDialog;
    /**
     * Created together with progressDialog in createProgressDialog, so it is non-null whenever the
     * dialog is.
     */
    private List<String> progressMessages;

    public static void startForLogin(Context context) {
        startWithAction(context, REQUEST_ACTION_LOGIN);
    }

    public static void startForUserUpdate(Context context) {
        startWithAction(context, REQUEST_ACTION_UPDATE_USER);
    }

    /**
     * Puts the action under EXTRA_REQUEST_ACTION so onCreate can choose between the provider step
     * and the update step.
     */
    private static void startWithAction(Context context, int execAction) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_REQUEST_ACTION, execAction);

        Intent i = new Intent(context, LoginActivity.class);
        i.putExtras(args);

        context.startActivity(i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setupToolbar();

        containerView = findViewById(R.id.container);
        progressView = findViewById(R.id.progress_login);

        // Only a fresh start shows a step; after recreation the fragment manager restores the
        // fragment already in the container, so only the step number needs restoring here.
        if (savedInstanceState == null) {
            int execAction = getIntent().getIntExtra(EXTRA_REQUEST_ACTION, REQUEST_ACTION_LOGIN);
            if (execAction == REQUEST_ACTION_LOGIN) {
                showProviderStep();
            } else if (execAction == REQUEST_ACTION_UPDATE_USER) {
                showUpdateUserStep();
            }
        } else {
            currentStep = savedInstanceState.getInt(STATE_CURRENT_STEP, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CURRENT_STEP, currentStep);
    }

    private void showProviderStep() {
        openInBrowser(LoginProviderFragment.class.getName());
        setToolbarTitle("");
        currentStep = 1;
    }

    private void showRegisterStep() {
        openInBrowser(LoginRegisterFragment.class.getName());
        setToolbarTitle("Register new user");
        currentStep = 3;
    }

    private void showEmailStep() {
        openInBrowser(LoginEmailFragment.class.getName());
        setToolbarTitle("Login with Email");
        currentStep = 2;
    }

    private void showUpdateUserStep() {
        openInBrowser(LoginUpdateUserFragment.class.getName());
        setToolbarTitle("Update user details");
        currentStep = 4;
    }

    /**
     * Replaces whatever fragment is in R.id.container with a new instance of the named class,
     * without adding to the back stack, which is why onBackPressed moves between steps itself.
     */
    private void openInBrowser(String fragClassName) {
        Fragment frag = Fragment.instantiate(this, fragClassName);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, frag)
                .commit();
    }

    /**
     * Creates the progress dialog on first use and reuses it afterwards. Each call appends a line,
     * and lines accumulate until hideProgressLines clears them. For example, a registration followed
     * by a login shows "Registering new user...\nStarting login process\n". The dialog cannot be
     * cancelled, so the user cannot dismiss it mid-task.
     */
    private void showProgressLine(String message) {
        busy = true;
        if (progressDialog == null) {
            createProgressDialog();
        }
        progressMessages.add(message);
        refreshProgressMessage();
        progressDialog.show();
    }

    private void createProgressDialog() {
        // Title and the non-cancelable setting are fixed once here; later calls only change the
        // message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);

        progressMessages = new ArrayList<>();
    }

    /**
     * Dismisses the dialog and drops all accumulated lines, so the next showProgressLine starts a
     * fresh list. If no dialog was ever created, it only clears busy.
     */
    private void hideProgressLines() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressMessages.clear();
        }
        busy = false;
    }

    /**
     * Joins every line, each followed by a newline, into the dialog message; it relies on
     * createProgressDialog having run, which showProgressLine ensures.
     */
    private void refreshProgressMessage() {
        StringBuilder sb = new StringBuilder();
        for (String s : progressMessages) {
            sb.append(s).append("\n");
        }
        progressDialog.setMessage(sb.toString());
    }

    @Override
    public void onLoginProviderSelected(int id) {
        loginHelper = null;
        // Facebook and Google show the inline progress view and build a helper, while email just
        // switches to step 2; ids 3 and 4 match no case, so selecting them leaves loginHelper null
        // and nothing happens.
        switch (id) {
            case PROVIDER_FACEBOOK:
                setProgressVisible(true);
                loginHelper = new FacebookLoginHelper(this, this);
                break;
            case PROVIDER_GOOGLE:
                setProgressVisible(true);
                loginHelper = new GoogleLoginHelper(this, this);
                break;
            case PROVIDER_EMAIL:
                showEmailStep();
                break;
        }

        // loginHelper is reset on each selection, and this starts the helper just created, if
        // any. The helper reports back through the HelperCallback methods and onActivityResult.
        if (loginHelper != null) {
            loginHelper.start();
        }
    }

    @Override
    public void onStartLogin(Credentials userCred) {
        showProgressLine("Starting login process");

        new UserLoginTask(this, userCred, new SimpleTaskCallback<UserLoginResult>() {
            @Override
            public void onTaskSuccess(UserLoginResult result) {
                // A successful result picks one of three paths: a required password reset opens
                // the set-password dialog, a stored account type of "baobab_email" downloads user
                // details and then checks in, and any other type checks in directly. An
                // unsuccessful result hides the dialog and shows the error.
                if (result.success) {
                    if (result.resetPass) {
                        showSetPasswordDialog();
                    } else {
                        String type = BaobabAccountPreferences.get().getAccountType(getApplicationContext());
                        if (type.equals("baobab_email")) {
                            // if this was an email login, download user details and check-in
                            downloadUserDetails();
                        } else {
                            // Social login, now just check-in
                            new CheckInTask(LoginActivity.this, false, new BaseTaskCallback<CheckInResult>() {
                                @Override
                                public void onTaskSuccess(CheckInResult checkInResult) {
                                    // All three outcomes clear the static CheckInTask.sRunning
                                    // flag, hide the dialog and close the activity, so a failed
                                    // check-in still ends the login.
                                    CheckInTask.sRunning = false;
                                    hideProgressLines();
                                    finish();
                                }

                                @Override
                                public void onTaskResultNull() {
                                    CheckInTask.sRunning = false;
                                    hideProgressLines();
                                    finish();
                                }

                                @Override
                                public void onTaskFailure(AsyncTask task, String message) {
                                    CheckInTask.sRunning = false;
                                    hideProgressLines();
                                    finish();
                                }
                            }).run();
                        }
                    }
                } else {
                    hideProgressLines();
                    showErrorDialog("Unable to login with provided user");
                }
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);

                hideProgressLines();
                // Hides the inline progress view as well as the dialog, since either may be
                // showing when login fails.
                setProgressVisible(false);
                showErrorDialog("Unable to login with provided user");
            }
        }).run();
    }

    private void showSetPasswordDialog() {
        final AlertDialog dialog = DialogUtil.getDialogBuilder(this)
                .setTitle("Set new password")
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // placeholder
                    }
                })
                .setCancelable(false)
                .setView(R.layout.dialog_update_pass)
                .create();

        dialog.show();

        // The listener is replaced after show(), once the button exists. Clicks then no longer
        // dismiss the dialog automatically, so submitNewPassword can keep it open on invalid
        // input, and since the dialog is not cancelable the user cannot leave without a valid
        // pair.
        Button confBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword(dialog);
            }
        });
    }

    /**
     * Validates both fields and reports problems only on the confirm field: either one empty gives
     * the fill-in error, and "abc" against "abd" gives "Password not matching". Only a matching,
     * non-empty pair dismisses the dialog and starts the update.
     */
    private void submitNewPassword(AlertDialog dialog) {
        TextInputLayout passLayout = (TextInputLayout) dialog.findViewById(R.id.text_input_password);
        TextInputLayout passConfirmLayout = (TextInputLayout) dialog.findViewById(R.id.text_input_password_confirm);
        passConfirmLayout.setErrorEnabled(false);

        String passVal = passLayout.getEditText().getText().toString();
        String passConfVal = passConfirmLayout.getEditText().getText().toString();

        if (TextUtils.isEmpty(passVal) || TextUtils.isEmpty(passConfVal)) {
            passConfirmLayout.setError("Please fill in both password fields");
            passConfirmLayout.setErrorEnabled(true);
        } else if (!TextUtils.equals(passVal, passConfVal)) {
            passConfirmLayout.setError("Password not matching");
            passConfirmLayout.setErrorEnabled(true);
        } else {
            dialog.dismiss();
            showProgressLine("Updating password...");

            // Initiate secret update
            UpdateUserDto updateUserDto = new UpdateUserDto();
            // The update sends the stored credentials alongside new ones that keep the same
            // identifier, take the entered password and have type "baobab_email"; getCredentials
            // must return non-null here, or reading identifier throws.
            updateUserDto.credential = BaobabAccountPreferences.get().getCredentials(this, false);

            Credentials newCred = new Credentials();
            newCred.identifier = updateUserDto.credential.identifier;
            newCred.secret = passLayout.getEditText().getText().toString();
            newCred.type = "baobab_email";
            updateUserDto.newCredential = newCred;

            // Success and a null result both continue to downloadUserDetails and then the
            // check-in; only a failure stops the flow with an error.
            new UserDetailsUpdateTask(this, updateUserDto, new SimpleTaskCallback<Void>() {

                @Override
                public void onTaskSuccess(Void aVoid) {
                    handleUpdateSuccess(aVoid);
                }

                private void handleUpdateSuccess(Void aVoid) {
                    downloadUserDetails();
                }

                @Override
                public void onTaskResultNull() {
                    downloadUserDetails();
                }

                @Override
                public void onTaskFailure(AsyncTask task, String message) {
                    super.onTaskFailure(task, message);
                    showErrorDialog("Unable to change password");
                    hideProgressLines();
                }
            }).run();
        }
    }

    @Override
    public void onRegisterNewAccount() {
        showRegisterStep();
    }

    @Override
    public void onStartResetPass(String emailAddress) {
        showProgressLine("Requesting password reset...");

        // A null result is treated like success and shows the same sent message; a failure shows
        // the task's own message.
        new UserForgotPasswordTask(this, emailAddress, new SimpleTaskCallback<Void>() {
            @Override
            public void onTaskSuccess(Void message) {
                handleResetSent(message);
            }

            private void handleResetSent(Void message) {
                hideProgressLines();
                DialogUtil.getMessageDialog(LoginActivity.this, R.string.acc_forgot_pass_sent).show();
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();

                hideProgressLines();
                DialogUtil.getMessageDialog(LoginActivity.this, R.string.acc_forgot_pass_sent).show();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);

                hideProgressLines();
                setProgressVisible(false);
                showErrorDialog(message);
            }
        }).run();
    }

    @Override
    public void onStartRegistration(RegisterUserDto registerUserDto, PersonDto personDto) {
        showProgressLine("Registering new user...");

        // On success the returned credentials go straight into onStartLogin, whose progress line
        // is appended below this one in the same dialog; a failure stops with the task's message.
        new UserRegisterTask(this, registerUserDto, personDto, new SimpleTaskCallback<Credentials>() {
            @Override
            public void onTaskSuccess(Credentials credentials) {
                handleRegistered(credentials);
            }

            private void handleRegistered(Credentials credentials) {
                onStartLogin(credentials);
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);
                hideProgressLines();
                setProgressVisible(false);
                showErrorDialog(message);
            }
        }).run();
    }

    @Override
    public void onHelperLogin() {
        // Runs UserRegisterTask through its three-argument constructor with null. Success and
        // failure alike continue to checkInAndFinish, so the activity closes either way.
        new UserRegisterTask(this, null, new SimpleTaskCallback<Credentials>() {
            @Override
            public void onTaskSuccess(Credentials credentialsResult) {
                handleHelperCredentials(credentialsResult);
            }

            private void handleHelperCredentials(Credentials credentialsResult) {
                checkInAndFinish();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);
                checkInAndFinish();
            }
        }).run();
    }

    /**
     * Performs a silent check-in, then closes this activity.
     *
     * @see #downloadUserDetails()
     */
    private void checkInAndFinish() {
        // Silent checkin
        new CheckInTask(this, false, new SimpleTaskCallback<CheckInResult>() {

            @Override
            public void onTaskSuccess(CheckInResult checkInResult) {
                handleCheckInResult(checkInResult);
            }

            private void handleCheckInResult(CheckInResult checkInResult) {
                CheckInTask.sRunning = false;
                hideProgressLines();
                finish();
            }

            // This path clears the running flag, hides the dialog and closes the activity.
            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                CheckInTask.sRunning = false;
                hideProgressLines();
                finish();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);

                CheckInTask.sRunning = false;
                hideProgressLines();
                // This failure path also hides the inline progress view before finishing; the
                // other two leave it as it is.
                setProgressVisible(false);
                finish();
            }
        }).run();
    }

    /**
     * Performs -download user details-> {@link #checkInAndFinish()}
     *
     * @see #checkInAndFinish()
     */
    private void downloadUserDetails() {
        new UserDetailsDownloadTask(this, new SimpleTaskCallback<User>() {
            @Override
            public void onTaskSuccess(User user) {
                handleUser(user);
            }

            private void handleUser(User user) {
                checkInAndFinish();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);

                // A failed download still proceeds to check-in, so it does not stop the login.
                checkInAndFinish();
            }
        }).run();
    }

    /**
     * Logout only logs. Failure and cancel also hide the progress view set in
     * onLoginProviderSelected.
     */
    @Override
    public void onHelperFailure(String message) {
        LogUtils.w("Social login failed: " + message);
        setProgressVisible(false);
    }

    @Override
    public void onHelperCancelled() {
        LogUtils.w("Social login cancelled");
        setProgressVisible(false);
    }

    @Override
    public void onHelperLogout() {
        LogUtils.w("Social helper logout");
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while busy. Step 2 returns to the provider list and step 3 to
        // the email step; steps 1 and 4 fall through to the default back handling.
        if (!busy) {
            if (currentStep == 2) {
                showProviderStep();
            } else if (currentStep == 3) {
                showEmailStep();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to a helper that reports it has started; the cancel check
        // below applies to any request code.
        if (loginHelper != null && loginHelper.isStarted()) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
        // On cancellation, hide the progress view
        if (resultCode == RESULT_CANCELED) {
            setProgressVisible(false);
        }
    }

    private void setProgressVisible(boolean visible) {
        // Toggles the busy flag and the inline progress view together, so the view's visibility
        // also decides whether back presses are ignored.
        busy = visible;
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

}
