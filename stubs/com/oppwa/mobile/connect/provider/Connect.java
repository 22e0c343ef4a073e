package com.oppwa.mobile.connect.provider;

/**
 * Stand-in for the OPPWA mobile SDK's Connect (card payment SDK, not served): the provider modes.
 */
public final class Connect {

    public enum ProviderMode {
        TEST,
        LIVE
    }

    private Connect() {
    }
}
