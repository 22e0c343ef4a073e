/*
 * Keeps one product's key, name, description, price, currency and billing period under the
 * preference type "product", using the remote-config parameter names from Configs as the storage
 * keys. A shared instance exposes setters that return itself so calls can be chained, and getters
 * that read the same keys back through the inherited helper's methods. addAll reads all six values
 * from a FirebaseRemoteConfig and writes them as one edit chain ending in a single commit, instead
 * of the six separate writes the setters would make.
 */
package com.symeria.athena.preferences;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import static com.symeria.athena.remoteconfig.Configs.REMOTE_CONFIG_PRODUCT_BILLING_PERIOD;
import static com.symeria.athena.remoteconfig.Configs.REMOTE_CONFIG_PRODUCT_CURRENCY;
import static com.symeria.athena.remoteconfig.Configs.REMOTE_CONFIG_PRODUCT_DESCRIPTION;
import static com.symeria.athena.remoteconfig.Configs.REMOTE_CONFIG_PRODUCT_KEY;
import static com.symeria.athena.remoteconfig.Configs.REMOTE_CONFIG_PRODUCT_NAME;
import static com.symeria.athena.remoteconfig.Configs.REMOTE_CONFIG_PRODUCT_PRICE;

public class ProductPreferences extends BasePreferenceHelper<ProductPreferences> {

    private static ProductPreferences instance = null;
    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static ProductPreferences get() {
        if(instance == null) instance = new ProductPreferences();
        return instance;
    }

    private ProductPreferences() {
    }

    /**
     * Returns this so writes can be chained, for example get().setKey(ctx, k).setName(ctx, n),
     * with each call writing on its own.
     */
    public ProductPreferences setKey(Context ctx, String key) {
        putStringPref(ctx, REMOTE_CONFIG_PRODUCT_KEY, key);
        return this;
    }

    public String getKey(Context ctx) {
        return getStringPref(ctx, REMOTE_CONFIG_PRODUCT_KEY);
    }

    public ProductPreferences setName(Context ctx, String name) {
        putStringPref(ctx, REMOTE_CONFIG_PRODUCT_NAME, name);
        return this;
    }

    public String getName(Context ctx) {
        return getStringPref(ctx, REMOTE_CONFIG_PRODUCT_NAME);
    }

    public ProductPreferences setDescrption(Context ctx, String descrption) {
        putStringPref(ctx, REMOTE_CONFIG_PRODUCT_DESCRIPTION, descrption);
        return this;
    }

    public String getDescription(Context ctx) {
        return getStringPref(ctx, REMOTE_CONFIG_PRODUCT_DESCRIPTION);
    }

    /**
     * The price is kept as a float, matching getPrice and the narrowed value that addAll stores.
     */
    public ProductPreferences setPrice(Context ctx, float price) {
        putFloatPrefs(ctx, REMOTE_CONFIG_PRODUCT_PRICE, price);
        return this;
    }

    public float getPrice(Context ctx) {
        return getFloatPref(ctx, REMOTE_CONFIG_PRODUCT_PRICE);
    }

    public ProductPreferences setCurrency(Context ctx, String currencyCode) {
        putStringPref(ctx, REMOTE_CONFIG_PRODUCT_CURRENCY, currencyCode);
        return this;
    }

    public String getCurrency(Context ctx) {
        return getStringPref(ctx, REMOTE_CONFIG_PRODUCT_CURRENCY);
    }

    public ProductPreferences setBillingPeriod(Context ctx, String period) {
        putStringPref(ctx, REMOTE_CONFIG_PRODUCT_BILLING_PERIOD, period);
        return this;
    }

    public String getBillingPeriod(Context ctx) {
        return getStringPref(ctx, REMOTE_CONFIG_PRODUCT_BILLING_PERIOD);
    }

    public void addAll(Context ctx, FirebaseRemoteConfig remoteConfig) {
        // A parameter with neither a fetched nor an XML default value comes back as Firebase's
        // static default, which is an empty string here and 0 for the price.
        String key = remoteConfig.getString(REMOTE_CONFIG_PRODUCT_KEY);
        String name = remoteConfig.getString(REMOTE_CONFIG_PRODUCT_NAME);
        String desc = remoteConfig.getString(REMOTE_CONFIG_PRODUCT_DESCRIPTION);
        // Narrowing the double to float keeps about seven significant digits, so a price such as
        // 9.99 is stored as the nearest float and not as the exact decimal.
        float price = (float) remoteConfig.getDouble(REMOTE_CONFIG_PRODUCT_PRICE);
        String currency = remoteConfig.getString(REMOTE_CONFIG_PRODUCT_CURRENCY);
        String billingPeriod = remoteConfig.getString(REMOTE_CONFIG_PRODUCT_BILLING_PERIOD);
        addAll(ctx, key, name, desc, price, currency, billingPeriod);
    }

    public void addAll(Context ctx, String key, String name, String desc, float price, String currency,
                       String billingPeriod) {
        // All six values go into one editor and are committed together, so a reader never sees a
        // mix of old and new product fields from this call.
        edit(ctx)
            .addStringPref(REMOTE_CONFIG_PRODUCT_KEY, key)
            .addStringPref(REMOTE_CONFIG_PRODUCT_NAME, name)
            .addStringPref(REMOTE_CONFIG_PRODUCT_DESCRIPTION, desc)
            .addFloatPref(REMOTE_CONFIG_PRODUCT_PRICE, price)
            .addStringPref(REMOTE_CONFIG_PRODUCT_CURRENCY, currency)
            .addStringPref(REMOTE_CONFIG_PRODUCT_BILLING_PERIOD, billingPeriod)
            .commit();
    }

    @Override
    protected String getPreferencesType() {
        // This is the type name this helper reports to its base class.
        return "product";
    }

}
