/*
 * Runs the subscription flow from the account screen against the backend. Before each test, a user
 * is registered and logged in, and the account screen is opened and waited on until its payment
 * provider is set. checkoutStarted clicks subscribe, builds the checkout screen from the recorded
 * intent and presses start, which must launch the library's checkout activity. answerCheckout
 * builds that activity, optionally after marking it paid and completing the checkout on the
 * server, and feeds its result back. The tests cover a declined, a synchronous and an asynchronous
 * payment, and the manage screen's stored card.
 */
package com.symeria.hermes.payment.peach;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.provider.TransactionType;
import com.symeria.hermes.R;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.dto.RegisterUserDto;
import com.symeria.hermes.base.io.tasks.server.ProductEntitlementStateTask;
import com.symeria.hermes.base.io.tasks.server.UserLoginTask;
import com.symeria.hermes.base.io.tasks.server.UserRegisterTask;
import com.symeria.hermes.base.io.tasks.server.result.UserLoginResult;
import com.symeria.hermes.base.ui.auth.ScreenTest;
import com.symeria.hermes.ui.InmAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Subscribing and managing the subscription from the account screen: Peach checkout id from the
 * backend, the OPPWA checkout stand-in's answer, payment registration with the backend.
 */
public class PeachPaymentsTest extends ScreenTest {

    /**
     * Set by the Before method, and read by every helper to click buttons and receive results.
     */
    private InmAccountActivity account;
    /**
     * Kept so the asynchronous test can deliver a new intent to the same checkout screen later.
     */
    private ActivityController<PeachCheckoutActivity> checkoutScreen;

    @Before
    public void signedInOnTheAccountScreen() throws Exception {
        checkIn();
        RegisterUserDto dto = new RegisterUserDto();
        dto.credential = new Credentials("ada@example.com", "engine", "baobab_email");
        Outcome<Credentials> r = new Outcome<>();
        // The same credentials are registered and then used to log in, so the account screen opens
        // for a signed-in user.
        result(new UserRegisterTask(context, dto, null, r), r);
        Outcome<UserLoginResult> o = new Outcome<>();
        result(new UserLoginTask(context, new Credentials("ada@example.com", "engine", "baobab_email"), o), o);
        account = (InmAccountActivity) startAccountScreen();
        // The checkout helpers click subscribe only after the account screen has set its payment
        // provider.
        waitFor("the product", new Callable<Boolean>() {
            public Boolean call() {
                return account.paymentProvider != null;
            }
        });
    }

