/*
 * Tests the settings screen against a local SNS server started before each test and stopped after,
 * with AndroidKeyStoreStandIn installed for the same span. The test first stores what setup would
 * leave behind: AWS access, the SNS application and topic, an FCM token and feed type 1. It then
 * taps three checkbox preferences: the feed type becomes 2, video autoplay turns on, and switching
 * notifications on and then off subscribes and unsubscribes the token on the topic. Each
 * notification tap is followed by a pause before the wait, so the subscription change is only
 * expected once the screen has been paused.
 */
package com.symeria.hermes.base.ui;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.symeria.athena.crypto.AndroidKeyStoreStandIn;
import com.symeria.athena.preferences.AwsPreferences;
import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.symeria.hermes.stub.SnsStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends HermesUiTest {

    private static final String APP = "arn:aws:sns:us-east-1:100000000000:app/GCM/hermes";
    private static final String TOPIC = "arn:aws:sns:us-east-1:100000000000:hermes-news";

    /**
     * A fresh server per test, shared by the before, after and test methods.
     */
    private SnsStubServer sns;

    @Before
    public void startSns() throws Exception {
        sns = new SnsStubServer(SnsStubServer.DEFAULT_PORT).start();
        // Install and uninstall are paired in the before and after methods so the key store
        // replacement never carries over to another test class.
        AndroidKeyStoreStandIn.install();
    }

    @After
    public void stopSns() {
        sns.stop();
        AndroidKeyStoreStandIn.uninstall();
    }

    /**
     * performClick(PreferenceScreen) is not callable from here, so ReflectionHelpers invokes it
     * with the fragment's own screen, toggling the box the way a tap does; a key that is not a
     * CheckBoxPreference fails on the cast.
     */
    private static void click(PreferenceFragment fragment, int key) {
        CheckBoxPreference pref = (CheckBoxPreference) fragment.findPreference(fragment.getString(key));
        ReflectionHelpers.callInstanceMethod(pref, "performClick",
                ReflectionHelpers.ClassParameter.from(PreferenceScreen.class, fragment.getPreferenceScreen()));
    }

    @Test
    public void settingsStoreFeedTypeAndAutoplayAndTurnPushOnAndOffWithSns() throws Exception {
        // what the app's setup stores: AWS access and the SNS application and topic from the remote
        // config, and the device's FCM token
        AwsPreferences.get().addAll(context, "us-east-1", "AKIDEXAMPLE", "secretexample");
        FcmPreferences.get().addAll(context, APP, TOPIC);
        FcmPreferences.get().setFcmToken(context, "device-token-1");
        HermesPreferences.get().setContinuousFeedType(context, 1);

        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        PreferenceFragment settings = (PreferenceFragment) screen.get().getFragmentManager().findFragmentById(R.id.frame_content);

        click(settings, R.string.pref_app_feed_type_key);
        // One tap moves the stored type from 1 to 2.
        assertEquals(2, HermesPreferences.get().getContinuousFeedType(context));
        click(settings, R.string.pref_app_videos_key);
        assertTrue(HermesPreferences.get().getVideosAutoplay(context));

        click(settings, R.string.pref_app_notif_key);
        screen.pause();
        waitFor("the SNS subscription", () -> FcmPreferences.get().hasSubscriptionArn(context));
        // The token stored in preferences is the one the server now lists for TOPIC.
        assertEquals("device-token-1", sns.subscribedTokens(TOPIC).get(0));

        // Resuming first lets the next pause run the same lifecycle step again for the switch-off.
        screen.resume();
        click(settings, R.string.pref_app_notif_key);
        screen.pause();
        waitFor("the SNS unsubscription", () -> !FcmPreferences.get().hasSubscriptionArn(context));
        assertTrue(sns.subscribedTokens(TOPIC).isEmpty());
        // After unsubscribing, both the stored subscription ARN and the FCM enabled flag are gone.
        assertFalse(FcmPreferences.get().isFcmEnabled(context));
    }
}
