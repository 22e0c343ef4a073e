/*
 * Collects the tracks, size, rotation and cache file of an MP4 being written. addTrack registers
 * each track's format and returns its index, and addSample uses that index to append encoded
 * samples to the matching track.
 */
package com.weltanix.core.videos.compression;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.util.ArrayList;

public class Mp4Movie {
    private Matrix matrix = Matrix.ROTATE_0;
    /**
     * The list is returned directly by getTracks, so changes made by callers affect this movie.
     */
    private ArrayList<Track> tracks = new ArrayList<>();
    private File cacheFile;
    private int width;
    private int height;

    public Matrix getMatrix() {
        return matrix;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setCacheFile(File file) {
        cacheFile = file;
    }

    /**
     * Only 0, 90, 180 and 270 are recognised. Any other value keeps the previous matrix.
     */
    public void setRotation(int rotation) {
        if (rotation == 0) {
            matrix = Matrix.ROTATE_0;
        } else if (rotation == 90) {
            matrix = Matrix.ROTATE_90;
        } else if (rotation == 180) {
            matrix = Matrix.ROTATE_180;
        } else if (rotation == 270) {
            matrix = Matrix.ROTATE_270;
        }
    }

    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public ArrayList<Track> getTracks() {
        return tracks;
    }


    public File getCacheFile() {
        return cacheFile;
    }

    public void addSample(int trackIndex, long offset, MediaCodec.BufferInfo bufferInfo) throws Exception {
        // An index outside the track list drops the sample silently instead of throwing.
        if (trackIndex < 0 || trackIndex >= tracks.size()) {
            return;
        }
        Track track = tracks.get(trackIndex);
        track.addSample(offset, bufferInfo);
    }

    public int addTrack(MediaFormat mediaFormat, boolean isAudio) throws Exception {
        // The track's ID is the list size before the add, so it equals the index returned below.
        // For example, the first track gets 0 and the second gets 1.
        Track track = new Track(tracks.size(), mediaFormat, isAudio);
        tracks.add(track);
        return tracks.size() - 1;
    }
}