    /** Subscribe: the checkout screen opens for the product; its start button asks for a checkout id. */
    private PeachCheckoutActivity checkoutStarted() throws Exception {
        click(account.getWindow().getDecorView(), R.id.btn_account_subscribe);
        // The checkout is started for a result, and its request code differs from the manage
        // screen's, which keeps the two results apart.
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(PeachPaymentsProvider.REQUEST_CODE_PEACHES_PURCHASE, started.requestCode);
        checkoutScreen = Robolectric.buildActivity(PeachCheckoutActivity.class, started.intent).setup();
        final PeachCheckoutActivity checkout = checkoutScreen.get();
        click(checkout.getWindow().getDecorView(), R.id.btn_checkout_start);
        waitFor("the OPPWA checkout", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the started intent in place so answerCheckout can take it with
                // getNext.
                return shadowOf(checkout).peekNextStartedActivityForResult() != null;
            }
        });
        return checkout;
    }

    /** Runs the OPPWA checkout screen the activity opened and hands its answer back. */
    private String answerCheckout(PeachCheckoutActivity checkout, TransactionType paid) {
        ShadowActivity.IntentForResult opened = shadowOf(checkout).getNextStartedActivityForResult();
        CheckoutSettings settings = (CheckoutSettings) opened.intent.getSerializableExtra(CheckoutSettings.EXTRA_CHECKOUT_SETTINGS);
        assertNotNull(settings.getCheckoutId());
        // With a null type, nothing is marked paid, and the declined test relies on that.
        if (paid != null) {
            CheckoutActivity.answerNextCheckoutPaid(paid);
            // The server records the checkout as paid with a VISA card ending 1111, which the
            // manage test later expects to see masked.
            server.completeCheckout(settings.getCheckoutId(), "VISA", "1111");
        }
        Activity oppwa = Robolectric.buildActivity(CheckoutActivity.class, opened.intent).create().get();
        // The checkout activity's result code and intent are handed back to the screen explicitly,
        // and idle then runs the work that this result posts.
        shadowOf(checkout).receiveResult(opened.intent, shadowOf(oppwa).getResultCode(), shadowOf(oppwa).getResultIntent());
        idle();
        return settings.getCheckoutId();
    }

    @Test
    public void aDeclinedCheckoutIsShownAndNothingIsRegistered() throws Exception {
        PeachCheckoutActivity checkout = checkoutStarted();
        answerCheckout(checkout, null);

        // A decline keeps the checkout screen open with its dialog, and the entitlement read from
        // the backend shows nothing was registered.
        assertEquals("The transaction was declined.", dialogMessage());
        assertFalse(checkout.isFinishing());
        Outcome<DecryptKey> o = new Outcome<>();
        result(new ProductEntitlementStateTask(context, o), o);
        assertFalse(o.result.isEntitled());
    }

    /** A checkout the gateway reports paid (a test's own call), registered with the backend. */
    private void paidCheckout() throws Exception {
        final PeachCheckoutActivity checkout = checkoutStarted();
        answerCheckout(checkout, TransactionType.SYNC);
        waitFor("the payment registration", new Callable<Boolean>() {
            public Boolean call() {
                // Finishing is what the wait takes as the registration being done.
                return checkout.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // The account screen learns of the purchase only through this result, which the paid test
        // checks by its toast.
        shadowOf(account).receiveResult(checkout.getIntent(), Activity.RESULT_OK, null);
    }

    @Test
    public void aPaidCheckoutIsRegisteredAndEntitles() throws Exception {
        paidCheckout();

        assertEquals("Purchase finished successfully", ShadowToast.getTextOfLatestToast());
        Outcome<DecryptKey> o = new Outcome<>();
        result(new ProductEntitlementStateTask(context, o), o);
        assertTrue(o.result.isEntitled());
        assertEquals(DecryptKey.KEY_SOURCE_PEACHES, o.result.getKeySource());
    }

    @Test
    public void anAsynchronousPaymentIsRegisteredWhenTheShopperResultUrlComesBack() throws Exception {
        final PeachCheckoutActivity checkout = checkoutStarted();
        answerCheckout(checkout, TransactionType.ASYNC);
        // An asynchronous answer leaves the screen open until the shopper comes back from the
        // browser.
        assertFalse(checkout.isFinishing());

        // the browser opens the shopper result URL the checkout was created with
        Uri result = Uri.parse(checkout.getString(R.string.peach_callback_scheme) + "://" + checkout.getString(R.string.peach_callback_host));
        Intent back = new Intent(Intent.ACTION_VIEW, result).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving the view intent checks that the callback scheme and host are routed to the
        // checkout screen.
        assertEquals(PeachCheckoutActivity.class.getName(), context.getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // newIntent delivers to the existing screen, whose checkout is still pending.
        checkoutScreen.newIntent(back);
        waitFor("the payment registration", new Callable<Boolean>() {
            public Boolean call() {
                return checkout.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
    }

    @Test
    public void managingTheSubscriptionShowsTheCardAndReportsBackToTheAccountScreen() throws Exception {
        paidCheckout();
        click(account.getWindow().getDecorView(), R.id.btn_account_subscription_manage);
        ShadowActivity.IntentForResult started = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(PeachPaymentsProvider.REQUEST_CODE_PEACHES_MANAGE, started.requestCode);
        final PeachManageActivity manage = Robolectric.buildActivity(PeachManageActivity.class, started.intent).setup().get();
        waitFor("the stored card", new Callable<Boolean>() {
            public Boolean call() {
                return "VISA •••• 1111".equals(((TextView) manage.findViewById(R.id.tv_manage_card)).getText().toString());
            }
        });
        // Clears the toast from the earlier purchase, so the toast checked below comes from the
        // manage screen's result.
        ShadowToast.reset();
        manage.onBackPressed();
        // Back finishes the manage screen with a result code, which is passed to the account
        // screen with the manage request's intent.
        shadowOf(account).receiveResult(started.intent, shadowOf(manage).getResultCode(), null);

        assertTrue(manage.isFinishing());
        assertEquals("Purchase finished successfully", ShadowToast.getTextOfLatestToast());
    }
}
