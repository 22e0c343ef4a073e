/*
 * Runs VideoEditingActivity end to end on one clip. The editor opens on the clip's media uid, and
 * the user trims to the second half at 360p and confirms. The editor must then finish with
 * RESULT_OK, the parent uid and the uid of a new 360p variant row. Because no real media stack
 * runs, setUp installs Robolectric's AVC codecs. The test also registers the clip with each reader
 * involved: the extractor, both metadata retrievers, the media player and a thumbnail for each
 * frame slot.
 */
package com.weltanix.core.videos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;

import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.ui.MojoUiTest;
import com.weltanix.core.videos.task.ShadowFFmpegMediaMetadataRetriever;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * W10: a video of the media library trimmed and re-encoded at 360p into a variant. The codecs
 * are Robolectric's (see VideoConvertTaskTest); the player and frame reader know the clip.
 */
@Config(instrumentedPackages = "wseemann.media", shadows = ShadowFFmpegMediaMetadataRetriever.class)
public class VideoEditingActivityTest extends MojoUiTest {

    private static final int SAMPLE = 1000;
    private static final int FRAMES = 5;
    @Before
    public void setUp() throws Exception {
        // Same codec pair as VideoConvertTaskTest: 1000-byte samples decode to 1280x720 4:2:0
        // frames of 1,382,400 bytes, and 640x360 frames of 345,600 bytes encode to 64 bytes each.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                SAMPLE, 1280 * 720 * 3 / 2, (in, out) -> {
                    while (out.hasRemaining()) out.put((byte) 128);
                }));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                640 * 360 * 3 / 2, 64, (in, out) -> {
                    while (out.hasRemaining()) out.put((byte) 7);
                }));
    }

    @Test
    public void trimAndReencodeAVideoIntoAVariant() throws Exception {
        UgcMainActivity main = newsroom.signedIn();
        File clip = new File(main.getExternalFilesDir(null), "VID_1.mp4");
        // Zero bytes, written only so the file exists; every reader is answered by the shadows
        // registered below for this path.
        Files.write(clip.toPath(), new byte[SAMPLE * FRAMES]);
        byte[] samples = new byte[SAMPLE * FRAMES];
        Arrays.fill(samples, (byte) 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip.getPath()),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720), samples);
        ShadowFFmpegMediaMetadataRetriever.addMetadata(clip.getPath(), "video_width", "1280");
        ShadowFFmpegMediaMetadataRetriever.addMetadata(clip.getPath(), "video_height", "720");
        ShadowFFmpegMediaMetadataRetriever.addMetadata(clip.getPath(), "rotate", "0");
        ShadowFFmpegMediaMetadataRetriever.addMetadata(clip.getPath(), "duration", "2000");
        // The platform retriever and the player below both report 2000 ms, the duration behind the
        // 00:02 end label checked later.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clip.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse("file://" + clip.getPath())),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        // One 160x90 bitmap for each thumbnail slot, at times in microseconds, so slot 3 is
        // registered at 3 * 250 * 1000 = 750,000, that is 750 ms into the clip.
        for (int frame = 0; frame < VideoEditingActivity.VIDEO_FRAME_COUNT; frame++) {
            ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(clip.getPath()), frame * 250 * 1000L,
                    android.graphics.Bitmap.createBitmap(160, 90, android.graphics.Bitmap.Config.ARGB_8888));
        }
        final MojoDatabase db = MojoDatabase.getInstance(main);
        final long mediaUid = MojoTestSupport.onBackground(() -> {
            MediaEntity media = new MediaEntity();
            media.type = MediaEntity.TYPE_VIDEO;
            media.uri = clip.getPath();
            return db.mediaDao().insert(media);
        });

        Intent edit = new Intent(main, VideoEditingActivity.class).putExtra("com.weltanix.core.extra.media_item", mediaUid);
        final VideoEditingActivity editor = Robolectric.buildActivity(VideoEditingActivity.class, edit).setup().get();
        // Runs the work the activity posted to the main looper during setup, before the player is
        // looked at.
        shadowOf(Looper.getMainLooper()).idle();
        // the player has the clip ready once the editor has read its config
        final android.widget.VideoView player = editor.findViewById(R.id.video_view);
        // Either a path or a Uri counts as a source, whichever the editor gives its VideoView.
        MojoTestSupport.waitFor(() -> shadowOf(player).getVideoPath() != null || shadowOf(player).getVideoURIString() != null);
        // The test fires the prepared callback itself with a null MediaPlayer, so the editor's
        // listener must not rely on its argument.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        // 2000 ms shown as minutes and seconds.
        assertEquals("00:02", ((android.widget.TextView) editor.findViewById(R.id.tv_video_time_end)).getText().toString());
        // the clip's second half at 360p
        ((RangeSeekBar.RangeSelectionListener) editor).onStartPositionChanged(50);
        editor.onEncodingSelected(com.weltanix.core.videos.compression.EncodingType.WIDE_360p);
        shadowOf(editor).clickMenuItem(R.id.menu_item_video_edit_confirm);
        // Polls until the editor finishes; the result code and intent are read only after that.
        MojoTestSupport.waitFor(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // The result carries the parent uid back under media_item and the new variant's uid under
        // media_variant_uid; -1 stands for a missing extra.
        assertEquals(mediaUid, result.getLongExtra("com.weltanix.core.extra.media_item", -1));
        MediaEntity variant = MojoTestSupport.onBackground(() -> db.mediaDao().getMedia(
                result.getLongExtra("com.weltanix.core.extra.media_variant_uid", -1)));
        assertTrue(variant.isVariant);
        assertEquals(mediaUid, variant.parentUid);
        assertEquals("360p", variant.variantType);
        // Only a non-empty file is required here; the track contents are checked in
        // VideoConvertTaskTest.
        assertTrue(new File(variant.uri).length() > 0);
    }
}
