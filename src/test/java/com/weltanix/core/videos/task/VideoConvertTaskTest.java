/*
 * Checks that VideoConvertTask re-encodes a registered video into a 360p variant row of the media
 * database. setUp resets process state and registers Robolectric's AVC decoder and encoder. The
 * test then serves a track and FFmpeg metadata for one file path, inserts the parent MediaEntity
 * and runs the task. Finally it reads back the variant row and the MP4 the task wrote, checking
 * the 640x360 track size, the sample count and the 90-degree rotation matrix.
 */
package com.weltanix.core.videos.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaFormat;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.util.Path;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.videos.VideoOutputDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * W10: a video re-encoded at another size becomes a variant of its media. The device's codecs are
 * Robolectric's: the "decoder" turns each compressed sample into a mid-grey frame, the "encoder"
 * turns each frame into a small compressed sample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "wseemann.media", shadows = ShadowFFmpegMediaMetadataRetriever.class)
public class VideoConvertTaskTest {

    private static final int WIDTH = 1280;
    private static final int HEIGHT = 720;
    /**
     * Size in bytes of each compressed input sample and of the decoder's input buffer; the file
     * and the track both hold SAMPLE * FRAMES = 5000 bytes, and the output is checked for FRAMES +
     * 1 = 6 samples.
     */
    private static final int SAMPLE = 1000;
    private static final int FRAMES = 5;

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MojoTestSupport.resetProcessState();
        // Decoder buffers take SAMPLE bytes in and give one 1280x720 YUV 4:2:0 frame out, 1280 *
        // 720 * 3 / 2 = 1,382,400 bytes; the lambda ignores its input and fills the whole output.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                SAMPLE, WIDTH * HEIGHT * 3 / 2, (in, out) -> {
                    while (out.hasRemaining()) out.put((byte) 128);
                }));
        // Encoder buffers take one 640x360 4:2:0 frame in, 640 * 360 * 3 / 2 = 345,600 bytes, and
        // give 64 bytes out per frame; 640x360 is also the size read back from the track header.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(
                640 * 360 * 3 / 2, 64, (in, out) -> {
                    while (out.hasRemaining()) out.put((byte) 7);
                }));
    }

    @Test
    public void convertsAVideoIntoA360pVariant() throws Exception {
        File source = new File(context.getFilesDir(), "clip.mp4");
        // Only the file's existence matters here: the extractor and FFmpeg shadows answer from the
        // data registered below for this path, not from these zero bytes.
        Files.write(source.toPath(), new byte[SAMPLE * FRAMES]);
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, WIDTH, HEIGHT);
        byte[] samples = new byte[SAMPLE * FRAMES];
        Arrays.fill(samples, (byte) 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source.getPath()), format, samples);
        ShadowFFmpegMediaMetadataRetriever.addMetadata(source.getPath(), "video_width", "" + WIDTH);
        ShadowFFmpegMediaMetadataRetriever.addMetadata(source.getPath(), "video_height", "" + HEIGHT);
        // With rotate 90 the track is still expected at 640x360, unrotated, with the rotation
        // carried only in its header matrix, as the last assert checks.
        ShadowFFmpegMediaMetadataRetriever.addMetadata(source.getPath(), "rotate", "90");
        // 2000 ms matches the output's 0 to 2000 range below, so the whole clip is converted.
        ShadowFFmpegMediaMetadataRetriever.addMetadata(source.getPath(), "duration", "2000");

        final MojoDatabase db = MojoDatabase.getInstance(context);
        long mediaUid = MojoTestSupport.onBackground(() -> {
            MediaEntity media = new MediaEntity();
            media.type = "video";
            media.uri = source.getPath();
            return db.mediaDao().insert(media);
        });

        VideoOutputDto output = new VideoOutputDto();
        output.mediaUid = mediaUid;
        // 360 selects the rendition that the asserts expect as variantType "360p" and a 640x360
        // track.
        output.encoding = 360;
        output.startTime = 0;
        output.endTime = 2000;
        MojoTestSupport.Result<Long> result = new MojoTestSupport.Result<>();
        new VideoConvertTask(context, output, result).run();
        Long variantUid = result.await().value;

        MediaEntity variant = MojoTestSupport.onBackground(() -> db.mediaDao().getMedia(variantUid));
        assertTrue(variant.isVariant);
        assertEquals(mediaUid, variant.parentUid);
        assertEquals("360p", variant.variantType);
        assertEquals("video", variant.type);
        File file = new File(variant.uri);
        assertEquals(file.length(), variant.size);

        try (IsoFile mp4 = new IsoFile(file.getPath())) {
            MovieBox moov = mp4.getMovieBox();
            TrackBox track = moov.getBoxes(TrackBox.class).get(0);
            // Track header width and height come back as doubles read from fixed-point fields,
            // hence the 0.1 tolerance.
            assertEquals(640.0, track.getTrackHeaderBox().getWidth(), 0.1);
            assertEquals(360.0, track.getTrackHeaderBox().getHeight(), 0.1);
            SampleSizeBox sizes = Path.getPath(track, "mdia/minf/stbl/stsz");
            // Robolectric's codecs hand out a full buffer with the end of stream too: one frame more
            assertEquals(FRAMES + 1, sizes.getSampleCount());
            assertEquals(com.googlecode.mp4parser.util.Matrix.ROTATE_90, track.getTrackHeaderBox().getMatrix());
        }
    }
}
