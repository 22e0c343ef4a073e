/*
 * Runs ArActivity end to end under Robolectric against a local audit server that is started before
 * and stopped after each test. startScanner seeds the push token and device id, builds the
 * activity, waits for the AR view and makes the GL surface calls itself. scan then puts a target
 * with campaign JSON into StandInScene and waits until the campaign title shows. The tests drive
 * clicks, menus, dialogs and connectivity. They read results back from the server's scan reports,
 * the Room database, started intents and reflected fields. Most checks go through waitFor, which
 * keeps idling the main looper while work on other threads finishes.
 */
package com.symeria.augmenta.ui;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.room.AugmentaDatabase;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.augmenta.stub.AugmentaAuditServer;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.augmenta.ui.auth.LoginActivity;
import com.symeria.augmenta.ui.auth.LoginFragment;
import com.vuforia.CameraDevice;
import com.vuforia.StandInScene;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArActivityTest {

    private AugmentaAuditServer server;
    /**
     * Kept in a field so tearDown can destroy whichever activity a test left running.
     */
    private ActivityController<ArActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new AugmentaAuditServer(AugmentaAuditServer.DEFAULT_PORT).start();
    }

    @After
    public void tearDown() {
        // Null only when a test ended before building an activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Targets put in view with StandInScene.show are cleared, so none carry into the next
        // test.
        StandInScene.clear();
        server.stop();
        // The database singleton sits in a static field that outlives the test; closing and
        // nulling it makes the next test open a new one.
        AugmentaDatabase db = ReflectionHelpers.getStaticField(AugmentaDatabase.class, "instance");
        if (db != null) {
            db.close();
            ReflectionHelpers.setStaticField(AugmentaDatabase.class, "instance", null);
        }
    }

    private Fragment shown(ArActivity activity) {
        // The fragment now in the activity's content frame, used to tell the intro from the
        // scanner.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    /**
     * Idles the main looper and then checks the condition, every 20 ms for up to 15 seconds; the
     * condition runs on the test thread, and a timeout fails the test naming what was awaited.
     */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);

    }

    @Test
    public void introOnFirstStartOnly() {
        // setup() runs the activity through its creation and resume steps, so the first fragment
        // is already shown.
        controller = Robolectric.buildActivity(ArActivity.class).setup();
        ArActivity activity = controller.get();
        assertTrue(shown(activity) instanceof IntroFragment);

        // Closing the intro is expected to replace it with the scanner fragment once posted work
        // has run.
        activity.findViewById(R.id.btn_intro_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof AugmentaFragment);
        controller.pause().stop().destroy();

        // A new activity, built after the first was destroyed, must skip the intro, so the first
        // start has to be remembered between instances.
        controller = Robolectric.buildActivity(ArActivity.class).setup();
        assertTrue(shown(controller.get()) instanceof AugmentaFragment);
    }

    private ArActivity startScanner() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_start", true).commit();
        // the push token the app's FCM service keeps (Firebase itself does not run here)
        FcmPreferences.get().setFcmToken(app, "push-token-1");
        // the device id the app's setup stores
        BaobabAccountPreferences.get().setDeviceCustomIdentifier(app, "device-1");
        controller = Robolectric.buildActivity(ArActivity.class).setup();
        final ArActivity activity = controller.get();
        // the AR view appears once the engine is up; the display creates its surface
        waitFor("the AR view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findGlView((ViewGroup) shown(activity).getView()) != null;
            }
        });
        GLSurfaceView glView = findGlView((ViewGroup) shown(activity).getView());
        // mRenderer is GLSurfaceView's private renderer field; the test calls the renderer's
        // surface callbacks itself, with null GL objects and a 480 by 800 size.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(glView, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        return activity;
    }

    /**
     * Looks only at the direct children of the fragment's root, and returns null when none is a
     * GLSurfaceView, which is what waitFor polls on.
     */
    private static GLSurfaceView findGlView(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof GLSurfaceView) {
                return (GLSurfaceView) root.getChildAt(i);
            }
        }
        return null;
    }

    /** Puts a target in view and waits for its campaign's title on the AR screen. */
    private void scan(ArActivity activity, String targetId, String name, String type, boolean forceLogin) throws Exception {
        // forceLogin goes in as a bare JSON boolean while every other value is quoted; contentUrl
        // and externalUrl both end with the target id.
        StandInScene.show(targetId, "{\"clientId\":\"client-7\",\"name\":\"" + name + "\",\"type\":\"" + type
                + "\",\"contentUrl\":\"http://localhost:18081/content/" + targetId + "\",\"forceLogin\":" + forceLogin
                + ",\"externalUrl\":\"http://example.org/" + targetId + "\"}");
        final TextView title = activity.findViewById(R.id.tv_campaign_title);
        final String expected = name;
        waitFor(name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // contentEquals compares the view's CharSequence text with the expected name.
                return expected.contentEquals(title.getText());
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_campaign_info).getVisibility());
    }

    private static List<CampaignEntity> savedCampaigns() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        // The query runs on its own thread and the test blocks on get(); Room by default rejects
        // queries on the main thread, which is the test thread here.
        return Executors.newSingleThreadExecutor().submit(new Callable<List<CampaignEntity>>() {
            @Override
            public List<CampaignEntity> call() {
                return AugmentaDatabase.getInstance(context).campaignDao().getAllOrderedByDate();
            }
        }).get();
    }

    @Test
    public void scannedCampaignsAreShownSavedAndReported() throws Exception {
        ArActivity activity = startScanner();
        // Each target is hidden and its campaign closed before the next scan, so every scan shows
        // a new title.
        scan(activity, "target-1", "Spring poster", "image", false);
        StandInScene.hide("target-1");
        activity.findViewById(R.id.btn_close).performClick();
        scan(activity, "target-2", "Trailer", "video", false);
        StandInScene.hide("target-2");
        activity.findViewById(R.id.btn_close).performClick();
        scan(activity, "target-3", "Shop", "web", false);

        waitFor("three audit reports", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One report is expected per scan, so three means every scan was reported.
                return server.scans().size() == 3;
            }
        });
        // The first report is expected to be target-1, carrying the client id from the target JSON
        // and the token and device id that startScanner stored.
        AugmentaAuditServer.ScanReport report = server.scans().get(0);
        assertEquals("target-1", report.target);
        assertEquals("client-7", report.client);
        assertEquals("push-token-1", report.token);
        assertEquals("device-1", report.device);

        List<CampaignEntity> saved = savedCampaigns();
        assertEquals(3, saved.size());
        // The list puts the latest scan first, so target-3 is at index 0.
        assertEquals("target-3", saved.get(0).extId);
        assertEquals("http://example.org/target-3", saved.get(0).externalUrl);
    }

    @Test
    public void forcedLoginCampaignOpensLoginWhenLoggedOut() throws Exception {
        ArActivity activity = startScanner();
        // Nothing in this test logs in, so a forceLogin campaign is expected to ask through a
        // dialog.
        scan(activity, "target-4", "Members only", "image", true);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is expected to start LoginActivity; idling lets the click's work run
        // before the intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The recorded intent is replayed to build the login screen and check which fragment it
        // opens.
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(loginScreen.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof LoginFragment);
    }

    @Test
    public void recognitionErrorIsShownWhenTheNetworkDrops() throws Exception {
        startScanner();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how Robolectric's ConnectivityManager reports that there is no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        waitFor("the error dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // android.R.id.message is the platform id of an AlertDialog's message text.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.UPDATE_ERROR_NO_NETWORK_CONNECTION_DESC),
                message.getText().toString());
    }

    @Test
    public void tapOnTheCameraViewTriggersFocus() throws Exception {
        ArActivity activity = startScanner();
        View root = shown(activity).getView();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 40 ms apart, make a single tap on the fragment's
        // root.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 5, 5, 0));
        // Reads back the focus mode that the tap set on the camera device instance.
        assertEquals(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO, CameraDevice.getInstance().getFocusMode());
    }

    @Test
    public void callToActionClickIsReportedWithTheAuditId() throws Exception {
        final ArActivity activity = startScanner();
        scan(activity, "target-5", "Sale", "web", false);
        waitFor("the audit id", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // scannedRecordId is read from the scanner fragment by reflection; it must equal
                // the id the server gave the only report before the click is made.
                long auditId = ReflectionHelpers.getField(shown(activity), "scannedRecordId");
                return server.scans().size() == 1 && auditId == server.scans().get(0).id;
            }
        });

        activity.findViewById(R.id.btn_social_cta).performClick();
        waitFor("the click report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server counts clicks per report, so one click means the CTA was reported
                // against that id.
                return server.scans().get(0).clicks == 1;
            }
        });
        // The CTA is also expected to start an activity whose data is the campaign's externalUrl.
        assertEquals("http://example.org/target-5", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void historyOpensCampaignAndDeletesIt() throws Exception {
        final ArActivity activity = startScanner();
        scan(activity, "target-6", "Autumn poster", "image", false);
        waitFor("the saved campaign", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits for the scan to be stored before history is opened.
                return savedCampaigns().size() == 1;
            }
        });

        shadowOf(activity).clickMenuItem(R.id.menu_item_augmenta_history);
        waitFor("the history list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = activity.findViewById(R.id.recycler_view_campaign_history);
                // The list exists only once the history screen is shown, and has its one row only
                // after loading.
                return list != null && list.getChildCount() == 1;
            }
        });
        ((RecyclerView) activity.findViewById(R.id.recycler_view_campaign_history)).getChildAt(0).performClick();
        // The row click is expected to start CampaignActivity with the saved row's uid under
        // extra.item_id; -1 is the default when the extra is missing.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CampaignActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(savedCampaigns().get(0).uid, open.getLongExtra("extra.item_id", -1));

        // Built from the recorded intent, so it opens the same campaign id.
        final CampaignActivity campaign = Robolectric.buildActivity(CampaignActivity.class, open).setup().get();
        waitFor("the campaign screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = campaign.findViewById(R.id.tv_campaign_title);
                return title != null && "Autumn poster".contentEquals(title.getText());
            }
        });
        shadowOf(campaign).clickMenuItem(R.id.menu_item_augmenta_delete);
        // Deleting is expected to finish the screen; the database is checked only after that.
        waitFor("the campaign deleted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return campaign.isFinishing();
            }
        });
        assertTrue(savedCampaigns().isEmpty());
    }
}
