/*
 * Shows the email sign-in form and hands each user action to the host activity through
 * OnLoginFragmentInteraction. A valid login becomes a Credentials object for onStartLogin, the
 * new-account button calls onRegisterNewAccount, and a valid forgot-password address goes to
 * onStartResetPass. The host is captured in onAttach, which throws if it does not implement the
 * interface, and released in onDetach. Input is checked here, with errors shown on the form
 * fields, so the host only receives requests that passed validation.
 */
package com.symeria.hermes.base.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.StringUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;

public class LoginEmailFragment extends BaseHermesFragment {

    private OnLoginFragmentInteraction interactionListener;
    private TextInputLayout emailLayout, passwordLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_email, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept as fields so attemptLogin can read the entered values and set errors on them.
        emailLayout = (TextInputLayout) view.findViewById(R.id.text_input_login_email);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.text_input_login_password);

        final Button btnSignIn = (Button) view.findViewById(R.id.btn_email_sign_in);
        final Button btnNewAcc = (Button) view.findViewById(R.id.btn_email_new_acc);
        final Button btnForgotPass = (Button) view.findViewById(R.id.btn_email_forgot_pass);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        btnNewAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interactionListener.onRegisterNewAccount();
            }
        });
        btnForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });
    }

    private void showForgotPasswordDialog() {
        final AlertDialog dialog = DialogUtil.getDialogBuilder(getContext())
                .setTitle("Forgot password")
                .setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // placeholder for listener to override later
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setView(R.layout.dialog_forgot_pass)
                .create();

        dialog.show();

        // Installed after show(), once the button exists. This replaces the dialog's automatic
        // dismiss on click, so the dialog closes only when submitPasswordReset accepts the
        // address.
        Button resetButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextInputLayout forgotInputLayout = (TextInputLayout) dialog.findViewById(R.id.text_input_email_forgot);
                if (submitPasswordReset(forgotInputLayout)) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Hides the keyboard, clears old errors and checks both fields before deciding, so every
     * problem is shown at once. The email is lowercased first. The password is sent as typed, but
     * the emptiness check trims it: "   " counts as empty, and "ab" fails the minimum length of 3.
     */
    private void attemptLogin() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        emailLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);

        String email = StringUtil.toLowerCase(emailLayout.getEditText().getText().toString());
        String password = passwordLayout.getEditText().getText().toString();

        boolean hasErrors = false;

        if (!StringUtil.isValidEmailAddress(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.error_input_email));
            hasErrors = true;
        }

        if (TextUtils.isEmpty(password.trim())) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.error_input_password_empty));
            hasErrors = true;
        } else if (password.length() < 3) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.error_input_password_length));
            hasErrors = true;
        }

        if (!hasErrors) {
            final Credentials userCred = new Credentials();
            userCred.identifier = email;
            userCred.secret = password;
            // This is the same type string that LoginActivity compares the stored account type
            // against when choosing the user-details download path.
            userCred.type = "baobab_email";

            interactionListener.onStartLogin(userCred);
        }
    }

    /**
     * Returns true only when the address is valid and the reset request was handed to the host,
     * which tells the caller to dismiss the dialog. Unlike attemptLogin, the address is passed
     * without lowercasing.
     */
    private boolean submitPasswordReset(TextInputLayout emailLay) {
        emailLay.setErrorEnabled(false);

        String email = emailLay.getEditText().getText().toString();

        if (!StringUtil.isValidEmailAddress(email)) {
            emailLay.setErrorEnabled(true);
            emailLay.setError(getString(R.string.error_input_email));
            return false;
        } else {
            interactionListener.onStartResetPass(email);
            return true;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here makes a host that lacks the interface fail at attach time rather than on
        // the first button click.
        try {
            interactionListener = (OnLoginFragmentInteraction) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString() + " must implement LoginProviderCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        interactionListener = null;
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    public interface OnLoginFragmentInteraction {
        void onStartLogin(Credentials userCred);

        void onRegisterNewAccount();

        void onStartResetPass(String emailAddress);
    }
}
