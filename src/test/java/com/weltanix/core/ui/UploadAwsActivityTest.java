/*
 * Checks that the S3 upload screen lists just the pending uploads of the signed-in site. Two
 * upload tasks are registered on a background thread. The screen is then opened through the main
 * menu, and Robolectric builds the activity from the captured intent. The test waits for the
 * asynchronously loaded list to settle on one row and reads that row's key text.
 */
package com.weltanix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.service.upload.AwsUploadHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

/** W13: the S3 uploads an upload has registered and not finished, opened from the mojo main screen. */
public class UploadAwsActivityTest extends MojoUiTest {

    @Test
    public void listsThePendingS3UploadsOfTheSite() throws Exception {
        UgcMainActivity main = newsroom.signedIn();
        final File audio = File.createTempFile("AUD_", ".m4a");
        Files.write(audio.toPath(), new byte[2048]);
        final MojoDatabase db = MojoDatabase.getInstance(main);
        // an upload of post 1 on Symeria and one of another site, as the upload task registers them
        MojoTestSupport.onBackground(() -> {
            // The second task differs in its first argument (3 instead of 2), and the list below
            // must end with one row, so the screen has to filter on that value.
            AwsUploadHelper.createUploadTask(db, 2, 1, 1, "assets-2", "site2/jo/" + audio.getName(), audio);
            AwsUploadHelper.createUploadTask(db, 3, 7, 9, "assets-3", "site3/jo/other.m4a", audio);
            return null;
        });

        shadowOf(main).clickMenuItem(R.id.menu_item_ugc_uploads_aws);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadAwsActivity.class.getName(), started.getComponent().getClassName());
        UploadAwsActivity screen = Robolectric.buildActivity(UploadAwsActivity.class, started).setup().get();
        final RecyclerView list = screen.findViewById(R.id.recycler_view_uploads_aws);
        // Rows load off the main thread, so the count is polled. Reaching 1 and not 2 shows the
        // other task was left out.
        MojoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The object key is read as the row's second child view, so reordering the row layout
        // breaks this lookup.
        TextView key = (TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(1);
        assertEquals("site2/jo/" + audio.getName(), key.getText().toString());
    }
}
