package com.oppwa.mobile.connect.payment;

import java.io.Serializable;

/**
 * Stand-in for the OPPWA mobile SDK's CheckoutInfo (card payment SDK, not served): what the
 * provider tells about one checkout.
 */
public class CheckoutInfo implements Serializable {

    private final String endpoint;
    private final double amount;
    private final String currencyCode;

    public CheckoutInfo(String endpoint, double amount, String currencyCode) {
        this.endpoint = endpoint;
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
