/*
 * Static queries about the running app and device: the installed package's version code and name,
 * the default locale, a one-line device description, and screen size and orientation classes read
 * from the current resource configuration. It also hides the soft keyboard. A failed package
 * lookup gives 0 or an empty string instead of an exception.
 */
package com.symeria.athena.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * App version, locale and screen-class checks.
 */
public class DeviceUtil {

    public static int getAppVersionCode(Context context) {
        try {
            // Looks up this app's own package with no extra flags and reads its integer version
            // code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * Joins maker, model, release and SDK level; maker X, model Y, release 9 and SDK 28 give "X Y
     * (Android 9, SDK 28)".
     */
    public static String getDeviceDescription() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ", SDK " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * Masks screenLayout down to its size bits. Large and xlarge both compare at or above
     * SIZE_LARGE, so both count as tablets, while small and normal do not.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Square and undefined orientations count as not landscape.
     */
    public static boolean isLandscapeView(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTabletInLandscape(Context context) {
        return isTablet(context) && isLandscapeView(context);
    }

    /**
     * Unlike isTablet this is an exact match, so a large but not xlarge screen gives false.
     */
    public static boolean isTabletXLarge(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Repeats the size test of isTabletXLarge inline and adds the landscape check.
     */
    public static boolean isTabletXLargeInLandscape(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE && isLandscapeView(context);
    }

    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so nothing happens when no view in the
        // activity has focus.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
