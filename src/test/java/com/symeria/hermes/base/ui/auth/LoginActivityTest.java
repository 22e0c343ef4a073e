/*
 * Drives LoginActivity's email flows under Robolectric against the test backend, checking both the
 * device's stored account and the backend's view of it. Each UI test opens the screen, picks the
 * email provider, fills the TextInputLayouts, clicks, and then polls until the activity finishes
 * or an expected dialog message appears. registeredAccount prepares a backend account with
 * UserRegisterTask and then clears the local user, so the tests that use it must call it before
 * opening the screen. Results are read back through BaobabAccountPreferences, or by running
 * UserLoginTask and UserDetailsDownloadTask directly.
 */
package com.symeria.hermes.base.ui.auth;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v7.app.AlertDialog;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.PersonDto;
import com.symeria.hermes.base.data.dto.RegisterUserDto;
import com.symeria.hermes.base.data.dto.User;
import com.symeria.hermes.base.io.tasks.server.UserDetailsDownloadTask;
import com.symeria.hermes.base.io.tasks.server.UserLoginTask;
import com.symeria.hermes.base.io.tasks.server.UserRegisterTask;
import com.symeria.hermes.base.io.tasks.server.result.UserLoginResult;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends ScreenTest {

    /**
     * Set by openEmailStep, or by start in the update test; screen() and waitUntilFinished read
     * it, so they work only after one of those has run.
     */
    private LoginActivity login;

    private View screen() {
        // All form fields are looked up under this container, so a field from another step that is
        // not inflated there returns null and fails the cast in type().
        return login.findViewById(R.id.container);
    }

    /** Opens the login screen and picks the email provider (third of the providers offered). */
    private void openEmailStep() {
        login = start(LoginActivity.class, new Intent(context, LoginActivity.class));
        // Climbs two parents up from the first provider item's image to reach the view that holds
        // one child per provider, so it depends on each item image sitting one level inside its
        // row.
        ViewGroup providers = (ViewGroup) login.findViewById(R.id.container).findViewById(R.id.iv_login_item).getParent().getParent();
        providers.getChildAt(LoginActivity.PROVIDER_EMAIL).performClick();
        // Runs the click's posted work, so the email step is showing before any field is typed
        // into.
        idle();
    }

    private void waitUntilFinished() throws Exception {
        // Successful flows end with the activity finishing, so this is how a test learns that the
        // asynchronous register or login finished; waitFor fails after 20 seconds of polling.
        waitFor("login screen to finish", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
    }

    @Test
    public void registersByEmailAndLogsIn() throws Exception {
        openEmailStep();
        click(screen(), R.id.btn_email_new_acc);
        type(screen(), R.id.text_input_first_name, "Ada");
        type(screen(), R.id.text_input_last_name, "Lovelace");
        type(screen(), R.id.text_input_email, "Ada@Example.com");
        type(screen(), R.id.text_input_password, "secret1");
        type(screen(), R.id.text_input_password_confirm, "secret1");
        click(screen(), R.id.btn_email_register);
        waitUntilFinished();

        assertTrue(BaobabAccountPreferences.get().hasAccount(context));
        assertEquals("ada@example.com", BaobabAccountPreferences.get().getAccountIdentifier(context));
        assertEquals("baobab_email", BaobabAccountPreferences.get().getAccountType(context));
        assertEquals("Ada", BaobabAccountPreferences.get().getUserFirstName(context));
    }

    /** A reader registered (and so signed in) with the backend, then signed out on this device. */
    private void registeredAccount(String email, String password) throws Exception {
        RegisterUserDto dto = new RegisterUserDto();
        // The account type matches the one the screen stores for email accounts, so the backend
        // sees the same kind of credential as a UI registration.
        dto.credential = new Credentials(email, password, "baobab_email");
        PersonDto person = new PersonDto();
        person.firstName = "Grace";
        person.lastName = "Hopper";
        Outcome<Credentials> o = new Outcome<>();
        // result waits for the register task's outcome before going on, so the account exists on
        // the backend when the screen opens.
        result(new UserRegisterTask(context, dto, person, o), o);
        // Clears only the device's user; the backend still holds the account and password the
        // later login uses.
        BaobabAccountPreferences.get().resetUser(context);
    }

    @Test
    public void logsInWithEmailAndFetchesTheName() throws Exception {
        registeredAccount("grace@example.com", "cobol");
        openEmailStep();
        type(screen(), R.id.text_input_login_email, "grace@example.com");
        type(screen(), R.id.text_input_login_password, "cobol");
        click(screen(), R.id.btn_email_sign_in);
        waitUntilFinished();

        assertEquals("grace@example.com", BaobabAccountPreferences.get().getAccountIdentifier(context));
        // The name was set only at registration, so it reaching the preferences shows that the
        // sign-in also fetched the user's details.
        assertEquals("Grace", BaobabAccountPreferences.get().getUserFirstName(context));
        assertEquals("Hopper", BaobabAccountPreferences.get().getUserLastName(context));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        registeredAccount("grace@example.com", "cobol");
        openEmailStep();
        type(screen(), R.id.text_input_login_email, "grace@example.com");
        type(screen(), R.id.text_input_login_password, "fortran");
        click(screen(), R.id.btn_email_sign_in);
        waitFor("the error", new Callable<Boolean>() {
            public Boolean call() {
                // dialogMessage gives null while no dialog shows, so comparing from the literal
                // side keeps the poll free of null checks until the error appears.
                return "Unable to login with provided user".equals(dialogMessage());
            }
        });

        // A refused login leaves the screen open and stores no account.
        assertFalse(login.isFinishing());
        assertFalse(BaobabAccountPreferences.get().hasAccount(context));
    }

    @Test
    public void forgotPasswordRequestsAResetAndTheOldPasswordStopsWorking() throws Exception {
        registeredAccount("grace@example.com", "cobol");
        openEmailStep();
        click(screen(), R.id.btn_email_forgot_pass);
        AlertDialog dialog = (AlertDialog) latestDialog();
        // The dialog's input layout is passed as its own root; findViewById on a view returns that
        // view when the id matches.
        type(dialog.findViewById(R.id.text_input_email_forgot), R.id.text_input_email_forgot, "grace@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The expected text comes from the app's resources, so the wait tracks any change to that
        // string.
        final String sent = login.getString(R.string.acc_forgot_pass_sent);
        waitFor("the reset to be sent", new Callable<Boolean>() {
            public Boolean call() {
                return sent.equals(dialogMessage());
            }
        });

        Outcome<UserLoginResult> o = new Outcome<>();
        // run rather than result, because this login is expected to fail; o.failed then shows the
        // reset invalidated the old password on the backend.
        run(new UserLoginTask(context, new Credentials("grace@example.com", "cobol", "baobab_email"), o), o);
        assertTrue(o.failed);
    }

    @Test
    public void updatesTheProfileOfTheSignedInReader() throws Exception {
        registeredAccount("grace@example.com", "cobol");
        Outcome<UserLoginResult> o = new Outcome<>();
        // Signing in and downloading the details first gives the update screen a signed-in user
        // whose first name it pre-fills.
        result(new UserLoginTask(context, new Credentials("grace@example.com", "cobol", "baobab_email"), o), o);
        Outcome<User> u = new Outcome<>();
        result(new UserDetailsDownloadTask(context, u), u);

        // This extra opens the update-user form directly instead of the provider list.
        Intent intent = new Intent(context, LoginActivity.class).putExtra(LoginActivity.EXTRA_REQUEST_ACTION, LoginActivity.REQUEST_ACTION_UPDATE_USER);
        login = start(LoginActivity.class, intent);
        assertEquals("Grace", ((android.support.design.widget.TextInputLayout) screen().findViewById(R.id.text_input_first_name)).getEditText().getText().toString());
        type(screen(), R.id.text_input_first_name, "Amazing Grace");
        type(screen(), R.id.text_input_password, "flowmatic");
        type(screen(), R.id.text_input_password_confirm, "flowmatic");
        click(screen(), R.id.btn_update_user);
        waitUntilFinished();

        assertEquals("Amazing Grace", BaobabAccountPreferences.get().getUserFirstName(context));
        // Clearing the local user and signing in again with the new password confirms that both
        // the name and the password changed on the backend, not just in local preferences.
        BaobabAccountPreferences.get().resetUser(context);
        Outcome<UserLoginResult> again = new Outcome<>();
        result(new UserLoginTask(context, new Credentials("grace@example.com", "flowmatic", "baobab_email"), again), again);
        Outcome<User> fetched = new Outcome<>();
        assertEquals("Amazing Grace", result(new UserDetailsDownloadTask(context, fetched), fetched).name_first);
    }
}
