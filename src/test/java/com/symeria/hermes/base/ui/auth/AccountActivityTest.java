/*
 * Tests the account screen against the server in ScreenTest: a signed-in reader on a trial, a new
 * reader, sign-out, and a voucher that is valid, wrong or sent while the server is down.
 * openAccount sets the shared account field and waits until loading is done, and text and visible
 * read that field, so openAccount must come before either. signedIn registers an email reader and
 * then logs in with the same credentials, each task reporting into its own Outcome. Voucher tests
 * type the code into the voucher form and press its button, then wait on the status text, a toast
 * or the progress view.
 */
package com.symeria.hermes.base.ui.auth;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.io.tasks.server.UserLoginTask;
import com.symeria.hermes.base.io.tasks.server.UserRegisterTask;
import com.symeria.hermes.base.data.dto.RegisterUserDto;
import com.symeria.hermes.base.io.tasks.server.result.UserLoginResult;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.ui.InmAccountActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountActivityTest extends ScreenTest {

    /**
     * Null until openAccount runs; each test replaces it.
     */
    private Activity account;

    /**
     * The id must name a TextView, or the cast fails.
     */
    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return account.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void openAccount() throws Exception {
        account = startAccountScreen();
        // The screen counts as loaded only when the progress view is not VISIBLE (INVISIBLE or
        // GONE both count) and the status text is no longer empty.
        waitFor("the product state", new Callable<Boolean>() {
            public Boolean call() {
                return !visible(R.id.v_acc_progress) && text(R.id.tv_account_status).length() > 0;
            }
        });
    }

    /**
     * Registration has to finish before the login with the same email and password, since the
     * login needs the account to exist.
     */
    private void signedIn(String email, String password) throws Exception {
        RegisterUserDto dto = new RegisterUserDto();
        dto.credential = new Credentials(email, password, "baobab_email");
        Outcome<Credentials> r = new Outcome<>();
        result(new UserRegisterTask(context, dto, null, r), r);
        Outcome<UserLoginResult> o = new Outcome<>();
        result(new UserLoginTask(context, new Credentials(email, password, "baobab_email"), o), o);
    }

    @Test
    public void showsTheSignedInReaderAndTheDaysLeftOfTheTrial() throws Exception {
        checkIn();
        signedIn("ada@example.com", "engine");
        // readerId is read after sign-in, so the trial goes to the signed-in reader's id.
        server.startTrial(readerId(), "hermes.monthly", 5);
        openAccount();

        assertTrue(account instanceof InmAccountActivity);
        assertEquals("ada@example.com", text(R.id.tv_account_name));
        assertEquals(account.getString(R.string.social_label_header, "Email"), text(R.id.tv_account_type));
        assertEquals(account.getString(R.string.acc_state_free_trial), text(R.id.tv_account_status));
        // The 5 days passed to startTrial appear here in the description.
        assertEquals("5 days left of your free trial", text(R.id.tv_account_description));
        assertTrue(visible(R.id.v_acc_subscribe));
        assertFalse(visible(R.id.v_acc_login));
    }

    @Test
    public void aNewReaderIsNotEntitled() throws Exception {
        checkIn();
        openAccount();

        assertEquals(account.getString(R.string.acc_state_info_unauthorized), text(R.id.tv_account_description));
        assertTrue(visible(R.id.v_acc_login));
        assertTrue(visible(R.id.v_acc_voucher));
        assertFalse(BaobabAccountPreferences.get().getProductState(context).isEntitled());
    }

    @Test
    public void logsOut() throws Exception {
        checkIn();
        signedIn("ada@example.com", "engine");
        // The reader id is kept from before sign-out, since the wait and the last assertion
        // require a different id afterwards.
        final long reader = readerId();
        openAccount();
        shadowOf(account).clickMenuItem(R.id.menu_item_logout);
        waitFor("the sign-out", new Callable<Boolean>() {
            public Boolean call() {
                // Both must hold: the login view is back and the stored reader id has changed.
                return visible(R.id.v_acc_login) && readerId() != reader;
            }
        });

        assertFalse(BaobabAccountPreferences.get().hasAccount(context));
        assertNotEquals(reader, readerId());
    }

    private void redeem(String code) throws Exception {
        // The input is looked up inside the voucher view and the button from the window's decor
        // view.
        type(account.findViewById(R.id.v_acc_voucher), R.id.text_input_voucher, code);
        click(account.getWindow().getDecorView(), R.id.btn_account_voucher);
    }

    @Test
    public void aVoucherCodeSignsInAndEntitles() throws Exception {
        checkIn(); // the manifest brings the tenant's vouchers (the stand-in's list)
        openAccount();
        redeem("spring-2026");
        waitFor("the voucher account's state", new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.tv_account_status).equals(account.getString(R.string.acc_state_active_sub));
            }
        });

        // The voucher signs in as the account it belongs to, with identifier school42 and display
        // name School 42.
        assertEquals("school42", BaobabAccountPreferences.get().getAccountIdentifier(context));
        assertEquals("School 42", text(R.id.tv_account_name));
        assertEquals(account.getString(R.string.social_label_header, "Voucher"), text(R.id.tv_account_type));
        assertTrue(BaobabAccountPreferences.get().getProductState(context).isEntitled());
    }

    @Test
    public void aWrongVoucherCodeIsRefused() throws Exception {
        checkIn(); // the manifest brings the tenant's vouchers (the stand-in's list)
        openAccount();
        // A code not in the list is refused with a toast and leaves no account and no entitlement.
        redeem("AUTUMN-2026");
        waitFor("the refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "Invalid voucher code".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertFalse(BaobabAccountPreferences.get().hasAccount(context));
        assertFalse(BaobabAccountPreferences.get().getProductState(context).isEntitled());
    }

    @Test
    public void aVoucherCodeSubmittedOfflineEndsTheProgress() throws Exception {
        checkIn();
        openAccount();
        // Stopping the server only after the screen has loaded makes only the voucher's check-in
        // fail; the progress must still end and the voucher form stay shown.
        server.stop(); // the voucher's check-in fails
        redeem("spring-2026");
        waitFor("the progress to end", new Callable<Boolean>() {
            public Boolean call() {
                return !visible(R.id.v_acc_progress);
            }
        });

        assertFalse(BaobabAccountPreferences.get().hasAccount(context));
        assertTrue(visible(R.id.v_acc_voucher));
    }
}
