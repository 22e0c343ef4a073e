/*
 * Collects email, password, confirmation and name on a registration form, validates them when the
 * register button is pressed, and hands a built RegisterUserDto and PersonDto to the host
 * activity. The host is captured in onAttach only when it implements OnRegisterFragmentInteraction
 * and is cleared in onDetach, so a registration can only be handed on while the fragment is
 * attached to such an activity. The input layouts are looked up in onViewCreated, which must run
 * before a click can reach attemptRegistration. Every check runs before the decision, so the email
 * error and the first password error can appear together.
 */
package com.symeria.hermes.base.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.symeria.athena.utils.StringUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.PersonDto;
import com.symeria.hermes.base.data.dto.RegisterUserDto;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

public class LoginRegisterFragment extends BaseHermesFragment {

    /**
     * Set in onAttach only when the activity implements the interface, otherwise left null;
     * startRegistrationProcess dereferences it directly, so the host must implement the interface.
     */
    private OnRegisterFragmentInteraction registrationListener;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout passwordConfirmLayout;

    /**
     * The framework re-creates fragments through this public no-argument constructor, so required
     * setup cannot be passed here.
     */
    public LoginRegisterFragment() {
    }

    @Override @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_register, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached so attemptRegistration can read the entered text and set or clear errors on the
        // same layouts later.
        this.firstNameLayout = (TextInputLayout) view.findViewById(R.id.text_input_first_name);
        this.lastNameLayout = (TextInputLayout) view.findViewById(R.id.text_input_last_name);

        this.emailLayout = (TextInputLayout) view.findViewById(R.id.text_input_email);
        this.passwordLayout = (TextInputLayout) view.findViewById(R.id.text_input_password);
        this.passwordConfirmLayout = (TextInputLayout) view.findViewById(R.id.text_input_password_confirm);

        final Button registerButton = (Button) view.findViewById(R.id.btn_email_register);
        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                attemptRegistration();
            }
        });
    }

    /**
     * Reads the form, flags each invalid field on its layout, and only when nothing failed builds
     * the DTOs and passes them to startRegistrationProcess.
     */
    private void attemptRegistration() {
        // Hide the keyboard while we validate fields.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Reset errors.
        emailLayout.setErrorEnabled(false);
        passwordLayout.setErrorEnabled(false);
        passwordConfirmLayout.setErrorEnabled(false);

        // Store values at the time of the registration attempt.
        final String email = StringUtil.toLowerCase(emailLayout.getEditText().getText().toString());
        final String password = passwordLayout.getEditText().getText().toString();
        final String passwordConfirm = passwordConfirmLayout.getEditText().getText().toString();
        // Each failed check sets this instead of returning, so the email check and the password
        // chain both run and can show errors at the same time.
        boolean cancel = false;

        // Check for a valid email address.
        if (!StringUtil.isValidEmailAddress(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.error_input_email));
            cancel = true;
        }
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

        // Names may be empty strings here; they are copied into PersonDto unchanged.
        if (!cancel) {
            final RegisterUserDto registerUserDto = new RegisterUserDto();
            registerUserDto.readerId = BaobabAccountPreferences.get().getDeviceReaderId(getActivity());
            // The credential type is always the fixed string "baobab_email", and the untrimmed
            // password is used as the secret.
            registerUserDto.credential = new Credentials(email, password, "baobab_email");

            final PersonDto person = new PersonDto();
            person.firstName = firstNameLayout.getEditText().getText().toString();
            person.lastName = lastNameLayout.getEditText().getText().toString();

            startRegistrationProcess(registerUserDto, person);
        }
    }

    /**
     * Protected, so a subclass can override what happens with the built DTOs; the default forwards
     * both to the attached host.
     */
    protected void startRegistrationProcess(final RegisterUserDto registerUserDto, final PersonDto person) {
        registrationListener.onStartRegistration(registerUserDto, person);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement the interface leaves the listener null without any
        // error at attach time.
        if (activity instanceof OnRegisterFragmentInteraction) {
            this.registrationListener = (OnRegisterFragmentInteraction) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to an activity it is no longer attached to.
        this.registrationListener = null;
    }

    @Override public boolean hasBroadcasts() {
        return false;
    }

    /**
     * Implemented by the host activity to receive registration data that has passed validation.
     */
    public interface OnRegisterFragmentInteraction {
        void onStartRegistration(RegisterUserDto registerUserDto, PersonDto person);
    }
}
