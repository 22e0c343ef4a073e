package com.symeria.hermes;

import com.google.firebase.FirebaseApp;
import com.symeria.athena.BaseApplication;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;

/**
 * The app's Application: starts Firebase (where the Firebase content provider has not already)
 * and the app's analytics.
 */
public class HermesApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        new HadesAnalytics.Builder(this).enableFirebaseAnalytics().build();
    }
}
