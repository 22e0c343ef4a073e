package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for play-services-wallet's PaymentsClient (Google Pay library, served only from Google's Maven; billing). No Google Pay sheet is
 * shown: the device is not ready to pay and every sheet is canceled, unless a test's own call to
 * {@link #setReadyToPay} or {@link #setPaymentToken} says otherwise.
 */
public class PaymentsClient {

    private static boolean readyToPay;
    private static String paymentToken;

    public static synchronized void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    public static synchronized void setPaymentToken(String token) {
        paymentToken = token;
    }

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        synchronized (PaymentsClient.class) {
            return Tasks.forResult(readyToPay);
        }
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        synchronized (PaymentsClient.class) {
            if (paymentToken == null) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
            }
            return Tasks.forResult(new PaymentData(new PaymentMethodToken(paymentToken)));
        }
    }
}
