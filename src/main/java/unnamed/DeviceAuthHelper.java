package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import com.oppwa.mobile.connect.checkout.meta.CheckoutSecurityPolicyMode;
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings;

/**
 * Device authentication before a payment: the system's confirm-credential screen, started from the
 * host fragment with request code 700, whose result comes back through
 * DropInButton.onActivityResult. The listener hears only that no screen could be shown.
 */
public class DeviceAuthHelper {

    static final int REQUEST_CODE_DEVICE_AUTH = 700;

    private final KeyguardManager keyguardManager;

    public DeviceAuthHelper(Activity activity) {
        keyguardManager = activity == null ? null
                : (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * @return true when the device has a secure lock screen to confirm with.
     */
    public boolean isDeviceAuthAvailable() {
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    public boolean isAuthRequired(CheckoutSecurityPolicyMode policyMode) {
        if (policyMode == CheckoutSecurityPolicyMode.DEVICE_AUTH_REQUIRED) {
            return true;
        }
        return policyMode == CheckoutSecurityPolicyMode.DEVICE_AUTH_REQUIRED_IF_AVAILABLE && isDeviceAuthAvailable();
    }

    public void authenticate(Activity activity, Fragment fragment, FingerprintAuthListener listener,
                             CheckoutSettings checkoutSettings) {
        Intent intent = createAuthIntent(activity);
        if (intent == null) {
            listener.onFingerprintAuthError();
            return;
        }
        fragment.startActivityForResult(intent, REQUEST_CODE_DEVICE_AUTH);
    }

    public void authenticate(Activity activity, android.support.v4.app.Fragment fragment,
                             FingerprintAuthListener listener, CheckoutSettings checkoutSettings) {
        Intent intent = createAuthIntent(activity);
        if (intent == null) {
            listener.onFingerprintAuthError();
            return;
        }
        fragment.startActivityForResult(intent, REQUEST_CODE_DEVICE_AUTH);
    }

    private Intent createAuthIntent(Activity activity) {
        if (activity == null || keyguardManager == null) {
            return null;
        }
        return keyguardManager.createConfirmDeviceCredentialIntent(null, null);
    }
}
