/*
 * Attaches three images to a new post from three sources and checks the stored attachment rows.
 * The first comes from the camera, whose output file the test writes itself. The second comes from
 * the device picker, opened after the editor is recreated. The third is picked in the media
 * library. After each of the first two, addAndWait stores the item and closes the manager
 * fragment. The final check compares the set of stored uris, so order does not matter.
 */
package com.weltanix.core.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.ui.MediaLibraryActivity;
import com.weltanix.core.ui.MojoUiTest;
import com.weltanix.core.ui.PostEditorActivity;
import com.weltanix.core.ui.dialog.AttachMojoMediaDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** W6: a post's media from the camera, the device's picker and the media library. */
public class MediaManagerFragmentTest extends MojoUiTest {

    @Before
    public void setUp() throws Exception {
        // Granted up front so the camera and picker steps open their intents without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void attachFromCameraPickerAndLibrary() throws Exception {
        UgcMainActivity main = newsroom.signedIn();
        // Seeded before the editor opens, so the library lists it; its uri identifies its row
        // later.
        MediaEntity inLibrary = newsroom.addLibraryImage(main, "IMG_LIB.jpg", 40, 30);
        main.findViewById(R.id.fab_new_post).performClick();
        ActivityController<PostEditorActivity> controller = Robolectric.buildActivity(PostEditorActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        PostEditorActivity editor = controller.get();
        ((EditText) editor.findViewById(R.id.ti_post_title)).setText("Storm damage");
        // Sleep then idle so the title change is stored and the post has a uid before postUid
        // reads it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        final long postUid = postUid(editor);

        // the camera writes its photo where the app asked
        editor.onPostAction(PostEditorActivity.ACTION_CAMERA, postUid);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(editor).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Maps the output uri back to a file. A leading "/mojo_files/" is stripped, and the rest
        // is resolved under the external files directory.
        File photo = new File(editor.getExternalFilesDir(null), output.getPath().replaceFirst("^/mojo_files/", ""));
        // Written before the result is delivered, so the file exists when the app stores it.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The result carries no data intent, so the app must use the output location it asked for.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        addAndWait(editor, postUid, 1);

        // the device's picker hands back a file, chosen after a rotation
        editor.onPostAction(PostEditorActivity.ACTION_ATTACH, postUid);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating checks that the attach dialog survives a configuration change. From here on,
        // editor is the new instance, and the picker result must reach it.
        editor = controller.recreate().get();
        DialogFragment attach = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(AttachMojoMediaDialog.class.getSimpleName());
        attach.getDialog().findViewById(R.id.btn_media_attach_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{4, 5, 6});
        // The picker answers with a file uri, which is stored as the item's path.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        addAndWait(editor, postUid, 2);

        // the media library attaches its item and closes
        editor.onPostAction(PostEditorActivity.ACTION_ATTACH, postUid);
        shadowOf(Looper.getMainLooper()).idle();
        attach = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(AttachMojoMediaDialog.class.getSimpleName());
        attach.getDialog().findViewById(R.id.btn_media_attach_mojo).performClick();
        Intent libraryIntent = shadowOf(editor).getNextStartedActivity();
        MediaLibraryActivity library = Robolectric.buildActivity(MediaLibraryActivity.class, libraryIntent).setup().get();
        final RecyclerView items = library.findViewById(R.id.recycler_view_media_library);
        MojoTestSupport.waitFor(() -> items.getAdapter().getItemCount() > 0);
        int position = 0;
        while (!((com.weltanix.core.data.adapter.MediaLibraryAdapter) items.getAdapter()).getItem(position).uri.equals(inLibrary.uri)) position++;
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Selecting an item should finish the library with RESULT_OK.
        MojoTestSupport.waitFor(library::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(library).getResultCode());

        // No result is passed back to the editor here, so the third row has to be stored while the
        // library handles the click.
        List<PostMediaEntity> media = attached(editor, postUid);
        java.util.Set<String> uris = new java.util.HashSet<>();
        for (PostMediaEntity m : media) uris.add(m.uri);
        assertEquals(3, media.size());
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(photo.getPath(), picked.getPath(), inLibrary.uri)), uris);
    }

    /** Waits for the manager to store the new item, then closes it with "Add media". */
    private static void addAndWait(PostEditorActivity editor, long postUid, int count) throws Exception {
        MediaManagerFragment manager = (MediaManagerFragment) editor.getSupportFragmentManager().findFragmentByTag("frag.tag.media_manager");
        MojoTestSupport.waitFor(() -> attached(editor, postUid).size() == count);
        manager.getView().findViewById(R.id.btn_media_add).performClick();
        // The pause and idle let the close run its background work and main-thread callbacks
        // before the final poll.
        Thread.sleep(2000); shadowOf(Looper.getMainLooper()).idle();
        // The count is checked again so that pressing "Add media" neither adds nor drops rows, and
        // the fragment must be gone.
        MojoTestSupport.waitFor(() -> attached(editor, postUid).size() == count
                && editor.getSupportFragmentManager().findFragmentByTag("frag.tag.media_manager") == null);
    }

    private static List<PostMediaEntity> attached(PostEditorActivity editor, long postUid) throws Exception {
        final MojoDatabase db = MojoDatabase.getInstance(editor);
        // Room queries run off the main thread. Site 2 is the signed-in site's id, as stored on
        // posts.
        return MojoTestSupport.onBackground(() -> db.postMediaDao().getAllForPost(2, postUid));
    }
}
