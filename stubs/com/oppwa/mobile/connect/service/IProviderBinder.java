package com.oppwa.mobile.connect.service;

import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.exception.PaymentProviderNotInitializedException;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;

/**
 * Stand-in for the OPPWA mobile SDK's IProviderBinder (card payment SDK, not served): what
 * ConnectService's binder offers. Answers arrive on the listeners.
 */
public interface IProviderBinder {

    boolean isProviderInitialized();

    void initializeProvider(Connect.ProviderMode providerMode) throws PaymentException;

    Connect.ProviderMode getProviderMode() throws PaymentProviderNotInitializedException;

    void addTransactionListener(ITransactionListener listener);

    void removeTransactionListener(ITransactionListener listener);

    void requestCheckoutInfo(String checkoutId) throws PaymentException;

    void requestBrandsValidation(String checkoutId, String[] paymentBrands) throws PaymentException;

    void submitTransaction(Transaction transaction) throws PaymentException;

    void sendTransaction(Transaction transaction, String endpoint) throws PaymentException;
}
