/*
 * Registers two JCA providers under the names the Android key store uses. The first supplies a key
 * store and an RSA key pair generator that share the static ENTRIES map. The second supplies an
 * RSA/ECB/PKCS1Padding cipher that forwards to the JDK's SunJCE cipher. A key pair is made by
 * initializing the generator with a spec that offers getKeystoreAlias and then calling
 * generateKeyPair; the store then serves that pair's private key, and a certificate holding its
 * public key, under the alias. install must run before either provider is requested, and uninstall
 * removes both and empties ENTRIES.
 */
package com.symeria.athena.crypto;

import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

/**
 * The device's AndroidKeyStore under the JVM, which Robolectric lacks (KeyStoreUtil keeps the AWS
 * keys encrypted with it): RSA pairs generated from a KeyPairGeneratorSpec and kept by alias, and
 * the "AndroidKeyStoreBCWorkaround" RSA cipher. The one copy, used by the start (StartApp) and all
 * tests (MojoTestSupport.resetProcessState, SettingsActivityTest).
 */
public final class AndroidKeyStoreStandIn {

    /**
     * Static, because the JCA creates Generator and Store instances separately; this map is their
     * only link. Keys stay here for the life of the JVM unless uninstall clears them.
     */
    static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new HashMap<>();

    private AndroidKeyStoreStandIn() {
    }

    public static void install() {
        // Checking by name makes repeated install calls register each provider only once. A
        // provider already registered under that name is kept as it is.
        if (Security.getProvider("AndroidKeyStore") == null) {
            // An anonymous subclass is needed because Provider's constructor is protected.
            Provider store = new Provider("AndroidKeyStore", 1.0, "device key store (test)") { };
            // Each entry maps a service type and algorithm to a class name that the JCA
            // instantiates by reflection. Store, Generator and Rsa must therefore stay public
            // static classes with no-argument constructors.
            store.put("KeyStore.AndroidKeyStore", Store.class.getName());
            store.put("KeyPairGenerator.RSA", Generator.class.getName());
            Security.addProvider(store);
        }
        if (Security.getProvider("AndroidKeyStoreBCWorkaround") == null) {
            Provider ciphers = new Provider("AndroidKeyStoreBCWorkaround", 1.0, "device key store ciphers (test)") { };
            ciphers.put("Cipher.RSA/ECB/PKCS1Padding", Rsa.class.getName());
            Security.addProvider(ciphers);
        }
    }

    /** Takes the key store away again, as the other tests run without one. */
    public static void uninstall() {
        // removeProvider returns without action for names that are not registered, so uninstall
        // also works when install never ran.
        Security.removeProvider("AndroidKeyStore");
        Security.removeProvider("AndroidKeyStoreBCWorkaround");
        ENTRIES.clear();
    }

    /** A certificate that only carries the public key of its pair. */
    static class KeyCertificate extends Certificate {
        private final PublicKey key;

        KeyCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        /**
         * Returns the raw public key encoding rather than a certificate encoding; callers that
         * only use getPublicKey get the right key.
         */
        @Override public byte[] getEncoded() { return key.getEncoded(); }
        @Override public void verify(PublicKey key) { }
        @Override public void verify(PublicKey key, String sigProvider) { }
        @Override public String toString() { return "KeyCertificate"; }
        @Override public PublicKey getPublicKey() { return key; }
    }

    public static class Generator extends KeyPairGeneratorSpi {
        /**
         * Set only by the spec-based initialize. If generateKeyPair runs without it, the pair is
         * stored under a null key, which HashMap accepts.
         */
        private String alias;

        @Override
        public void initialize(int keysize, SecureRandom random) {
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // the spec's class may come from another test sandbox than this generator's
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Naming SunRsaSign keeps the request away from this class's own
                // KeyPairGenerator.RSA registration. The size is fixed at 2048 whatever initialize
                // received.
                java.security.KeyPairGenerator rsa = java.security.KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(2048);
                KeyPair pair = rsa.generateKeyPair();
                // A second pair generated under the same alias replaces the first.
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(),
                        new Certificate[]{new KeyCertificate(pair.getPublic())}));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            // An unknown alias yields null rather than an exception, and the password is ignored.
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getPrivateKey();
        }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) {
            return ENTRIES.get(alias);
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getCertificateChain();
        }
        @Override public Certificate engineGetCertificate(String alias) {
            KeyStore.PrivateKeyEntry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.getCertificate();
        }
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        /**
         * Keys can enter only through Generator; every import path throws.
         */
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        /**
         * Every stored entry is a private key entry, so being present means being a key entry.
         */
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Both store and load do nothing. KeyStore.load(null, null), which a key store needs
         * before use, succeeds here and leaves ENTRIES untouched.
         */
        @Override public void engineStore(java.io.OutputStream s, char[] p) { }
        @Override public void engineLoad(java.io.InputStream s, char[] p) { }
    }

    public static class Rsa extends CipherSpi {
        private final Cipher rsa;

        public Rsa() throws Exception {
            // SunJCE is named explicitly, so the wrapped cipher is the JDK's own and not this
            // provider's registration.
            rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
        }

        /**
         * Mode and padding are fixed by the wrapped transformation; the requested values are not
         * applied.
         */
        @Override protected void engineSetMode(String mode) { }
        @Override protected void engineSetPadding(String padding) { }
        @Override protected int engineGetBlockSize() { return rsa.getBlockSize(); }
        @Override protected int engineGetOutputSize(int inputLen) { return rsa.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return null; }
        @Override protected java.security.AlgorithmParameters engineGetParameters() { return null; }
        /**
         * Each init variant passes only the opmode, key and random source on to the wrapped
         * cipher.
         */
        @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
            rsa.init(opmode, key, random);
        }
        @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidKeyException {
            rsa.init(opmode, key, random);
        }
        @Override protected void engineInit(int opmode, Key key, java.security.AlgorithmParameters params, SecureRandom random) throws java.security.InvalidKeyException {
            rsa.init(opmode, key, random);
        }
        /**
         * A null input array is replaced by an empty one before forwarding, here and in the other
         * update and doFinal variants.
         */
        @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return rsa.update(input == null ? new byte[0] : input, offset, len); }
        @Override protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outOffset) throws javax.crypto.ShortBufferException {
            return rsa.update(input == null ? new byte[0] : input, offset, len, output, outOffset);
        }
        @Override protected byte[] engineDoFinal(byte[] input, int offset, int len) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return rsa.doFinal(input == null ? new byte[0] : input, offset, len);
        }
        @Override protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outOffset) throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return rsa.doFinal(input == null ? new byte[0] : input, offset, len, output, outOffset);
        }
    }
}
