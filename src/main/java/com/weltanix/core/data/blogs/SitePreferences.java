/*
 * Stores the active site's id, name, URLs, terms text and theme values, plus update, size,
 * multi-site and freelance values, in a preference group of type site through a lazily created
 * singleton. setActiveSiteConfig writes the site fields in one chained edit, from either a site
 * dto or a blog entity with its string config map, then hands AWS and push-notification values to
 * their own preference helpers. Getters read back what was last committed, and isSymeriaUser and
 * isFreelanceUser compare the stored active id with integer resources. The logo helpers resolve
 * the stored theme logo names to files under the app's external files directory.
 */
package com.weltanix.core.data.blogs;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.preferences.BasePreferenceHelper;
import com.weltanix.core.R;
import com.weltanix.core.data.blogs.dto.MojoSiteDto;
import com.weltanix.core.data.room.entities.BlogEntity;
import com.weltanix.core.preferences.MojoAwsPreferences;
import com.weltanix.core.preferences.MojoFcmPreferenceHelper;

import java.io.File;
import java.util.Map;

public class SitePreferences extends BasePreferenceHelper<SitePreferences> {

    // Preferences keys
    private static final String KEY_LAST_UPDATE         = "pref.last_update";
    /**
     * Keys are prefixed with pref. or pref.active_site.; renaming one leaves values saved under
     * the old key unread.
     */
    private static final String KEY_LAST_SIZE           = "pref.last_size";
    private static final String KEY_ACTIVE_SITE         = "pref.active_site";
    private static final String KEY_ACTIVE_SITE_NAME    = "pref.active_site.name";
    private static final String KEY_ACTIVE_SITE_URL     = "pref.active_site.url";
    private static final String KEY_ACTIVE_SITE_URL_STAGING     = "pref.active_site.url_staging";
    private static final String KEY_ACTIVE_SITE_CDN_HOST        = "pref.active_site.cdn_host";
    private static final String KEY_ACTIVE_ABOUT_TC             = "pref.active_site.about_terms";
    private static final String KEY_ACTIVE_THEME_APP_LOGO       = "pref.active_site.theme_app_logo";
    private static final String KEY_ACTIVE_THEME_NAV_LOGO       = "pref.active_site.theme_nav_logo";
    private static final String KEY_ACTIVE_THEME_COLOR          = "pref.active_site.theme_color";

    private static final String KEY_HAS_MULTISITE                   = "pref.has_multi_sites";
    private static final String KEY_HAS_FREELANCE_SITE              = "pref.has_freelance_site";


    /**
     * All state lives in preferences, so this object carries only the helper behaviour.
     */
    private static SitePreferences instance;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static SitePreferences get() {
        if (instance == null) {
            instance = new SitePreferences();
        }
        return instance;
    }

    /**
     * Private so get() is the only way to obtain an instance.
     */
    private SitePreferences() { }


    /** ----------------------------------
     * Site preferences
     * ----------------------------------
     */

    public void clearSite(Context context) {
        // Goes through get() rather than this, which is the same object because the constructor is
        // private.
        SitePreferences.get().clearPrefs(context);
    }


    /** ----------------------------------
     * Last update time
     * ----------------------------------
     */
    public void setLastUpdate(Context context, long lastUpdate) {
        putLongPref(context, KEY_LAST_UPDATE, lastUpdate);
    }
    /**
     * Returns whatever long the caller last stored; no unit is enforced here.
     */
    public long getLastUpdate(Context context) {
        return getLongPref(context, KEY_LAST_UPDATE);
    }


    /** ----------------------------------
     * Last size
     * ----------------------------------
     */
    public void setLastSize(Context context, long lastUpdate) {
        putLongPref(context, KEY_LAST_SIZE, lastUpdate);
    }
    public long getLastSize(Context context) {
        return getLongPref(context, KEY_LAST_SIZE);
    }


    /** ----------------------------------
     * Active Site
     * ----------------------------------
     */
    public void setActiveSite(Context context, long siteId) {
        // Only the id changes; name, URLs and theme values stay from the previous site until
        // setActiveSiteConfig runs.
        putLongPref(context, KEY_ACTIVE_SITE, siteId);
    }
    public long getActiveSite(Context context) {
        return getLongPref(context, KEY_ACTIVE_SITE);
    }


    /** ----------------------------------
     * MultiSite preferences
     * ----------------------------------
     */
    public void setHasMultiSites(Context context, boolean hasMultiSite) {
        putBooleanPref(context, KEY_HAS_MULTISITE, hasMultiSite);
    }
    public boolean hasMultiSites(Context context) {
        return getBooleanPref(context, KEY_HAS_MULTISITE);
    }


