package com.google.android.gms.wallet;

import android.os.Bundle;

/**
 * Stand-in for play-services-wallet's PaymentMethodTokenizationParameters (Google Pay library, served only from Google's Maven; billing):
 * tokenization type and gateway parameters.
 */
public final class PaymentMethodTokenizationParameters {

    /**
     * Kept but unreadable here; the library offers getters for the type and the parameters.
     */
    private int tokenizationType;
    private final Bundle parameters = new Bundle();

    private PaymentMethodTokenizationParameters() {
    }

    public static Builder newBuilder() {
        return new PaymentMethodTokenizationParameters().new Builder();
    }

    public final class Builder {

        public Builder setPaymentMethodTokenizationType(int type) {
            tokenizationType = type;
            return this;
        }

        public Builder addParameter(String name, String value) {
            parameters.putString(name, value);
            return this;
        }

        public PaymentMethodTokenizationParameters build() {
            return PaymentMethodTokenizationParameters.this;
        }
    }
}
