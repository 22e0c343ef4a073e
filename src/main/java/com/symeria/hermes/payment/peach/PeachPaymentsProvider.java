/*
 * Connects the Peach screens to the app's PaymentProvider. start opens the purchase screen and
 * manage opens the card screen, and both set isStarted. onActivityResult tells the two flows apart
 * by request code and turns their results into callback calls.
 */
package com.symeria.hermes.payment.peach;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.symeria.hermes.base.data.room.entities.ProductEntity;
import com.symeria.hermes.base.ui.auth.payment.PaymentProvider;

public class PeachPaymentsProvider extends PaymentProvider {

    /**
     * Distinct codes let onActivityResult tell purchase results from management results.
     */
    public static final int REQUEST_CODE_PEACHES_PURCHASE = 9512;
    public static final int REQUEST_CODE_PEACHES_MANAGE = 7537;

    private ProductEntity product;

    public PeachPaymentsProvider(AppCompatActivity activity, ProductEntity product, PaymentCallback callback) {
        super(activity, callback);
        this.product = product;
    }

    @Override
    public void start() {
        isStarted = true;
        PeachCheckoutActivity.startPurchaseForResult(getActivity(), product);
    }

    @Override
    public void manage() {
        isStarted = true;
        PeachManageActivity.startManagement(getActivity(), product);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK means success and RESULT_CANCELED means cancelled; any other code is consumed
        // with no callback. Without a callback nothing is consumed and the method returns false.
        if (requestCode == REQUEST_CODE_PEACHES_PURCHASE) {
            if (getCallback() != null) {
                if (resultCode == Activity.RESULT_OK) {
                    getCallback().onPaymentSuccess();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    getCallback().onPaymentCancelled();
                }
                return true;
            }
        } else if (requestCode == REQUEST_CODE_PEACHES_MANAGE) {
            if (getCallback() != null) {
                getCallback().onPaymentSuccess();
                return true;
            }
        }
        return false;
    }
}
