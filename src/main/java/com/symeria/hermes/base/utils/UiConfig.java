/*
 * Exposes feature and layout switches as static methods, each reading a boolean resource through
 * the given context's Resources. Because the values live in resource files, they can differ per
 * resource qualifier, and nothing is cached: every call queries Resources again. A few methods
 * combine two switches with && or || instead of reading a resource of their own.
 */
package com.symeria.hermes.base.utils;

import android.content.Context;
import android.support.annotation.BoolRes;

import com.symeria.hermes.base.R;

public class UiConfig {

    public static boolean useVerticalFeed(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_use_vertical_feed);
    }

    public static boolean showHorizontalFeedSubSections(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_show_horizontal_feed_sub_sections);
    }

    public static boolean useCompactFeedView(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_compact_feed);
    }

    public static boolean isAccountsEnabled(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_accounts_enabled);
    }

    public static boolean isSettingsEnabled(final Context context) {
        return getConfigBoolean(context, R.bool.config_ui_enable_settings);
    }

    public static boolean hasEntitlementForEdition(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_entitlement_for_edition);
    }

    public static boolean hasEntitlementForFeed(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_entitlement_for_feed);
    }

    /**
     * True when either entitlement switch is on; the feed switch is read only when the edition
     * switch is false.
     */
    public static boolean hasEntitlement(Context context) {
        return hasEntitlementForEdition(context) || hasEntitlementForFeed(context);
    }

    public static boolean isEditionsEnabled(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_edition_enabled);
    }

    public static boolean isSingleEditionApp(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_single_edition);
    }

    public static boolean showToolbarLogo(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_show_toolbar_logo);
    }

    public static boolean showToolbarFeedToggle(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_show_toolbar_feed_toggle);
    }

    public static boolean hasSearchEnabled(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_search_enabled);
    }

    public static boolean hasMojoEnabled(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_enable_mojo);
    }

    public static boolean hasAugmentaEnabled(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_enable_augmenta);
    }

    /**
     * Both switches must be true; hasMojoEnabled is not read when Augmenta is off.
     */
    public static boolean hasMojoAndAugmenta(Context context) {
        return hasAugmentaEnabled(context) && hasMojoEnabled(context);
    }

    /**
     * Either switch suffices; hasMojoEnabled is read only when Augmenta is off.
     */
    public static boolean hasMojoOrAugmenta(Context context) {
        return hasAugmentaEnabled(context) || hasMojoEnabled(context);
    }

    public static boolean isLiveStreamEnabled(Context context) {
        return getConfigBoolean(context, R.bool.config_ui_enable_live_stream);
    }

    /**
     * Throws Resources.NotFoundException when the id does not resolve to a boolean resource.
     */
    private static boolean getConfigBoolean(Context context, @BoolRes int id) {
        return context.getResources().getBoolean(id);
    }
}
