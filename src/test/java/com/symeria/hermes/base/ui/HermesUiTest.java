package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reading screens against the backend stand-in: the app's start (check-in and the root
 * section, as the setup and the section grid do) and waiting for what the screens load.
 */
public abstract class HermesUiTest extends HermesServerTest {

    protected static final String TITLE = "daily";
    protected static final String DATA_SET = "JSON";

    /** Checks in and downloads the continuous title's root section with its sub-sections. */
    protected void startApp() throws Exception {
        checkIn();
        CheckInTask.sRunning = false;
        downloadSections();
    }

    /** The screen a job is started from (a home screen in the app). */
    protected android.app.Activity launcher() {
        return org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    /** Builds and shows the activity the launcher was asked to start. */
    protected <A extends android.app.Activity> A startedFrom(android.app.Activity launcher, Class<A> type) {
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds. */
    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Whether the view shows a picture. The image loader hands its results to the screen in timed
     * batches, on the host's clock, which moves only when the test moves it.
     */
    protected static boolean showsImage(android.widget.ImageView view) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        return view.getDrawable() != null;
    }

    /** The text the screen shows inside the view. */
    protected static String text(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(text(group.getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** Taps the item at the position, as a reader does. */
    protected static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
