/*
 * Runs one transcode from config.inputPath to config.outputPath. startConversion picks the first
 * video track and the first AAC track, opens the output through MP4Builder, and configures an AVC
 * encoder at the size from outputSize. transcodeVideo then loops from extractor to decoder, from
 * decoder output through scaleToNv12 into encoder input, and through drainEncoder to the builder.
 * After the video, the same extractor switches to the audio track and copyAudio writes its samples
 * unchanged but shifted by the start time, and then the movie is finished. On failure the codecs
 * and extractor are released and the partial output file is deleted.
 */
package com.weltanix.core.videos.compression;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.symeria.athena.utils.LogUtils;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Re-encodes a video to the configured encoding (H.264, the short side at most the encoding's
 * height, its bitrate), cut to the configured start/end times when set. Frames go through
 * MediaCodec buffers (decoder YUV output scaled into the encoder's NV12 input); AAC audio is
 * copied as it is. Mp4Movie/MP4Builder write the file. Runs synchronously: call it off the main
 * thread.
 */
public class VideoConverter {

    private static final String MIME_AVC = "video/avc";
    /**
     * Wait for each dequeue call: 10 ms, given in microseconds.
     */
    private static final long TIMEOUT_US = 10000;

    private final VideoConfig config;

    public VideoConverter(VideoConfig config) {
        this.config = config;
    }

    /**
     * @return true when the output file was written
     */
    public boolean startConversion() {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MP4Builder builder = null;
        try {
            extractor.setDataSource(config.inputPath);
            int videoIndex = -1;
            int audioIndex = -1;
            // Only the first video track and the first track with MIME audio/mp4a-latm are used,
            // so other audio formats are not copied.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) continue;
                if (videoIndex < 0 && mime.startsWith("video/")) videoIndex = i;
                else if (audioIndex < 0 && mime.equals("audio/mp4a-latm")) audioIndex = i;
            }
            if (videoIndex < 0) {
                LogUtils.w("No video track in " + config.inputPath);
                return false;
            }

            MediaFormat inputFormat = extractor.getTrackFormat(videoIndex);
            int inWidth = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int inHeight = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            int[] outSize = outputSize(inWidth, inHeight, config.outputEnc);

            // Config times are multiplied into microseconds, e.g. 5000 becomes 5000000. Zero or
            // below means no cut on that side, and Long.MAX_VALUE lets every sample pass the end
            // checks.
            long startUs = config.outputStartTime > 0 ? config.outputStartTime * 1000L : 0;
            long endUs = config.outputEndTime > 0 ? config.outputEndTime * 1000L : Long.MAX_VALUE;

            Mp4Movie movie = new Mp4Movie();
            movie.setCacheFile(new File(config.outputPath));
            // Negative orientations are passed on as 0.
            movie.setRotation(Math.max(config.inputOrientation, 0));
            movie.setSize(outSize[0], outSize[1]);
            // Opens the output file and starts writing it, so a failure from here on leaves
            // builder set and the finally block deletes the file.
            builder = new MP4Builder().createMovie(movie);

            MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME_AVC, outSize[0], outSize[1]);
            // Semi-planar YUV 4:2:0 is requested because scaleToNv12 always produces NV12 with
            // interleaved U and V.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // The encoding's bitrate is multiplied by 1000 to give bits per second, e.g. 1500
            // becomes 1500000.
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.outputEnc.bitrate * 1000);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // Requests a key frame every 2 seconds, with the frame rate given as 30.
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
            encoder = MediaCodec.createEncoderByType(MIME_AVC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            extractor.selectTrack(videoIndex);
            if (startUs > 0) {
                // Seeks to the key frame at or before the start so decoding can begin there;
                // frames decoded before startUs are then dropped in transcodeVideo.
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            transcodeVideo(extractor, decoder, encoder, builder, inWidth, inHeight, outSize, startUs, endUs);
            // Unselecting video lets copyAudio reuse the same extractor for the audio track alone.
            extractor.unselectTrack(videoIndex);

            if (audioIndex >= 0) {
                copyAudio(extractor, audioIndex, builder, startUs, endUs);
            }

            builder.finishMovie();
            // Cleared so the finally block neither finishes the movie a second time nor deletes
            // the completed file.
            builder = null;
            return true;

        } catch (Exception e) {
            LogUtils.e("Video conversion failed for " + config, e);
            return false;
        } finally {
            release(decoder);
            release(encoder);
            extractor.release();
            // Reached only on failure: finishMovie closes the open file, its own errors are
            // ignored, and the partial output is removed.
            if (builder != null) {
                try {
                    builder.finishMovie();
                } catch (Exception ignored) {
                }
                new File(config.outputPath).delete();
            }
        }
    }

    private static void release(MediaCodec codec) {
        if (codec != null) {
            // stop can throw when the codec never started, e.g. when configure failed; the error
            // is ignored so that release still runs.
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
        }
    }

    /**
     * Keeps the aspect ratio; the short side becomes the encoding's height unless the input is
     * smaller already. Sizes are rounded to even numbers.
     */
    static int[] outputSize(int inWidth, int inHeight, EncodingType enc) {
        // e.g. 1920x1080 with height 720 scales by 720/1080 to 1280x720, and 1080x1920 becomes
        // 720x1280; 640x360 stays as it is because its short side is already below 720.
        int shortSide = Math.min(inWidth, inHeight);
        float scale = shortSide > enc.height ? (float) enc.height / shortSide : 1f;
        // & ~1 clears the lowest bit, rounding down to even, so 853 becomes 852; Math.max keeps
        // each side at least 2.
        int w = Math.round(inWidth * scale) & ~1;
        int h = Math.round(inHeight * scale) & ~1;
        return new int[]{Math.max(w, 2), Math.max(h, 2)};
    }

    private void transcodeVideo(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder,
                                MP4Builder builder, int inWidth, int inHeight, int[] outSize,
                                long startUs, long endUs) throws Exception {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean inputDone = false;
        boolean decoderDone = false;
        boolean encoderDone = false;
        int trackIndex = -1;
        // One NV12 frame is a full-size Y plane plus half as many bytes of interleaved chroma,
        // e.g. 1280 * 720 * 3 / 2 = 1382400 bytes; the array is reused for every frame.
        byte[] frame = new byte[outSize[0] * outSize[1] * 3 / 2];
        // Starts from the configured format and is replaced on INFO_OUTPUT_FORMAT_CHANGED, which
        // carries the stride, slice height and color format that scaleToNv12 reads.
        MediaFormat decodedFormat = decoder.getOutputFormat();

        // Each pass feeds at most one input sample to the decoder, handles at most one decoded
        // buffer, then drains whatever the encoder has ready; the loop ends only when the
        // encoder's end of stream has come out.
        while (!encoderDone) {
            if (!inputDone) {
                int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    ByteBuffer buffer = decoder.getInputBuffer(index);
                    int size = extractor.readSampleData(buffer, 0);
                    long time = extractor.getSampleTime();
                    // Input ends when the extractor has no more samples or the next sample starts
                    // after endUs; the end-of-stream flag is sent in an empty buffer.
                    if (size < 0 || time > endUs) {
                        decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        decoder.queueInputBuffer(index, 0, size, time, extractor.getSampleFlags());
                        extractor.advance();
                    }
                }
            }

            if (!decoderDone) {
                int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    decodedFormat = decoder.getOutputFormat();
                } else if (index >= 0) {
                    boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    // Frames outside startUs..endUs, including those decoded after a seek to an
                    // earlier key frame, are released without being encoded.
                    boolean keep = info.size > 0 && info.presentationTimeUs >= startUs
                            && info.presentationTimeUs <= endUs;
                    int encIndex = -1;
                    if (keep || eos) {
                        // When the encoder has no free input buffer, its output is drained without
                        // waiting to free input buffers, and the request repeats until one is
                        // free.
                        while (encIndex < 0) {
                            encIndex = encoder.dequeueInputBuffer(TIMEOUT_US);
                            if (encIndex < 0) {
                                trackIndex = drainEncoder(encoder, builder, info, trackIndex, startUs, false);
                            }
                        }
                    }
                    if (keep) {
                        ByteBuffer decoded = decoder.getOutputBuffer(index);
                        scaleToNv12(decoded, info, decodedFormat, inWidth, inHeight, frame, outSize[0], outSize[1]);
                        ByteBuffer input = encoder.getInputBuffer(encIndex);
                        input.clear();
                        input.put(frame);
                        // a last frame may come with the end of stream
                        encoder.queueInputBuffer(encIndex, 0, frame.length, info.presentationTimeUs,
                                eos ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    } else if (eos) {
                        // With no frame to pass on, the end of stream goes to the encoder in an
                        // empty buffer.
                        encoder.queueInputBuffer(encIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                    // Released without rendering because no output surface was configured; this
                    // happens only after the frame was copied into the encoder's buffer.
                    decoder.releaseOutputBuffer(index, false);
                    if (eos) {
                        decoderDone = true;
                    }
                }
            }

            // Once the decoder is done, each drain waits up to TIMEOUT_US, so the remaining
            // encoder output is collected until its end of stream.
            trackIndex = drainEncoder(encoder, builder, info, trackIndex, startUs, decoderDone);
            if (trackIndex == Integer.MIN_VALUE) {
                encoderDone = true;
            }
        }
    }

    /**
     * Moves the encoder's output into the movie. Returns the video track index, or
     * Integer.MIN_VALUE once the end of stream came out.
     */
    private int drainEncoder(MediaCodec encoder, MP4Builder builder, MediaCodec.BufferInfo unused,
                             int trackIndex, long startUs, boolean untilEnd) throws Exception {
        // A separate BufferInfo, so the caller's decoder info is not overwritten while it is still
        // in use.
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            // A zero timeout returns at once when nothing is ready; the drain waits only after the
            // decoder has finished.
            int index = encoder.dequeueOutputBuffer(info, untilEnd ? TIMEOUT_US : 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return trackIndex;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track is added from the encoder's output format, from which Track reads
                // csd-0 and csd-1. Adding it on a format change or on the first real sample,
                // whichever comes first, happens only once because trackIndex is then set.
                if (trackIndex < 0) {
                    trackIndex = builder.addTrack(encoder.getOutputFormat(), false);
                }
            } else if (index >= 0) {
                ByteBuffer encoded = encoder.getOutputBuffer(index);
                // Codec-config buffers are not written as samples; Track takes the parameter sets
                // from the format instead.
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0) {
                    if (trackIndex < 0) {
                        trackIndex = builder.addTrack(encoder.getOutputFormat(), false);
                    }
                    // Shifts times so the output starts at 0, e.g. a frame at 5033333 µs with
                    // startUs 5000000 lands at 33333; the clamp keeps every time at or above zero,
                    // and Track records the shifted value.
                    info.presentationTimeUs = Math.max(0, info.presentationTimeUs - startUs);
                    builder.writeSampleData(trackIndex, encoded, info);
                }
                encoder.releaseOutputBuffer(index, false);
                // End of stream is checked after the buffer is written and released, so a last
                // buffer that carries both data and the flag is still kept.
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return Integer.MIN_VALUE;
                }
            }
        }
    }

    private void copyAudio(MediaExtractor extractor, int audioIndex, MP4Builder builder,
                           long startUs, long endUs) throws Exception {
        MediaFormat format = extractor.getTrackFormat(audioIndex);
        int trackIndex = builder.addTrack(format, true);
        // The read buffer is sized from KEY_MAX_INPUT_SIZE when present, else 64 KiB.
        int maxSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ?
                format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 64 * 1024;
        ByteBuffer buffer = ByteBuffer.allocateDirect(maxSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        extractor.selectTrack(audioIndex);
        // Needed even when startUs is 0, because the video pass left the extractor's position far
        // into the file.
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        while (true) {
            // writeSampleData narrows position and limit, so the buffer must be reset before each
            // read.
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            long time = extractor.getSampleTime();
            if (size < 0 || time > endUs) {
                break;
            }
            // Samples before startUs, read after seeking back to a sync point, are skipped but
            // still advanced past; kept samples have their times shifted by startUs, as video
            // does.
            if (time >= startUs) {
                info.set(0, size, time - startUs, extractor.getSampleFlags());
                builder.writeSampleData(trackIndex, buffer, info);
            }
            extractor.advance();
        }
        extractor.unselectTrack(audioIndex);
    }

    /**
     * Nearest-neighbour scale of a decoded YUV 4:2:0 frame (planar or semi-planar, as the decoder
     * reports) into an NV12 frame of the output size.
     */
    private static void scaleToNv12(ByteBuffer src, MediaCodec.BufferInfo info, MediaFormat format,
                                    int inWidth, int inHeight, byte[] out, int outWidth, int outHeight) {
        // A missing or non-positive stride or slice height falls back to the frame size, which
        // reads the frame as tightly packed.
        int stride = format.containsKey(MediaFormat.KEY_STRIDE) ? format.getInteger(MediaFormat.KEY_STRIDE) : inWidth;
        int sliceHeight = format.containsKey(MediaFormat.KEY_SLICE_HEIGHT) ?
                format.getInteger(MediaFormat.KEY_SLICE_HEIGHT) : inHeight;
        if (stride <= 0) stride = inWidth;
        if (sliceHeight <= 0) sliceHeight = inHeight;
        int colorFormat = format.containsKey(MediaFormat.KEY_COLOR_FORMAT) ?
                format.getInteger(MediaFormat.KEY_COLOR_FORMAT) :
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        // Any color format other than planar is read as semi-planar.
        boolean planar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;

        int base = info.offset;
        int limit = info.offset + info.size;
        // Chroma follows a luma plane of stride * sliceHeight bytes, padding included.
        int chromaStart = base + stride * sliceHeight;
        int uvOut = outWidth * outHeight;
        for (int y = 0; y < outHeight; y++) {
            // Picks the nearest source row by integer division; e.g. scaling 1080 rows to 720 maps
            // output row 719 to 719 * 1080 / 720 = 1078.
            int sy = y * inHeight / outHeight;
            for (int x = 0; x < outWidth; x++) {
                int sx = x * inWidth / outWidth;
                int i = base + sy * stride + sx;
                // A read past the decoded data gives 0 instead of failing.
                out[y * outWidth + x] = i < limit ? src.get(i) : 0;
            }
        }
        for (int y = 0; y < outHeight / 2; y++) {
            // y is a chroma row, and y * inHeight / outHeight is also the matching source chroma
            // row because both chroma grids are half height.
            int sy = y * inHeight / outHeight;
            for (int x = 0; x < outWidth / 2; x++) {
                int sx = x * inWidth / outWidth;
                int u;
                int v;
                if (planar) {
                    // Planar: a U plane of (stride / 2) * (sliceHeight / 2) bytes comes first,
                    // then the V plane, with each row stride / 2 bytes wide.
                    u = chromaStart + sy * (stride / 2) + sx;
                    v = chromaStart + (stride / 2) * (sliceHeight / 2) + sy * (stride / 2) + sx;
                } else {
                    // Semi-planar: U and V are interleaved in rows of stride bytes, so chroma
                    // sample sx starts at byte sx * 2.
                    u = chromaStart + sy * stride + sx * 2;
                    v = u + 1;
                }
                // Output chroma rows are outWidth bytes of U,V pairs placed after the Y plane.
                int o = uvOut + y * outWidth + x * 2;
                // Chroma reads past the data fall back to 128, the midpoint that carries no color.
                out[o] = u < limit ? src.get(u) : (byte) 128;
                out[o + 1] = v < limit ? src.get(v) : (byte) 128;
            }
        }
    }
}
