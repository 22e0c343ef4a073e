/*
 * Static helpers around the Google Pay client, keeping no state of their own; the caller holds the
 * client between calls. createPaymentsClient picks the wallet environment from the provider mode.
 * checkReadyToPay asks asynchronously whether the device can pay with the allowed card networks.
 * createPaymentDataRequest builds the request that opens the payment sheet, or returns null when
 * there is nothing to pay with.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.oppwa.mobile.connect.provider.Connect;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the Google Pay client and requests for the payment button.
 */
public class GooglePayHelper {

    /**
     * The LIVE provider mode uses the production environment, any other mode the test one.
     */
    public static PaymentsClient createPaymentsClient(Context context, Connect.ProviderMode providerMode) {
        // Any mode other than LIVE, including null, selects the test environment, so only a live
        // checkout reaches production.
        int environment = providerMode == Connect.ProviderMode.LIVE
                ? WalletConstants.ENVIRONMENT_PRODUCTION
                : WalletConstants.ENVIRONMENT_TEST;
        return Wallet.getPaymentsClient(context,
                new Wallet.WalletOptions.Builder().setEnvironment(environment).build());
    }

    public static void checkReadyToPay(PaymentsClient paymentsClient,
                                       Integer[] allowedCardNetworks,
                                       OnCompleteListener<Boolean> onCompleteListener) {
        IsReadyToPayRequest request = IsReadyToPayRequest.newBuilder()
                .addAllowedCardNetworks(Arrays.asList(allowedCardNetworks))
                .build();
        // The outcome arrives later through the listener; nothing is known when this method
        // returns.
        paymentsClient.isReadyToPay(request).addOnCompleteListener(onCompleteListener);
    }

    /**
     * @return the request for the Google Pay sheet, tokenized for the payment gateway with the
     * merchant id; null when no card network or payment method is allowed.
     */
    public static PaymentDataRequest createPaymentDataRequest(String totalPrice,
                                                              String currencyCode,
                                                              String merchantId,
                                                              List<Integer> allowedCardNetworks,
                                                              Integer[] allowedPaymentMethods) {
        // Returning null instead of an unusable request lets the caller tell that no network or
        // method is allowed. allowedCardNetworks itself must not be null, because isEmpty is
        // called on it.
        if (allowedCardNetworks.isEmpty() || allowedPaymentMethods == null || allowedPaymentMethods.length == 0) {
            return null;
        }
        // The total is marked final, so the sheet presents the price as the amount charged.
        // Tokenization uses the payment-gateway type with the gateway name and merchant id as
        // parameters, so the resulting token is addressed to that gateway.
        return PaymentDataRequest.newBuilder()
                .setTransactionInfo(TransactionInfo.newBuilder()
                        .setTotalPrice(totalPrice)
                        .setCurrencyCode(currencyCode)
                        .setTotalPriceStatus(WalletConstants.TOTAL_PRICE_STATUS_FINAL)
                        .build())
                .addAllowedPaymentMethods(Arrays.asList(allowedPaymentMethods))
                .setCardRequirements(CardRequirements.newBuilder()
                        .addAllowedCardNetworks(allowedCardNetworks)
                        .build())
                .setPaymentMethodTokenizationParameters(PaymentMethodTokenizationParameters.newBuilder()
                        .setPaymentMethodTokenizationType(
                                WalletConstants.PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY)
                        .addParameter("gateway", "aciworldwide")
                        .addParameter("gatewayMerchantId", merchantId)
                        .build())
                .build();
    }
}
