/*
 * Base for payment flows tied to an activity and a result callback, both held through weak
 * references so a provider does not keep them alive. Subclasses implement start, manage and
 * onActivityResult, and reach the activity and callback through getActivity and getCallback. Those
 * return null and log a warning once the referent has been collected. isStarted and message are
 * left for subclasses to set.
 */
package com.symeria.hermes.base.ui.auth.payment;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.symeria.athena.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class PaymentProvider {

    protected boolean isStarted = false;
    protected String message = null;
    protected WeakReference<AppCompatActivity> activityReference;
    protected WeakReference<PaymentCallback> callbackReference;

    public PaymentProvider(AppCompatActivity activity, PaymentCallback callback) {
        this.activityReference = new WeakReference<>(activity);
        this.callbackReference = new WeakReference<>(callback);
    }

    /**
     * May return null once the activity has been garbage-collected; callers must check before use.
     */
    protected AppCompatActivity getActivity() {
        AppCompatActivity activity = activityReference.get();
        if (activity == null) {
            LogUtils.w("Helper lost reference to activity");
        }
        return activity;
    }

    /**
     * Same contract as getActivity: null once the callback is gone, with a warning logged.
     */
    protected PaymentCallback getCallback() {
        PaymentCallback callback = callbackReference.get();
        if (callback == null) {
            LogUtils.w("Helper lost reference to callback");
        }
        return callback;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public abstract void start();

    public abstract void manage();

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Exactly one of these is expected to report how a payment flow ended.
     */
    public interface PaymentCallback {
        void onPaymentSuccess();

        void onPaymentFailure(String message);

        void onPaymentCancelled();
    }
}
