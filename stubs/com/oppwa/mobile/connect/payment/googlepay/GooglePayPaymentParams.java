package com.oppwa.mobile.connect.payment.googlepay;

import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.payment.PaymentParams;

/**
 * Stand-in for the OPPWA mobile SDK's GooglePayPaymentParams (card payment SDK, not served): a
 * GOOGLEPAY payment carrying the token from the Google Pay sheet.
 */
public class GooglePayPaymentParams extends PaymentParams {

    private final String paymentToken;

    public GooglePayPaymentParams(String checkoutId, String paymentToken) throws PaymentException {
        super(checkoutId, "GOOGLEPAY");
        if (paymentToken == null || paymentToken.isEmpty()) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_GOOGLEPAY,
                    "The Google Pay token is empty."));
        }
        this.paymentToken = paymentToken;
    }
}
