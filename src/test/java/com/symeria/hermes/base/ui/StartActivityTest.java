/*
 * Tests the launcher's StartActivity and the home it starts, with process state reset before each
 * test. After the setup runs, the remote config, check-in data and titles must be stored and the
 * home intent must resolve to the vertical home, which first shows the section selection. A reader
 * given a trial on the server sees a welcome dialog on the first start only, and can reach the
 * account screen from it. A Resources wrapper that reports config_ui_use_vertical_feed as false
 * sends ActivityUtil to the horizontal home, and old settings from an outdated install are
 * migrated before the setup.
 */
package com.symeria.hermes.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.symeria.athena.preferences.AppPreferences;
import com.symeria.athena.fcm.NotificationUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.fcm.HermesNotificationHandler;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;
import com.symeria.hermes.base.ui.dialog.WelcomeDialogFragment;
import com.symeria.hermes.base.ui.feed.FeedSectionSelectionFragment;
import com.symeria.hermes.base.utils.ActivityUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.weltanix.core.MojoTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends HermesUiTest {

    @Before
    public void deviceKeyStore() throws Exception {
        // the setup keeps the mojo WordPress login in the secure preferences
        MojoTestSupport.resetProcessState();
    }

    @Test
    public void launcherRunsTheSetupThenOpensTheVerticalHomeOnSectionSelection() throws Exception {
        // the app's Application has set push messages going
        assertTrue(NotificationUtil.getInstance().getNotificationHandler() instanceof HermesNotificationHandler);
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns the same home intent.
        waitFor("the home to be started", () -> shadowOf(start).peekNextStartedActivity() != null);

        // the setup ran: remote config, check-in (reader id, titles and editions of the manifests)
        assertTrue(AppPreferences.get().isFirstStartDone(context));
        // The reader id is a string from the check-in; empty means the check-in never stored one.
        assertFalse(BaobabAccountPreferences.get().getDeviceReaderId(context).isEmpty());
        assertTrue(db(() -> database().titleDao().getAllTitleKeys()).contains(TITLE));
        assertTrue(HermesPreferences.get().getContinuousEditionId(context) > 0);
        // The launcher finishes itself once it has started the home.
        assertTrue(start.isFinishing());

        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals("com.symeria.hermes.HOME_VERTICAL", home.getAction());
        // The home intent is implicit, named only by its action, so the package manager shows
        // which activity the manifest maps it to.
        ResolveInfo resolved = context.getPackageManager().resolveActivity(home, 0);
        assertEquals(HomeVerticalActivity.class.getName(), resolved.activityInfo.name);

        // first run: no favourite sections yet, so the home opens on the section selection
        HomeVerticalActivity activity = Robolectric.buildActivity(HomeVerticalActivity.class, home).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
        assertTrue(shown instanceof FeedSectionSelectionFragment);
    }

    /** The launcher's setup, then the home it opens. */
    private HomeVerticalActivity homeAfterTheStart() throws Exception {
        // Each call builds a new StartActivity, so a second call runs the whole setup again; the
        // trial test depends on that for its repeat start.
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor("the home to be started", () -> shadowOf(start).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HomeVerticalActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aReaderOnATrialIsWelcomedOnceAndSeesTheTrialOnTheAccount() throws Exception {
        checkIn();
        // The static running flag of CheckInTask is cleared after the test's own check-in so it
        // does not stay set for the launcher's check-in below.
        CheckInTask.sRunning = false;
        // The stored reader id is parsed to the server's numeric id; the account test shows 5 here
        // as five days left.
        server.startTrial(Long.parseLong(BaobabAccountPreferences.get().getDeviceReaderId(context)), "hermes.monthly", 5);

        HomeVerticalActivity home = homeAfterTheStart();
        Fragment welcome = home.getSupportFragmentManager().findFragmentByTag("welcome_trial");
        assertTrue(welcome instanceof WelcomeDialogFragment);
        welcome.getView().findViewById(R.id.textView15).performClick(); // "See my account"
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The account screen's class is taken from what the intent resolves to, and asSubclass
        // makes sure it is an Activity before building it.
        final Activity account = Robolectric.buildActivity(Class.forName(
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        waitFor("the trial state", () -> account.getString(R.string.acc_state_free_trial)
                .equals(text(account.findViewById(R.id.tv_account_status))));

        // The repeat start runs the setup again, and the dialog must not come back.
        assertNull(homeAfterTheStart().getSupportFragmentManager().findFragmentByTag("welcome_trial"));
    }

    @Test
    public void horizontalHomeWhenTheConfigSaysSo() throws Exception {
        startApp();
        final android.app.Activity launcher = launcher();
        final Resources base = launcher.getResources();
        // the app built with config_ui_use_vertical_feed false
        final Resources horizontal = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id != R.bool.config_ui_use_vertical_feed && super.getBoolean(id);
            }
        };
        // The wrapper changes only the resources ActivityUtil sees; starting the activity still
        // goes through the launcher, so the launcher's shadow records the intent.
        ActivityUtil.startHomeActivity(new ContextWrapper(launcher) {
            @Override
            public Resources getResources() {
                return horizontal;
            }
        });

        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.symeria.hermes.HOME_HORIZONTAL", home.getAction());
        assertEquals(HomeHorizontalActivity.class.getName(), context.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        final HomeHorizontalActivity activity = Robolectric.buildActivity(HomeHorizontalActivity.class, home).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tabs are added once sections load, so the count is polled; two sections give two tabs,
        // News first.
        waitFor("a tab per section", () -> tabs.getTabCount() == 2);
        assertEquals("News", tabs.getTabAt(0).getText().toString());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.menu_item_nav_account).isVisible());
    }

    @Test
    public void anOlderInstallsSettingsAreMigratedBeforeTheSetup() throws Exception {
        // an update from a version below the minimum, with the old settings' feed type
        context.getSharedPreferences("app.updates", Context.MODE_PRIVATE).edit().putInt("last.app_version", 0).commit();
        // The old feed type flag set to true should become feed type 2 after migration.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_app_feed_type_large", true).commit();

        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor("the home to be started", () -> shadowOf(start).peekNextStartedActivity() != null);

        assertEquals(2, HermesPreferences.get().getContinuousFeedType(context));
        // Migration removes the version marker, and the setup still runs afterwards, which the
        // stored title confirms.
        assertFalse(context.getSharedPreferences("app.updates", Context.MODE_PRIVATE).contains("last.app_version"));
        assertTrue(db(() -> database().titleDao().getAllTitleKeys()).contains(TITLE));
    }
}
