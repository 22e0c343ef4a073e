/*
 * Holds the string keys for broadcast actions and intent extras that screens, services and
 * receivers use to talk to each other. Each key is a shared prefix plus a suffix, so sender and
 * receiver only match when both use the same constant. Actions cover post list updates, uploads,
 * audio recording and messaging. Extras name the values those intents carry, such as the post uid,
 * media path and type, and upload settings. The strings are compared by value, so editing a suffix
 * changes what every sender and receiver using that constant matches.
 */
package com.weltanix.core.util;

public class Extras {

    /**
     * Prefix for every action below. For example, ACTION_UPLOAD_START resolves to
     * "com.weltanix.core.action.upload_start".
     */
    public static final String ACTION = "com.weltanix.core.action.";
    /**
     * Prefix for every extra key below; for example, EXTRA_POST_UID resolves to
     * "com.weltanix.core.extra.post_uid".
     */
    public static final String EXTRA = "com.weltanix.core.extra.";

    /**
     * Some action suffixes group with a dot, like "post.media_reload", and others use only
     * underscores, like "upload_start". Code that builds or parses these strings must use the
     * exact suffix.
     */
    public static final String ACTION_SNS_REGISTER_COMPLETE = ACTION + "sns_register.complete";
    public static final String ACTION_MEDIA_CAPTION_UPDATED = ACTION + "media.caption_updated";
    public static final String ACTION_POST_LIST_TITLE_REFRESH = ACTION + "post.list_title_refresh";
    public static final String ACTION_POST_MEDIA_RELOAD = ACTION + "post.media_reload";
    public static final String ACTION_POST_FILTER_SELECTED = ACTION + "post_filter_selected";
    /**
     * The upload actions form one family (prepare, start, finished, cancelled, post saved,
     * maintenance, maintenance done), all sharing the "upload_" suffix prefix.
     */
    public static final String ACTION_UPLOAD_PREPARE_START = ACTION + "upload_prepare_start";
    public static final String ACTION_UPLOAD_START = ACTION + "upload_start";
    public static final String ACTION_UPLOAD_FINISHED = ACTION + "upload_finished";
    public static final String ACTION_UPLOAD_CANCELLED = ACTION + "upload_cancelled";
    public static final String ACTION_UPLOAD_POST_SAVED = ACTION + "upload_post_saved";
    public static final String ACTION_UPLOAD_MAINTENANCE = ACTION + "upload_maintenance";
    public static final String ACTION_UPLOAD_MAINTENANCE_DONE = ACTION + "upload_maintenance_done";
    public static final String ACTION_MOJO_OPEN_POSTS = ACTION + "mojo.open_posts";
    public static final String ACTION_MOJO_CHAT_RECEIVED = ACTION + "mojo.chat_received";
    /**
     * All audio recorder actions sit under an "article." group in the suffix.
     * ACTION_AUDIO_RECORDER_UPDATE resolves to
     * "com.weltanix.core.action.article.audio_recorder_progress".
     */
    public static final String ACTION_AUDIO_RECORDER_STOP = ACTION + "article.audio_recorder_stop";
    public static final String ACTION_AUDIO_RECORDER_START = ACTION + "article.audio_recorder_start";
    public static final String ACTION_AUDIO_RECORDER_UPDATE = ACTION + "article.audio_recorder_progress";
    public static final String ACTION_AUDIO_RECORDER_DELETE = ACTION + "article.audio_recorder_delete";
    public static final String ACTION_AUDIO_RECORDER_QUERY = ACTION + "article.audio_recorder_query";
    public static final String ACTION_AUDIO_RECORDER_RELOAD = ACTION + "article.audio_recorder_reload";
    public static final String ACTION_AUDIO_RECORDER_BACKGROUND = ACTION + "article.audio_recorder_background";

