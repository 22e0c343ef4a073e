/*
 * Keeps the signed-in account's data in a preferences store and builds request objects from it.
 * One lazily created instance holds device ids, account type, identifier, secret and security
 * token, user profile fields, voucher flags and the product entitlement state, each under a fixed
 * key. The secret is written encrypted through KeyStoreUtil when possible and read back with a
 * plain-text fallback. getCredentials and getEntitlement combine these stored values, and
 * resetUser clears the account values while leaving the device identifiers in place.
 */
package com.symeria.hermes.base.utils.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.crypto.CryptoException;
import com.symeria.athena.crypto.KeyStoreUtil;
import com.symeria.athena.preferences.BasePreferenceHelper;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.dto.Entitlement;
import com.symeria.hermes.base.data.dto.ProductState;
import com.symeria.hermes.base.utils.ConfigUtil;

public class BaobabAccountPreferences extends BasePreferenceHelper<BaobabAccountPreferences> {

    private static BaobabAccountPreferences instance;

    /**
     * Creates the single instance on the first call and returns that same object afterwards; the
     * constructor is private, so this is the only way to obtain one.
     */
    public static BaobabAccountPreferences get() {
        if (instance == null) {
            instance = new BaobabAccountPreferences();
        }
        return instance;
    }

    private BaobabAccountPreferences() {
        super();
    }

    @Override
    public String getPreferencesType() {
        return "baobab_account";
    }

    public void setDeviceReaderId(Context context, String readerId) {
        putStringPref(context, "device_readerId", readerId);
    }

    public String getDeviceReaderId(Context context) {
        return getStringPref(context, "device_readerId");
    }

    public void setDeviceCustomIdentifier(Context context, String deviceCustomId) {
        putStringPref(context, "device_customId", deviceCustomId);
    }

    public String getDeviceCustomIdentifier(Context context) {
        return getStringPref(context, "device_customId", null);
    }

    /**
     * Removes every account, user, voucher and product key in one editor and commits once;
     * device_readerId and device_customId are not in the list, so they survive a sign-out.
     */
    public void resetUser(Context context) {
        edit(context)
                .removeValue("account_type").removeValue("account_identifier")
                .removeValue("account_secret").removeValue("account_secret_enc").removeValue("account_security_token")
                .removeValue("account_unvalidated_email").removeValue("account_unvalidated_email_shown")
                .removeValue("user_name").removeValue("user_name_first").removeValue("user_name_last")
                .removeValue("user_image_url")
                .removeValue("voucher_code_active").removeValue("voucher_banner_url")
                .removeValue("product_key_source").removeValue("product_entitled").removeValue("product_state")
                .removeValue("product_days_left").removeValue("product_updated_time")
                .commit();
    }

    /**
     * True only when both the account type and the identifier are non-empty; a stored identifier
     * with no type counts as no account.
     */
    public boolean hasAccount(Context context) {
        return (!TextUtils.isEmpty(getAccountType(context)) && !TextUtils.isEmpty(getAccountIdentifier(context)));
    }

    public void setAccountType(Context context, String accType) {
        putStringPref(context, "account_type", accType);
    }

    public String getAccountType(Context context) {
        return getStringPref(context, "account_type");
    }

    public void setAccountIdentifier(Context context, String accIdentifier) {
        putStringPref(context, "account_identifier", accIdentifier);
    }

    public String getAccountIdentifier(Context context) {
        return getStringPref(context, "account_identifier");
    }

    /**
     * On success only account_secret_enc is written; if KeyStoreUtil throws CryptoException, the
     * encrypted key is removed and the secret is stored under account_secret in plain text
     * instead.
     */
    public void setAccountSecret(Context context, String accSecret) {
        try {
            // store password encrypted
            String encSecret = KeyStoreUtil.encryptMessage(context, accSecret);
            putStringPref(context, "account_secret_enc", encSecret);
        } catch (CryptoException e) {
            // fall back to not using encryption
            edit(context).removeValue("account_secret_enc").commit();
            putStringPref(context, "account_secret", accSecret);
        }
    }

