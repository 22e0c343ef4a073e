package com.symeria.athena.crypto;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.security.Security;

/**
 * Each test starts without the device key store (as Robolectric has none): a test that installs
 * AndroidKeyStoreStandIn has it for itself only. Security providers are global to the JVM.
 */
public class KeyStoreResetListener extends RunListener {

    @Override
    public void testStarted(Description description) {
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidKeyStoreBCWorkaround");
    }
}
