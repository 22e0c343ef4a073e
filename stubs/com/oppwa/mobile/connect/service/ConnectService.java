package com.oppwa.mobile.connect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.oppwa.mobile.connect.exception.ErrorCode;
import com.oppwa.mobile.connect.exception.PaymentError;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.exception.PaymentProviderNotInitializedException;
import com.oppwa.mobile.connect.payment.BrandsValidation;
import com.oppwa.mobile.connect.payment.CheckoutInfo;
import com.oppwa.mobile.connect.provider.Connect;
import com.oppwa.mobile.connect.provider.ITransactionListener;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.provider.TransactionType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the OPPWA mobile SDK's ConnectService (card payment SDK, not served; billing). No
 * payment provider is reached: a checkout is known only after a test's own call to
 * {@link #setCheckout}, and every transaction is declined unless a test's own call to
 * {@link #setApproved} approved its checkout. Answers are posted to the main thread.
 */
public class ConnectService extends Service {

    private static final Map<String, CheckoutInfo> checkouts = new HashMap<>();
    private static final Map<String, Boolean> approved = new HashMap<>();

    public static synchronized void setCheckout(String checkoutId, CheckoutInfo checkoutInfo) {
        checkouts.put(checkoutId, checkoutInfo);
    }

    public static synchronized void setApproved(String checkoutId, boolean isApproved) {
        approved.put(checkoutId, isApproved);
    }

    private static synchronized CheckoutInfo checkout(String checkoutId) {
        return checkouts.get(checkoutId);
    }

    private static synchronized boolean isApproved(String checkoutId) {
        return Boolean.TRUE.equals(approved.get(checkoutId));
    }

    private final IBinder binder = new ProviderBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static class ProviderBinder extends Binder implements IProviderBinder {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<ITransactionListener> listeners = new CopyOnWriteArrayList<>();
        private Connect.ProviderMode providerMode;

        private interface Answer {
            void to(ITransactionListener listener);
        }

        private void answer(final Answer answer) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (ITransactionListener listener : listeners) {
                        answer.to(listener);
                    }
                }
            });
        }

        @Override
        public boolean isProviderInitialized() {
            return providerMode != null;
        }

        @Override
        public void initializeProvider(Connect.ProviderMode providerMode) {
            this.providerMode = providerMode;
        }

        @Override
        public Connect.ProviderMode getProviderMode() throws PaymentProviderNotInitializedException {
            if (providerMode == null) {
                throw new PaymentProviderNotInitializedException();
            }
            return providerMode;
        }

        @Override
        public void addTransactionListener(ITransactionListener listener) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeTransactionListener(ITransactionListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void requestCheckoutInfo(String checkoutId) throws PaymentException {
            getProviderMode();
            final CheckoutInfo checkoutInfo = checkout(checkoutId);
            answer(new Answer() {
                @Override
                public void to(ITransactionListener listener) {
                    if (checkoutInfo != null) {
                        listener.paymentConfigRequestSucceeded(checkoutInfo);
                    } else {
                        listener.paymentConfigRequestFailed(
                                PaymentError.getPaymentProviderInternalError("Unknown checkout id."));
                    }
                }
            });
        }

        @Override
        public void requestBrandsValidation(String checkoutId, String[] paymentBrands) throws PaymentException {
            getProviderMode();
            final boolean known = checkout(checkoutId) != null;
            final Map<String, Boolean> brands = new LinkedHashMap<>();
            // Every brand passed in comes back valid for any known checkout, unlike the SDK, whose
            // brands validation asks the provider's server which brands the checkout supports.
            for (String brand : paymentBrands) {
                brands.put(brand, Boolean.TRUE);
            }
            answer(new Answer() {
                @Override
                public void to(ITransactionListener listener) {
                    if (known) {
                        listener.brandsValidationRequestSucceeded(new BrandsValidation(brands));
                    } else {
                        listener.brandsValidationRequestFailed(
                                PaymentError.getPaymentProviderInternalError("Unknown checkout id."));
                    }
                }
            });
        }

        @Override
        public void submitTransaction(Transaction transaction) throws PaymentException {
            String checkoutId = transaction.getPaymentParams().getCheckoutId();
            CheckoutInfo checkoutInfo = checkout(checkoutId);
            sendTransaction(transaction, checkoutInfo == null ? null : checkoutInfo.getEndpoint());
        }

        @Override
        public void sendTransaction(final Transaction transaction, String endpoint) throws PaymentException {
            getProviderMode();
            String checkoutId = transaction.getPaymentParams().getCheckoutId();
            // Only whether an endpoint was given matters here: its value is ignored and nothing is
            // sent, whereas the SDK submits the transaction to that endpoint.
            final boolean paid = endpoint != null && checkout(checkoutId) != null && isApproved(checkoutId);
            if (paid) {
                transaction.setTransactionType(TransactionType.SYNC);
            }
            answer(new Answer() {
                @Override
                public void to(ITransactionListener listener) {
                    if (paid) {
                        listener.transactionCompleted(transaction);
                    } else {
                        listener.transactionFailed(transaction, new PaymentError(
                                ErrorCode.ERROR_CODE_TRANSACTION_DECLINED, "The transaction was declined."));
                    }
                }
            });
        }
    }
}
