/*
 * Builds AboutActivity under Robolectric and checks that the share menu item starts a chooser
 * wrapping an ACTION_SEND whose text ends with a details?id= query for the app's package. It then
 * feeds the intent from the licences button into LicenseActivity, expects nine rows, and opens the
 * fourth row to find Apache License text in the dialog.
 */
package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.widget.ListView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.licensing.LicenseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutSharesTheAppAndOpensTheLicences() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        shadowOf(about).clickMenuItem(R.id.menu_item_share_app);
        // The started activity is a chooser; the send intent itself is its EXTRA_INTENT.
        Intent share = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + about.getPackageName()));

        about.findViewById(R.id.btn_about_licences).performClick();
        Intent licences = shadowOf(about).getNextStartedActivity();
        // The intent the button started is passed to buildActivity, so LicenseActivity receives
        // the same extras.
        LicenseActivity screen = Robolectric.buildActivity(LicenseActivity.class, licences).setup().get();
        ListView list = screen.findViewById(R.id.list_view_licenses);
        assertEquals(9, list.getAdapter().getCount());
        // Position 3 is the fourth licence, and its dialog body must mention the Apache License.
        shadowOf(list).performItemClick(3);
        assertTrue(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_license_body))
                .getText().toString().contains("Apache License"));
    }
}
