package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * Stand-in for play-services-wallet's PaymentData (Google Pay library, served only from Google's Maven; billing): the Google Pay sheet's
 * answer, carried in the result intent as its token.
 */
public final class PaymentData {

    static final String EXTRA_TOKEN = "com.google.android.gms.wallet.PaymentData.TOKEN";

    private final PaymentMethodToken paymentMethodToken;

    PaymentData(PaymentMethodToken paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }

    public static PaymentData getFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        return token == null ? null : new PaymentData(new PaymentMethodToken(token));
    }

    public PaymentMethodToken getPaymentMethodToken() {
        return paymentMethodToken;
    }
}
