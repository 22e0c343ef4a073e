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
