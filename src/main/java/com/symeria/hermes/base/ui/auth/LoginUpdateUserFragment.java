/*
 * Lets the signed-in user change their name and, optionally, their password, with the names
 * prefilled from BaobabAccountPreferences. When the update button is pressed, the password fields
 * are validated only if at least one is filled. An UpdateUserDto is then built from the stored
 * credentials, the possibly changed credentials and the new name, and UserDetailsUpdateTask runs
 * behind a non-cancelable progress dialog. On success the new secret and name are written back to
 * preferences and the hosting activity finishes; on failure the dialog is dismissed and the task's
 * message is shown. progressDialog is the state shared between attemptUpdate and the task
 * callbacks.
 */
package com.symeria.hermes.base.ui.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.PersonDto;
import com.symeria.hermes.base.data.dto.UpdateUserDto;
import com.symeria.hermes.base.io.tasks.server.UserDetailsUpdateTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

public class LoginUpdateUserFragment extends BaseHermesFragment {

    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;

    private TextInputLayout passwordLayout;
    private TextInputLayout passwordConfirmLayout;

    /**
     * Replaced by a new dialog on each update attempt; the task callbacks dismiss whatever
     * instance the field holds when they run.
     */
    private ProgressDialog progressDialog;

    /**
     * The framework re-creates fragments through this public no-argument constructor.
     */
    public LoginUpdateUserFragment() {
    }

    @Override @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_update_user, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView header = (TextView) view.findViewById(R.id.tv_update_user_header);

        String accountIdentifier = BaobabAccountPreferences.get().getAccountIdentifier(getActivity());
        // The header text is a format string filled with the stored account identifier.
        header.setText(getString(R.string.acc_user_detail_update_header, accountIdentifier));

        this.firstNameLayout = (TextInputLayout) view.findViewById(R.id.text_input_first_name);
        this.lastNameLayout = (TextInputLayout) view.findViewById(R.id.text_input_last_name);

        this.passwordLayout = (TextInputLayout) view.findViewById(R.id.text_input_password);
        this.passwordConfirmLayout = (TextInputLayout) view.findViewById(R.id.text_input_password_confirm);

        // Prefilling means a user who leaves the names untouched resubmits the current values
        // instead of blank ones.
        firstNameLayout.getEditText().setText(BaobabAccountPreferences.get().getUserFirstName(getContext()));
        lastNameLayout.getEditText().setText(BaobabAccountPreferences.get().getUserLastName(getContext()));

        final Button updateButton = (Button) view.findViewById(R.id.btn_update_user);
        updateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                attemptUpdate();
            }
        });
    }

    /**
     * Validates the optional password change, then builds and sends the update request; the names
     * are not validated.
     */
    private void attemptUpdate() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Reset errors.
        passwordLayout.setErrorEnabled(false);
        passwordConfirmLayout.setErrorEnabled(false);

        // Store values at the time of the update attempt.
        final String password = passwordLayout.getEditText().getText().toString();
        final String passwordConfirm = passwordConfirmLayout.getEditText().getText().toString();
        boolean cancel = false;

        // only try to validate password fields if they are filled in.
        if (!(TextUtils.isEmpty(password) && TextUtils.isEmpty(passwordConfirm))) {
            // Check for password validity.
            if (TextUtils.isEmpty(password.trim())) {
                passwordLayout.setErrorEnabled(true);
                passwordLayout.setError(getString(R.string.error_input_password_empty));
                cancel = true;
            } else if (password.length() < 3) {
                passwordLayout.setErrorEnabled(true);
                passwordLayout.setError(getString(R.string.error_input_password_length));
                cancel = true;
            } else if (!passwordConfirm.equals(password)) {
                passwordConfirmLayout.setErrorEnabled(true);
                passwordConfirmLayout.setError(getString(R.string.error_input_password_mismatch));
                cancel = true;
            }
        }

        if (!cancel) {
            // The stored credentials are used both as the current credential of the request and as
            // the template for the new one.
            final Credentials credentials = BaobabAccountPreferences.get().getCredentials(getActivity(), false);

            final Credentials newCredentials;
            // With no new password the same object is reused, so the request carries identical old
            // and new credentials, and success writes the existing secret back.
            if (TextUtils.isEmpty(password)) {
                newCredentials = credentials;
            } else {
                // Only the secret changes; identifier and type are copied so the new credential
                // keeps pointing at the same account.
                newCredentials = new Credentials();
                newCredentials.identifier = credentials.identifier;
                newCredentials.secret = password;
                newCredentials.type = credentials.type;
            }

            final String firstName = firstNameLayout.getEditText().getText().toString();
            final String lastName = lastNameLayout.getEditText().getText().toString();

            final PersonDto newPerson = new PersonDto();
            // An empty name field leaves that PersonDto field unset instead of sending an empty
            // string.
            if (!TextUtils.isEmpty(firstName)) {
                newPerson.firstName = firstName;
            }
            if (!TextUtils.isEmpty(lastName)) {
                newPerson.lastName = lastName;
            }

            final UpdateUserDto updateUserDto = new UpdateUserDto();
            updateUserDto.credential = credentials;
            updateUserDto.newCredential = newCredentials;
            updateUserDto.newPerson = newPerson;

            // A non-cancelable dialog blocks input while the request runs. The failure path dismisses
            // it so the form can be used again.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("Updating user");
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Both onTaskSuccess and onTaskResultNull route to onUpdateSucceeded, so success is
            // handled whether or not the task delivers a value.
            new UserDetailsUpdateTask(getContext(), updateUserDto, new SimpleTaskCallback() {

                @Override public void onTaskSuccess(final Object result) {
                    onUpdateSucceeded((Void) result);
                }

                // The update task has no result (Void), so a successful update arrives here.
                @Override public void onTaskResultNull() {
                    onUpdateSucceeded(null);
                }

                // Persists the secret from newCredential, which equals the old secret when no
                // password was entered, then the name. It then dismisses the dialog and finishes
                // the host activity.
                public void onUpdateSucceeded(final Void result) {
                    // save the new details to preferences.
                    // save the password
                    BaobabAccountPreferences.get().setAccountSecret(LoginUpdateUserFragment.this.getContext(), updateUserDto.newCredential.secret);
                    // save the new full name
                    BaobabAccountPreferences.get().setUserFullName(LoginUpdateUserFragment.this.getContext(), updateUserDto.newPerson.firstName, updateUserDto.newPerson.lastName);

                    progressDialog.dismiss();
                    getBaseActivity().finish();
                }

                @Override
                public void onTaskFailure(final AsyncTask task, String message) {
                    // The base callback's handling runs before this fragment's own UI steps.
                    super.onTaskFailure(task, message);
                    // Dismissed before the error dialog opens so the user can correct the input and
                    // retry.
                    progressDialog.dismiss();
                    // Shows the message the task reported, so the user sees the failure reason.
                    DialogUtil.getErrorDialog(LoginUpdateUserFragment.this.getContext(), message).show();
                }
            }).run();
        }
    }

    @Override public boolean hasBroadcasts() {
        return false;
    }
}
