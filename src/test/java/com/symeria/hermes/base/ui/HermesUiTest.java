package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;
import com.symeria.hermes.base.io.tasks.server.RootSectionDownloadTask;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;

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
        Outcome<CheckInResult> checkIn = new Outcome<>();
        result(new CheckInTask(context, true, checkIn), checkIn);
        CheckInTask.sRunning = false;
        Outcome<SectionEntity> root = new Outcome<>();
        result(new RootSectionDownloadTask(context, TITLE, 1, DATA_SET, true, root), root);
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

    /** Taps the item at the position, as a reader does. */
    protected static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