    /** ----------------------------------
     * Check the active site against known site ids
     * ----------------------------------
     */
    public boolean isSymeriaUser(Context context) {
        // Resources.getInteger returns an int, widened to long to compare with the stored id.
        return getActiveSite(context) == context.getResources().getInteger(R.integer.symeria_site_id);
    }

    public boolean isFreelanceUser(Context context) {
        // True only when the active site equals the freelance_site_id resource, whatever the
        // separately stored hasFreelanceSite flag says.
        return getFreelanceSiteId(context) == getActiveSite(context);
    }

    /** ----------------------------------
     * Check for a Freelance Site only user
     * ----------------------------------
     */
    public long getFreelanceSiteId(Context context) {
        // Read from resources on each call rather than stored, so it only differs between builds
        // with different resource values.
        return context.getResources().getInteger(R.integer.freelance_site_id);
    }

    public String getFreelanceSiteLogo(Context context) {
        // A resource string, not a preference, so setActiveSiteConfig never changes it.
        return context.getString(R.string.freelance_site_logo);
    }

    public void setHasFreelanceSite(Context context, boolean hasProjectsFreelance) {
        // A flag set by callers; unlike isFreelanceUser, it does not depend on which site is
        // active.
        putBooleanPref(context, KEY_HAS_FREELANCE_SITE, hasProjectsFreelance);
    }
    public boolean hasFreelanceSite(Context context) {
        return getBooleanPref(context, KEY_HAS_FREELANCE_SITE);
    }

    /** ----------------------------------
     * Active Site config
     * ----------------------------------
     */
    /**
     * Sets the active site with config values from the dto object
     */
    public void setActiveSiteConfig(Context context, MojoSiteDto config) {
        // Every site field goes into one chained edit that is committed together, so the fields
        // are written as a group.
        SitePreferences.get().edit(context)
                .addLongPref(KEY_ACTIVE_SITE, config.id)
                .addStringPref(KEY_ACTIVE_SITE_NAME, config.name)
                .addStringPref(KEY_ACTIVE_SITE_URL, config.baseUrl)
                .addStringPref(KEY_ACTIVE_SITE_URL_STAGING, config.baseUrlStaging)
                .addStringPref(KEY_ACTIVE_SITE_CDN_HOST, config.cdnHost)
                .addStringPref(KEY_ACTIVE_ABOUT_TC, config.aboutTermsConditions)
                .addStringPref(KEY_ACTIVE_THEME_APP_LOGO, config.themeAppLogo)
                .addStringPref(KEY_ACTIVE_THEME_NAV_LOGO, config.themeNavLogo)
                .addStringPref(KEY_ACTIVE_THEME_COLOR, config.themeColor)
                .commit();

        // AWS region, credentials and bucket names are kept by MojoAwsPreferences, not in this
        // group, so no getter here reads them back.
        MojoAwsPreferences.get().setRegion(context, config.awsRegion);
        MojoAwsPreferences.get().setKey(context, config.awsKey);
        MojoAwsPreferences.get().setSecret(context, config.awsSecret);
        MojoAwsPreferences.get().setMojoSite(context, config.awsMojoSite);
        MojoAwsPreferences.get().setBucketTranscode(context, config.awsBucketTranscode);
        MojoAwsPreferences.get().setBucketAssets(context, config.awsBucketAssets);

        // Push platform and topic identifiers are handed to MojoFcmPreferenceHelper in the same
        // way.
        MojoFcmPreferenceHelper.get().setApplicationArn(context, config.awsSnsPlatform);
        MojoFcmPreferenceHelper.get().setTopicNew(context, config.awsSnsTopicPostNew);
        MojoFcmPreferenceHelper.get().setTopicUpdated(context, config.awsSnsTopicPostUpdated);
        MojoFcmPreferenceHelper.get().setTopicChat(context, config.awsSnsTopicChat);
        MojoFcmPreferenceHelper.get().setTopicComment(context, config.awsSnsTopicComment);
    }

