package com.weltanix.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.server.wordpress.WpConfig;
import com.weltanix.stub.WordPressServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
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
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;

/**
 * Shared test plumbing for the mojo jobs: the WordPress stand-in on the port of the app's
 * settings, waiting for tasks, database reads off the main thread, and a device key store.
 */
public final class MojoTestSupport {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private MojoTestSupport() {
    }

    /** The WordPress stand-in on the port the app's user-sites setting names. */
    public static WordPressServer startWordPress(Context context) throws Exception {
        int port = Uri.parse(context.getString(R.string.mojo_user_sites_url, "x")).getPort();
        File uploads = Files.createTempDirectory("wp-uploads").toFile();
        WordPressServer server = new WordPressServer(port, uploads);
        server.start();
        return server;
    }

    /**
     * The state after login and site selection: the WordPress admin credentials from the remote
     * config, the given site active (its base url on the stand-in) and the given WordPress user.
     */
    public static void useSite(Context context, WordPressServer wp, WordPressServer.Site site,
                               WordPressServer.User user) {
        com.weltanix.core.data.blogs.dto.MojoSiteDto dto = new com.weltanix.core.data.blogs.dto.MojoSiteDto();
        dto.id = site.blogId;
        dto.name = site.name;
        dto.baseUrl = wp.baseUrl(site);
        com.weltanix.core.data.blogs.SitePreferences.get().setActiveSiteConfig(context, dto);
        com.weltanix.core.preferences.MojoAppPreferences.get().setWpUser(context, "admin");
        com.weltanix.core.preferences.MojoAppPreferences.get().setWpPass(context, "admin-pass");
        if (user != null) {
            com.weltanix.core.data.server.wordpress.WpPreferences.get()
                    .setWordPressUser(context, user.id, user.username, user.name);
        }
    }

    /** The network's admin (as the remote config names it) and an author whose password the app derives. */
    public static WordPressServer.User addUsers(WordPressServer wp, long... siteIds) {
        wp.addUser("admin", "admin-pass", "Admin", "admin@example.com", "administrator", siteIds);
        return wp.addUser("jo", com.symeria.athena.utils.PasswordHashUtil.encrypt("jo"), "Jo Doe",
                "jo@example.com", "author", siteIds);
    }

    /** Forgets the process-wide database and WordPress client of an earlier test. */
    public static void resetProcessState() throws Exception {
        Field instance = MojoDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        WpConfig.logout();
        for (String name : new String[]{"sS3Client", "sCreds"}) {
            Field field = com.symeria.athena.aws.AwsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        AndroidKeyStoreStandIn.install();
        // Firebase keeps the first test's app (and its files folder) for the whole sandbox
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        com.google.firebase.FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Runs a read or write on a background thread, as Room requires. */
    public static <T> T onBackground(Callable<T> work) throws Exception {
        return BACKGROUND.submit(work).get();
    }

    /** Records the one outcome a task reports. */
    public static class Result<T> implements BaseTaskCallback<T> {
        public volatile boolean done;
        public volatile T value;
        public volatile String failure;

        @Override
        public void onTaskSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onTaskResultNull() {
            done = true;
        }

        @Override
        public void onTaskFailure(AsyncTask task, String msg) {
            failure = msg == null ? "failed" : msg;
            done = true;
        }

        /** Idles the main looper until the outcome arrived (10 s at most). */
        public Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!done) throw new AssertionError("task did not finish");
            return this;
        }
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }

    /**
     * The device's AndroidKeyStore under the JVM: RSA pairs generated from a KeyPairGeneratorSpec
     * and kept by alias, and the "AndroidKeyStoreBCWorkaround" RSA cipher. Keys never leave the
     * store except as the objects the platform hands out too.
     */
    public static final class AndroidKeyStoreStandIn {

        static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new HashMap<>();

        /** (Re)installs the providers with the classes of the current test's sandbox. */
        static void install() {
            Security.removeProvider("AndroidKeyStore");
            Security.removeProvider("AndroidKeyStoreBCWorkaround");
            Security.addProvider(new KeyStoreProvider());
            Security.addProvider(new CipherProvider());
        }

        static class KeyStoreProvider extends Provider {
            KeyStoreProvider() {
                super("AndroidKeyStore", 1.0, "device key store (test)");
                put("KeyStore.AndroidKeyStore", Store.class.getName());
                put("KeyPairGenerator.RSA", Generator.class.getName());
            }
        }

        static class CipherProvider extends Provider {
            CipherProvider() {
                super("AndroidKeyStoreBCWorkaround", 1.0, "device key store ciphers (test)");
                put("Cipher.RSA/ECB/PKCS1Padding", Rsa.class.getName());
            }
        }

        /** A certificate that only carries the public key of its pair. */
        static class KeyCertificate extends Certificate {
            private final PublicKey key;

            KeyCertificate(PublicKey key) {
                super("X.509");
                this.key = key;
            }

            @Override public byte[] getEncoded() { return key.getEncoded(); }
            @Override public void verify(PublicKey key) { }
            @Override public void verify(PublicKey key, String sigProvider) { }
            @Override public String toString() { return "KeyCertificate"; }
            @Override public PublicKey getPublicKey() { return key; }
        }

        public static class Generator extends KeyPairGeneratorSpi {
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
                    java.security.KeyPairGenerator rsa = java.security.KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                    rsa.initialize(2048);
                    KeyPair pair = rsa.generateKeyPair();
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
            @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { throw new UnsupportedOperationException(); }
            @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String a, Certificate c) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
            @Override public int engineSize() { return ENTRIES.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream s, char[] p) { }
            @Override public void engineLoad(java.io.InputStream s, char[] p) { }
        }

        public static class Rsa extends CipherSpi {
            private final Cipher rsa;

            public Rsa() throws Exception {
                rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
            }

            @Override protected void engineSetMode(String mode) { }
            @Override protected void engineSetPadding(String padding) { }
            @Override protected int engineGetBlockSize() { return rsa.getBlockSize(); }
            @Override protected int engineGetOutputSize(int inputLen) { return rsa.getOutputSize(inputLen); }
            @Override protected byte[] engineGetIV() { return null; }
            @Override protected java.security.AlgorithmParameters engineGetParameters() { return null; }
            @Override protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException {
                rsa.init(opmode, key, random);
            }
            @Override protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random) throws java.security.InvalidKeyException {
                rsa.init(opmode, key, random);
            }
            @Override protected void engineInit(int opmode, Key key, java.security.AlgorithmParameters params, SecureRandom random) throws java.security.InvalidKeyException {
                rsa.init(opmode, key, random);
            }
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
}
