package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for play-services-wallet's AutoResolveHelper (Google Pay library, served only from Google's Maven; billing): hands the outcome of a
 * PaymentsClient task to the activity's onActivityResult with the given request code.
 */
public final class AutoResolveHelper {

    public static final int RESULT_ERROR = 1;

    private static final String EXTRA_STATUS = "com.google.android.gms.wallet.AutoResolveHelper.STATUS";

    private AutoResolveHelper() {
    }

    public static Status getStatusFromIntent(Intent data) {
        return data == null ? null : (Status) data.getParcelableExtra(EXTRA_STATUS);
    }

    public static void resolveTask(Task<PaymentData> task, final Activity activity, final int requestCode) {
        task.addOnCompleteListener(activity, new OnCompleteListener<PaymentData>() {
            @Override
            public void onComplete(Task<PaymentData> task) {
                Intent data = new Intent();
                int resultCode;
                if (task.isSuccessful()) {
                    resultCode = Activity.RESULT_OK;
                    // Only the token string goes in, read back by PaymentData.getFromIntent; the
                    // library stores the whole PaymentData.
                    data.putExtra(PaymentData.EXTRA_TOKEN, task.getResult().getPaymentMethodToken().getToken());
                } else if (task.getException() instanceof ApiException
                        && ((ApiException) task.getException()).getStatusCode() == CommonStatusCodes.CANCELED) {
                    resultCode = Activity.RESULT_CANCELED;
                } else {
                    // Other failures end here at once; the library first starts the resolution UI
                    // of a resolvable failure.
                    resultCode = RESULT_ERROR;
                    data.putExtra(EXTRA_STATUS, new Status(CommonStatusCodes.ERROR, String.valueOf(task.getException())));
                }
                try {
                    activity.createPendingResult(requestCode, new Intent(),
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE).send(activity, resultCode, data);
                } catch (PendingIntent.CanceledException e) {
                    // The activity is gone, so no one waits for the result.
                }
            }
        });
    }
}
