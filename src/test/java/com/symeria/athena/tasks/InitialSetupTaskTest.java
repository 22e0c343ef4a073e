/*
 * Runs InitialSetupTask once on a first start, with a remote configuration file placed in the
 * app's files directory. It then checks the preferences the task fills and the status broadcasts
 * it sends. A local receiver collects each status message in arrival order. The success callback
 * sets a flag that a polling loop waits on while idling the main looper.
 */
package com.symeria.athena.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.symeria.athena.preferences.AppPreferences;
import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.preferences.ProductPreferences;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitialSetupTaskTest {

    @Test
    public void firstRunStoresRemoteConfigAndReportsStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only three keys are written, so every other setting must come from defaults; the numbers
        // are strings here, and the asserts expect them parsed to int and double.
        try (FileWriter w = new FileWriter(new File(app.getFilesDir(), "remote_config.json"))) {
            w.write("{\"baseHostContent\":\"http://localhost:9/content/\",\"dfpAdCount\":\"3\",\"productPrice\":\"49.5\"}");
        }
        final List<String> status = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                status.add(intent.getStringExtra(InitialSetupTask.EXTRA_MSG));
            }
        }, new IntentFilter(InitialSetupTask.ACTION_START_STATUS));
        // A one-element array lets the anonymous callback set a value the enclosing method can
        // read.
        final boolean[] done = new boolean[1];

        new InitialSetupTask(app, false, new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean result) {
                done[0] = result;
            }
        }).run();
        // Polls for up to 10 seconds, idling the main looper so posted callbacks and broadcasts
        // are delivered; a false result leaves done unset, so the loop runs to its limit before
        // the assert fails.
        for (long end = System.currentTimeMillis() + 10000; !done[0] && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(done[0]);
        // fetched values win, defaults fill the rest
        assertEquals("http://localhost:9/content/", HostPreferences.get().getContentBaseHost(app));
        // No image host key was written, so this value is the default.
        assertEquals("http://localhost:18080/images/", HostPreferences.get().getImageBaseHost(app));
        assertEquals(3, DfpPreferences.get().getAdCount(app));
        assertEquals(49.5, ProductPreferences.get().getPrice(app), 0.001);
        assertTrue(AppPreferences.get().isFirstStartDone(app));
        // Exactly two status messages are expected, the config one before the finish one.
        assertEquals(2, status.size());
        assertEquals(app.getString(com.symeria.athena.R.string.start_config), status.get(0));
        assertEquals(app.getString(com.symeria.athena.R.string.start_finish), status.get(1));
    }
}