    /**
     * Prefers the encrypted key: when it exists it is decrypted, otherwise the plain
     * account_secret is returned, which may itself be absent; a decryption failure also falls back
     * to the plain key.
     */
    public String getAccountSecret(Context context) {
        try {
            // try to get the password from encrypted storage
            String encSecret = getStringPref(context, "account_secret_enc");
            // an account signed in without a password (security token only) has none stored
            return encSecret == null ? getStringPref(context, "account_secret") : KeyStoreUtil.decryptMessage(context, encSecret);
        } catch (CryptoException e) {
            // fall back to the unencrypted value
            return getStringPref(context, "account_secret");
        }
    }

    /**
     * Stored as is, without encryption; getCredentials uses it in place of the secret when asked
     * to.
     */
    public void setAcountSecurityToken(Context context, String securityToken) {
        putStringPref(context, "account_security_token", securityToken);
    }

    public String getAccountSecurityToken(Context context) {
        return getStringPref(context, "account_security_token");
    }

    public void setUnvalidatedEmail(Context context, boolean unvalidated) {
        putBooleanPref(context, "account_unvalidated_email", unvalidated);
    }

    public boolean hasUnvalidatedEmail(Context context) {
        return getBooleanPref(context, "account_unvalidated_email");
    }

    public void setUnvalidatedEmailMsgShown(Context context, boolean shown) {
        putBooleanPref(context, "account_unvalidated_email_shown", shown);
    }

    public boolean hasUnvalidatedEmailMsgShown(Context context) {
        return getBooleanPref(context, "account_unvalidated_email_shown");
    }

    public void setUserName(Context context, String userName) {
        putStringPref(context, "user_name", userName);
    }

    public String getUserName(Context context) {
        return getStringPref(context, "user_name");
    }

    public void setUserFirstName(Context context, String userName) {
        putStringPref(context, "user_name_first", userName);
    }

    public String getUserFirstName(Context context) {
        return getStringPref(context, "user_name_first");
    }

    public void setUserLastName(Context context, String userName) {
        putStringPref(context, "user_name_last", userName);
    }

    public String getUserLastName(Context context) {
        return getStringPref(context, "user_name_last");
    }

    /**
     * Writes the combined name and both parts so the three keys stay consistent; for Jane and Doe
     * user_name becomes Jane Doe, and a null surname is joined as the text null.
     */
    public void setUserFullName(Context context, String userName, String userSurname) {
        putStringPref(context, "user_name", userName + " " + userSurname);
        putStringPref(context, "user_name_first", userName);
        putStringPref(context, "user_name_last", userSurname);
    }

    public void setUserImageUrl(Context context, String userImageUrl) {
        putStringPref(context, "user_image_url", userImageUrl);
    }

    public String getUserImageUrl(Context context) {
        return getStringPref(context, "user_image_url");
    }

    public void setVoucherCodeActive(Context context, boolean voucherCodeActive) {
        putBooleanPref(context, "voucher_code_active", voucherCodeActive);
    }

    public boolean isVoucherCodeActive(Context context) {
        return getBooleanPref(context, "voucher_code_active");
    }

    public void setVoucherBannerUrl(Context context, String voucherBannerUrl) {
        putStringPref(context, "voucher_banner_url", voucherBannerUrl);
    }

    public String getVoucherBannerlUrl(Context context) {
        return getStringPref(context, "voucher_banner_url");
    }

    /**
     * Copies key source and entitlement from the key; state and days left are written only when
     * parameters are present, otherwise the earlier stored values remain. The update time is set
     * to now.
     */
    public void setProductState(Context context, DecryptKey decryptKey) {
        putStringPref(context, "product_key_source", decryptKey.getKeySource());
        putBooleanPref(context, "product_entitled", decryptKey.isEntitled());
        if (decryptKey.getParameters() != null) {
            putStringPref(context, "product_state", decryptKey.getParameters().getState());
            putIntegerPref(context, "product_days_left", decryptKey.getParameters().getDaysLeft());
        }
        setProductStateUpdateTime(context, System.currentTimeMillis());
    }

