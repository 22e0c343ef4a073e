/*
 * Builds server URLs and hands out app configuration read from Android resources. Most endpoint
 * getters join the base URL resource to an endpoint template after resolvePlaceholders swaps
 * {tenantKey}, {titleKey}, {datasetKey}, {appId}, {api} and {readerId} for configured or stored
 * values. The product manifest URL is resolved the same way but gets no base URL. Search and
 * content getters first put caller-given values into their templates, before the shared resolution
 * runs. getAppInfo gathers app id, platform, SDK level, device and app version into one AppInfo.
 * Every getter reads the resources again on each call, and nothing is cached.
 */
package com.symeria.hermes.base.utils;

import android.content.Context;
import android.os.Build;

import com.symeria.athena.utils.DeviceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.AppInfo;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

@SuppressWarnings("unused")
public class ConfigUtil {

    /**
     * These fields hold resource IDs, not values, so each lookup goes through the context's
     * resources and picks up whatever variant applies to the current build and configuration.
     */
    private static final int baseUrlRes = R.string.url_base;
    private static final int checkInEndpointRes = R.string.endpoint_check_in;
    private static final int authenticateEndpointRes = R.string.endpoint_authenticate;
    private static final int registerPushEndpointRes = R.string.endpoint_register_push;
    private static final int registerUserEndpointRes = R.string.endpoint_register_user;
    private static final int peachesCheckoutEndpointRes = R.string.endpoint_peaches_checkout_id;
    private static final int peachesRegisterEndpointRes = R.string.endpoint_peaches_register_payment;
    private static final int peachesGetCardEndpointRes = R.string.endpoint_peaches_get_card;
    private static final int keyRequestEndpointRes = R.string.endpoint_key_request;
    private static final int logoutUserEndpointRes = R.string.endpoint_logout_user;
    private static final int registerPlayPurchaseEndpointRes = R.string.endpoint_register_purchase_play;
    private static final int resetPasswordEndpointRes = R.string.endpoint_reset_password;
    private static final int updateUserEndpointRes = R.string.endpoint_update_user;
    private static final int fetchUserEndpointRes = R.string.endpoint_fetch_user;
    private static final int shareContentEndpointRes = R.string.endpoint_share_content;
    private static final int productManifestEndpointRes = R.string.endpoint_product_manifest;
    private static final int searchEndpointRes = R.string.endpoint_search;
    private static final int searchLookupEndpointRes = R.string.endpoint_search_lookup;
    private static final int contentApiTitlesEndpointRes = R.string.endpoint_content_api_titles;
    private static final int contentApiEditionsEndpointRes = R.string.endpoint_content_api_editions;
    private static final int contentApiSectionsEndpointRes = R.string.endpoint_content_api_sections;
    private static final int contentApiSectionContentEndpointRes = R.string.endpoint_content_api_section_content;
    private static final int contentApiContentEndpointRes = R.string.endpoint_content_api_content;

    /**
     * The first three are integer resources read with getInteger, and the rest are strings.
     */
    private static final int apiVersionRes = R.integer.config_api_version;
    private static final int appIdRes = R.integer.config_app_id;
    private static final int datasetVersionRes = R.integer.config_dataset_version;
    private static final int tenantKeyRes = R.string.config_tenant_key;
    private static final int titleKeyRes = R.string.config_title_key;
    private static final int datasetKeyRes = R.string.config_dataset_key;
    private static final int productPlatformRes = R.string.config_product_platform;
    private static final int googleServerIdRes = R.string.config_google_server_id;
    private static final int continuousTitleKeyRes = R.string.config_continuous_title_key;
    private static final int continuousDataSetKeyRes = R.string.config_continuous_data_set_key;

    /**
     * Resources.getString throws Resources.NotFoundException if the ID has no value in the current
     * configuration.
     */
    private static String getStringResource(Context context, int id) {
        return context.getResources().getString(id);
    }

    private static int getIntegerResource(Context context, int id) {
        return context.getResources().getInteger(id);
    }

    /**
     * The base URL is joined to endpoints by plain concatenation with no separator added, so any
     * slash between them must come from the resources themselves.
     */
    public static String getBaseURL(Context context) {
        return getStringResource(context, baseUrlRes);
    }

