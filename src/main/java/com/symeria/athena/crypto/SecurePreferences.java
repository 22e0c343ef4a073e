package com.symeria.athena.crypto;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.symeria.athena.R;
import com.symeria.athena.preferences.BasePreferenceHelper;

/**
 * Utility class for saving and retrieving private preference values and supports different types of string encryption
 * <br /><br />
 * <strong>IMPORTANT! The key alias used for generating the keypair MUST be maintained throughout at all times and must not
 * be changed under any circumstances. In the event where a key is damaged or removed, all encrypted data using the old keypair is irrecoverable because
 * data cannot be decrypted using non-matching keys which generated the encrypted data previously.</strong>
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public class SecurePreferences extends BasePreferenceHelper<SecurePreferences> {

    /*
    ** Singleton
    ** ---------
     */
    private static SecurePreferences instance;

    // Lazy singleton: the first call creates the instance, and later calls return it.
    public static SecurePreferences get() {
        if (null == instance) {
            instance = new SecurePreferences();
        }

        return instance;
    }

    private SecurePreferences() {
    }

    @Override
    public String getPreferencesType() {
        return "secure";
    }

    /**
     * Sets the value of a preference identified by the provided key.
     *
     * @param context the application context
     * @param key     the preference reference key
     * @param value   the new preference value
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void setValue(
            @NonNull Context context,
            @NonNull String key,
            @NonNull String value
    ) throws CryptoException {

        // encryptMessage also ensures the pair exists, so this check repeats that work.
        if (!KeyStoreUtil.keyPairExists()) {
            KeyStoreUtil.generateKeyPair(context);
        }
        String encryptedData = KeyStoreUtil.encryptMessage(context, value);

        // An empty encryption result is treated as a failure rather than stored.
        if (!TextUtils.isEmpty(encryptedData)) {
            putStringPref(context, key, encryptedData);
        } else {
            throw new CryptoException(context.getString(R.string.message_problem_encryption), null);
        }
    }

    /**
     * Retrieves the value of a preference identified by the provided key.
     *
     * @param context the application context
     * @param key     the preference reference key
     * @return the retrieved decrypted value, the default value otherwise
     */
    @Nullable
    public String getStringValue(@NonNull Context context, @NonNull String key) {
        // A missing value, an empty value and a failed decryption all return DEFAULT_STRING.
        // Callers cannot tell them apart.
        String encryptedData = getStringPref(context, key);
        String retrievedValue;
        try {
            if (!TextUtils.isEmpty(encryptedData)) {
                retrievedValue =
                        KeyStoreUtil.decryptMessage(context, encryptedData);
            } else {
                retrievedValue = DEFAULT_STRING;
            }
        } catch (CryptoException e) {
            retrievedValue = DEFAULT_STRING;
        }
        return retrievedValue;
    }

    // The key pair is deleted before the preferences are cleared. If deletion throws, the stored
    // values remain, encrypted under the old pair.
    public void clearAllValues(@NonNull Context context) throws CryptoException {
        // Delete the current keys from the Android keystore
        KeyStoreUtil.deleteKeyPair(context);
        // Clear the stored values
        clearPrefs(context);
    }

}
