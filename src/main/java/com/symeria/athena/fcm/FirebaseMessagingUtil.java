/*
 * Static wrappers around the Firebase singletons for subscribing to topics and reading the current
 * instance-ID token.
 */
package com.symeria.athena.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseMessagingUtil {

    public static void subscribeToTopic(String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    public static void unsubscribeFromTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /**
     * Simply retrieves the current instance token.
     */
    public static String getToken() {
        // Returns null while no token has been generated yet.
        return FirebaseInstanceId.getInstance().getToken();
    }
}
