package com.oppwa.mobile.connect.checkout.meta;

/**
 * Stand-in for the OPPWA mobile SDK's CheckoutSecurityPolicyMode (card payment SDK, not served):
 * whether a payment with a brand asks for device authentication first.
 */
public enum CheckoutSecurityPolicyMode {
    DEVICE_AUTH_NOT_REQUIRED,
    DEVICE_AUTH_REQUIRED_IF_AVAILABLE,
    DEVICE_AUTH_REQUIRED
}
