/*
 * Builds the two update prompts for an activity. The blocking one's Close button also finishes the
 * activity, while the optional one's No Thanks only dismisses. The update button in each dialog
 * calls openPlayStore, which opens the store details page for the running package through an
 * ACTION_VIEW intent. Both dialogs are non-cancelable, so back presses and outside taps leave them
 * open and only a button closes them.
 */
package com.symeria.athena.versioning;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.symeria.athena.R;
import com.symeria.athena.utils.LogUtils;

public class VersionDialogs {

    public static void forceVersionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog)
                .setTitle("App out of date")
                .setMessage("Your version is too low to continue. Please update.")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore(activity);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    // Close both dismisses and finishes the activity, so the user cannot go on
                    // using that screen while the installed code is below the minimum.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setCancelable(false);

        // Showing fails when the activity's window is gone, for example after it finished; the
        // failure is logged as a warning and no dialog appears, so callers get no error back.
        try {
            builder.create().show();
        } catch (Exception e) {
            LogUtils.w("Unable to show version dialog; is activity valid?", e);
        }
    }

    /**
     * The buttons, style and non-cancelable setting match forceVersionDialog, but declining only
     * dismisses and the activity keeps running.
     */
    public static void showVersionDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog)
                .setTitle("Update available")
                .setMessage("A new version of the app is available on the Play Store.")
                .setPositiveButton("Open Play Store", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openPlayStore(activity);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);

        try {
            builder.create().show();
        } catch (Exception e) {
            LogUtils.w("Unable to show version dialog; is activity valid?", e);
        }
    }

    private static void openPlayStore(Activity activity) {
        try {
            // The store URL ends with id set to the package name that the package manager returns
            // for this app's own package.
            String uriPath = "https://play.google.com/store/apps/details?id=";
            uriPath += activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).packageName;

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uriPath));
            activity.startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

}
