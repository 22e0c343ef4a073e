package com.symeria.hermes.base.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the account, login, payment and edition screens against the backend stand-in: starts a
 * screen, fills and clicks its views, and waits for the tasks they start.
 */
public abstract class ScreenTest extends HermesServerTest {

    @Before
    public void resetCheckIn() {
        CheckInTask.sRunning = false;
    }

    protected <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** The app's account screen: the activity the package's ACCOUNT action names. */
    @SuppressWarnings("unchecked")
    protected Activity startAccountScreen() throws Exception {
        Intent intent = new Intent(context.getPackageName() + ".ACCOUNT");
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return start((Class<Activity>) Class.forName(name), intent);
    }

    /** Checks in as the app does before its screens run (reader id, titles, products). */
    protected void checkIn() throws Exception {
        Outcome<com.symeria.hermes.base.io.tasks.server.result.CheckInResult> o = new Outcome<>();
        result(new CheckInTask(context, true, o), o);
        CheckInTask.sRunning = false;
    }

    protected long readerId() {
        return Long.parseLong(com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences.get().getDeviceReaderId(context));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the tasks' threads run until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shown last, or null when none is showing. */
    protected static String dialogMessage() {
        Dialog dialog = latestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    protected static void type(View root, int inputLayoutId, String text) {
        ((TextInputLayout) root.findViewById(inputLayoutId)).getEditText().setText(text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }
}
