/*
 * Drives EditionsActivity for the "weekly" title: opening it from the titles list, switching
 * editions through the picker dialog (also across a recreate), showing stored editions after a
 * failed check-in, listing sections and articles, downloading a section PDF and opening it through
 * the file provider, and showing the publication's contacts. Each test first checks in so the
 * device holds the title and its editions. openWeekly sets the editions and controller fields the
 * later steps read, and waitForNewest is the common sign that the screen has loaded its data.
 * Expected values are the fixed editions, sections and contacts the test backend serves.
 */
package com.symeria.hermes.base.ui.edition;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.io.tasks.server.ProductEntitlementStateTask;
import com.symeria.hermes.base.ui.auth.ScreenTest;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditionsActivityTest extends ScreenTest {

    private EditionsActivity editions;
    /**
     * Kept so a test can call recreate() to rotate the screen and keep using the new instance.
     */
    private ActivityController<EditionsActivity> controller;

    private CharSequence editionTitle() {
        // The shown edition is identified by the collapsing toolbar's title, which holds the
        // edition's date text.
        return ((CollapsingToolbarLayout) editions.findViewById(R.id.collapsing_toolbar_edition_fragment)).getTitle();
    }

    private void openWeekly() throws Exception {
        // the titles tab lists the stand-in's edition title; a tap opens its editions
        TitleHostActivity titles = start(TitleHostActivity.class, new Intent(context, TitleHostActivity.class));
        final RecyclerView list = (RecyclerView) titles.findViewById(R.id.recycler_view_titles);
        waitFor("the titles", new Callable<Boolean>() {
            public Boolean call() {
                // A holder must also exist, because the next step clicks its item view.
                return list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(titles).getNextStartedActivity();
        // The tap must start the editions screen with the title key extra, and that same intent is
        // used to build it.
        assertEquals("weekly", intent.getStringExtra("com.symeria.hermes.base.extra.title_key"));
        controller = Robolectric.buildActivity(EditionsActivity.class, intent).setup();
        idle();
        editions = controller.get();
        waitForNewest();
    }

    private void waitForNewest() throws Exception {
        waitFor("the newest edition", new Callable<Boolean>() {
            public Boolean call() {
                // String.valueOf turns a not-yet-set title into "null", so the poll simply keeps
                // waiting.
                return "Mon, 15 Dec 2025".contentEquals(String.valueOf(editionTitle()));
            }
        });
    }

    /** Every text shown under the view. */
    private static String texts(View v) {
        // Gathers the text of the view and of all its descendants, depth first, one line per
        // TextView.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private void waitForText(final View root, final String text) throws Exception {
        waitFor("\"" + text + "\"", new Callable<Boolean>() {
            public Boolean call() {
                return texts(root).contains(text);
            }
        });
    }

    @Test
    public void listsATitlesEditionsAndSwitchesEdition() throws Exception {
        checkIn();
        openWeekly();
        shadowOf(editions).clickMenuItem(R.id.menu_item_edition_picker);
        idle();
        // a rotation while the picker shows: the restored picker is the screen's again, and the
        // reloaded editions close it
        editions = controller.recreate().get();
        // After recreate() the latest dialog is the restored picker.
        Dialog restored = latestDialog();
        waitForNewest();
        // The restored picker must close once the reloaded editions arrive.
        assertFalse(restored.isShowing());
        shadowOf(editions).clickMenuItem(R.id.menu_item_edition_picker);
        idle();
        final RecyclerView picker = (RecyclerView) latestDialog().findViewById(R.id.recycler_view_edition_list);
        // Two editions are listed, newest first, so position 1 is the older one.
        assertEquals(2, picker.getAdapter().getItemCount());
        picker.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        // The pick changes the title as soon as the main looper idles, so no wait is needed here.
        assertEquals("Mon, 8 Dec 2025", String.valueOf(editionTitle()));
        // a reader without entitlement gets the older edition's free content
        waitForText(editions.findViewById(R.id.view_pager_edition_sections), "Week in review");
    }

    @Test
    public void offlineShowsTheStoredEditions() throws Exception {
        checkIn();
        HermesPreferences.get().setLastCheckInDate(context, 0); // not checked in today: the screen checks in
        server.stop(); // and its check-in fails
        // Built straight from an intent with the title key, bypassing the titles list, so only
        // data stored by the earlier check-in is available.
        editions = start(EditionsActivity.class, new Intent(context, EditionsActivity.class)
                .putExtra("com.symeria.hermes.base.extra.title_key", "weekly"));
        waitForNewest();
    }

    @Test
    public void showsTheSectionsOfAnEditionAndTheirArticles() throws Exception {
        checkIn();
        openWeekly();
        final ViewPager pager = (ViewPager) editions.findViewById(R.id.view_pager_edition_sections);
        waitFor("the sections", new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
            }
        });

        // Section titles come from the pager adapter, so the first page is the edition's front
        // section.
        assertEquals("Front", pager.getAdapter().getPageTitle(0));
        waitForText(pager, "Storm season ahead");
    }

    @Test
    public void downloadsASectionPdfAndOpensItThroughTheFileProvider() throws Exception {
        checkIn();
        // A trial for this reader, loaded into the device by ProductEntitlementStateTask, gives an
        // entitlement under which the older edition offers its PDF page next to its sections,
        // which makes the pager count 2.
        server.startTrial(readerId(), "hermes.monthly", 7);
        Outcome<DecryptKey> state = new Outcome<>();
        result(new ProductEntitlementStateTask(context, state), state);
        openWeekly();
        shadowOf(editions).clickMenuItem(R.id.menu_item_edition_picker);
        idle();
        ((RecyclerView) latestDialog().findViewById(R.id.recycler_view_edition_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        final ViewPager pager = (ViewPager) editions.findViewById(R.id.view_pager_edition_sections);
        waitFor("the sections and the PDF page", new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
            }
        });
        // Switches the pager to the edition's PDF list, whose rows show the section names.
        shadowOf(editions).clickMenuItem(R.id.menu_item_edition_pdf);
        idle();
        waitForText(pager, "Front page");
        final RecyclerView pdfs = (RecyclerView) pager.findViewById(R.id.recycler_view_edition_pdf);
        // the row's menu button shows
        assertNotNull(((android.widget.ImageButton) pdfs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_pdf_item_menu)).getDrawable());

        // a tap downloads it: the device's download manager fetches the file
        pdfs.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one download was requested; its id is not known in advance, so ids are scanned
        // upward from 0 until a request is found.
        assertEquals(1, downloads.getRequestCount());
        long id = 0;
        while (downloads.getRequest(id) == null) id++;
        DownloadManager.Request request = downloads.getRequest(id);
        Uri source = shadowOf(request).getUri();
        File target = new File(shadowOf(request).getDestination().getPath());
        assertEquals("http://localhost:18080/content/weekly/101/front.pdf", source.toString());
        // The test performs the download itself, fetching the requested URL and writing it to the
        // request's destination file.
        try (InputStream in = new URL(source.toString()).openStream(); FileOutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
        // The completion broadcast carries the request's id so the app can match it to the row and
        // treat the file as downloaded.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();

        // a second tap opens it with a PDF viewer, through the app's file provider
        pdfs.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chooser = shadowOf(editions).getNextStartedActivity();
        // The started activity is a chooser; the actual view intent is nested in its EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals("com.symeria.hermes.hermes_provider", view.getData().getAuthority());
        // Without the read-grant flag the chosen viewer could not open the provider's URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the provider serves the downloaded file
        try (Cursor c = context.getContentResolver().query(view.getData(), null, null, null, null)) {
            // Querying the content URI shows the provider maps it to the downloaded file: same
            // name and same byte length.
            assertTrue(c.moveToFirst());
            assertEquals(target.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(target.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        // The file starts with the PDF header, so real PDF bytes were stored rather than an error
        // page.
        assertTrue(new String(java.nio.file.Files.readAllBytes(target.toPath()), "US-ASCII").startsWith("%PDF"));
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }

    @Test
    public void showsThePublicationsContactInfo() throws Exception {
        checkIn();
        openWeekly();
        shadowOf(editions).clickMenuItem(R.id.menu_item_edition_info);
        idle();
        Intent intent = shadowOf(editions).getNextStartedActivity();
        assertEquals(EditionInfoActivity.class.getName(), intent.getComponent().getClassName());
        EditionInfoActivity info = start(EditionInfoActivity.class, intent);
        final LinearLayout contacts = (LinearLayout) info.findViewById(R.id.v_contact_root);
        waitFor("the contacts", new Callable<Boolean>() {
            public Boolean call() {
                // Contact rows are added once the data loads, so the count is polled until both
                // are present.
                return contacts.getChildCount() == 2;
            }
        });

        View first = contacts.getChildAt(0);
        assertEquals("Editorial |", ((TextView) first.findViewById(R.id.tv_contact_row1_col1)).getText().toString());
        assertEquals("News desk", ((TextView) first.findViewById(R.id.tv_contact_row1_col2)).getText().toString());
        assertEquals("+27 21 000 0001", ((TextView) first.findViewById(R.id.tv_contact_row2_col2)).getText().toString());
        assertEquals("desk@hermes.example", ((TextView) first.findViewById(R.id.tv_contact_row4_col2)).getText().toString());
        assertNotNull(contacts.getChildAt(1));
    }
}