    /**
     * Example: base "B" and endpoint template "v{api}/checkin" with API version 3 give
     * "Bv3/checkin".
     */
    public static String getCheckInURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, checkInEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getAuthenticateURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, authenticateEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getRegisterPushURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, registerPushEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getRegisterUserURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, registerUserEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getPeachesCheckoutURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, peachesCheckoutEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getPeachesRegisterURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, peachesRegisterEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getPeachesGetCardURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, peachesGetCardEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getKeyRequestURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, keyRequestEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getLogoutUserURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, logoutUserEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getRegisterPlayPurchaseURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, registerPlayPurchaseEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getResetPasswordURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, resetPasswordEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getUpdateUserURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, updateUserEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getFetchUserURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, fetchUserEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getShareContentURL(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, shareContentEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    /**
     * Only this getter skips the base URL, so its resource must hold the whole address.
     */
    public static String getProductManifestURL(Context context) {
        String endpoint = getStringResource(context, productManifestEndpointRes);
        return resolvePlaceholders(context, endpoint);
    }

    /**
     * The caller's keys replace {titleKey} and {datasetKey} before resolvePlaceholders runs, so
     * those tokens are gone by then and the continuous keys are not used. A null key makes
     * String.replace throw NullPointerException.
     */
    public static String getSearchURL(Context context, String titleKey, String datasetKey) {
        String searchEndpoint = getStringResource(context, searchEndpointRes);
        String fullEndpoint = searchEndpoint.replace("{titleKey}", titleKey)
                .replace("{datasetKey}", datasetKey);
        return getBaseURL(context) + resolvePlaceholders(context, fullEndpoint);
    }

    public static String getSearchLookupURL(Context context, String titleKey, String datasetKey) {
        String lookupEndpoint = getStringResource(context, searchLookupEndpointRes);
        String fullEndpoint = lookupEndpoint.replace("{titleKey}", titleKey)
                .replace("{datasetKey}", datasetKey);
        return getBaseURL(context) + resolvePlaceholders(context, fullEndpoint);
    }

    public static String getContentApiTitles(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, contentApiTitlesEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getContentApiEditions(Context context) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, contentApiEditionsEndpointRes);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    /**
     * The edition ID is turned into its decimal text, for example 42 gives "42", and then the
     * remaining tokens are resolved.
     */
    public static String getContentApiSections(Context context, long editionId) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, contentApiSectionsEndpointRes)
                .replace("{editionId}", editionId + "");
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    public static String getContentApiSectionContent(Context context, long sectionId) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, contentApiSectionContentEndpointRes)
                .replace("{sectionId}", sectionId + "");
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    /**
     * The content ID is inserted as given, with no URL encoding.
     */
    public static String getContentApiContent(Context context, String contentId) {
        String baseUrl = getBaseURL(context);
        String endpoint = getStringResource(context, contentApiContentEndpointRes)
                .replace("{contentId}", contentId);
        return baseUrl + resolvePlaceholders(context, endpoint);
    }

    /**
     * Returns the raw resource value that resolvePlaceholders also puts in place of {tenantKey}.
     */
    public static String getTenantKey(Context context) {
        return getStringResource(context, tenantKeyRes);
    }

    /**
     * Unlike resolvePlaceholders, which fills {titleKey} from the continuous title key, this
     * returns the separate title key resource.
     */
    public static String getTitleKey(Context context) {
        return getStringResource(context, titleKeyRes);
    }

    public static String getDatasetKey(Context context) {
        return getStringResource(context, datasetKeyRes);
    }

    public static String getContinuousDataSetKey(Context context) {
        return getStringResource(context, continuousDataSetKeyRes);
    }

    public static int getAppId(Context context) {
        return getIntegerResource(context, appIdRes);
    }

    public static int getApiVersion(Context context) {
        return getIntegerResource(context, apiVersionRes);
    }

    public static int getDatasetVersion(Context context) {
        return getIntegerResource(context, datasetVersionRes);
    }

    public static String getProductPlatform(Context context) {
        return getStringResource(context, productPlatformRes);
    }

    public static String getContinuousTitleKey(Context context) {
        return getStringResource(context, continuousTitleKeyRes);
    }

    public static String getGoogleServerId(Context context) {
        // Prefixes the configured server client ID with "audience:server:client_id:", forming a
        // scope string rather than a bare ID.
        return "audience:server:client_id:" + getStringResource(context, googleServerIdRes);
    }

    /**
     * platform is always "ANDROID", and devicePlatformVersion is the SDK level as text, for
     * example 28 gives "28". deviceId comes from the stored account preferences rather than
     * resources.
     */
    public static AppInfo getAppInfo(Context context) {
        AppInfo appInfo = new AppInfo();
        appInfo.appId = getAppId(context);
        appInfo.platform = "ANDROID";
        appInfo.devicePlatformVersion = "" + Build.VERSION.SDK_INT;
        appInfo.deviceDescription = DeviceUtil.getDeviceDescription();
        appInfo.deviceId = BaobabAccountPreferences.get().getDeviceCustomIdentifier(context);
        appInfo.appVersion = DeviceUtil.getAppVersionName(context);
        return appInfo;
    }

    /**
     * Tokens are handled in a fixed order: tenantKey, titleKey, datasetKey, appId, api, readerId.
     * String.replace changes every occurrence of a token. Each value is fetched only when its
     * token is present, so templates without {readerId} never touch the account preferences. Text
     * inserted for an earlier token is still scanned for the later tokens.
     */
    private static String resolvePlaceholders(Context context, String untransformedString) {
        if (untransformedString.contains("{tenantKey}")) {
            untransformedString = untransformedString.replace("{tenantKey}", getTenantKey(context));
        }
        if (untransformedString.contains("{titleKey}")) {
            // {titleKey} and {datasetKey} resolve to the continuous title and data set keys, not
            // to getTitleKey or getDatasetKey.
            untransformedString = untransformedString.replace("{titleKey}", getContinuousTitleKey(context));
        }
        if (untransformedString.contains("{datasetKey}")) {
            untransformedString = untransformedString.replace("{datasetKey}", getContinuousDataSetKey(context));
        }
        if (untransformedString.contains("{appId}")) {
            untransformedString = untransformedString.replace("{appId}", "" + getAppId(context));
        }
        if (untransformedString.contains("{api}")) {
            untransformedString = untransformedString.replace("{api}", getApiVersion(context) + "");
        }
        if (untransformedString.contains("{readerId}")) {
            // If the stored reader ID is null, String.replace throws NullPointerException here.
            untransformedString = untransformedString.replace("{readerId}", BaobabAccountPreferences.get().getDeviceReaderId(context));
        }
        return untransformedString;
    }
}
