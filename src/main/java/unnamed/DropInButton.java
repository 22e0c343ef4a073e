/*
 * Drives a payment button for a single brand, hosted by a framework or support fragment, from
 * checkout start to the result screen. startCheckoutWithBinder checks settings and brand,
 * initializes the provider and requests checkout info. paymentConfigRequestSucceeded then either
 * opens the Google Pay sheet or requests brands validation. A successful validation either
 * launches the checkout activity or submits the payment directly, after device authentication when
 * the security policy asks for it. Provider binder, checkout settings and checkout info are kept
 * in fields between these asynchronous callbacks. bindViews must run before setPaymentBrand,
 * initialize before any checkout start, and attachActivity before bindConnectService.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.oppwa.mobile.connect.R;
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSecurityPolicyMode;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.exception.PaymentProviderNotInitializedException;
import com.oppwa.mobile.connect.payment.BrandsValidation;
import com.oppwa.mobile.connect.payment.CheckoutInfo;
import com.oppwa.mobile.connect.payment.PaymentParams;
import com.oppwa.mobile.connect.payment.googlepay.GooglePayPaymentParams;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;
import com.oppwa.mobile.connect.service.ConnectService;
import com.oppwa.mobile.connect.service.IProviderBinder;
import com.oppwa.mobile.connect.utils.Logger;

import java.util.Arrays;
import java.util.Set;

public class DropInButton implements PaymentButtonContract,
        FingerprintAuthListener,
        ITransactionListener {

    /**
     * Set only by attachActivity and cleared by detachActivity. It is used just for starting,
     * binding, unbinding and stopping ConnectService; everything else asks the fragment through
     * getActivity().
     */
    private Activity activity;
    /**
     * Each constructor sets one of the two fragment fields, and getActivity() tries this one
     * first.
     */
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    /**
     * Held in normalized form, because setPaymentBrand turns "PAYWITHGOOGLE" into "GOOGLEPAY".
     */
    private String paymentBrand;
    private CheckoutSettings checkoutSettings;
    private BrandsValidation brandsValidation;
    private CheckoutInfo checkoutInfo;

    /**
     * Holds the message of a failed security-provider install or device-id read. It is only
     * logged, at the next checkout start, once a checkout id is known.
     */
    private String errorMessage;
    /**
     * Stays null unless the phone state could be read; when set, submitPayment adds it to the
     * payment.
     */
    private String deviceId;

    private ImageButton button;
    private View googlePayLayout;

    /**
     * Optional target for the checkout activity intent; it stays null unless
     * startCheckoutWithComponent was used.
     */
    private ComponentName componentName;
    private DeviceAuthHelper deviceAuthHelper;
    private PaymentsClient paymentsClient;

    /**
     * Set when ConnectService binds and cleared on disconnect. startCheckoutWithBinder fills it
     * from its argument only if no connection has supplied one yet.
     */
    private IProviderBinder providerBinder;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            providerBinder = (IProviderBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            providerBinder = null;
        }
    };

    public DropInButton(Fragment fragment) {
        this.fragment = fragment;
    }

    public DropInButton(android.support.v4.app.Fragment fragment) {
        this.supportFragment = fragment;
    }

    /**
     * Returns the PaymentsClient, creating it on first use.
     */
    private PaymentsClient getPaymentsClient(Connect.ProviderMode providerMode) {
        // The client is created once, so the provider mode matters only on the first call; later
        // calls return the cached client whatever mode they pass.
        if (paymentsClient == null) {
            paymentsClient = GooglePayHelper.createPaymentsClient(getActivity(), providerMode);
        }

        return paymentsClient;
    }

    private PaymentParams createPaymentParams(String checkoutId, String paymentBrand) throws PaymentException {
        return new PaymentParams(checkoutId, paymentBrand);
    }

    /**
     * Handles the result of the request with code 700: submits the payment on success,
     * otherwise shows the result screen.
     * @param resultCode The result code.
     */
    private void handleDropInResult(int resultCode) {
        // Any other result, including cancellation, shows the result screen with neither a
        // transaction nor an error.
        if (resultCode == Activity.RESULT_OK) {
            try {
                // Sends the payment with the SHOPPER_TOUCHID marker, as onFingerprintAuthenticated
                // does.
                submitPayment(checkoutSettings.getCheckoutId(), true);
            } catch (PaymentException e) {
                showResultActivity(null, e.getError());
            }
        } else {
            showResultActivity((Transaction) null, (PaymentError) null);
        }
    }

    /**
     * Handles the result of the Google Pay payment sheet.
     * @param resultCode  The result code.
     * @param data The Intent.
     */
    private void handleGooglePayResult(int resultCode, Intent data) {
        switch (resultCode) {
            case Activity.RESULT_OK:
                // If no PaymentData can be read from the intent, this case ends without showing
                // anything.
                PaymentData paymentData = PaymentData.getFromIntent(data);
                if (paymentData != null) {
                    PaymentError paymentError = null;

                    if (paymentData.getPaymentMethodToken() != null) {
                        String paymentMethodToken = paymentData.getPaymentMethodToken().getToken();

                        try {
                            GooglePayPaymentParams paymentParams = new GooglePayPaymentParams(checkoutSettings.getCheckoutId(),
                                    paymentMethodToken);
                            Transaction transaction = new Transaction(paymentParams);
                            // The provider and listener are set up here only when the provider is
                            // not initialized. Otherwise the listener registered by
                            // startCheckoutWithBinder is still in place, because the Google Pay
                            // path never removes it.
                            if (!providerBinder.isProviderInitialized()) {
                                providerBinder.initializeProvider(checkoutSettings.getProviderMode());
                                providerBinder.addTransactionListener(this);
                            }
                            providerBinder.submitTransaction(transaction);
                            // Returning skips the error screen; the outcome arrives through
                            // transactionCompleted or transactionFailed.
                            return;
                        } catch (PaymentException e) {
                            paymentError = e.getError();
                        }
                    } else {
                        paymentError = new PaymentError(ErrorCode.ERROR_CODE_GOOGLEPAY,
                                "Payment token is null");
                    }

                    // Reached either with the error thrown while building the params or with the
                    // null-token error.
                    showResultActivity(null, paymentError);
                }
                break;
            case Activity.RESULT_CANCELED:
                showResultActivity((Transaction) null, (PaymentError) null);
                break;
            case AutoResolveHelper.RESULT_ERROR:
                // The status message serves as both the log text and the error message; without a
                // status, a generic text is used.
                Status status = AutoResolveHelper.getStatusFromIntent(data);
                String message;
                if (status != null) {
                    message = status.getStatusMessage();
                } else {
                    message = "Google Pay error";
                }

                Logger.error(getActivity(), checkoutSettings.getCheckoutId(), message);
                showResultActivity(null, new PaymentError(ErrorCode.ERROR_CODE_GOOGLEPAY, message));
                break;
            // Any other result code is ignored, and no result screen is shown.
            default:
                break;
        }
    }

    /**
     * Tries to enable the security provider.
     * @param activity The activity.
     */
    private void installSecurityProvider(Activity activity) {
        try {
            // A failure here does not stop setup: its message is kept in errorMessage and logged
            // when a checkout starts.
            ProviderInstaller.installIfNeeded(activity);
        } catch (GooglePlayServicesRepairableException e) {
            errorMessage = e.getMessage();
        } catch (GooglePlayServicesNotAvailableException e) {
            errorMessage = e.getMessage();
        }
    }

    /**
     * Checks if a Google Pay Request can be made.
     * @param context The current context.
     * @param providerMode The ProviderMode.
     * @param allowedCardNetworks The allowed CardNetworks.
     * @param onCompleteListener The OnCompleteListener.
     * @throws PaymentProviderNotInitializedException Provider wasn't initialized.
     */
    public static void checkReadyToPay(Context context,
                                       Connect.ProviderMode providerMode,
                                       Integer[] allowedCardNetworks,
                                       OnCompleteListener<Boolean> onCompleteListener)
            throws PaymentProviderNotInitializedException {

        // As a static method it has no cached client, so each check creates a new PaymentsClient.
        PaymentsClient paymentsClient = GooglePayHelper.createPaymentsClient(context, providerMode);
        GooglePayHelper.checkReadyToPay(paymentsClient, allowedCardNetworks, onCompleteListener);
    }

    private void showResultActivity(Transaction transaction, PaymentError paymentError) {
        // Without an attached activity nothing can be started, so the result is dropped.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CheckoutActivity.class);
        intent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_TRANSACTION", transaction);
        // The checkout info extra is always added and is null until paymentConfigRequestSucceeded
        // stores it; the error extra is added only when present.
        intent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_INFO", checkoutInfo);
        if (paymentError != null) {
            intent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_ERROR", paymentError);
        }

        // The result screen uses request code 242, the same as the checkout activity in
        // startCheckoutActivity.
        getActivity().startActivityForResult(intent, 242);
    }

    /**
     * Requires providerBinder and checkoutInfo. Both are set once paymentConfigRequestSucceeded
     * has run, and the checkout info's endpoint is where the transaction is sent.
     */
    private void submitPayment(String checkoutId, boolean fingerprintAuthenticated) throws PaymentException {
        PaymentParams paymentParams = createPaymentParams(checkoutId, paymentBrand);
        if (fingerprintAuthenticated) {
            // Marks the payment as confirmed by device authentication; the integration-type marker
            // that follows is added in every case.
            paymentParams.addCustomParam("SHOPPER_TOUCHID", "SUCCESS");
        }
        paymentParams.addCustomParam("SHOPPER_MSDKIntegrationType", "Drop-In Button");
        if (deviceId != null) {
            paymentParams.addCustomParam("SHOPPER_deviceId", deviceId);
        }
        Transaction transaction = new Transaction(paymentParams);
        providerBinder.sendTransaction(transaction, checkoutInfo.getEndpoint());
    }

    private void startCheckoutActivity(CheckoutSettings checkoutSettings) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = checkoutSettings.createCheckoutActivityIntent(getActivity(), componentName);
        // The brand, checkout info and brands validation are passed on, so the checkout activity
        // receives the data this button has already fetched.
        intent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_PAYMENT_BUTTON_METHOD", paymentBrand);
        intent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_INFO", checkoutInfo);
        intent.putExtra("com.oppwa.mobile.connect.checkout.dialog.EXTRA_BRANDS_VALIDATION", brandsValidation);

        activity.startActivityForResult(intent, 242);
    }

    private boolean hasPhoneStatePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isBrandValid(String paymentBrand) {
        // True when the validation response lists the brand. It must run only after
        // brandsValidation has been stored.
        return brandsValidation.getBrandsValidationMap().containsKey(paymentBrand);
    }

    @SuppressLint("HardwareIds")
    private void readDeviceId(Activity activity) {
        // getSystemService can return null when the service is not available, hence the check.
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                errorMessage = e.getMessage();
            }
        }
    }

    private void retainFragment() {
        // A retained fragment survives configuration changes such as rotation, so this button and
        // its fields outlive them and pending callbacks still find their state.
        if (fragment != null) {
            fragment.setRetainInstance(true);
        } else if (supportFragment != null) {
            supportFragment.setRetainInstance(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View createButtonView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.payment_button_fragment, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize() {
        // The helper must exist before any checkout starts, because startCheckoutWithBinder and
        // brandsValidationRequestSucceeded call it.
        retainFragment();
        deviceAuthHelper = new DeviceAuthHelper(getActivity());
        installSecurityProvider(getActivity());
        // May ask for a permission instead of reading the id; the answer arrives in
        // onRequestPermissionsResult.
        initDeviceId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 777: Google Pay payment sheet
        if (requestCode == 777) {
            handleGooglePayResult(resultCode, data);
            return;
        }

        // Any other request code, including 242, is ignored here.
        if (requestCode == 700) {
            handleDropInResult(resultCode);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1: READ_PHONE_STATE permission request
        if (requestCode == 1) {
            // An empty grantResults means the request was interrupted; only a granted permission
            // leads to reading the device id.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                readDeviceId(activity);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindViews(View view) {
        button = view.findViewById(R.id.payment_button);
        // The background is cleared so that setPaymentBrand can set it per brand. setPaymentBrand
        // reads both views, so this must run first.
        button.setBackground(null);
        googlePayLayout = view.findViewById(R.id.pay_with_google_layout);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startCheckout(CheckoutSettings checkoutSettings) throws PaymentException {
        // Passes the connected binder as its own fallback, so the service must already be
        // connected for a checkout to start.
        startCheckoutWithBinder(providerBinder, checkoutSettings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startCheckoutWithComponent(CheckoutSettings checkoutSettings, ComponentName componentName) throws PaymentException {
        this.componentName = componentName;
        startCheckoutWithBinder(providerBinder, checkoutSettings);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void startCheckoutWithBinder(IProviderBinder providerBinder, CheckoutSettings checkoutSettings) throws PaymentException {
        // Check CheckoutSettings
        if (checkoutSettings == null) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_CHECKOUT_SETTINGS_MISSED,
                    "CheckoutSettings is null."));
        }

        // The brand is logged before its null check, which gives "null Drop-in Button" when none
        // was set.
        Logger.info(getActivity(), checkoutSettings.getCheckoutId(),
                paymentBrand + " Drop-in Button");

        if (errorMessage != null) {
            Logger.error(getActivity(), checkoutSettings.getCheckoutId(), errorMessage);
        }

        // Check Payment Brand
        if (paymentBrand == null) {
            throw new PaymentException(new PaymentError(
                    ErrorCode.ERROR_CODE_PAYMENT_PARAMS_PAYMENT_BRAND_INVALID,
                    "The payment brand is null.")
            );
        }

        // Check for Google Pay support
        if ("GOOGLEPAY".equals(paymentBrand) && !SdkConfig.googlePayLibraryAvailable) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_METHOD_NOT_AVAILABLE,
                    "The play-services-wallet library is not available."));
        }

        // Use the given binder if none is connected yet
        if (this.providerBinder == null) {
            // From here on this method uses the parameter, while later callbacks use the field.
            // Both are the same object unless a connection had already supplied a different
            // binder.
            this.providerBinder = providerBinder;
        }

        // Stored before any callback can fire, because every callback reads the checkout id from
        // it.
        this.checkoutSettings = checkoutSettings;

        // Check the status of device authentications.
        if (!"GOOGLEPAY".equals(paymentBrand) && checkoutSettings
                .getSecurityPolicyModeForBrand(paymentBrand) == CheckoutSecurityPolicyMode.DEVICE_AUTH_REQUIRED) {
            if (!deviceAuthHelper.isDeviceAuthAvailable()) {
                throw new PaymentException(PaymentError.getPaymentMethodNotAvailableError());
            }
        }

        // Initialize the Provider if needed
        if (!providerBinder.isProviderInitialized()) {
            providerBinder.initializeProvider(checkoutSettings.getProviderMode());
        }

        // Log SDK info
        Logger.info(getActivity(), checkoutSettings.getCheckoutId(),
                SdkConfig.getSdkInfo(getActivity(),
                        getProviderMode(),
                        checkoutSettings.getCheckoutId()));

        // Registering first lets the checkout info answer reach paymentConfigRequestSucceeded or
        // paymentConfigRequestFailed.
        providerBinder.addTransactionListener(this);
        providerBinder.requestCheckoutInfo(this.checkoutSettings.getCheckoutId());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPaymentBrand(String paymentBrand) {
        // Normalizing the alias here means every later comparison only has to test "GOOGLEPAY".
        if ("PAYWITHGOOGLE".equals(paymentBrand)) {
            paymentBrand = "GOOGLEPAY";
        }

        this.paymentBrand = paymentBrand;

        if ("GOOGLEPAY".equals(paymentBrand)) {
            googlePayLayout.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
            button.setBackground(null);

            googlePayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the Google Pay layout are forwarded to the hidden button, so the
                    // button's click listener serves both looks.
                    button.callOnClick();
                }
            });
        } else {
            button.setVisibility(View.VISIBLE);
            googlePayLayout.setVisibility(View.GONE);
            // Removes any forwarding left over from an earlier Google Pay brand.
            googlePayLayout.setOnClickListener(null);

            button.setBackgroundResource(R.drawable.payment_button_background);
            // The logo drawable is looked up by the lowercased brand name; for example, "VISA"
            // looks for "visa".
            button.setImageResource(ResourceUtils.getDrawableId(getActivity(), paymentBrand));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attachActivity() {
        // Caches the current host activity for the service methods.
        activity = getActivity();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void brandsValidationRequestFailed(PaymentError error) {
        Logger.error(
                getActivity(),
                checkoutSettings.getCheckoutId(),
                error.getErrorCode() + " - " + error.getErrorMessage()
        );
        showResultActivity(null, error);
    }

    @Override
    public void brandsValidationRequestSucceeded(BrandsValidation brandValidation) {
        this.brandsValidation = brandValidation;
        boolean validBrandFound = isBrandValid(paymentBrand);

        // When BrandChecker accepts the brand, this button stops listening to transactions and the
        // checkout activity takes over.
        if (BrandChecker.isBrandSupported(paymentBrand, validBrandFound)) {
            providerBinder.removeTransactionListener(this);
            startCheckoutActivity(checkoutSettings);
        } else {
            try {
                CheckoutSecurityPolicyMode policyMode = checkoutSettings.getSecurityPolicyModeForBrand(paymentBrand);
                // When authentication is required, the payment is submitted only from
                // onFingerprintAuthenticated; cancel or error shows an empty result screen.
                if (deviceAuthHelper.isAuthRequired(policyMode)) {
                    // Both fragment fields are checked, so whichever one the constructor set hosts
                    // the authentication.
                    if (fragment != null) {
                        deviceAuthHelper.authenticate(getActivity(), fragment,this, checkoutSettings);
                    }
                    if (supportFragment != null) {
                        deviceAuthHelper.authenticate(getActivity(), supportFragment,this, checkoutSettings);
                    }
                    return;
                }

                // Without required authentication, the payment is sent at once without the TOUCHID
                // marker.
                submitPayment(checkoutSettings.getCheckoutId(), false);
            } catch (PaymentException e) {
                showResultActivity(null, e.getError());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void detachActivity() {
        this.activity = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindConnectService() {
        // startService before bindService keeps the service running beyond the binding, and
        // unbindConnectService undoes both in reverse order. Both methods do nothing if
        // attachActivity was not called.
        if (activity != null) {
            Intent intent = new Intent(activity, ConnectService.class);
            activity.startService(intent);
            activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unbindConnectService() {
        if (activity != null) {
            Intent intent = new Intent(activity, ConnectService.class);
            activity.unbindService(serviceConnection);
            activity.stopService(intent);
        }
    }

    public String getPaymentBrand() {
        return paymentBrand;
    }

    public ImageButton getButton() {
        return button;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAlipayCanceled() {
        showResultActivity((Transaction) null, (PaymentError) null);
    }

    @Override
    public void onAlipayCompleted(Transaction transaction) {
        // Alipay outcomes from AlipayTask go straight to the result screen.
        showResultActivity(transaction, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFingerprintAuthCanceled() {
        // Cancel and error both end the flow without a payment.
        showResultActivity((Transaction) null, (PaymentError) null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFingerprintAuthError() {
        showResultActivity((Transaction) null, (PaymentError) null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFingerprintAuthenticated() {
        try {
            // After a successful fingerprint check, the payment is sent with the SHOPPER_TOUCHID
            // marker.
            submitPayment(checkoutSettings.getCheckoutId(), true);
        } catch (PaymentException e) {
            showResultActivity(null, e.getError());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paymentConfigRequestFailed(PaymentError error) {
        Logger.error(
                getActivity(),
                checkoutSettings.getCheckoutId(),
                error.getErrorCode() + " - " + error.getErrorMessage()
        );
        showResultActivity(null, error);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void paymentConfigRequestSucceeded(CheckoutInfo checkoutInfo) {
        // Missing checkout info ends the flow with an internal error.
        if (checkoutInfo == null) {
            showResultActivity(null, PaymentError.getPaymentProviderInternalError("CheckoutInfo is null"));
            return;
        }
        Logger.info(getActivity(),
                checkoutSettings.getCheckoutId(),
                checkoutSettings.toString()
        );

        // Stored before branching, because both submitPayment and requestGooglePayment read it.
        this.checkoutInfo = checkoutInfo;

        if ("GOOGLEPAY".equals(paymentBrand)) {
            // Google Pay skips brands validation and goes straight to the payment sheet.
            requestGooglePayment();
        } else {
            try {
                Set<String> paymentBrands = checkoutSettings.getPaymentBrands();
                // Every brand from the settings is validated, not only this button's brand. The
                // answer arrives in brandsValidationRequestSucceeded or
                // brandsValidationRequestFailed.
                providerBinder.requestBrandsValidation(checkoutSettings.getCheckoutId(), paymentBrands.toArray(new String[paymentBrands.size()]));
            } catch (PaymentException e) {
                showResultActivity(null, e.getError());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transactionCompleted(Transaction transaction) {
        // The listener is removed first, even when no activity is left to show the result.
        providerBinder.removeTransactionListener(this);

        if (getActivity() == null) {
            return;
        }

        TransactionType transactionType = transaction.getTransactionType();
        String paymentBrand = transaction.getPaymentParams().getPaymentBrand();

        if (paymentBrand.equals("ALIPAY")) {
            if (SdkConfig.alipayEnabled) {
                // With Alipay enabled, the signed order info goes to AlipayTask, and the outcome
                // comes back through onAlipayCompleted or onAlipayCanceled.
                new AlipayTask(getActivity(), transaction, this).execute(transaction.getAlipaySignedOrderInfo());
                return;
            }
            // Treat the transaction as asynchronous.
            transactionType = TransactionType.ASYNC;
        }

        // Asynchronous transactions continue in a browser, so a redirect URL is required.
        if (transactionType == TransactionType.ASYNC) {
            String url = transaction.getRedirectUrl();
            if (url == null) {
                showResultActivity(transaction, PaymentError.getPaymentProviderInternalError("Redirect URL is null."));
                return;
            }

            // Check for valid URL format, start with HTTP URLs
            if (!url.startsWith("http") && !url.startsWith("https")) {
                showResultActivity(transaction, PaymentError.getPaymentProviderConnectionMalformedResponseError("Redirect URL is not valid: " + url));
                return;
            }

            // The result screen is started before the browser opens the redirect URL.
            showResultActivity(transaction, null);

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(transaction.getRedirectUrl()));
            getActivity().startActivity(browserIntent);
        } else {
            showResultActivity(transaction, null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void transactionFailed(Transaction transaction, PaymentError error) {
        Logger.error(
                getActivity(),
                checkoutSettings.getCheckoutId(),
                error.getErrorCode() + " - " + error.getErrorMessage()
        );
        // Send logs to the server
        Logger.sendLogsToServer(getActivity(), getProviderMode());

        // As in transactionCompleted, the listener is removed before the activity check.
        providerBinder.removeTransactionListener(this);

        if (getActivity() == null) {
            return;
        }

        showResultActivity(transaction, error);
    }

    private Activity getActivity() {
        // The framework fragment is tried first. The result is null while the fragment is detached
        // or when neither field is set.
        if (fragment != null) {
            return fragment.getActivity();
        }
        if (supportFragment != null) {
            return supportFragment.getActivity();
        }
        return null;
    }

    private void initDeviceId() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // From API 23 on, the permission must be granted at run time, and the answer comes back
        // with request code 1. Older versions grant it at install, so the id is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPhoneStatePermission(activity)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    1);
        } else {
            readDeviceId(activity);
        }
    }

    private Connect.ProviderMode getProviderMode() {
        try {
            // Null stands for an unknown mode, both when no binder is connected and when the
            // provider is not yet initialized.
            return providerBinder == null ? null : providerBinder.getProviderMode();
        } catch (PaymentProviderNotInitializedException e) {
            return null;
        }
    }

    /**
     * Creates a {@code PaymentDataRequest} and displays the Google Pay payment sheet.
     */
    private void requestGooglePayment() {
        // Create a PaymentDataRequest that contains a total-price and currency code.
        PaymentDataRequest request = GooglePayHelper.createPaymentDataRequest(
                String.valueOf(checkoutInfo.getAmount()),
                checkoutInfo.getCurrencyCode(),
                checkoutSettings.getEntityId(),
                Arrays.asList(checkoutSettings.getGooglePayAllowedCardNetworks()),
                checkoutSettings.getGooglePayAllowedPaymentMethods());

        // A null request or a detached fragment ends the flow silently.
        if (request == null || getActivity() == null) {
            return;
        }

        // The sheet's outcome comes back with request code 777, which onActivityResult routes to
        // handleGooglePayResult.
        AutoResolveHelper.resolveTask(getPaymentsClient(getProviderMode()).loadPaymentData(request),
                getActivity(),
                777);
    }
}
