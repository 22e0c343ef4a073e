package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (not served): the settings of a FirebaseRemoteConfig.
 */
public class FirebaseRemoteConfigSettings {

    /**
     * The stub's fetch never reads this developer-mode flag.
     */
    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(Builder builder) {
        developerModeEnabled = builder.developerModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return developerModeEnabled;
    }

    public static class Builder {
        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
