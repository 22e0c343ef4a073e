package com.oppwa.mobile.connect.checkout.meta;

/**
 * Stand-in for the OPPWA mobile SDK's CheckoutSkipCVVMode (card payment SDK, not served): whether
 * the checkout asks for the card's CVV.
 */
public enum CheckoutSkipCVVMode {
    NEVER,
    FOR_STORED_CARDS,
    ALWAYS
}
