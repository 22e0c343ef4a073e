package com.google.android.gms.wallet;

/**
 * Stand-in for play-services-wallet's WalletConstants (Google Pay library, served only from Google's Maven; billing): the constants
 * unnamed.GooglePayHelper uses.
 */
public final class WalletConstants {

    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_TEST = 3;
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;
    public static final int PAYMENT_METHOD_TOKENIZATION_TYPE_PAYMENT_GATEWAY = 1;

    private WalletConstants() {
    }
}
