/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android KeyStore under one fixed
 * alias, creating the pair on first use. encryptMessage and decryptMessage each call
 * generateKeyPair and pick a cipher provider by API level. They fetch the matching key through
 * getPublicKey or getPrivateKey and exchange data as Base64 text. Every KeyStore access goes
 * through getKeyStore, which loads a fresh instance on each call, and checked failures are wrapped
 * in CryptoException with the original as cause. keyPairExists turns any failure into false, and
 * callers use it to decide whether to create or delete the pair.
 */
package com.symeria.athena.crypto;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.symeria.athena.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

/**
 * Utility class for encrypting and decrypting
 */
public class KeyStoreUtil {

    /**
     * RSA with PKCS#1 v1.5 padding encrypts a single block, so a message may be at most the key's
     * modulus size minus 11 bytes once encoded as UTF-8.
     */
    private static final String KEY_ALGO = "RSA";
    private static final String TRANSFORM_ALGO = "RSA/ECB/PKCS1Padding";
    private static final String KEY_PROVIDER_ANDROID = "AndroidOpenSSL";
    private static final String KEY_PROVIDER_ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String KEY_PROVIDER_ANDROID_KEY_STORE_WORKAROUND = "AndroidKeyStoreBCWorkaround";
    private static final String CHARSET_TYPE = "UTF-8";
    /**
     * Every operation finds the pair by this alias; deleting or replacing the entry leaves text
     * encrypted under the old pair undecryptable.
     */
    private static final String KEY_NAME_ALIAS = "MojoKeyAlias";
    private static final String KEY_STORE_DN = "CN=SecureDeviceStorage, O=ExampleCompany, C=SouthAfrica";
    /**
     * Validity of the generated certificate, counted in years from the moment the pair is created.
     */
    private static final int KEY_STORE_EXP_YRS = 99;

