/*
 * Checked exception the crypto code throws to wrap keystore and cipher failures with their cause;
 * only this package can construct it.
 */
package com.symeria.athena.crypto;

public class CryptoException extends Exception {

    CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

}
