package com.google.android.gms.wallet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for play-services-wallet's PaymentDataRequest (Google Pay library, served only from Google's Maven; billing): what the Google Pay
 * sheet is asked for.
 */
public final class PaymentDataRequest {

    /**
     * The builder stores these, but no getter reads them back, unlike the library's class.
     */
    private TransactionInfo transactionInfo;
    private CardRequirements cardRequirements;
    private PaymentMethodTokenizationParameters tokenizationParameters;
    private final List<Integer> allowedPaymentMethods = new ArrayList<>();

    private PaymentDataRequest() {
    }

    public static Builder newBuilder() {
        return new PaymentDataRequest().new Builder();
    }

    public final class Builder {

        public Builder setTransactionInfo(TransactionInfo info) {
            transactionInfo = info;
            return this;
        }

        public Builder setCardRequirements(CardRequirements requirements) {
            cardRequirements = requirements;
            return this;
        }

        public Builder setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters parameters) {
            tokenizationParameters = parameters;
            return this;
        }

        public Builder addAllowedPaymentMethods(Collection<Integer> methods) {
            allowedPaymentMethods.addAll(methods);
            return this;
        }

        public PaymentDataRequest build() {
            return PaymentDataRequest.this;
        }
    }
}
