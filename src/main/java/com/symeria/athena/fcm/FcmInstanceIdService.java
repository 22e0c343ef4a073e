/*
 * Receives FCM token refreshes, logs the new token, saves it to FcmPreferences and then passes it
 * to the NotificationHandler registered on the NotificationUtil singleton.
 */
package com.symeria.athena.fcm;

import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.athena.utils.LogUtils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Called when the InstanceID token is updated; saves the refreshed token.
     */
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        LogUtils.v("Refreshed FCM token : " + token);

        saveToken(token);
    }

    private void saveToken(String token) {
        FcmPreferences.get().setFcmToken(getApplicationContext(), token);

        // With no handler registered, the token is still saved but is not forwarded.
        NotificationHandler handler = NotificationUtil.getInstance().getNotificationHandler();
        if (handler != null) {
            handler.onTokenChanged(getApplicationContext(), token);
        }
    }
}
