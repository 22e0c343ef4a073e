package unnamed;

import com.oppwa.mobile.connect.payment.PaymentParams;
import com.oppwa.mobile.connect.payment.token.Token;
import com.oppwa.mobile.connect.provider.Transaction;

/**
 * Contains all possible outcomes of the checkout process.
 */
public interface CheckoutListener {

    /**
     * Callback when a payment method has been selected.
     *
     * @param paymentBrand The payment brand name.
     * @param token The tokenization identifier when paying with a token.
     */
    void onPaymentMethodSelected(String paymentBrand, Token token);

    /**
     * Callback that provides the {@link PaymentParams} for a {@link Transaction}.
     *
     * @param paymentParams The PaymentParams.
     * @param shouldStorePaymentDetails The parameter for storing the payment details.
     */
    void onPaymentInfoProvided(PaymentParams paymentParams, boolean shouldStorePaymentDetails);

    /**
     * Callback that provides the {@link Transaction} details.
     *
     * @param transaction The checkout result.
     */
    void onCheckoutCompleted(Transaction transaction);

    /**
     * Callback when the checkout has been canceled.
     */
    void onCheckoutCanceled();
}
