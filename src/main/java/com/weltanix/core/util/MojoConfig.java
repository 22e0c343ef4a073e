/*
 * Exposes the app's feature switches, such as social login buttons, post sections, attach options
 * and upload settings, as simple static calls. Each public method reads one boolean or string
 * resource through one of two private helpers. Values are read from the given context's resources
 * on every call and nothing is cached. Changing a resource value, or overriding it with resource
 * qualifiers, changes behaviour without code edits.
 */
package com.weltanix.core.util;

import android.content.Context;
import android.support.annotation.BoolRes;
import android.support.annotation.StringRes;

import com.weltanix.core.R;

public class MojoConfig {

    /**
     * These three methods decide which social login buttons the account screen shows.
     */
    public static boolean showFacebookLogin(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_acc_show_facebook_login);
    }

    public static boolean showGoogleLogin(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_acc_show_google_login);
    }

    public static boolean showTwitterLogin(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_acc_show_twitter_login);
    }

    public static boolean enablePostSections(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_post_sections_enabled);
    }

    /**
     * These six methods decide which attach options are enabled, from camera image and video to
     * device files, audio, location and attaching from within the app.
     */
    public static boolean enablePostAttachImage(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_fab_enable_cam_image);
    }

    public static boolean enablePostAttachVideo(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_fab_enable_cam_video);
    }

    public static boolean enablePostAttachDevice(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_fab_enable_attach);
    }

    public static boolean enablePostAttachAudio(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_fab_enable_audio);
    }

    public static boolean enablePostAttachLocation(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_fab_enable_location);
    }

    public static boolean enablePostAttachFromMojo(Context context) {
        return getBooleanResource(context, R.bool.mojo_ui_fab_show_mojo_attach);
    }

    /**
     * When this returns true, the category comes from defaultUgcCategory below.
     */
    public static boolean enforceDefaultUgcCategory(Context context) {
        return getBooleanResource(context, R.bool.enforce_default_ugc_category);
    }

    public static String defaultUgcCategory(Context context) {
        return getStringResource(context, R.string.mojo_default_ugc_category);
    }

    /**
     * uploadPostPrivate gives the default privacy of an upload, and enablePrivatePostUploading
     * decides whether the user sees a toggle to change it.
     */
    public static boolean uploadPostPrivate(Context context) {
        return getBooleanResource(context, R.bool.mojo_upload_private_post);
    }

    public static boolean enablePrivatePostUploading(Context context) {
        return getBooleanResource(context, R.bool.mojo_upload_show_private_toggle);
    }

    public static boolean enableUploadMedia(Context context) {
        return getBooleanResource(context, R.bool.mojo_upload_medias);
    }

    /**
     * An id with no matching resource throws Resources.NotFoundException, so every flag needs a
     * value in the resources.
     */
    private static boolean getBooleanResource(Context context, @BoolRes int resource) {
        return context.getResources().getBoolean(resource);
    }

    private static String getStringResource(Context context, @StringRes int resource) {
        return context.getResources().getString(resource);
    }
}
