package com.oppwa.mobile.connect.exception;

/**
 * Stand-in for the OPPWA mobile SDK's PaymentException (card payment SDK, not served): carries a
 * PaymentError.
 */
public class PaymentException extends Exception {

    private final PaymentError error;

    public PaymentException(PaymentError error) {
        super(error.getErrorMessage());
        this.error = error;
    }

    public PaymentError getError() {
        return error;
    }
}
