/*
 * Reads an input video's width, height, bitrate, rotation and duration once, at construction,
 * through FFmpegMediaMetadataRetriever, and pairs them with the caller's output path and encoding.
 * Any value that is missing or not a plain integer is stored as -1, so readers must treat negative
 * input fields as unknown.
 */
package com.weltanix.core.videos.compression;

import android.text.TextUtils;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoConfig {

    public String inputPath;
    public int inputWidth;
    public int inputHeight;
    public int inputOrientation;
    public int inputBitrate;
    public int inputDuration;

    public String outputPath;
    public EncodingType outputEnc;
    /**
     * Both default to -1 and the constructor never sets them, so they keep that value unless a
     * caller assigns them later.
     */
    public int outputStartTime = -1;
    public int outputEndTime = -1;

    public VideoConfig(String inputPath, String outputPath, EncodingType outputEnc) {
        final FFmpegMediaMetadataRetriever mediaMetadata = new FFmpegMediaMetadataRetriever();
        mediaMetadata.setDataSource(inputPath);

        String strInputWidth = mediaMetadata.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String strInputHeight = mediaMetadata.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String strInputBitrate = mediaMetadata.extractMetadata("bitrate");
        String strInputOrientation = mediaMetadata.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Falls back to the "Rotation" key when the standard rotation key yields null or an empty
        // string.
        if (TextUtils.isEmpty(strInputOrientation)) {
            strInputOrientation = mediaMetadata.extractMetadata("Rotation");
        }
        String strInputDuration = mediaMetadata.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
        // Released once every value has been read, because the retriever is not used after this
        // point.
        mediaMetadata.release();

        this.inputPath = inputPath;
        this.inputWidth = parseSafeInt(strInputWidth);
        this.inputHeight = parseSafeInt(strInputHeight);
        this.inputBitrate = parseSafeInt(strInputBitrate);
        this.inputOrientation = parseSafeInt(strInputOrientation);
        this.inputDuration = parseSafeInt(strInputDuration);

        this.outputPath = outputPath;
        this.outputEnc = outputEnc;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well, so an absent key and text
     * such as "30.5" both become -1.
     */
    private static int parseSafeInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ax) {
            return -1;
        }
    }

    @Override
    public String toString() {
        // Leaves out inputDuration and the output start and end times.
        return "VideoConfig{" +
                "inputPath='" + inputPath + '\'' +
                ", inputWidth=" + inputWidth +
                ", inputHeight=" + inputHeight +
                ", inputOrientation=" + inputOrientation +
                ", inputBitrate=" + inputBitrate +
                ", outputPath='" + outputPath + '\'' +
                ", outputEnc=" + outputEnc +
                '}';
    }
}
