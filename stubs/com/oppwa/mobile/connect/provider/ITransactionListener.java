package com.oppwa.mobile.connect.provider;

import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.payment.BrandsValidation;
import com.oppwa.mobile.connect.payment.CheckoutInfo;

/**
 * Stand-in for the OPPWA mobile SDK's ITransactionListener (card payment SDK, not served): the
 * provider's answers.
 */
public interface ITransactionListener {

    void paymentConfigRequestSucceeded(CheckoutInfo checkoutInfo);

    void paymentConfigRequestFailed(PaymentError error);

    void brandsValidationRequestSucceeded(BrandsValidation brandsValidation);

    void brandsValidationRequestFailed(PaymentError error);

    void transactionCompleted(Transaction transaction);

    void transactionFailed(Transaction transaction, PaymentError error);
}
