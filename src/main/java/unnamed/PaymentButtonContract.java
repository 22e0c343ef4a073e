package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;
import com.oppwa.mobile.connect.exception.PaymentException;
import com.oppwa.mobile.connect.provider.Transaction;
import com.oppwa.mobile.connect.service.IProviderBinder;

/**
 * What a payment button fragment forwards to its button controller (DropInButton): view set-up,
 * lifecycle, results, checkout start and the Alipay outcome.
 */
public interface PaymentButtonContract {

    /**
     * Inflates the button layout into the container.
     */
    View createButtonView(LayoutInflater inflater, ViewGroup container);

    /**
     * Prepares the button once the host fragment has its activity.
     */
    void initialize();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Looks up the views of the inflated layout.
     */
    void bindViews(View view);

    void startCheckout(CheckoutSettings checkoutSettings) throws PaymentException;

    void startCheckoutWithComponent(CheckoutSettings checkoutSettings, ComponentName componentName) throws PaymentException;

    void startCheckoutWithBinder(IProviderBinder providerBinder, CheckoutSettings checkoutSettings) throws PaymentException;

    void setPaymentBrand(String paymentBrand);

    /**
     * Called when the host fragment is attached to its activity.
     */
    void attachActivity();

    /**
     * Called when the host fragment is detached from its activity.
     */
    void detachActivity();

    void bindConnectService();

    void unbindConnectService();

    /**
     * Called by AlipayTask when the shopper leaves the Alipay payment.
     */
    void onAlipayCanceled();

    /**
     * Called by AlipayTask when the Alipay payment is done.
     */
    void onAlipayCompleted(Transaction transaction);
}
