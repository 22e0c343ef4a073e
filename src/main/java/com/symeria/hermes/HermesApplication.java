package com.symeria.hermes;

import com.google.firebase.FirebaseApp;
import com.symeria.athena.BaseApplication;
import com.symeria.athena.fcm.NotificationUtil;
import com.symeria.hermes.base.fcm.HermesNotificationHandler;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;

/**
 * The app's Application: starts Firebase (where the Firebase content provider has not already),
 * the app's analytics, and the handler that turns push messages into article notifications.
 */
public class HermesApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        new HadesAnalytics.Builder(this).enableFirebaseAnalytics().build();
        NotificationUtil.getInstance().setNotificationHandler(new HermesNotificationHandler());
    }
}
