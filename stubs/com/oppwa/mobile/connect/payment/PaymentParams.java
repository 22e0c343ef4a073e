package com.oppwa.mobile.connect.payment;

import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the OPPWA mobile SDK's PaymentParams (card payment SDK, not served): the checkout
 * id, the brand and the custom parameters of one payment.
 */
public class PaymentParams implements Serializable {

    private final String checkoutId;
    private final String paymentBrand;
    private final Map<String, String> customParams = new LinkedHashMap<>();

    public PaymentParams(String checkoutId, String paymentBrand) throws PaymentException {
        if (checkoutId == null || checkoutId.isEmpty()) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_CHECKOUT_ID_INVALID,
                    "The checkout id is empty."));
        }
        if (paymentBrand == null || paymentBrand.isEmpty()) {
            throw new PaymentException(new PaymentError(ErrorCode.ERROR_CODE_PAYMENT_PARAMS_PAYMENT_BRAND_INVALID,
                    "The payment brand is empty."));
        }
        this.checkoutId = checkoutId;
        this.paymentBrand = paymentBrand;
    }

    public void addCustomParam(String key, String value) {
        customParams.put(key, value);
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public String getPaymentBrand() {
        return paymentBrand;
    }
}
