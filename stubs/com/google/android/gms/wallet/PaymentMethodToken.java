package com.google.android.gms.wallet;

/**
 * Stand-in for play-services-wallet's PaymentMethodToken (Google Pay library, served only from Google's Maven; billing): the token of a
 * payment made in the Google Pay sheet.
 */
public final class PaymentMethodToken {

    private final String token;

    PaymentMethodToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
