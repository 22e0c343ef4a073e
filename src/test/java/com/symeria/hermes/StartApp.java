/*
 * Boots the app under Robolectric against a local HermesStubServer and captures its first real
 * screen. start() launches the activity that the package manager resolves for the launcher intent,
 * then polls until that activity starts another one and builds that one too. It pumps the main
 * looper for a while, then prints the visible texts of the decor view and saves the view as a PNG.
 * The server is stopped in the finally block, whatever fails.
 */
package com.symeria.hermes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.hermes.stub.HermesStubServer;
import com.weltanix.core.MojoTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on this machine with Robolectric as its host (README, "Start"): the backend
 * stand-in on localhost, the manifest's launcher activity through the app's Application, the
 * setup, then the screen it opens; prints the screen's texts and draws it to
 * target/start-screen.png. Not a test of the suite (run by name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before any activity exists, so the setup's first requests already find
        // it on the default port.
        HermesStubServer server = new HermesStubServer(HermesStubServer.DEFAULT_PORT, new File(HermesStubServer.DEFAULT_DATA)).start();
        try {
            MojoTestSupport.resetProcessState(); // the device key store the setup writes to
            android.content.Context app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());

            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Only the first matching activity is used; an empty list throws
            // IndexOutOfBoundsException before anything runs.
            Activity activity = build(app.getPackageManager().queryIntentActivities(main, 0).get(0), main);
            System.out.println("Launcher: " + activity.getClass().getName());

            // the setup runs in the background and then starts the home screen
            long end = System.currentTimeMillis() + 60000;
            Intent next;
            // getNextStartedActivity hands over each started intent only once. If nothing starts
            // within 60 s, next stays null and the launcher activity is the one captured.
            while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
                idle(50);
            }
            if (next != null) {
                activity = build(app.getPackageManager().resolveActivity(next, 0), next);
                System.out.println("Screen: " + activity.getClass().getName());
            }
            // 100 rounds of idle(30) give at least 3 seconds of sleep, with queued main-thread
            // work run between the rounds.
            for (int i = 0; i < 100; i++) {
                idle(30); // let the screen load its content
            }

            View root = activity.getWindow().getDecorView();
            System.out.println("Texts on screen:");
            printTexts(root);
            // At mdpi one dp is one pixel, so the laid-out decor view should measure 360 by 640; a
            // zero size makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static Activity build(ResolveInfo info, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Robolectric drives the activity through its lifecycle to resumed and attaches its
        // window, which gives the decor view its size.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
    }

    /**
     * Walks the tree depth first and skips invisible or gone subtrees whole. It prints each
     * non-empty TextView, which also covers buttons and edit fields.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
