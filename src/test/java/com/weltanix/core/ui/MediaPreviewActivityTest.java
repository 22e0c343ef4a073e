/*
 * Walks one library image through every action of the preview screen under Robolectric. Two images
 * are stored and the list row of the second is clicked. The preview opened from that click then
 * serves the info dialog, the share chooser, the export to public storage and two deletions. Each
 * action is checked on what it leaves behind: the started intent, the exported file, the media
 * row's visibility or its removal, and the pager's count. The deletions run last because each one
 * shrinks the pager the earlier steps rely on.
 */
package com.weltanix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.ui.dialog.MediaInfoDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** W8: browse the media library, preview an image, its info, share, export and delete it. */
public class MediaPreviewActivityTest extends MojoUiTest {

    @Test
    public void previewShareExportAndDeleteLibraryMedia() throws Exception {
        UgcMainActivity main = newsroom.signedIn();
        newsroom.addLibraryImage(main, "IMG_1.jpg", 64, 48);
        final MediaEntity second = newsroom.addLibraryImage(main, "IMG_2.jpg", 32, 32);

        shadowOf(main).clickMenuItem(R.id.menu_item_ugc_media_library);
        MediaLibraryActivity library = Robolectric.buildActivity(MediaLibraryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView items = library.findViewById(R.id.recycler_view_media_library);
        MojoTestSupport.waitFor(() -> items.getAdapter().getItemCount() == 2);
        // No list order is assumed: the second image's position is found by comparing stored file
        // paths, and the pager must then open at that same position.
        int position = 0;
        while (!((com.weltanix.core.data.adapter.MediaLibraryAdapter) items.getAdapter()).getItem(position).uri.equals(second.uri)) position++;
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        final MediaPreviewActivity preview = Robolectric.buildActivity(MediaPreviewActivity.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        final ViewPager pager = preview.findViewById(R.id.view_pager_media_preview);
        MojoTestSupport.waitFor(() -> pager.getAdapter().getCount() == 2);
        assertEquals(position, pager.getCurrentItem());

        preview.findViewById(R.id.btn_media_info).performClick();
        // Draining the main looper lets the dialog fragment's transaction commit, so the tag
        // lookup below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment info = (DialogFragment) preview.getSupportFragmentManager()
                .findFragmentByTag(MediaInfoDialogFragment.class.getSimpleName());
        final RecyclerView rows = info.getDialog().findViewById(R.id.recycler_view_media_info);
        // The info rows may be bound after the dialog shows, so the test waits for an adapter with
        // at least one row.
        MojoTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        info.getDialog().findViewById(R.id.btn_media_info_close).performClick();

        preview.findViewById(R.id.btn_media_share).performClick();
        // The share button starts a chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.symeria.hermes.provider", stream.getAuthority());
        assertEquals("image/*", share.getType());

        preview.findViewById(R.id.btn_media_export).performClick();
        final File exported = new File(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "Hermes"), "IMG_2.jpg");
        final MojoDatabase db = MojoDatabase.getInstance(preview);
        // Export completes in the background, so both of its results are polled: the copy in the
        // app's folder under the public Pictures directory, and the media row marked exported.
        // Equal lengths then show the whole file was copied.
        MojoTestSupport.waitFor(() -> exported.isFile()
                && MojoTestSupport.onBackground(() -> db.mediaDao().getMedia(second.uid)).visibility == MediaEntity.VISIBILITY_EXPORTED);
        assertEquals(new File(second.uri).length(), exported.length());

        preview.findViewById(R.id.btn_media_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the dialog's positive button is pressed, the pager drops from 2 to 1 and the second
        // image's row is gone from the database.
        MojoTestSupport.waitFor(() -> pager.getAdapter().getCount() == 1);
        assertEquals(1, MojoTestSupport.onBackground(() -> db.mediaDao().getAll()).size());
        assertTrue(MojoTestSupport.onBackground(() -> db.mediaDao().getMedia(second.uid)) == null);

        // deleting the last one leaves an empty pager, whose reload goes through without an error
        // (a throwing callback is only logged by the task)
        preview.findViewById(R.id.btn_media_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MojoTestSupport.waitFor(() -> pager.getAdapter().getCount() == 0);
        assertTrue(MojoTestSupport.onBackground(() -> db.mediaDao().getAll()).isEmpty());
        // Every logged message is scanned, and the assertion message carries the throwable so a
        // failure shows what the reload hit.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg + ": " + log.throwable, String.valueOf(log.msg).contains("GetMediaLibraryItemsTask"));
        }
    }
}
