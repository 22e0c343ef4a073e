package com.oppwa.mobile.connect.exception;

/**
 * Stand-in for the OPPWA mobile SDK's ErrorCode (card payment SDK, not served): the codes the
 * callers and the other stand-ins use.
 */
public enum ErrorCode {
    ERROR_CODE_CHECKOUT_SETTINGS_MISSED,
    ERROR_CODE_PAYMENT_PARAMS_CHECKOUT_ID_INVALID,
    ERROR_CODE_PAYMENT_PARAMS_PAYMENT_BRAND_INVALID,
    ERROR_CODE_PAYMENT_METHOD_NOT_AVAILABLE,
    ERROR_CODE_PAYMENT_PROVIDER_NOT_INITIALIZED,
    ERROR_CODE_PAYMENT_PROVIDER_INTERNAL_ERROR,
    ERROR_CODE_PAYMENT_PROVIDER_CONNECTION_MALFORMED_RESPONSE,
    ERROR_CODE_TRANSACTION_DECLINED,
    ERROR_CODE_GOOGLEPAY;

    /** The code's number, as the SDK reports it (its position in this list). */
    public int getErrorCode() {
        return ordinal();
    }
}
