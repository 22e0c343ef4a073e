/*
 * Launches the app's screens and outside viewer or share targets from a Context, and shows a
 * confirmation dialog before the post editor. Post screens get the post uid as a long under
 * Extras.EXTRA_POST_UID. startLocation and openAppLink go through startActivity, which catches
 * launch failures and shows a toast. openVideo, openAudio, sharePost and openPostEditor call
 * context.startActivity directly, so their exceptions reach the caller. openVideo and openAudio
 * share buildMediaUri to turn a local path into a URI.
 */
package com.weltanix.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.R;
import com.weltanix.core.ui.LocationActivity;
import com.weltanix.core.ui.PostEditorActivity;

import java.io.File;

public class ActivityUtil {

    /**
     * Every request code below has a different value, so a result handler comparing against them
     * can tell them apart.
     */
    public static final int REQUEST_CODE_IMAGE              = 100;
    public static final int REQUEST_CODE_VIDEO              = 200;
    public static final int REQUEST_CODE_AUDIO              = 300;
    public static final int REQUEST_CODE_ATTACH             = 400;
    public static final int REQUEST_CODE_LOCATION           = 500;
    public static final int  REQUEST_CODE_CROP              = 600;
    public static final int  REQUEST_CODE_EDIT_VIDEO        = 700;
    public static final int REQUEST_CODE_PREVIEW            = 900;
    public static final int REQUEST_CODE_SETTINGS           = 911;
    public static final int  REQUEST_CODE_USER_SETUP        = 999;
    public static final int  REQUEST_CODE_NEW_POST          = 13;

    /**
     * Catches any exception, such as ActivityNotFoundException when no app handles the intent,
     * then logs a warning and shows a short toast instead of crashing; the caller gets no signal
     * that the launch failed.
     */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w("Unable to start activity", e);
            Toast.makeText(context, R.string.error_activity_start, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The post uid travels in a Bundle under EXTRA_POST_UID, the same key openPostEditor uses, so
     * both screens read the post id the same way.
     */
    public static void startLocation(Context context, long postUid) {
        Intent intent = new Intent(context, LocationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(Extras.EXTRA_POST_UID, postUid);
        intent.putExtras(bundle);
        startActivity(context, intent);
    }

    public static void openVideo(Context context, String media) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The "http" prefix also matches "https"; any other string is treated as a local file
        // path. A null media throws here.
        if (!media.startsWith("http")) {
            // local video
            intent.setDataAndType(buildMediaUri(context, media), "video/*");
            // The chosen viewer app needs this read grant to open a file-provider content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // remote video
            intent.setDataAndType(Uri.parse(media), "video/*");
        }
        // The chooser lets the user pick a player every time.
        context.startActivity(Intent.createChooser(intent, "Open video"));
    }

    /**
     * The path is always treated as local, unlike openVideo, which also accepts http links.
     */
    public static void openAudio(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(buildMediaUri(context, path), "audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Open audio"));
    }

    public static void openAppLink(Context context) {
        // The target URL comes from the app_url string resource, so it can be changed without
        // editing code.
        final Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_url)));
        startActivity(context, linkIntent);
    }

    public static void sharePost(Context context, String title, String postLink) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // For example, title "Trip" and link L send "Trip", a blank line, then L.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n\n" + postLink);
        Intent chooser = Intent.createChooser(intent, "Share Post link");
        // the upload notification's receiver shares from outside an activity
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void showFreelanceDialog(final Context context, final long postUid) {
        // The dialog is not cancelable, so back or an outside tap can't close it; only Continue or
        // Cancel can.
        DialogUtil.getDialogBuilder(context)
                .setTitle("Freelance WeltaNix")
                .setMessage(R.string.text_freelance_warning)
                .setPositiveButton("Continue",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Continue dismisses the dialog first, then opens the editor for
                                // the same postUid.
                                ActivityUtil.openPostEditor(context, postUid);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setCancelable(false)
                .create()
                .show();
    }

    public static void openPostEditor(Context context, long postUid) {
        final Intent postIntent = new Intent(context, PostEditorActivity.class);
        final Bundle extras = new Bundle();
        extras.putLong(Extras.EXTRA_POST_UID, postUid);
        postIntent.putExtras(extras);
        context.startActivity(postIntent);
    }

    // Nougat and newer get a content URI from the app's file provider, older versions a file URI
    private static Uri buildMediaUri(Context context, String media) {
        // The authority is the package name plus ".provider" and has to match the registered
        // FileProvider. getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        return ApiUtil.supportsNougat()
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(media))
                : Uri.parse("file://" + media);
    }
}
