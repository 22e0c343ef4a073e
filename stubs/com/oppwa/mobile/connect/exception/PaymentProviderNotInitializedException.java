package com.oppwa.mobile.connect.exception;

/**
 * Stand-in for the OPPWA mobile SDK's PaymentProviderNotInitializedException (card payment SDK,
 * not served): thrown when the provider is used before initializeProvider.
 */
public class PaymentProviderNotInitializedException extends PaymentException {

    public PaymentProviderNotInitializedException() {
        super(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PROVIDER_NOT_INITIALIZED,
                "The payment provider is not initialized."));
    }
}