    /**
     * Encrypts a string message with the stored public key and returns it Base64 encoded.
     *
     * @param message the message to be encrypted
     * @return the encrypted message
     */
    @Nullable
    @RequiresApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static String encryptMessage(@NonNull Context context, @NonNull String message) throws CryptoException {
        // Creates the pair if it is missing, so the first encryption on a device also generates
        // the keys.
        generateKeyPair(context);

        byte[] encrypted;
        try {
            Cipher cipher;
            // Use default AndroidOpenSSL cipher for API versions < 23
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                cipher = Cipher.getInstance(TRANSFORM_ALGO, KEY_PROVIDER_ANDROID);
            } else {
                // Use the AndroidKeyStoreBCWorkaround provider for API versions >= 23
                cipher = Cipher.getInstance(TRANSFORM_ALGO, KEY_PROVIDER_ANDROID_KEY_STORE_WORKAROUND);
            }
            // Encryption needs only the public key, which is read from the certificate stored with
            // the entry.
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(context));
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
            cipherOutputStream.write(message.getBytes(CHARSET_TYPE));
            // close runs the cipher's final step, so the ciphertext in outputStream is complete
            // only after it.
            cipherOutputStream.close();
            encrypted = outputStream.toByteArray();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException | InvalidKeyException | IOException e) {
            throw new CryptoException(e.getMessage(), e);
        }
        // DEFAULT encoding inserts line breaks, which the DEFAULT decoding in decryptMessage
        // accepts.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }

    /**
     * Decrypts a Base64 encoded message with the stored private key.
     *
     * @param encryptedMessage the encrypted message
     * @return the message
     */
    public static String decryptMessage(@NonNull Context context, @NonNull String encryptedMessage) throws CryptoException {
        // If the pair was deleted, this creates a new one whose private key cannot open text
        // encrypted under the old pair.
        generateKeyPair(context);
        byte[] decryptedBytes;
        try {
            Cipher cipher;
            // Use default AndroidOpenSSL cipher for API versions < 23
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                cipher = Cipher.getInstance(TRANSFORM_ALGO, KEY_PROVIDER_ANDROID);
            } else {
                // Use the AndroidKeyStoreBCWorkaround provider for API versions >= 23
                cipher = Cipher.getInstance(TRANSFORM_ALGO, KEY_PROVIDER_ANDROID_KEY_STORE_WORKAROUND);
            }
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(context));
            // The input is Base64-decoded before decryption, so it has to be text in the form
            // encryptMessage returns.
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(Base64.decode(encryptedMessage, Base64.DEFAULT)), cipher);
            ArrayList<Byte> values = new ArrayList<>();
            int nextByte;
            // Reads one plaintext byte at a time until -1 marks the end of the stream, boxing each
            // into the list; the loop below then copies them into a byte array of exactly that
            // size.
            while ((nextByte = cipherInputStream.read()) != -1) {
                values.add((byte) nextByte);
            }
            decryptedBytes = new byte[values.size()];
            for (int i = 0; i < decryptedBytes.length; i++)
                decryptedBytes[i] = values.get(i);

            // Decodes the bytes as UTF-8, the charset encryptMessage used, so a plaintext such as
            // "abc" comes back as the same three-character string.
            return new String(decryptedBytes, 0, decryptedBytes.length, CHARSET_TYPE);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException | InvalidKeyException | IOException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /**
     * Checks to see if the KeyStore has an alias for a private/public key pair.
     *
     * @return true if it exists
     */
    public static boolean keyPairExists() {
        // Looks up the key under the alias with no password; the keystore is loaded again on every
        // call.
        boolean result = false;
        try {
            if (null != getKeyStore().getKey(KEY_NAME_ALIAS, null)) {
                result = true;
            }
        } catch (Exception ex) {
            /*
             ** Any failure while reading the KeyStore counts as no key pair.
             */
            return result;
        }
        return result;
    }

    /**
     * Creates a public and private key in the Android Key Store if none exists yet.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void generateKeyPair(@NonNull Context context) throws CryptoException {
        // The existence check means repeated calls create at most one pair under the alias.
        if (!keyPairExists()) {
            createKeyPair(context);
        }
    }

    /**
     * Deletes the key pair stored under the alias, if it exists.
     */
    static void deleteKeyPair(@NonNull Context context) throws CryptoException {
        // A missing pair is logged rather than thrown, so deleting twice does not fail.
        if (keyPairExists()) {
            try {
                getKeyStore().deleteEntry(KEY_NAME_ALIAS);
            } catch (KeyStoreException ex) {
                throw new CryptoException(ex.getMessage(), ex);
            }
        } else {
            Log.e(KeyStoreUtil.class.getName(), context.getString(R.string.message_keypair_does_not_exist));
        }
    }

    @Nullable
    private static PublicKey getPublicKey(
            @NonNull Context context
    ) throws CryptoException {
        KeyStore.PrivateKeyEntry privateKeyEntry;
        PublicKey publicKey;
        try {
            // A missing pair raises CryptoException with the resource message. The pair is not
            // created here, so callers create it first, as encryptMessage does.
            if (keyPairExists()) {
                /*
                 ** Gets the PrivateKeyEntry from the android keystore based on the alias
                 */
                privateKeyEntry =
                        (KeyStore.PrivateKeyEntry) getKeyStore().getEntry(KEY_NAME_ALIAS, null);

                publicKey = privateKeyEntry.getCertificate().getPublicKey();
            } else {
                throw new CryptoException(context.getString(R.string.message_keypair_does_not_exist), null);
            }
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException
                | KeyStoreException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }

        return publicKey;
    }

    @Nullable
    private static PrivateKey getPrivateKey(
            @NonNull Context context
    ) throws CryptoException {
        KeyStore.PrivateKeyEntry privateKeyEntry;
        PrivateKey privateKey;
        try {
            if (keyPairExists()) {
                /*
                 ** Gets the PrivateKeyEntry from the android keystore based on the alias
                 */
                privateKeyEntry =
                        (KeyStore.PrivateKeyEntry) getKeyStore().getEntry(KEY_NAME_ALIAS, null);

                // Same lookup as getPublicKey, but returns the entry's private key for decryption.
                privateKey = privateKeyEntry.getPrivateKey();
            } else {
                throw new CryptoException(context.getString(R.string.message_keypair_does_not_exist), null);
            }
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException
                | KeyStoreException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }

        return privateKey;
    }

    @RequiresApi(17)
    private static boolean isRtl(@NonNull Context context) {
        // Compares the current configuration's layout direction with right-to-left;
        // getLayoutDirection needs API 17, as the annotation states.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createKeyPair(@NonNull Context context) throws CryptoException {
        try {
            // Locale.setDefault changes the default locale for the whole process, not only for the
            // key generation below, and it stays set after this method returns.
            if (isRtl(context)) {
                /*
                 ** Switch the default locale to US when the layout is right-to-left
                 */
                Locale.setDefault(Locale.US);
            }
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // For example, a pair created now stays valid until the same date 99 years later.
            end.add(Calendar.YEAR, KEY_STORE_EXP_YRS);

            // The certificate gets the fixed subject and serial number ten; the alias ties the
            // generated pair to every later lookup.
            KeyPairGeneratorSpec spec =
                    new KeyPairGeneratorSpec.Builder(context)
                            .setAlias(KEY_NAME_ALIAS)
                            .setSubject(new X500Principal(KEY_STORE_DN))
                            .setSerialNumber(BigInteger.TEN)
                            .setStartDate(start.getTime())
                            .setEndDate(end.getTime())
                            .build();
            KeyPairGenerator gen =
                    KeyPairGenerator.getInstance(KEY_ALGO, KEY_PROVIDER_ANDROID_KEY_STORE);
            gen.initialize(spec);
            // With the AndroidKeyStore provider, generating the pair also stores it under the
            // alias, so the returned KeyPair is not needed.
            gen.generateKeyPair();
        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }
    }

    @NonNull
    private static KeyStore getKeyStore() throws CryptoException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(KEY_PROVIDER_ANDROID_KEY_STORE);
            // load(null) opens the AndroidKeyStore, which needs no input stream or password.
            keyStore.load(null);
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException
                | IOException ex) {
            throw new CryptoException(ex.getMessage(), ex);
        }
        return keyStore;
    }

}
