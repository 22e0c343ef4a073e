/*
 * Drives the whole crop flow under Robolectric, starting from a 400×300 library photo. The main
 * menu opens the library list, its row opens the preview, and the preview's edit button starts the
 * cropping screen. Each screen is built from the intent the previous one started, so the steps
 * must run in this order. The result extras name the source item and a new database row, and that
 * row is checked as a 200×200 crop variant of the photo. Finally the preview is handed that result
 * and must close.
 */
package com.weltanix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.MediaEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** W9: an image of the media library cropped from its preview into a new variant. */
public class CroppingActivityTest extends MojoUiTest {

    @Test
    public void cropAnImageIntoAVariant() throws Exception {
        UgcMainActivity main = newsroom.signedIn();
        MediaEntity photo = newsroom.addLibraryImage(main, 400, 300);

        shadowOf(main).clickMenuItem(R.id.menu_item_ugc_media_library);
        MediaLibraryActivity library = Robolectric.buildActivity(MediaLibraryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final RecyclerView items = library.findViewById(R.id.recycler_view_media_library);
        // The list fills asynchronously, so the test polls until the single library item is there
        // before it clicks that row.
        MojoTestSupport.waitFor(() -> items.getAdapter().getItemCount() == 1);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<MediaPreviewActivity> preview = Robolectric.buildActivity(MediaPreviewActivity.class,
                shadowOf(library).getNextStartedActivity()).setup();
        MojoTestSupport.waitFor(() -> ((android.support.v4.view.ViewPager) preview.get().findViewById(R.id.view_pager_media_preview)).getAdapter().getCount() == 1);
        preview.get().findViewById(R.id.btn_media_edit).performClick();
        // The crop request is kept because it is handed back together with the result at the end,
        // the way the system pairs a result with its request.
        Intent crop = shadowOf(preview.get()).getNextStartedActivity();

        CroppingActivity cropping = Robolectric.buildActivity(CroppingActivity.class, crop).setup().get();
        // The rect (100, 50, 300, 250) on the 400×300 photo spans 300−100 = 200 by 250−50 = 200
        // pixels, which is the size checked on the saved file below.
        cropping.getCropView().setCropRect(new Rect(100, 50, 300, 250));
        shadowOf(cropping).clickMenuItem(R.id.menu_item_crop_confirm);
        // The result code and intent are read only after the screen finishes, so the test polls
        // for that first.
        MojoTestSupport.waitFor(cropping::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
        Intent result = shadowOf(cropping).getResultIntent();
        assertEquals(photo.uid, result.getLongExtra("com.weltanix.core.extra.media_item", -1));

        final MojoDatabase db = MojoDatabase.getInstance(main);
        long variantUid = result.getLongExtra("com.weltanix.core.extra.media_variant_uid", -1);
        List<MediaEntity> all = MojoTestSupport.onBackground(() -> db.mediaDao().getAll());
        MediaEntity variant = null;
        // If no row has the returned uid, variant stays null and the next assertion fails with a
        // NullPointerException.
        for (MediaEntity m : all) if (m.uid == variantUid) variant = m;
        assertTrue(variant.isVariant);
        assertEquals(photo.uid, variant.parentUid);
        assertEquals("crop", variant.variantType);
        Bitmap cropped = BitmapFactory.decodeFile(variant.uri);
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertTrue(new File(variant.uri).length() > 0);

        // the preview closes on the editor's result
        shadowOf(preview.get()).receiveResult(crop, Activity.RESULT_OK, result);
        assertTrue(preview.get().isFinishing());
    }
}
