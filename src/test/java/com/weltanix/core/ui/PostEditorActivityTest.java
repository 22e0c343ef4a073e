/*
 * Runs three publish scenarios under Robolectric, each through the shared publish helper. That
 * helper opens the editor from the main screen, types a title and description, may attach library
 * media, and confirms the upload dialog with its private box left checked. It first binds the
 * editor to a live upload service, so the upload really runs. The tests then poll the WordPress
 * server, the local database, the notification manager and the post list. The first test uses the
 * default site, the second restarts the newsroom with the freelance site active, and the third
 * serves an image backend to check the list's media strip.
 */
package com.weltanix.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.service.MojoUploadService;
import com.weltanix.core.databinding.HolderPostListItemBinding;
import com.weltanix.core.data.task.media.AddMediaFromLibraryTask;
import com.weltanix.core.ui.dialog.ConfirmUploadDialogFragment;
import com.symeria.hermes.stub.HermesStubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;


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
        // The publish helper clicks the private box twice, so it ends checked and the server's
        // post is private as well.
        assertEquals("private", post.get("status").getAsString());
        // The local row's extId equals the server's id, which links the stored post to the one
        // WordPress created.
        assertEquals(post.get("id").getAsLong(), MojoTestSupport.onBackground(() -> db.postDao().getAll()).get(0).extId);
        // the finished upload's notification has no cancel left, and tapping it opens the mojo posts
        MojoTestSupport.waitFor(() -> {
            // The notification's actions are polled until none remain; null and an empty array
            // count the same.
            Notification n = shadowOf(notifications).getAllNotifications().get(0);
            return n.actions == null || n.actions.length == 0;
        });
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The content intent is read from the PendingIntent's shadow and resolved through the
        // package manager to the activity it would start.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(UgcMainActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }

    @Test
    public void aFreelancePostIsSharedFromItsUploadNotification() throws Exception {
        // The newsroom from the @Before setup is stopped and replaced by one whose masterlist
        // lists the freelance site first, which makes it the account's active site. The @After
        // step then stops this replacement.
        newsroom.stop();
        newsroom = MojoUiTestSupport.startFreelance(RuntimeEnvironment.getApplication());
        // Category 30 is created on the freelance site before publishing, and the server's post is
        // expected to carry it as its first category.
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
            // Polls until the finished notification offers exactly one action, titled Share Post.
            return n.actions != null && n.actions.length == 1 && "Share Post".contentEquals(n.actions[0].title);
        });
        // Firing the action's PendingIntent and then draining the main looper runs its handling,
        // after which a chooser must have started and the notification must be gone.
        shadowOf(notifications).getAllNotifications().get(0).actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a blank line, and then the post's link as the server
        // reports it.
        assertEquals("Harbour fire\n\n" + post.get("link").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the strip decodes the photo it is sent
    public void anUploadedPhotoShowsInItsPostsMediaStrip() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the image service of the app's backend, at the host the app's setup takes from Remote Config
        HermesStubServer backend = new HermesStubServer(HermesStubServer.DEFAULT_PORT, new File(HermesStubServer.DEFAULT_DATA)).start();
        // The try/finally stops the image backend even when an assertion fails, before the next
        // test starts its own.
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            // The defaults from the library's XML are loaded and copied into the host preferences
            // before sign-in.
            config.setDefaults(com.symeria.athena.R.xml.remote_config_defaults);
            HostPreferences.get().addAll(app, config);
            UgcMainActivity main = newsroom.signedIn();
            MediaEntity photo = newsroom.addLibraryImage(main, 40, 30);
            publish(main, "Street fair", photo);
            // A single media item on the server shows the 40×30 photo was uploaded with the post.
            MojoTestSupport.waitFor(() -> newsroom.wp.getMedia(newsroom.site).size() == 1);

            RecyclerView list = main.findViewById(R.id.recycler_view_posts);
            // The holder must exist as well as the count, because the row's views are read from it
            // right after.
            MojoTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            // the row's controls and its counts show, each count beside its own icon
            for (int button : new int[]{R.id.btn_post_item_share, R.id.btn_post_item_menu, R.id.btn_post_item_media}) {
                assertNotNull(((ImageButton) row.findViewById(button)).getDrawable());
            }
            TextView images = row.findViewById(R.id.tv_post_item_media_image);
            TextView videos = row.findViewById(R.id.tv_post_item_media_video);
            assertEquals("1", images.getText().toString());
            assertNotNull(images.getCompoundDrawablesRelative()[0]);
            // Distinct constant states show that the image count's icon is not the video count's.
            assertNotEquals(images.getCompoundDrawablesRelative()[0].getConstantState(), videos.getCompoundDrawablesRelative()[0].getConstantState());

            // the buttons stand in one line (share is for freelancers only): media first, the menu at the end
            View media = row.findViewById(R.id.btn_post_item_media);
            View menu = row.findViewById(R.id.btn_post_item_menu);
            assertEquals(media.getTop(), menu.getTop());
            // Equal tops, together with media's right edge at or before the menu's left edge, mean
            // one line with media to the left of the menu.
            assertTrue(media.getRight() <= menu.getLeft());

            media.performClick();
            MojoTestSupport.waitFor(() -> {
                // Each poll advances the main looper's clock by 250 ms so delayed tasks run, and
                // it succeeds only once the first cell holds a decoded bitmap.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                return thumb(list) != null && thumb(list).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
            });
            // the photo shows as a thumbnail of the size it is cropped to
            int size = app.getResources().getDimensionPixelSize(R.dimen.media_thumb_size);
            assertEquals(size, thumb(list).getWidth());
            assertEquals(size, thumb(list).getHeight());
        } finally {
            backend.stop();
        }
    }

    /** The first thumbnail in the media strip of the list's first post, once the strip holds it. */
    private static ImageView thumb(RecyclerView list) {
        // The row's data binding gives access to the strip of media cells.
        ClickableRecyclerView strip = DataBindingUtil.<HolderPostListItemBinding>getBinding(
                list.findViewHolderForAdapterPosition(0).itemView).recyclerViewArticleListMedias;
        RecyclerView.ViewHolder cell = strip.findViewHolderForAdapterPosition(0);
        // Returns null while the strip has no first cell yet, so the polling above keeps waiting
        // instead of failing.
        return cell == null ? null : cell.itemView.findViewById(R.id.iv_media_item);
    }

    /** Writes a new post in the editor that the main screen opens, attaches the library media, and confirms its upload. */
    private PostEditorActivity publish(UgcMainActivity main, String title, MediaEntity... media) throws Exception {
        // the system binds the editor to the upload service
        MojoUploadService service = Robolectric.setupService(MojoUploadService.class);
        // Robolectric hands this binder to any bindService call for MojoUploadService, so the
        // editor talks to the service created here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(main, MojoUploadService.class), service.onBind(null));
        main.findViewById(R.id.fab_new_post).performClick();
        Intent editorIntent = shadowOf(main).getNextStartedActivity();
        final PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class, editorIntent).setup().get();
        // The title fields below are looked up only after the create fragment is found by its tag.
        MojoTestSupport.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("frag.tag.post_create") != null);
        ((EditText) editor.findViewById(R.id.ti_post_title)).setText(title);
        ((EditText) editor.findViewById(R.id.ti_post_description)).setText("Stalls open till late");
        // The test thread sleeps 300 ms in real time, then runs all queued main-looper tasks
        // before any media is attached.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        if (media.length > 0) {
            MojoTestSupport.Result<Boolean> attached = new MojoTestSupport.Result<>();
            // postUid reads the draft's uid from the create fragment by reflection, and the task
            // is run and then awaited, so the media is attached before publishing.
            new AddMediaFromLibraryTask(editor, postUid(editor), java.util.Arrays.asList(media), attached).run();
            attached.await();
        }
        editor.findViewById(R.id.btn_post_publish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog is a child of the create fragment, so it is looked up in that
        // fragment's child manager after the looper has run the click.
        DialogFragment confirm = (DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("frag.tag.post_create").getChildFragmentManager()
                .findFragmentByTag(ConfirmUploadDialogFragment.class.getSimpleName());
        // Confirming waits until the OK button is enabled and the media totals line has text.
        MojoTestSupport.waitFor(() -> confirm.getDialog().findViewById(R.id.btn_upload_ok).isEnabled()
                && ((TextView) confirm.getDialog().findViewById(R.id.tv_publish_media_totals)).length() > 0);
        // every box the dialog shows has its words; the private one switches to its "off" words and back
        for (int id : new int[]{R.id.cb_publish_visibility, R.id.cb_publish_location, R.id.cb_publish_media_images,
                R.id.cb_publish_media_videos, R.id.cb_publish_media_audio, R.id.cb_publish_media_video_convert,
                R.id.cb_publish_media_image_convert}) {
            CheckBox box = confirm.getDialog().findViewById(id);
            // Hidden boxes pass, and the message names the box's resource entry so a failure
            // points straight at it.
            assertTrue(box.getResources().getResourceEntryName(id), box.getVisibility() != View.VISIBLE || box.getText().length() > 0);
        }
        CheckBox visibility = confirm.getDialog().findViewById(R.id.cb_publish_visibility);
        assertEquals("Private post", visibility.getText().toString());
        // The first click shows the public text and the second restores Private post, so the box
        // ends as it started.
        visibility.performClick();
        assertEquals("Public post", visibility.getText().toString());
        visibility.performClick();
        confirm.getDialog().findViewById(R.id.btn_upload_ok).performClick();

        // Returns right after OK; the upload carries on in the bound service, and callers poll for
        // its effects.
        return editor;
    }
}
