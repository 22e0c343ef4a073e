/*
 * Shows a product summary and, when the button is tapped, asks the backend for a checkout id
 * through PeachCheckoutIdTask and opens the payment SDK's checkout screen for that id. When
 * checkout returns a transaction, the activity records its checkout id and resource path and
 * registers the payment with the backend. Synchronous transactions register at once, while
 * asynchronous ones wait for a callback-scheme intent that arrives in onNewIntent. checkoutId and
 * resourcePath survive recreation through the saved-instance bundle. A successful registration
 * sets RESULT_OK and finishes, which PeachPaymentsProvider turns into a payment-success callback.
 */
package com.symeria.hermes.payment.peach;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.R;
import com.symeria.hermes.base.data.room.entities.ProductEntity;
import com.symeria.hermes.payment.peach.dto.RegisterResponseDto;
import com.symeria.hermes.payment.peach.task.PeachCheckoutIdTask;
import com.symeria.hermes.payment.peach.task.PeachRegisterPaymentTask;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSecurityPolicyMode;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSkipCVVMode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;

import java.util.LinkedHashSet;
import java.util.Set;

public class PeachCheckoutActivity extends BaseActivity {

    /**
     * Card brands offered on the checkout screen, shared by every instance; LinkedHashSet keeps
     * them in insertion order.
     */
    private static final Set<String> supportedBrands = new LinkedHashSet<>();

    static {
        supportedBrands.add("VISA");
        supportedBrands.add("MASTER");
    }

    /**
     * Read from the launching intent and null when the extra is absent; requestCheckoutId refuses
     * to start a checkout in that case.
     */
    private ProductEntity product;
    /**
     * Set from the checkout result extra and kept across recreation.
     */
    private String resourcePath;
    /**
     * Set only after checkout returns a transaction; onNewIntent registers a payment only while
     * this is non-empty.
     */
    private String checkoutId;

