/*
 * Account screen that routes subscribe and manage actions to a payment provider. Every onResume
 * fetches product info, and on success replaces the inherited paymentProvider field with a new
 * PeachPaymentsProvider for that product, with this activity as its payment callback. Subscribe
 * and manage delegate to that provider, or show an error dialog while none exists. Activity
 * results go to the provider only once it has been started, then to the superclass.
 */
package com.symeria.hermes.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.R;
import com.symeria.hermes.base.data.room.entities.ProductEntity;
import com.symeria.hermes.base.io.tasks.client.GetProductInfoTask;
import com.symeria.hermes.base.ui.auth.AccountActivity;
import com.symeria.hermes.base.ui.auth.payment.PaymentProvider;
import com.symeria.hermes.payment.peach.PeachPaymentsProvider;

public class InmAccountActivity extends AccountActivity implements PaymentProvider.PaymentCallback {

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so the provider is rebuilt each time the screen returns to
        // the foreground.
        loadProductInfo();
    }

    @Override
    public void onSubscribe() {
        if (paymentProvider != null) {
            paymentProvider.start();
        } else {
            showErrorDialog("Unable to load product. Please try again later.");
        }
    }

    @Override
    public void onManageSub() {
        if (paymentProvider != null) {
            paymentProvider.manage();
        } else {
            showErrorDialog("Unable to load product. Please try again later.");
        }
    }

    private void loadProductInfo() {
        GetProductInfoTask task = new GetProductInfoTask(this, new BaseTaskCallback<ProductEntity>() {
            @Override
            public void onTaskSuccess(ProductEntity entity) {
                createPaymentProvider(entity);
            }

            public void createPaymentProvider(ProductEntity entity) {
                InmAccountActivity.this.paymentProvider = new PeachPaymentsProvider(InmAccountActivity.this, entity,
                        InmAccountActivity.this);
            }

            // Failure and null results leave paymentProvider unchanged: a provider from an earlier
            // resume stays in use, and if none exists the actions show the error dialog.
            @Override
            public void onTaskFailure(AsyncTask task, String error) {

            }

            @Override
            public void onTaskResultNull() {

            }
        });

        task.run();
    }

    @Override
    public void onPaymentSuccess() {
        // Any exception thrown while showing the toast is swallowed.
        try {
            Toast.makeText(this, "Purchase finished successfully", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPaymentCancelled() {
        // payment flow cancelled
    }

    @Override
    public void onPaymentFailure(String message) {
        // The failure message is shown through openInBrowser, which displays it in a dialog.
        openInBrowser(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that arrive after start() has run are passed to the provider, and the
        // superclass receives every result in any case.
        if (paymentProvider != null && paymentProvider.isStarted()) {
            paymentProvider.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The text is shown as a dialog message. The dialog cannot be cancelled, so only OK closes it.
     */
    private void openInBrowser(String url) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(url)
                .setPositiveButton(R.string.button_ok, null)
                .setCancelable(false)
                .show();
    }
}
