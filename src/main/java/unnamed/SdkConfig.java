/*
 * Probes the classpath for the Google Pay and Alipay libraries once, when the class is
 * initialized, and keeps the results in static flags. getSdkInfo joins those flags with the
 * checkout and device details into one log line.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.oppwa.mobile.connect.provider.Connect;

/**
 * Which optional payment libraries the app carries, and the SDK info line for the log.
 */
public class SdkConfig {

    public static boolean googlePayLibraryAvailable = isClassPresent("com.google.android.gms.wallet.PaymentsClient");

    /**
     * Uses the same class name that AlipayTask loads, so this flag and the actual payment attempt
     * test for the same class.
     */
    public static boolean alipayEnabled = isClassPresent(AlipayTask.PAY_TASK_CLASS);

    private static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static String getSdkInfo(Activity activity, Connect.ProviderMode providerMode, String checkoutId) {
        // A null activity still produces a line, with app=null.
        String packageName = activity == null ? null : activity.getPackageName();
        return "checkoutId=" + checkoutId
                + ", mode=" + providerMode
                + ", app=" + packageName
                + ", android=" + Build.VERSION.SDK_INT
                + ", googlePay=" + googlePayLibraryAvailable
                + ", alipay=" + alipayEnabled;
    }
}