    /**
     * Writes all four product values but, unlike the DecryptKey overload, does not touch
     * product_updated_time.
     */
    public void setProductState(Context context, String keySource, boolean entitled, String productState, int daysLeft) {
        putStringPref(context, "product_key_source", keySource);
        putBooleanPref(context, "product_entitled", entitled);
        putStringPref(context, "product_state", productState);
        putIntegerPref(context, "product_days_left", daysLeft);
    }

    /**
     * Never returns null: with a null context or no stored key source it returns the defaults
     * NONE, not entitled, UNKNOWN and -1 days left; otherwise each field is read from its key.
     */
    public ProductState getProductState(Context context) {
        ProductState productState = new ProductState();

        if (context == null || !hasProductState(context)) {
            productState.setKeySource("NONE");
            productState.setEntitled(false);
            productState.setState("UNKNOWN");
            productState.setDaysLeft(-1);
        }
        else {
            productState.setKeySource(getStringPref(context, "product_key_source"));
            productState.setEntitled(getBooleanPref(context, "product_entitled"));
            productState.setState(getStringPref(context, "product_state"));
            productState.setDaysLeft(getIntegerPref(context, "product_days_left"));
        }

        return productState;
    }

    /**
     * A product state counts as present when product_key_source is non-empty, which both
     * setProductState overloads write.
     */
    public boolean hasProductState(Context context) {
        return !TextUtils.isEmpty(getStringPref(context, "product_key_source"));
    }

    /**
     * Reads the flag directly, without the hasProductState check that getProductState makes.
     */
    public boolean isProductEntitled(Context context) {
        return getBooleanPref(context, "product_entitled");
    }

    /**
     * The DecryptKey overload of setProductState passes System.currentTimeMillis here, so the
     * value is epoch milliseconds.
     */
    public void setProductStateUpdateTime(Context context, long productStateUpdatedTime) {
        putLongPref(context, "product_updated_time", productStateUpdatedTime);
    }

    public long getProductStateUpdatedTime(Context context) {
        return getLongPref(context, "product_updated_time");
    }

    /**
     * Returns null when no account identifier is stored. Otherwise it fills identifier, secret and
     * account type; when useAccountSecurityToken is true and a token is stored, the secret becomes
     * the token and the type becomes SecurityToken, so with token abc stored the result carries
     * secret abc and type SecurityToken.
     */
    public Credentials getCredentials(Context context, boolean useAccountSecurityToken) {
        Credentials credentials = null;
        if (!TextUtils.isEmpty(getAccountIdentifier(context))) {
            String accType = getAccountType(context);
            credentials = new Credentials();
            credentials.identifier = getAccountIdentifier(context);
            credentials.secret = getAccountSecret(context);
            credentials.type = accType;
            if (useAccountSecurityToken && !TextUtils.isEmpty(getAccountSecurityToken(context))) {
                if (TextUtils.isEmpty(credentials.identifier)) {
                    credentials.identifier = getAccountIdentifier(context);
                }
                credentials.secret = getAccountSecurityToken(context);
                credentials.type = "SecurityToken";
            }
        }
        return credentials;
    }

    /**
     * Uses the security token whenever one is stored.
     */
    public Credentials getCredentials(Context context) {
        return getCredentials(context, true);
    }

    /**
     * Picks JSON for an entitled product and FREECONTENTJSON otherwise, including when no product
     * state is stored, since the defaults are not entitled.
     */
    public String getDataSetKeyForAcc(Context context) {
        return (getProductState(context) != null && getProductState(context).isEntitled() ? "JSON" : "FREECONTENTJSON");
    }

    /**
     * Bundles app info and tenant key from ConfigUtil with the stored reader id and credentials;
     * credentials is null when no account identifier is stored.
     */
    public Entitlement getEntitlement(Context context) {
        Entitlement ent = new Entitlement();
        ent.appInfo = ConfigUtil.getAppInfo(context);
        ent.readerId = getDeviceReaderId(context);
        ent.tenantKey = ConfigUtil.getTenantKey(context);
        ent.credentials = getCredentials(context);
        return ent;
    }

}
