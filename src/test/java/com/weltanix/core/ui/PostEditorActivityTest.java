package com.weltanix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.service.MojoUploadService;
import com.weltanix.core.ui.dialog.ConfirmUploadDialogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/**
 * W11: a new post published from the editor; the upload service sends it to WordPress and the
 * notification, when done, has no cancel left and opens the mojo posts; for a freelance post it
 * offers the share instead.
 */
public class PostEditorActivityTest extends MojoUiTest {

    @Test
    public void publishFromTheEditor() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UgcMainActivity main = newsroom.signedIn();
        final PostEditorActivity editor = publish(main, "Night market");
        // the editor closes once the upload has started; the post reaches WordPress
        MojoTestSupport.waitFor(editor::isFinishing);
        MojoTestSupport.waitFor(() -> newsroom.wp.getPosts(newsroom.site).size() == 1);
        JsonObject post = newsroom.wp.getPosts(newsroom.site).get(0);
        assertEquals("Night market", post.getAsJsonObject("title").get("raw").getAsString());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final MojoDatabase db = MojoDatabase.getInstance(app);
        // the dialog offers a private post and starts with it
        MojoTestSupport.waitFor(() -> "private".equals(MojoTestSupport.onBackground(() -> db.postDao().getAll()).get(0).status));
        assertEquals("private", post.get("status").getAsString());
        assertEquals(post.get("id").getAsLong(), MojoTestSupport.onBackground(() -> db.postDao().getAll()).get(0).extId);
        // the finished upload's notification has no cancel left, and tapping it opens the mojo posts
        MojoTestSupport.waitFor(() -> {
            Notification n = shadowOf(notifications).getAllNotifications().get(0);
            return n.actions == null || n.actions.length == 0;
        });
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UgcMainActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void aFreelancePostIsSharedFromItsUploadNotification() throws Exception {
        newsroom.stop();
        newsroom = MojoUiTestSupport.startFreelance(RuntimeEnvironment.getApplication());
        newsroom.wp.addCategory(newsroom.other, 30, "Freelance", "freelance", 0);
        Context app = RuntimeEnvironment.getApplication();
        UgcMainActivity main = newsroom.signedIn();
        publish(main, "Harbour fire");
        MojoTestSupport.waitFor(() -> newsroom.wp.getPosts(newsroom.other).size() == 1);
        JsonObject post = newsroom.wp.getPosts(newsroom.other).get(0);
        assertEquals(30, post.getAsJsonArray("categories").get(0).getAsLong());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MojoTestSupport.waitFor(() -> {
            Notification n = shadowOf(notifications).getAllNotifications().get(0);
            return n.actions != null && n.actions.length == 1 && "Share Post".contentEquals(n.actions[0].title);
        });
        shadowOf(notifications).getAllNotifications().get(0).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Harbour fire\n\n" + post.get("link").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    /** Writes a new post in the editor that the main screen opens and confirms its upload. */
    private PostEditorActivity publish(UgcMainActivity main, String title) throws Exception {
        // the system binds the editor to the upload service
        MojoUploadService service = Robolectric.setupService(MojoUploadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, MojoUploadService.class), service.onBind(null));
        main.findViewById(R.id.fab_new_post).performClick();
        Intent editorIntent = shadowOf(main).getNextStartedActivity();
        final PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, editorIntent).setup().get();
        MojoTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("frag.tag.post_create") != null);
        ((EditText) editor.findViewById(R.id.ti_post_title)).setText(title);
        ((EditText) editor.findViewById(R.id.ti_post_description)).setText("Stalls open till late");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_post_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("frag.tag.post_create").getChildFragmentManager()
                .findFragmentByTag(ConfirmUploadDialogFragment.class.getSimpleName());
        MojoTestSupport.waitFor(() -> confirm.getDialog().findViewById(R.id.btn_upload_ok).isEnabled());
        confirm.getDialog().findViewById(R.id.btn_upload_ok).performClick();

        return editor;
    }
}
