/*
 * Builds AlertDialogs in the app's dialog theme. Message and error dialogs go through
 * createDialog, which adds a single Done button and turns off cancelling. The network and
 * airplane-mode dialogs share one caller-supplied listener for both buttons. The show helpers
 * catch BadTokenException, thrown when the window cannot be attached, and log it instead of
 * crashing.
 */
package com.symeria.athena.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;

import com.symeria.athena.R;

/**
 * Provides simple creation and display of commonly used dialogs.
 */
public class DialogUtil {

    public static AlertDialog.Builder getDialogBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.AppTheme_Dialog);
    }

    public static AlertDialog getMessageDialog(Context context, @StringRes int message) {
        // Passes an empty title, so only the message text is shown.
        return createDialog(context, "", context.getString(message));
    }

    public static void showMessageDialog(Context context, @StringRes int message) {
        try {
            getMessageDialog(context, message).show();
        } catch (WindowManager.BadTokenException ex) {
            LogUtils.w("Unable to show message dialog; is activity visible?", ex);
        }
    }

    public static AlertDialog getMessageDialog(Context context, @StringRes int title,
                                               @StringRes int message) {
        return createDialog(context, context.getString(title), context.getString(message));
    }

    public static AlertDialog getErrorDialog(Context context, String error) {
        return createDialog(context, "Error", error);
    }

    public static void showErrorDialog(Context context, String message) {
        try {
            getErrorDialog(context, message).show();
        } catch (WindowManager.BadTokenException ex) {
            LogUtils.w("Unable to show error dialog; is activity visible?", ex);
        }
    }

    public static AlertDialog getNetworkDialog(Context context,
                                               DialogInterface.OnClickListener listener) {
        // Close and Settings share one listener, which tells them apart by the which argument
        // (DialogInterface.BUTTON_NEGATIVE or BUTTON_POSITIVE); with cancelling off, back press
        // does not dismiss the dialog.
        return getDialogBuilder(context)
                .setTitle(R.string.error_net_title)
                .setMessage(R.string.error_net_message)
                .setNegativeButton("Close", listener)
                .setPositiveButton("Settings", listener)
                .setCancelable(false)
                .create();
    }

    /**
     * Same shape as getNetworkDialog, differing only in its airplane-mode title and message.
     */
    public static AlertDialog getAirplaneModeDialog(Context context,
                                                    DialogInterface.OnClickListener listener) {
        return getDialogBuilder(context)
                .setTitle(R.string.error_net_title_airplane_mode)
                .setMessage(R.string.error_net_message_airplane_mode)
                .setNegativeButton("Close", listener)
                .setPositiveButton("Settings", listener)
                .setCancelable(false)
                .create();
    }

    /**
     * Done has a null listener, so pressing it only dismisses; with cancelling off, it is the only
     * button that closes the dialog.
     */
    private static AlertDialog createDialog(Context context, String title, String message) {
        return getDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("Done", null)
                .setCancelable(false)
                .create();
    }

}
