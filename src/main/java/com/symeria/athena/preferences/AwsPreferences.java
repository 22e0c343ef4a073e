/*
 * Keeps an AWS region, key and secret in the prefs.aws file. addAll takes the three values
 * directly or reads them from Firebase Remote Config. It writes the region through a batch editor,
 * then encrypts the key and the secret with KeyStoreUtil and stores each one separately. getKey
 * and getSecret decrypt what is stored on every read, while the region stays in plain form.
 */
package com.symeria.athena.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.crypto.CryptoException;
import com.symeria.athena.crypto.KeyStoreUtil;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class AwsPreferences extends BasePreferenceHelper<AwsPreferences> {

    public static final String REMOTE_CONFIG_AWS_REGION = "awsRegion";

    public static final String REMOTE_CONFIG_AWS_KEY = "awsKey";

    public static final String REMOTE_CONFIG_AWS_SECRET = "awsSecret";

    private static AwsPreferences instance;

    public static AwsPreferences get() {

        if (instance == null) {
            instance = new AwsPreferences();
        }

        return instance;
    }

    public void setRegion(Context context, String value) {
        putStringPref(context, "region", value);
    }

    public String getRegion(Context context) {
        return getStringPref(context, "region");
    }

    /**
     * Stores the value unchanged, but getKey expects it to be KeyStoreUtil ciphertext, so plain
     * text must not be passed here.
     */
    public void setKey(Context context, String value) {
        putStringPref(context, "key", value);
    }

    public String getKey(Context context) {

        // Stays null, and is returned as null, when decryption throws a CryptoException; the error
        // is only printed.
        String result = null;
        try {
            result = KeyStoreUtil.decryptMessage(context, getStringPref(context, "key"));
        } catch (CryptoException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setSecret(Context context, String value) {
        putStringPref(context, "secret", value);
    }

    public String getSecret(Context context) {

        // Returns null on a CryptoException, just as getKey does.
        String result = null;
        try {
            result = KeyStoreUtil.decryptMessage(context, getStringPref(context, "secret"));
        } catch (CryptoException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void addAll(Context context, FirebaseRemoteConfig config) {

        String remoteRegion = config.getString(REMOTE_CONFIG_AWS_REGION);
        String remoteKey = config.getString(REMOTE_CONFIG_AWS_KEY);
        String remoteSecret = config.getString(REMOTE_CONFIG_AWS_SECRET);

        addAll(context, remoteRegion, remoteKey, remoteSecret);
    }

    public void addAll(Context context, String region, String key, String secret) {

        // The region is written even when the key or secret is empty. An empty region string is
        // stored as given.
        edit(context).addStringPref("region", region).commit();

        // A null or empty key leaves any stored key untouched rather than clearing it.
        if (!TextUtils.isEmpty(key)) {

            try {
                String encryptedKey = KeyStoreUtil.encryptMessage(context, key);

                setKey(context, encryptedKey);
            } catch (CryptoException e) {
                e.printStackTrace();
                // If encryption fails, the key is set to null, which SharedPreferences treats as
                // removal, so a key from an earlier config does not survive.
                setKey(context, null);
            }
        }

        // The secret follows the same rules as the key: it is skipped when empty and cleared when
        // encryption fails.
        if (!TextUtils.isEmpty(secret)) {
            try {
                String encryptedSecret = KeyStoreUtil.encryptMessage(context, secret);

                setSecret(context, encryptedSecret);
            } catch (CryptoException e) {
                e.printStackTrace();
                setSecret(context, null);
            }
        }
    }

    @Override
    protected String getPreferencesType() {
        // Gives the file name prefs.aws.
        return "aws";
    }

}