    /**
     * Same layout as the dto overload, but id, name and both URLs come from the entity and every
     * other value is looked up by key in config. A missing key yields null from Map.get, and that
     * null is passed straight to the setter.
     */
    public void setActiveSiteConfig(Context context, BlogEntity blogEntity, Map<String, String> config) {
        SitePreferences.get().edit(context)
                .addLongPref(KEY_ACTIVE_SITE, blogEntity.blogId)
                .addStringPref(KEY_ACTIVE_SITE_NAME, blogEntity.title)
                .addStringPref(KEY_ACTIVE_SITE_URL, blogEntity.baseUrl)
                .addStringPref(KEY_ACTIVE_SITE_URL_STAGING, blogEntity.baseUrlStaging)
                .addStringPref(KEY_ACTIVE_SITE_CDN_HOST, config.get("cdnHost"))
                .addStringPref(KEY_ACTIVE_ABOUT_TC, config.get("aboutTermsConditions"))
                .addStringPref(KEY_ACTIVE_THEME_APP_LOGO, config.get("themeAppLogo"))
                .addStringPref(KEY_ACTIVE_THEME_NAV_LOGO, config.get("themeNavLogo"))
                .addStringPref(KEY_ACTIVE_THEME_COLOR, config.get("themeColor"))
                .commit();

        MojoAwsPreferences.get().setRegion(context, config.get("awsRegion"));
        MojoAwsPreferences.get().setKey(context, config.get("awsKey"));
        MojoAwsPreferences.get().setSecret(context, config.get("awsSecret"));
        MojoAwsPreferences.get().setMojoSite(context, config.get("awsMojoSite"));
        MojoAwsPreferences.get().setBucketTranscode(context, config.get("awsBucketTranscode"));
        MojoAwsPreferences.get().setBucketAssets(context, config.get("awsBucketAssets"));

        MojoFcmPreferenceHelper.get().setApplicationArn(context, config.get("awsSnsPlatform"));
        MojoFcmPreferenceHelper.get().setTopicNew(context, config.get("awsSnsTopicPostNew"));
        MojoFcmPreferenceHelper.get().setTopicUpdated(context, config.get("awsSnsTopicPostUpdated"));
        MojoFcmPreferenceHelper.get().setTopicChat(context, config.get("awsSnsTopicChat"));
        MojoFcmPreferenceHelper.get().setTopicComment(context, config.get("awsSnsTopicComment"));
    }

    // Site
    public String getName(Context context) {
        // Each getter returns what the last setActiveSiteConfig committed, or the base helper's
        // default before any commit.
        return getStringPref(context, KEY_ACTIVE_SITE_NAME);
    }
    public String getBaseUrl(Context context) {
        return getStringPref(context, KEY_ACTIVE_SITE_URL);
    }
    public String getBaseStagingUrl(Context context) {
        return getStringPref(context, KEY_ACTIVE_SITE_URL_STAGING);
    }
    public String getCdnHost(Context context) {
        return getStringPref(context, KEY_ACTIVE_SITE_CDN_HOST);
    }
    public String getAboutTerms(Context context) {
        return getStringPref(context, KEY_ACTIVE_ABOUT_TC);
    }
    public String getThemeAppLogo(Context context) {
        return getStringPref(context, KEY_ACTIVE_THEME_APP_LOGO);
    }
    public String getThemeNavLogo(Context context) {
        return getStringPref(context, KEY_ACTIVE_THEME_NAV_LOGO);
    }
    public String getThemeColor(Context context) {
        return getStringPref(context, KEY_ACTIVE_THEME_COLOR);
    }

    // Logo file
    public boolean hasCurrentSiteNavLogo(Context context) {
        // An empty or unset name returns false before a File is built, because new File(dir, "")
        // resolves to the directory itself, which would exist.
        if (TextUtils.isEmpty(getThemeNavLogo(context))) {
            return false;
        }

        // Resolves the stored name against the external files directory, where the logo download
        // saves under the same key; for example logos/a.png checks logos/a.png inside that
        // directory.
        return (new File(context.getExternalFilesDir(null), getThemeNavLogo(context))).exists();
    }
    public boolean hasCurrentSiteAppLogo(Context context) {
        // Same emptiness guard as the nav logo, for the same reason.
        if (TextUtils.isEmpty(getThemeAppLogo(context))) {
            return false;
        }

        return (new File(context.getExternalFilesDir(null), getThemeAppLogo(context))).exists();
    }
    public String getCurrentSiteNavLogoPath(Context context) {
        // No emptiness or existence check here; call hasCurrentSiteNavLogo first, or the path may
        // name the directory itself or a file that is not there.
        return (new File(context.getExternalFilesDir(null), getThemeNavLogo(context))).getPath();
    }
    public String getCurrentSiteAppLogoPath(Context context) {
        // Same as the nav logo path: check hasCurrentSiteAppLogo first.
        return (new File(context.getExternalFilesDir(null), getThemeAppLogo(context))).getPath();
    }


    @Override
    public String getPreferencesType() {
        // Handed to the base helper as this group's type name.
        return "site";
    }
}
