package com.google.android.gms.wallet;

/**
 * Stand-in for play-services-wallet's TransactionInfo (Google Pay library, served only from Google's Maven; billing): price, currency and
 * price status of a payment.
 */
public final class TransactionInfo {

    private String totalPrice;
    private String currencyCode;
    private int totalPriceStatus;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new TransactionInfo().new Builder();
    }

    public final class Builder {

        public Builder setTotalPrice(String price) {
            totalPrice = price;
            return this;
        }

        public Builder setCurrencyCode(String code) {
            currencyCode = code;
            return this;
        }

        public Builder setTotalPriceStatus(int status) {
            totalPriceStatus = status;
            return this;
        }

        public TransactionInfo build() {
            return TransactionInfo.this;
        }
    }
}
