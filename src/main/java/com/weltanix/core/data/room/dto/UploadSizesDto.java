/*
 * Per-type counts and byte totals for image, video and audio, plus compressed totals for image and
 * video only. The numbers start at zero, and the four text sizes stay null until something sets
 * them.
 */
package com.weltanix.core.data.room.dto;

public class UploadSizesDto {
    public String imageSizeStr;
    public String videoSizeStr;
    public String audioSizeStr;
    public String compressedSizeStr;

    public int imageCount = 0;
    public int videoCount = 0;
    public int audioCount = 0;

    public long imageSize = 0;
    public long videoSize = 0;
    public long audioSize = 0;

    public long imageCompress = 0;
    public long videoCompress = 0;
}
