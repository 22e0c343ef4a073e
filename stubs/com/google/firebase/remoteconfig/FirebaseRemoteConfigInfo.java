package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (not served): the state of a FirebaseRemoteConfig.
 */
public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings settings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
