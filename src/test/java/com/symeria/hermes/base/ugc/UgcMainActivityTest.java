/*
 * Drives UgcMainActivity under Robolectric with native graphics. logInWithFacebook clicks the
 * Facebook button, checks that FacebookActivity was started and hands the helper a Graph JSON
 * answer directly. One test sets a wrong WordPress password, so the login ends with a toast and
 * returns to LoginFragment. The other follows a login to PostListFragment, then the account
 * screen, a name change, a switch to the other site and a logout. MojoTestSupport.waitFor polls
 * each condition because these steps complete after the calls return.
 */
package com.symeria.hermes.base.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.symeria.athena.auth.LoginAccountHelper;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.auth.MojoFacebookLoginHelper;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.core.preferences.MojoAppPreferences;
import com.weltanix.core.preferences.MojoAwsPreferences;
import com.weltanix.core.ui.MojoUiTest;
import com.weltanix.core.ui.MojoUiTestSupport;
import com.weltanix.core.ui.fragment.AccountFragment;
import com.weltanix.core.ui.fragment.LoginFragment;
import com.weltanix.core.ui.fragment.PostListFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** W1/W14: the mojo main screen from the home; log in, the account, its name and log out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: images are decoded from their files
public class UgcMainActivityTest extends MojoUiTest {

    /** Facebook's login screen opens; its Graph answer for the account comes back to the helper. */
    private static void logInWithFacebook(UgcMainActivity activity) throws Exception {
        activity.findViewById(R.id.layout_login_facebook).performClick();
        // getNextStartedActivity() takes the intent off Robolectric's queue, so later checks in
        // the same test see only activities started after this one.
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ((MojoFacebookLoginHelper) activity.getLoginHelper()).onCompleted(new JSONObject(
                "{\"id\":\"77\",\"email\":\"jo@example.com\",\"name\":\"Jo Doe\",\"first_name\":\"Jo\",\"last_name\":\"Doe\"}"),
                null);
    }

    @Test
    public void aFailedWordPressAccountCheckEndsTheLogin() throws Exception {
        // Set before the activity is built, so the account check that follows the Facebook answer
        // uses this password.
        MojoAppPreferences.get().setWpPass(RuntimeEnvironment.getApplication(), "wrong-pass");
        UgcMainActivity activity = Robolectric.buildActivity(UgcMainActivity.class).setup().get();
        logInWithFacebook(activity);
        // After the toast, the checks expect LoginFragment shown, no stored email and no positive
        // active site id.
        MojoTestSupport.waitFor(() -> "Unable to verify the WordPress account".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(MojoUiTestSupport.shown(activity) instanceof LoginFragment);
        assertTrue(android.text.TextUtils.isEmpty(LoginAccountHelper.get().getUserEmail(activity)));
        assertTrue(SitePreferences.get().getActiveSite(activity) <= 0);
    }

    @Test
    public void logInSeeTheAccountAndLogOut() throws Exception {
        UgcMainActivity activity = Robolectric.buildActivity(UgcMainActivity.class).setup().get();
        // Before any login the screen shows LoginFragment.
        assertTrue(MojoUiTestSupport.shown(activity) instanceof LoginFragment);

        logInWithFacebook(activity);
        MojoTestSupport.waitFor(() -> MojoUiTestSupport.shown(activity) instanceof PostListFragment);
        // The login leaves site 2 active and stores "jo" as the WordPress username.
        assertEquals(2, SitePreferences.get().getActiveSite(activity));
        assertEquals("jo", WpPreferences.get().getWordPressUsername(activity));

        shadowOf(activity).clickMenuItem(R.id.menu_item_ugc_account);
        // Idling the main looper runs the fragment change triggered by the menu click before the
        // checks read it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MojoUiTestSupport.shown(activity) instanceof AccountFragment);
        assertEquals("Jo Doe", ((TextView) activity.findViewById(R.id.tv_acc_user_name)).getText().toString());
        assertEquals("jo@example.com", ((TextView) activity.findViewById(R.id.tv_acc_user_email)).getText().toString());
        // a logo that failed to load leaves a drawable without a bitmap
        MojoTestSupport.waitFor(() -> {
            // Polls until the logo is a BitmapDrawable that holds a non-null bitmap.
            android.graphics.drawable.Drawable logo = ((android.widget.ImageView) activity.findViewById(R.id.iv_acc_site_logo)).getDrawable();
            return logo instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) logo).getBitmap() != null;
        });

        // Called directly on the activity, the update shows first and last name joined by a space.
        activity.onUserNameUpdated("Johanna", "Doe");
        assertEquals("Johanna Doe", ((TextView) activity.findViewById(R.id.tv_acc_user_name)).getText().toString());

        // the other site of the account becomes the active one, with its own config
        final Object account = MojoUiTestSupport.shown(activity);
        // The account fragment was kept above so that the wait below can tell a new
        // AccountFragment apart from the old one.
        shadowOf(activity).clickMenuItem(R.id.menu_item_ugc_switch_site);
        MojoTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog sites = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first entry is the "Freelance" site, and clicking it starts the switch.
        assertEquals("Freelance", sites.getListView().getAdapter().getItem(0).toString());
        shadowOf(sites.getListView()).performItemClick(0);
        // the site's WordPress user and categories are loaded again, then the account shows
        MojoTestSupport.waitFor(() -> MojoUiTestSupport.shown(activity) != account
                && MojoUiTestSupport.shown(activity) instanceof AccountFragment);
        // The switch makes site 3 active, with the base URL of newsroom's other site and the key
        // AK3.
        assertEquals(3, SitePreferences.get().getActiveSite(activity));
        assertEquals(newsroom.wp.baseUrl(newsroom.other), SitePreferences.get().getBaseUrl(activity));
        assertEquals("AK3", MojoAwsPreferences.get().getKey(activity));

        // Logging out clears the same state that the failed-login test checks.
        activity.findViewById(R.id.btn_acc_logout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MojoUiTestSupport.shown(activity) instanceof LoginFragment);
        assertTrue(android.text.TextUtils.isEmpty(LoginAccountHelper.get().getUserEmail(activity)));
        assertTrue(SitePreferences.get().getActiveSite(activity) <= 0);
    }
}
