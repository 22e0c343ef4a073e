/*
 * Holds the remote-config parameter names used by the fetchers, the preference helpers and the
 * setup task, grouped as hosts, contact details, ad service data, voucher codes, product, SNS and
 * versions, together with the integer MAX_AGE. ProductPreferences uses the product names both to
 * read from FirebaseRemoteConfig and as its own preference keys, so renaming one changes what is
 * fetched and also where the value is stored.
 */
package com.symeria.athena.remoteconfig;

public class Configs {

    public static final int MAX_AGE = 8;

    // ------- Hosts/Host [services] ------- //
    public static final String REMOTE_CONFIG_BASE_HOST_CONTENT         = "baseHostContent";
    /**
     * These strings must match the parameter names in the remote config and in its XML defaults,
     * otherwise reads fall back to Firebase's static defaults.
     */
    public static final String REMOTE_CONFIG_BASE_HOST_IMAGE_SERVICE   = "baseHostImageService";
    public static final String REMOTE_CONFIG_BASE_HOST_VIDEO_SERVICE   = "baseHostVideoService";

    // ------- Contact info ------- //
    public static final String REMOTE_CONFIG_CONTACT_WEB          = "contactWeb";
    public static final String REMOTE_CONFIG_CONTACT_EMAIL        = "contactEmail";

    // ------- DoubleClick for Publishers (DFP) Service Data ------- //
    public static final String REMOTE_CONFIG_DFP_AD_UNIT_ARRAY            = "dfpAdUnitArray";
    /**
     * The shared "dfp" prefix lets ConfigFetcher.getConfigKeys("dfp") collect this group in one
     * call.
     */
    public static final String REMOTE_CONFIG_DFP_AD_COUNT                 = "dfpAdCount";
    public static final String REMOTE_CONFIG_DFP_AD_UNIT_ID               = "dfpAdUnitId";
    public static final String REMOTE_CONFIG_DFP_AD_SECTION_TARGETING     = "dfpAdSectionTargeting";
    public static final String REMOTE_CONFIG_DFP_AD_SLOT_TARGETING        = "dfpAdSlotTargeting";

    // ------- Voucher Codes ------- //
    public static final String REMOTE_CONFIG_VOUCHER_CODES                = "voucherCodes";

    // ------- Product ------- //
    public static final String REMOTE_CONFIG_PRODUCT_KEY                  = "productKey";
    /**
     * Each product name is also the preference key ProductPreferences writes under, so changing a
     * string here leaves values stored under the old key unread.
     */
    public static final String REMOTE_CONFIG_PRODUCT_NAME                 = "productName";
    public static final String REMOTE_CONFIG_PRODUCT_DESCRIPTION          = "productDescription";
    public static final String REMOTE_CONFIG_PRODUCT_PRICE                = "productPrice";
    public static final String REMOTE_CONFIG_PRODUCT_CURRENCY             = "productCurrency";
    public static final String REMOTE_CONFIG_PRODUCT_BILLING_PERIOD       = "productBillingPeriod";

    // ------- Amazon Web Services SNS ------- //
    public static final String REMOTE_CONFIG_SNS_APP_ARN     = "snsApplicationArn";
    public static final String REMOTE_CONFIG_SNS_TOPIC_ARN   = "snsTopicArn";

    // ------- Versions ------- //
    public static final String REMOTE_CONFIG_VERSION_MINIMUM        = "versionMinimum";
    public static final String REMOTE_CONFIG_VERSION_BETA           = "versionBeta";
    public static final String REMOTE_CONFIG_VERSION_LATEST         = "versionLatest";
    public static final String REMOTE_CONFIG_VERSION_TESTING        = "versionTesting";
    public static final String REMOTE_CONFIG_VERSION_FORCE_MINIMUM  = "versionForceMinimum";

}
