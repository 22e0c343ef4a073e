/*
 * Opens the app's main screens by first trying an implicit intent whose action is the running
 * package name plus a fixed suffix. If no activity answers that action, it catches
 * ActivityNotFoundException and starts the module's own activity with an explicit intent. The home
 * screen picks its vertical or horizontal form from UiConfig once and uses that choice for both
 * attempts. openLink instead hands a URL to any viewing app and only logs when none can take it.
 */
package com.symeria.hermes.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.ui.HomeHorizontalActivity;
import com.symeria.hermes.base.ui.HomeVerticalActivity;
import com.symeria.hermes.base.ui.auth.AccountActivity;
import com.symeria.hermes.base.ui.bookmark.BookmarkArticleActivity;

public class ActivityUtil {

    /**
     * The layout flag is read before the try so the catch branch falls back to the same layout.
     * Example: package "a.b" with the vertical feed tries action "a.b.HOME_VERTICAL", and starts
     * HomeVerticalActivity if nothing resolves it.
     */
    public static void startHomeActivity(Context context) {
        boolean useVerticalFeed = UiConfig.useVerticalFeed(context);
        try {
            // These suffixes have the same text as Constants.ACTIVITY_ACTION_HOME_VERTICAL and
            // ACTIVITY_ACTION_HOME_HORIZONTAL but are written out here, so a change to one must be
            // made in both.
            Intent intent = (useVerticalFeed) ?
                    new Intent(context.getPackageName() + ".HOME_VERTICAL") :
                    new Intent(context.getPackageName() + ".HOME_HORIZONTAL");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (useVerticalFeed) {
                startHomeVerticalActivity(context);
            } else {
                startHomeHorizontalActivity(context);
            }
        }
    }

    private static void startHomeVerticalActivity(Context context) {
        Intent intent = new Intent(context, HomeVerticalActivity.class);
        context.startActivity(intent);
    }

    private static void startHomeHorizontalActivity(Context context) {
        Intent intent = new Intent(context, HomeHorizontalActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same two-step pattern: action "<package>.ACCOUNT" first, then AccountActivity directly.
     */
    public static void startAccountActivity(Context context) {
        try {
            Intent intent = new Intent(context.getPackageName() + ".ACCOUNT");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startAccountActivityDirect(context);
        }
    }

    private static void startAccountActivityDirect(Context context) {
        Intent intent = new Intent(context, AccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * The content index goes on both the implicit and the explicit intent under
     * Constants.EXTRA_CONTENT_INDEX, so whichever activity opens reads the same extra.
     */
    public static void startBookmarkActivity(Context context, int contentIndex) {
        try {
            Intent intent = new Intent(context.getPackageName() + ".BOOKMARK");
            intent.putExtra(Constants.EXTRA_CONTENT_INDEX, contentIndex);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startBookmarkArticleActivity(context, contentIndex);
        }
    }

    private static void startBookmarkArticleActivity(Context context, int contentIndex) {
        Intent intent = new Intent(context, BookmarkArticleActivity.class);
        intent.putExtra(Constants.EXTRA_CONTENT_INDEX, contentIndex);
        context.startActivity(intent);
    }

    public static void openLink(Context context, String link) {
        // Null or empty links return without starting anything.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Any exception, not only a missing handler, is logged at warn level and swallowed, so the
        // caller gets no sign that nothing opened.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // if there are no apps which can open this link
            LogUtils.w("Unable to start activity", e);
        }
    }
}
