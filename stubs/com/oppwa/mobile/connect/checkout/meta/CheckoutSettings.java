package com.oppwa.mobile.connect.checkout.meta;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.provider.Connect;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the OPPWA mobile SDK's CheckoutSettings (card payment SDK, not served): the
 * checkout id, brands and provider mode of one checkout, and the intent that opens the checkout
 * screen with them.
 */
public class CheckoutSettings implements Serializable {

    public static final String EXTRA_CHECKOUT_SETTINGS =
            "com.oppwa.mobile.connect.checkout.dialog.EXTRA_CHECKOUT_SETTINGS";

    private final String checkoutId;
    private final LinkedHashSet<String> paymentBrands;
    private final Connect.ProviderMode providerMode;
    private final HashMap<String, CheckoutSecurityPolicyMode> securityPolicyModes = new HashMap<>();
    private String entityId;
    private Integer[] googlePayAllowedCardNetworks;
    private Integer[] googlePayAllowedPaymentMethods;
    private CheckoutSkipCVVMode skipCVVMode = CheckoutSkipCVVMode.NEVER;
    private boolean webViewEnabledFor3DSecure;
    private boolean windowSecurityEnabled;

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
        this.checkoutId = checkoutId;
        this.paymentBrands = new LinkedHashSet<>(paymentBrands);
        this.providerMode = providerMode;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public Set<String> getPaymentBrands() {
        return paymentBrands;
    }

    public Connect.ProviderMode getProviderMode() {
        return providerMode;
    }

    public CheckoutSettings setSecurityPolicyModeForBrand(String paymentBrand, CheckoutSecurityPolicyMode mode) {
        securityPolicyModes.put(paymentBrand, mode);
        return this;
    }

    public CheckoutSettings setSkipCVVMode(CheckoutSkipCVVMode skipCVVMode) {
        this.skipCVVMode = skipCVVMode;
        return this;
    }

    public CheckoutSettings setWebViewEnabledFor3DSecure(boolean enabled) {
        this.webViewEnabledFor3DSecure = enabled;
        return this;
    }

    public CheckoutSettings setWindowSecurityEnabled(boolean enabled) {
        this.windowSecurityEnabled = enabled;
        return this;
    }

    public CheckoutSecurityPolicyMode getSecurityPolicyModeForBrand(String paymentBrand) {
        return securityPolicyModes.get(paymentBrand);
    }

    public String getEntityId() {
        return entityId;
    }

    public Integer[] getGooglePayAllowedCardNetworks() {
        return googlePayAllowedCardNetworks;
    }

    public Integer[] getGooglePayAllowedPaymentMethods() {
        return googlePayAllowedPaymentMethods;
    }

    public Intent createCheckoutActivityIntent(Context context) {
        return createCheckoutActivityIntent(context, null);
    }

    /**
     * Opens CheckoutActivity, or the given component (a subclass of it) when not null.
     */
    public Intent createCheckoutActivityIntent(Context context, ComponentName componentName) {
        Intent intent = new Intent(context, CheckoutActivity.class);
        if (componentName != null) {
            intent.setComponent(componentName);
        }
        intent.putExtra(EXTRA_CHECKOUT_SETTINGS, this);
        return intent;
    }
}
