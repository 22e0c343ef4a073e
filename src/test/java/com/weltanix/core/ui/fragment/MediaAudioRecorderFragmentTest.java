/*
 * Follows an audio clip from recording to attachment. The editor's record button sends a start
 * command. The test builds the recorder service from that intent by hand and writes the clip file
 * itself. The stop is then sent through the notification receiver, and the resulting command is
 * fed to the same service instance. After that, the clip is checked in the media library, renamed
 * through its dialog and saved onto the post. Each step waits for stored rows, because the work
 * runs on background threads.
 */
package com.weltanix.core.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.service.MojoAudioRecorderService;
import com.weltanix.core.data.service.receiver.AudioRecorderReceiver;
import com.weltanix.core.ui.MojoUiTest;
import com.weltanix.core.ui.PostEditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** W7/W8: an audio clip recorded for a post, stopped from the recording notification, renamed and attached. */
public class MediaAudioRecorderFragmentTest extends MojoUiTest {

    @Before
    public void setUp() throws Exception {
        // Granted before any screen starts, so the recorder never stops to ask for microphone or
        // storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The next recorder command the app sent to the service (the screen also queries it on resume). */
    private static Intent recorderCommand(Application app, int command) {
        // Drains the started-service queue, dropping intents with any other command. A skipped
        // intent is consumed, so a later call cannot find it. A missing extra reads as 0, which
        // matches no command used here.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (intent.getIntExtra("com.weltanix.core.extra.audio_recorder_command", 0) == command) return intent;
        }
        // Reached when the queue runs dry without a match.
        throw new AssertionError("no recorder command " + command);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real pixels: the icons are told apart by shape
    public void recordStopFromTheNotificationAndAttach() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UgcMainActivity main = newsroom.signedIn();
        main.findViewById(R.id.fab_new_post).performClick();
        final PostEditorActivity editor = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.ti_post_title)).setText("Council meeting");
        // The sleep gives background work time to run, and idling then runs what it posted to the
        // main thread, so the post exists before postUid reads it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        final long postUid = postUid(editor);

        editor.onPostAction(PostEditorActivity.ACTION_AUDIO, postUid);
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_audio_control_record).performClick();
        // 100 is the command the record button sends; 200 below is the one the stop broadcast
        // leads to.
        Intent start = recorderCommand(app, 100);
        // Robolectric only records started services, so the test creates the service and delivers
        // the start command itself with start id 1.
        MojoAudioRecorderService service = Robolectric.buildService(MojoAudioRecorderService.class, start)
                .create().startCommand(0, 1).get();
        // the microphone's recording lands in the file the recorder was given
        File clip = new File(start.getStringExtra("com.weltanix.core.extra.audio_recorder_path"));
        // The file must exist at the path the start intent carried before the stop stores it as
        // media.
        Files.write(clip.toPath(), new byte[4096]);

        // stop from the recording notification
        new AudioRecorderReceiver().onReceive(app, new Intent(app, AudioRecorderReceiver.class).setAction(AudioRecorderReceiver.ACTION_STOP));
        // The receiver only queues a command intent. The test hands that stop command to the same
        // service instance, with start id 2, so the service stops the recording it started.
        service.onStartCommand(recorderCommand(app, 200), 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        final MojoDatabase db = MojoDatabase.getInstance(app);
        // Queries go through onBackground because Room refuses main-thread queries by default, and
        // waitFor polls until the row is stored.
        MojoTestSupport.waitFor(() -> MojoTestSupport.onBackground(() -> db.mediaDao().getAll()).size() == 1);
        assertEquals(clip.getPath(), MojoTestSupport.onBackground(() -> db.mediaDao().getAll()).get(0).uri);

        // the recorder's list shows the new clip once it is in the library
        final android.support.v7.widget.RecyclerView clips = editor.findViewById(R.id.recycler_view_audio);
        // The adapter can still be null until the fragment has loaded its clips.
        MojoTestSupport.waitFor(() -> clips.getAdapter() != null && clips.getAdapter().getItemCount() == 1);
        // the clip gets a name of its own, through its rename button
        android.widget.ImageButton rename = clips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_audio_rename);
        // its icon has a shape of its own, not that of the play button above it
        android.graphics.Bitmap play = android.graphics.BitmapFactory.decodeResource(editor.getResources(), R.drawable.ic_play_arrow_black_24dp);
        // Alpha masks are compared so that only the icon's outline counts, not its colour. This
        // needs the NATIVE graphics mode set on the test to produce real pixels.
        assertFalse(((android.graphics.drawable.BitmapDrawable) rename.getDrawable()).getBitmap().extractAlpha().sameAs(play.extractAlpha()));
        rename.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The label dialog is a child fragment of the audio fragment, so it is found through that
        // fragment's own manager.
        android.support.v4.app.DialogFragment label = (android.support.v4.app.DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("frag.tag.media_audio").getChildFragmentManager().findFragmentByTag("AudioLabelDialog");
        ((android.support.design.widget.TextInputLayout) label.getDialog().findViewById(R.id.ti_audio_label))
                .getEditText().setText("council-vote");
        label.getDialog().findViewById(R.id.btn_user_confirm).performClick();
        // A rename keeps the clip's directory and the .m4a extension and replaces only the base
        // name.
        final File named = new File(clip.getParentFile(), "council-vote.m4a");
        // Waits for both the renamed file and the dialog's removal, so the library row below is
        // read after the rename.
        MojoTestSupport.waitFor(() -> named.isFile() && !label.isAdded());
        assertEquals(named.getPath(), MojoTestSupport.onBackground(() -> db.mediaDao().getAll()).get(0).uri);

        editor.findViewById(R.id.btn_audio_save).performClick();
        // Attachments are looked up for site 2 and this post's uid.
        MojoTestSupport.waitFor(() -> MojoTestSupport.onBackground(() -> db.postMediaDao().getAllForPost(2, postUid)).size() == 1);
        List<PostMediaEntity> attached = MojoTestSupport.onBackground(() -> db.postMediaDao().getAllForPost(2, postUid));
        assertEquals("audio", attached.get(0).type);
        // The attachment points at the renamed path, not the original recording file.
        assertEquals(named.getPath(), attached.get(0).uri);
    }
}
