package com.symeria.hermes;

import com.google.firebase.FirebaseApp;
import com.symeria.athena.BaseApplication;

/**
 * The app's Application: starts Firebase (where the Firebase content provider has not already).
 */
public class HermesApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
