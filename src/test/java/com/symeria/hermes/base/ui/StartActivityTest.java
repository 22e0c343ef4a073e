package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.symeria.athena.preferences.AppPreferences;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.ui.feed.FeedSectionSelectionFragment;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.weltanix.core.MojoTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor("the home to be started", () -> shadowOf(start).peekNextStartedActivity() != null);

        // the setup ran: remote config, check-in (reader id, titles and editions of the manifests)
        assertTrue(AppPreferences.get().isFirstStartDone(context));
        assertFalse(BaobabAccountPreferences.get().getDeviceReaderId(context).isEmpty());
        assertTrue(db(() -> database().titleDao().getAllTitleKeys()).contains(TITLE));
        assertTrue(HermesPreferences.get().getContinuousEditionId(context) > 0);
        assertTrue(start.isFinishing());

        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals("com.symeria.hermes.HOME_VERTICAL", home.getAction());
        ResolveInfo resolved = context.getPackageManager().resolveActivity(home, 0);
        assertEquals(HomeVerticalActivity.class.getName(), resolved.activityInfo.name);

        // first run: no favourite sections yet, so the home opens on the section selection
        HomeVerticalActivity activity = Robolectric.buildActivity(HomeVerticalActivity.class, home).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
        assertTrue(shown instanceof FeedSectionSelectionFragment);
    }
}