    /**
     * The extra key matches the one onCreate reads, and the request code is the one
     * PeachPaymentsProvider.onActivityResult treats as a purchase.
     */
    public static void startPurchaseForResult(Activity activity, ProductEntity product) {
        Intent intent = new Intent(activity, PeachCheckoutActivity.class);
        intent.putExtra("com.symeria.hermes.base.extra.product", product);
        activity.startActivityForResult(intent, PeachPaymentsProvider.REQUEST_CODE_PEACHES_PURCHASE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checkout);
        setupToolbar();
        setToolbarTitle("Subscription");

        product = getIntent().getParcelableExtra("com.symeria.hermes.base.extra.product");

        TextView tvTitle = (TextView) findViewById(R.id.tv_checkout_title);
        TextView tvAmount = (TextView) findViewById(R.id.tv_checkout_amount);
        TextView tvDescription = (TextView) findViewById(R.id.tv_checkout_duration);
        TextView tvItems = (TextView) findViewById(R.id.tv_checkout_description);

        // With no product the views keep their layout text; the button still works but leads to
        // the exit dialog.
        if (product != null) {
            tvTitle.setText(product.name);
            tvAmount.setText(getString(R.string.purchase_amount, product.price, product.currency));
            tvDescription.setText(product.term);
            tvItems.setText(product.description);
        }

        // Each tap starts a fresh checkout id request; the progress dialog shown by
        // requestCheckoutId cannot be cancelled, so it stays up until the task reports back.
        findViewById(R.id.btn_checkout_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheckoutId();
            }
        });

        // Restoring these lets a callback that arrives after the activity was recreated still
        // register the same checkout.
        if (savedInstanceState != null) {
            resourcePath = savedInstanceState.getString("peach.resource_path");
            checkoutId = savedInstanceState.getString("peach.checkout_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read back in onCreate; null values are stored as they are.
        outState.putString("peach.resource_path", resourcePath);
        outState.putString("peach.checkout_id", checkoutId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Ignores intents unless a checkout has already returned and the intent carries the
        // shopper-result callback scheme.
        if (!TextUtils.isEmpty(checkoutId) && hasCallbackScheme(intent)) {
            registerPayment(checkoutId);
        }
    }

    /**
     * Created on first use and reused for every later step.
     */
    private ProgressDialog progressDialog;

    private void showPaymentProgress(@StringRes int message) {
        // If a dialog is already visible, its current message stays and the new message is
        // dropped.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so the user cannot dismiss it while a task is running.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getString(message));
        progressDialog.show();
    }

    private void hidePaymentProgress() {
        // Returns quietly when no dialog has been created yet.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    /**
     * The OK button finishes the activity; because the dialog is cancelable, Back closes only the
     * dialog and leaves the screen open.
     */
    private void showExitDialog(String message) {
        new AlertDialog.Builder(this)
            .setMessage(message)
            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .setCancelable(true)
            .show();
    }

    /**
     * The OK button only dismisses the dialog, so the user stays here and can tap the checkout
     * button again.
     */
    private void showRetryErrorDialog(String message) {
        new AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.button_ok, null)
            .setCancelable(false)
            .show();
    }

    private void showErrorResource(@StringRes int message) {
        showRetryErrorDialog(getString(message));
    }

    /**
     * Requires a loaded product. The task receives the product's currency and price. A non-null id
     * opens the SDK checkout, while a null id, a null result or a failure all end in the same
     * retry dialog.
     */
    private void requestCheckoutId() {
        if (product == null) {
            showExitDialog("Error loading product info. Please try again later");
            return;
        }
        showPaymentProgress(R.string.progress_message_checkout_id);

        new PeachCheckoutIdTask(this, product.currency, product.price, new BaseTaskCallback<String>() {
            @Override
            public void onTaskSuccess(String checkoutId) {
                PeachCheckoutActivity.this.hidePaymentProgress();
                if (checkoutId == null) {
                    showErrorResource(R.string.error_message);
                } else {
                    openInBrowser(checkoutId);
                }
            }

            @Override
            public void onTaskResultNull() {
                PeachCheckoutActivity.this.hidePaymentProgress();
                showErrorResource(R.string.error_message);
            }

            @Override
            public void onTaskFailure(AsyncTask task, String failureMessage) {
                PeachCheckoutActivity.this.hidePaymentProgress();
                showErrorResource(R.string.error_message);
            }
        }).run();
    }

    private void openInBrowser(String checkoutId) {
        CheckoutSettings checkoutSettings = buildCheckoutSettings(checkoutId);

        /* Set up the Intent and start the checkout activity */
        Intent intent = checkoutSettings.createCheckoutActivityIntent(this);

        // The same request code is matched in onActivityResult, which routes the SDK result.
        startActivityForResult(intent, 242);
    }

    // Registers the payment for the given checkout id with the backend.
    private void registerPayment(String checkoutId) {
        // Each callback hides the progress dialog, which may still be up from the asynchronous
        // wait in onActivityResult. Success hands the response to handleRegisterResult, and the
        // other outcomes show the retry dialog.
        new PeachRegisterPaymentTask(this, checkoutId, new BaseTaskCallback<RegisterResponseDto>() {
            @Override
            public void onTaskSuccess(RegisterResponseDto response) {
                PeachCheckoutActivity.this.hidePaymentProgress();
                PeachCheckoutActivity.this.handleRegisterResult(response);
            }

            @Override
            public void onTaskResultNull() {
                PeachCheckoutActivity.this.hidePaymentProgress();
                showErrorResource(R.string.error_message);
            }

            @Override
            public void onTaskFailure(AsyncTask task, String failureMessage) {
                PeachCheckoutActivity.this.hidePaymentProgress();
                showErrorResource(R.string.error_message);
            }
        }).run();
    }

    private void handleRegisterResult(RegisterResponseDto response) {
        // Only a status equal to STATUS_OK counts, and TextUtils.equals makes a null status fail.
        // On success RESULT_OK reaches PeachPaymentsProvider as a payment success. Otherwise the
        // backend's error text is put into message_payment_error and the activity stays open.
        if (TextUtils.equals(response.status, RegisterResponseDto.STATUS_OK)) {
            setResult(RESULT_OK);
            finish();
        } else {
            showRetryErrorDialog(getString(R.string.message_payment_error, response.error));
        }
    }

    private CheckoutSettings buildCheckoutSettings(String checkoutId) {
        // Live provider mode with the static brand set. Device authentication is required where it
        // is available for the named brands, CVV entry is never skipped, 3-D Secure runs in a web
        // view, and window security is enabled.
        CheckoutSettings checkoutSettings = new CheckoutSettings(checkoutId,
            supportedBrands, Connect.ProviderMode.LIVE)
            .setSecurityPolicyModeForBrand("VISA", CheckoutSecurityPolicyMode.DEVICE_AUTH_REQUIRED_IF_AVAILABLE)
            .setSecurityPolicyModeForBrand("MASTERCARD", CheckoutSecurityPolicyMode.DEVICE_AUTH_REQUIRED_IF_AVAILABLE);

        checkoutSettings
            .setSkipCVVMode(CheckoutSkipCVVMode.NEVER)
            .setWebViewEnabledFor3DSecure(true)
            .setWindowSecurityEnabled(true);

        return checkoutSettings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results from the checkout started in openInBrowser are handled; any other request
        // code is ignored.
        if (requestCode == 242) {
            switch (resultCode) {
                case 100:
                    /* Checkout returned a transaction. */
                    Transaction transaction = intent.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_TRANSACTION");
                    resourcePath = intent.getStringExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_RESOURCE_PATH");

                    // Taken from the returned transaction, so a later onNewIntent registers
                    // exactly this checkout.
                    checkoutId = transaction.getPaymentParams().getCheckoutId();

                    // A SYNC transaction registers immediately. Otherwise registration starts now
                    // only if the intent that launched this activity already has the callback
                    // scheme; if not, a please-wait dialog stays up until onNewIntent receives the
                    // callback.
                    if (transaction.getTransactionType() == TransactionType.SYNC) {
                        registerPayment(checkoutId);
                    } else {
                        /* Otherwise an asynchronous transaction is processed in onNewIntent(). */
                        if (hasCallbackScheme(getIntent())) {
                            registerPayment(checkoutId);
                        } else {
                            showPaymentProgress(R.string.progress_message_please_wait);
                        }
                    }

                    break;
                case 101:
                    // Only the progress dialog is dismissed; no message is shown and the screen
                    // stays open.
                    hidePaymentProgress();
                    break;
                case 102:
                    /* Checkout returned an error. */
                    hidePaymentProgress();
                    // Reads the SDK's error parcel from its result extra; its message is logged
                    // with code and info and then shown to the user.
                    PaymentError error = intent.getParcelableExtra("com.oppwa.mobile.connect.checkout.dialog.CHECKOUT_RESULT_ERROR");

                    System.out.println("===== Error : " + error.getErrorCode().getErrorCode() + "/" + error.getErrorInfo() + "/" + error.getErrorMessage());
                    showErrorDialog(error.getErrorMessage());
                    break;
            }
        }
    }

    /**
     * Compares only the intent's scheme with the peach_callback_scheme string, the scheme of the
     * shopper result URL. A null intent gives false.
     */
    protected boolean hasCallbackScheme(Intent intent) {
        return intent != null && TextUtils.equals(intent.getScheme(), getCallbackScheme());
    }

    protected String getCallbackScheme() {
        // Read from a string resource and kept in a protected method so a subclass can supply
        // another scheme.
        return getString(R.string.peach_callback_scheme);
    }

    //region Overrides

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    //endregion
}
