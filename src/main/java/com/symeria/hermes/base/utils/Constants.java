/*
 * Shared string keys for the app module: namespaced intent extra and action names, short
 * unprefixed parameter names, and the dot-prefixed suffixes that ActivityUtil adds to the package
 * name to form activity actions. Senders and receivers must use the same constant, because a key
 * only matches on identical text.
 */
package com.symeria.hermes.base.utils;

@SuppressWarnings("unused")
public class Constants {

    /**
     * ActivityUtil puts the bookmark content index under this key on both the implicit and the
     * explicit intent, so the receiving screen must read it with this exact constant.
     */
    public static final String EXTRA_CONTENT_INDEX = "com.symeria.hermes.base.extra.content_index";
    public static final String EXTRA_CONTENT_KEY = "com.symeria.hermes.base.extra.content_key";

    public static final String EXTRA_EDITION_ID = "com.symeria.hermes.base.extra.edition_id";
    /**
     * Some keys use a dotted segment, as in ".edition.single_title", and others use underscores.
     * The text must match exactly wherever the key is read.
     */
    public static final String EXTRA_EDITION_SINGLE_TITLE = "com.symeria.hermes.base.extra.edition.single_title";

    public static final String EXTRA_SECTION_ID = "com.symeria.hermes.base.extra.section_id";
    public static final String EXTRA_PARENT_ID = "com.symeria.hermes.base.extra.parent_id";
    public static final String EXTRA_LOAD_SUB_SECTIONS = "com.symeria.hermes.base.extra.load_sub_sections";
    public static final String EXTRA_LOAD_FIRST = "com.symeria.hermes.base.extra.load_first";

    public static final String EXTRA_DEEP_LINK_ARTICLE = "com.symeria.hermes.base.extra.article_deeplink";
    public static final String EXTRA_NOTIFICATION_ARTICLE = "com.symeria.hermes.base.extra.article_notif";
    public static final String EXTRA_ARTICLE_CONTENT = "com.symeria.hermes.base.extra.article_content";
    public static final String EXTRA_ARTICLE_NEXT_POSITION = "com.symeria.hermes.base.extra.article.next_position";
    public static final String EXTRA_IS_BOOKMARKS = "com.symeria.hermes.base.extra.is_bookmarks";

    /**
     * The value text "resource_type" differs from the constant name, so search by constant name,
     * not by value.
     */
    public static final String EXTRA_MEDIA_RESOURCE = "com.symeria.hermes.base.extra.resource_type";
    public static final String EXTRA_MEDIA_RESOURCE_LIST = "com.symeria.hermes.base.extra.resource_list";
    public static final String EXTRA_MEDIA_GRID_SHOWN = "com.symeria.hermes.base.extra.media.grid_shown";

    public static final String EXTRA_TITLE_LOGO = "com.symeria.hermes.base.extra.title_logo";
    public static final String EXTRA_TITLE_COLOR = "com.symeria.hermes.base.extra.title_color";
    public static final String EXTRA_TITLE_LABEL = "com.symeria.hermes.base.extra.title_label";
    public static final String EXTRA_TITLE_KEY = "com.symeria.hermes.base.extra.title_key";
    public static final String EXTRA_DATA_SET_KEY = "com.symeria.hermes.base.extra.data_set_key";

    public static final String EXTRA_SECTION_COLOR = "com.symeria.hermes.base.extra.section_color";
    public static final String EXTRA_SECTION_LABEL = "com.symeria.hermes.base.extra.section_label";
    public static final String EXTRA_SECTION_EDITING = "com.symeria.hermes.base.extra.section_editing";
    public static final String EXTRA_SECTION_SHOW_FULL = "com.symeria.hermes.base.extra.section_show_full";

    public static final String EXTRA_MAX_ITEMS = "com.symeria.hermes.base.extra.max_items";

    public static final String EXTRA_PRODUCT = "com.symeria.hermes.base.extra.product";
    public static final String EXTRA_PURCHASE_RESULT = "com.symeria.hermes.base.extra.purchase_result";
    public static final String EXTRA_RESTORE_PURCHASE = "com.symeria.hermes.base.extra.restore_purchase";

    /**
     * These two keys lack the ".extra" segment that the other extras carry, so they cannot be
     * rebuilt from the common prefix.
     */
    public static final String EXTRA_KEY_INDEX = "com.symeria.hermes.base.keyindex";
    public static final String EXTRA_LOCATION = "com.symeria.hermes.base.location";
    public static final String EXTRA_MSG = "com.symeria.hermes.base.extra.msg";

    /**
     * Action names share the ".action" namespace. ACTION_CHECK_IN_LIMIT adds a further ".limit"
     * segment to the check-in action.
     */
    public static final String ACTION_START_STATUS = "com.symeria.hermes.base.action.start_status";
    public static final String ACTION_CHECK_IN = "com.symeria.hermes.base.action.check_in";
    public static final String ACTION_CHECK_IN_LIMIT = "com.symeria.hermes.base.action.check_in.limit";

    public static final String ACTION_ARTICLE_NEXT = "com.symeria.hermes.base.action.article.next";
    public static final String ACTION_PAGE_EDITION = "com.symeria.hermes.base.action.page.edition";
    public static final String ACTION_FEED_TYPE_TOGGLED = "com.symeria.hermes.base.action.feed_type_toggled";
    public static final String ACTION_ARTICLE_FORCE_REFRESH = "com.symeria.hermes.base.action.article_force_refresh";

    public static final String ACTION_EDITION_BACK = "com.symeria.hermes.base.action.edition.back";
    public static final String ACTION_TITLE_SELECTED = "com.symeria.hermes.base.action.title.selected";

    /**
     * Parameter names are bare field names with no package namespace and mixed naming styles, such
     * as "android_logo_url" and "tintColour". They must match the names used by whatever data they
     * are read from.
     */
    public static final String PARAM_CONTACT_INFO = "contactInfo";
    public static final String PARAM_VOUCHER_INFO = "voucherDetails";
    public static final String PARAM_TITLE_LOGO = "android_logo_url";
    public static final String PARAM_TITLE_COLOR = "tintColour";
    public static final String PARAM_TITLE_CONTACT_INFO = "titleContactInfo";

    public static final String PARAM_SECTION_IMAGE = "sectionImage";
    public static final String PARAM_LEAD_HEADLINE = "leadHeadline";
    public static final String PARAM_TITLE_LEAD_IMAGE = "leadImage";

    /**
     * Each suffix starts with a dot and is added to the package name. For example, package "a.b"
     * plus ".ACCOUNT" gives action "a.b.ACCOUNT". ActivityUtil writes the same literals out rather
     * than using these constants.
     */
    public static final String ACTIVITY_ACTION_HOME_VERTICAL = ".HOME_VERTICAL";
    public static final String ACTIVITY_ACTION_HOME_HORIZONTAL = ".HOME_HORIZONTAL";
    public static final String ACTIVITY_ACTION_ACCOUNT = ".ACCOUNT";
    public static final String ACTIVITY_ACTION_BOOKMARK = ".BOOKMARK";

    /**
     * Unlike the extras, this key has no package namespace.
     */
    public static final String CONTENT_BODY_ARRAY = "content_body_array";
}
