package com.weltanix.core.videos;

/**
 * What the video editor asks for: the source media, the output encoding's height (e.g. 720) and
 * the part to keep, start and end in milliseconds.
 */
public class VideoOutputDto {

    public long mediaUid;
    public int encoding;
    public int startTime;
    public int endTime;
}
