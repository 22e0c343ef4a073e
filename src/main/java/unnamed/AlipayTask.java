/*
 * Runs the Alipay SDK's PayTask by reflection on a background thread, so this code has no
 * compile-time link to that SDK. onPostExecute then reports either completion or cancellation to
 * the listener on the main thread. A missing SDK class, any reflective or payment exception, or an
 * activity already collected all yield null, which counts as cancellation.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.oppwa.mobile.connect.provider.Transaction;

import java.lang.ref.WeakReference;

/**
 * Pays a signed Alipay order with the Alipay SDK when the app carries it (SdkConfig.alipayEnabled)
 * and reports back to the payment button. Result status 9000 means the order is paid.
 */
public class AlipayTask extends AsyncTask<String, Void, String> {

    static final String PAY_TASK_CLASS = "com.alipay.sdk.app.PayTask";

    /**
     * Held weakly so a pending task does not keep a finished activity alive.
     */
    private final WeakReference<Activity> activityReference;
    private final Transaction transaction;
    private final PaymentButtonContract listener;

    public AlipayTask(Activity activity, Transaction transaction, PaymentButtonContract listener) {
        this.activityReference = new WeakReference<>(activity);
        this.transaction = transaction;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... signedOrderInfo) {
        Activity activity = activityReference.get();
        if (activity == null) {
            return null;
        }
        try {
            Class<?> payTask = Class.forName(PAY_TASK_CLASS);
            Object task = payTask.getConstructor(Activity.class).newInstance(activity);
            // Only the first string passed to execute is used as the signed order.
            return (String) payTask.getMethod("pay", String.class, boolean.class)
                    .invoke(task, signedOrderInfo[0], true);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The status is matched as a substring of the SDK's result text; a null result or any
        // other status is reported as a cancellation.
        if (result != null && result.contains("resultStatus={9000}")) {
            listener.onAlipayCompleted(transaction);
        } else {
            listener.onAlipayCanceled();
        }
    }
}