    /**
     * Extra keys have no "article." or other group tied to the actions. For example,
     * EXTRA_MEDIA_SCROLL_POST resolves to "com.weltanix.core.extra.media_scroll_pos".
     */
    public static final String EXTRA_ACCOUNT_SWITCHED = EXTRA + "account.switch";
    public static final String EXTRA_MEDIA_ATTACH_FROM_MOJO = EXTRA + "media.attach_from_mojo";
    public static final String EXTRA_MEDIA_CAPTION = EXTRA + "media.caption";
    public static final String EXTRA_MEDIA_SHOW_VARIANTS = EXTRA + "media.variants";
    public static final String EXTRA_MEDIA_PATH = EXTRA + "media.path";
    public static final String EXTRA_MEDIA_TYPE = EXTRA + "media.type";
    public static final String EXTRA_MEDIA_ACTION = EXTRA + "media_action";
    public static final String EXTRA_MEDIA_SCROLL_POST = EXTRA + "media_scroll_pos";
    public static final String EXTRA_MEDIA_VARIANT_UID = EXTRA + "media_variant_uid";
    public static final String EXTRA_MEDIA_ITEM = EXTRA + "media_item";
    public static final String EXTRA_POST_FILTER = EXTRA + "post_filter";
    public static final String EXTRA_POST_FILTER_COUNTS = EXTRA + "post_filter_counts";
    /**
     * This is the key under which ActivityUtil passes the post uid as a long to the location and
     * editor screens.
     */
    public static final String EXTRA_POST_UID = EXTRA + "post_uid";
    public static final String EXTRA_POST_MAP_END_DATE = EXTRA + "post_map.end_date";
    public static final String EXTRA_POST_MAP_START_DATE = EXTRA + "post_map.start_date";
    public static final String EXTRA_POST_POSITION = EXTRA + "post_position";
    public static final String EXTRA_POST_AUTHOR_ID = EXTRA + "post_author_id";
    public static final String EXTRA_UPLOAD_JOB_TYPE = EXTRA + "upload_job_type";
    public static final String EXTRA_MOJO_FRAGMENT = EXTRA + "mojo.fragment";

    /**
     * Each upload setting has its own key under the "upload_config" prefix, next to
     * EXTRA_UPLOAD_CONFIG itself, so one intent can carry several settings separately.
     */
    public static final String EXTRA_UPLOAD_CONFIG = EXTRA + "upload_config";
    public static final String EXTRA_UPLOAD_CONFIG_PRIVATE_POST = EXTRA + "upload_config_private_post";
    public static final String EXTRA_UPLOAD_CONFIG_COMPRESS_VIDEOS = EXTRA + "upload_config_compress_videos";
    public static final String EXTRA_UPLOAD_CONFIG_AUTO_LOCATION = EXTRA + "upload_config_enable_location";
    public static final String EXTRA_UPLOAD_CONFIG_ENABLE_AUDIO = EXTRA + "upload_config_enable_audio";
    public static final String EXTRA_UPLOAD_CONFIG_RESIZE_IMAGES = EXTRA + "upload_config_resize_images";
    public static final String EXTRA_UPLOAD_CONFIG_ENABLE_IMAGES = EXTRA + "upload_config_enable_images";
    public static final String EXTRA_UPLOAD_CONFIG_ENABLE_VIDEOS = EXTRA + "upload_config_enable_videos";

    /**
     * The key ends in "upload_allow_media_compression", so searching for the string needs that
     * suffix.
     */
    public static final String EXTRA_UPLOAD_ALLOW_VIDEO_COMPRESSION = EXTRA + "upload_allow_media_compression";

    /**
     * These keys go with the audio recorder actions above: a command, the file path, progress, and
     * an amplitude value under the "audio_recorder_amp" key.
     */
    public static final String EXTRA_AUDIO_RECORDER_COMMAND = EXTRA + "audio_recorder_command";
    public static final String EXTRA_AUDIO_RECORDER_PATH = EXTRA + "audio_recorder_path";
    public static final String EXTRA_AUDIO_RECORDER_PROGRESS = EXTRA + "audio_recorder_progress";
    public static final String EXTRA_AUDIO_RECORDER_AMP = EXTRA + "audio_recorder_amp";

}
