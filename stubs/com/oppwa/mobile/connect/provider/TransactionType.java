package com.oppwa.mobile.connect.provider;

/**
 * Stand-in for the OPPWA mobile SDK's TransactionType (card payment SDK, not served). SYNC: the
 * outcome is known on return; ASYNC: the shopper finishes the payment at a redirect URL.
 */
public enum TransactionType {
    SYNC,
    ASYNC
}
