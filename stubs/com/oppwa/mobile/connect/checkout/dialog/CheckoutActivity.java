package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.payment.PaymentParams;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;

/**
 * Stand-in for the OPPWA mobile SDK's CheckoutActivity (card payment SDK's checkout screen, not
 * served; billing). No card form is shown. Opened for a checkout (with checkout settings) it
 * answers at once with the SDK's error result (102): the transaction is declined, unless a test
 * has called {@link #answerNextCheckoutPaid}, and then that one checkout answers with the SDK's
 * transaction result (100), a transaction of the given type for the checkout id (an asynchronous
 * one finishes at the shopper result URL, as after 3-D Secure). Opened without
 * settings (a result screen) it closes unpaid (RESULT_CANCELED).
 */
public class CheckoutActivity extends Activity {

    private static final int RESULT_CHECKOUT_TRANSACTION = 100;
    private static final int RESULT_CHECKOUT_ERROR = 102;
    private static final String PREFIX = "com.oppwa.mobile.connect.checkout.dialog.";

    private static TransactionType nextCheckoutPaid;

    /** Test hook: the next checkout answers paid, with a transaction of this type, instead of declined. */
    public static void answerNextCheckoutPaid(TransactionType type) {
        nextCheckoutPaid = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckoutSettings settings = (CheckoutSettings) getIntent().getSerializableExtra(CheckoutSettings.EXTRA_CHECKOUT_SETTINGS);
        if (settings == null) {
            setResult(RESULT_CANCELED);
        } else if (nextCheckoutPaid != null) {
            answerPaid(settings, nextCheckoutPaid);
            nextCheckoutPaid = null;
        } else {
            Intent data = new Intent();
            data.putExtra(PREFIX + "CHECKOUT_RESULT_ERROR",
                    new PaymentError(ErrorCode.ERROR_CODE_TRANSACTION_DECLINED, "The transaction was declined."));
            setResult(RESULT_CHECKOUT_ERROR, data);
        }
        finish();
    }

    private void answerPaid(CheckoutSettings settings, TransactionType type) {
        try {
            String brand = settings.getPaymentBrands().iterator().next();
            Transaction transaction = new Transaction(new PaymentParams(settings.getCheckoutId(), brand));
            transaction.setTransactionType(type);
            Intent data = new Intent();
            data.putExtra(PREFIX + "CHECKOUT_RESULT_TRANSACTION", transaction);
            data.putExtra(PREFIX + "CHECKOUT_RESULT_RESOURCE_PATH", "/v1/checkouts/" + settings.getCheckoutId() + "/payment");
            setResult(RESULT_CHECKOUT_TRANSACTION, data);
        } catch (PaymentException e) {
            Intent data = new Intent();
            data.putExtra(PREFIX + "CHECKOUT_RESULT_ERROR", e.getError());
            setResult(RESULT_CHECKOUT_ERROR, data);
        }
    }
}
