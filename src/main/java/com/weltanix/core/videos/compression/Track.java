/*
 * Holds what one output track needs for its moov entries: a sample description built once in the
 * constructor from the codec's MediaFormat, and per-sample records that addSample appends as data
 * is written. Video gets a visual entry with an avcC box filled from csd-0 and csd-1 and time
 * scale 90000; audio gets an entry with an esds descriptor and the sample rate as time scale.
 * Durations are not stored but are derived on each call from the gaps between recorded
 * presentation times, so getDuration and getSampleDurations reflect every sample added so far.
 */
package com.weltanix.core.videos.compression;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.AudioSpecificConfig;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.DecoderConfigDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.ESDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.SLConfigDescriptor;
import com.mp4parser.iso14496.part15.AvcConfigurationBox;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One track of an Mp4Movie: its sample entry (AVC video or AAC audio, built from the codec's
 * MediaFormat) and the offset, size, time and key-frame flag of every sample written to the file.
 */
public class Track {

    /**
     * Sample rates in descending order; a rate's position here is the index written into the audio
     * config, found by searching an ascending copy.
     */
    private static final int[] SAMPLING_FREQUENCIES = {96000, 88200, 64000, 48000, 44100, 32000,
            24000, 22050, 16000, 12000, 11025, 8000};

    /**
     * Stored as one more than the index passed in, so index 0 becomes track ID 1.
     */
    private final long trackId;
    private final boolean isAudio;
    private final int timeScale;
    private final String handler;
    private final SampleDescriptionBox sampleDescriptionBox = new SampleDescriptionBox();
    private int width;
    private int height;

    private final List<Sample> samples = new ArrayList<>();
    /**
     * Kept in microseconds and parallel to samples; only getSampleDurations turns these values
     * into durations.
     */
    private final List<Long> presentationTimesUs = new ArrayList<>();
    /**
     * 1-based numbers of the samples flagged as key frames, in write order; filled for video only.
     */
    private final List<Integer> syncSamples = new ArrayList<>();

    public Track(int id, MediaFormat format, boolean isAudio) {
        this.trackId = id + 1;
        this.isAudio = isAudio;

        if (!isAudio) {
            width = format.getInteger(MediaFormat.KEY_WIDTH);
            height = format.getInteger(MediaFormat.KEY_HEIGHT);
            // 90000 units per second; sample gaps are converted from microseconds into this scale.
            timeScale = 90000;
            handler = "vide";

            VisualSampleEntry visualSampleEntry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
            visualSampleEntry.setDataReferenceIndex(1);
            visualSampleEntry.setDepth(24);
            visualSampleEntry.setFrameCount(1);
            visualSampleEntry.setHorizresolution(72);
            visualSampleEntry.setVertresolution(72);
            visualSampleEntry.setWidth(width);
            visualSampleEntry.setHeight(height);

            AvcConfigurationBox avcConfigurationBox = new AvcConfigurationBox();
            List<byte[]> sps = new ArrayList<>();
            List<byte[]> pps = new ArrayList<>();
            // csd-0 and csd-1 are each taken as one SPS and one PPS; a missing key leaves that
            // list empty.
            if (format.containsKey("csd-0")) {
                sps.add(stripStartCode(format.getByteBuffer("csd-0")));
            }
            if (format.containsKey("csd-1")) {
                pps.add(stripStartCode(format.getByteBuffer("csd-1")));
            }
            avcConfigurationBox.setSequenceParameterSets(sps);
            avcConfigurationBox.setPictureParameterSets(pps);
            // Falls back to an empty array so the profile, compatibility and level lookups below
            // take their defaults instead of failing.
            byte[] firstSps = sps.isEmpty() ? new byte[0] : sps.get(0);
            // SPS bytes after the NAL header: profile, constraint flags, level
            avcConfigurationBox.setAvcProfileIndication(firstSps.length > 1 ? firstSps[1] & 0xff : 66);
            avcConfigurationBox.setProfileCompatibility(firstSps.length > 2 ? firstSps[2] & 0xff : 0);
            avcConfigurationBox.setAvcLevelIndication(firstSps.length > 3 ? firstSps[3] & 0xff : 31);
            avcConfigurationBox.setBitDepthLumaMinus8(-1);
            avcConfigurationBox.setBitDepthChromaMinus8(-1);
            avcConfigurationBox.setChromaFormat(-1);
            avcConfigurationBox.setConfigurationVersion(1);
            // Declares that each NAL unit in a sample is prefixed by a 4-byte length.
            avcConfigurationBox.setLengthSizeMinusOne(3);
            visualSampleEntry.addBox(avcConfigurationBox);
            sampleDescriptionBox.addBox(visualSampleEntry);

        } else {
            int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // The sample rate doubles as the time scale, so durations come out in units of audio
            // samples.
            timeScale = sampleRate;
            handler = "soun";

            AudioSampleEntry audioSampleEntry = new AudioSampleEntry(AudioSampleEntry.TYPE3);
            audioSampleEntry.setChannelCount(channels);
            audioSampleEntry.setSampleRate(sampleRate);
            audioSampleEntry.setDataReferenceIndex(1);
            audioSampleEntry.setSampleSize(16);

            ESDescriptorBox esds = new ESDescriptorBox();
            ESDescriptor descriptor = new ESDescriptor();
            descriptor.setEsId(0);

            SLConfigDescriptor slConfigDescriptor = new SLConfigDescriptor();
            slConfigDescriptor.setPredefined(2);
            descriptor.setSlConfigDescriptor(slConfigDescriptor);

            DecoderConfigDescriptor decoderConfigDescriptor = new DecoderConfigDescriptor();
            decoderConfigDescriptor.setObjectTypeIndication(0x40);
            decoderConfigDescriptor.setStreamType(5);
            decoderConfigDescriptor.setBufferSizeDB(1536);
            // The bitrate falls back to 96000 when the format carries none, and the same value is
            // written as both the maximum and the average.
            int bitrate = format.containsKey(MediaFormat.KEY_BIT_RATE) ?
                    format.getInteger(MediaFormat.KEY_BIT_RATE) : 96000;
            decoderConfigDescriptor.setMaxBitRate(bitrate);
            decoderConfigDescriptor.setAvgBitRate(bitrate);

            AudioSpecificConfig audioSpecificConfig = new AudioSpecificConfig();
            audioSpecificConfig.setAudioObjectType(2);
            audioSpecificConfig.setOriginalAudioObjectType(2);
            // Arrays.binarySearch needs ascending order, so the reversed table is searched and the
            // hit is mapped back; e.g. 44100 sits at index 7 in the reversed array, and 12 - 1 - 7
            // = 4 in the original. A rate not in the table gets 4, the index of 44100.
            int frequencyIndex = Arrays.binarySearch(reversed(SAMPLING_FREQUENCIES), sampleRate);
            audioSpecificConfig.setSamplingFrequencyIndex(frequencyIndex >= 0 ?
                    SAMPLING_FREQUENCIES.length - 1 - frequencyIndex : 4);
            audioSpecificConfig.setChannelConfiguration(channels);
            decoderConfigDescriptor.setAudioSpecificInfo(audioSpecificConfig);

            descriptor.setDecoderConfigDescriptor(decoderConfigDescriptor);
            esds.setEsDescriptor(descriptor);
            audioSampleEntry.addBox(esds);
            sampleDescriptionBox.addBox(audioSampleEntry);
        }
    }

    private static int[] reversed(int[] values) {
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[values.length - 1 - i];
        }
        return result;
    }

    /**
     * Copies the whole buffer, from 0 to its limit, through a duplicate so the format buffer's
     * position is untouched, then drops a leading 00 00 00 01 or 00 00 01 start code so that avcC
     * holds the bare NAL unit.
     */
    private static byte[] stripStartCode(ByteBuffer buffer) {
        ByteBuffer data = buffer.duplicate();
        data.position(0);
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        int start = 0;
        // The length checks require at least one byte after the start code, so a buffer that is
        // nothing but a start code is kept whole.
        if (bytes.length > 4 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 0 && bytes[3] == 1) {
            start = 4;
        } else if (bytes.length > 3 && bytes[0] == 0 && bytes[1] == 0 && bytes[2] == 1) {
            start = 3;
        }
        return Arrays.copyOfRange(bytes, start, bytes.length);
    }

    public void addSample(long offset, MediaCodec.BufferInfo bufferInfo) {
        // The offset is the absolute file position supplied by MP4Builder, and it becomes this
        // sample's chunk offset.
        samples.add(new Sample(offset, bufferInfo.size));
        presentationTimesUs.add(bufferInfo.presentationTimeUs);
        if (!isAudio && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
            // sync sample numbers start at 1
            syncSamples.add(samples.size());
        }
    }

    /**
     * Duration of each sample in this track's time scale: the gap to the next sample, the last
     * one repeating the gap before it.
     */
    public long[] getSampleDurations() {
        long[] durations = new long[samples.size()];
        for (int i = 0; i < durations.length; i++) {
            if (i + 1 < durations.length) {
                // Each gap is rounded to the nearest unit; e.g. times 0 and 33333 µs at scale
                // 90000 give (33333 * 90000 + 500000) / 1000000 = 3000. Out-of-order times give
                // negative gaps, which are clamped to 0.
                long delta = presentationTimesUs.get(i + 1) - presentationTimesUs.get(i);
                durations[i] = Math.max(0, (delta * timeScale + 500000L) / 1000000L);
            } else {
                // A single sample has no gap, so it gets a thirtieth of a second: 3000 units for
                // video, or 1470 at 44100 Hz.
                durations[i] = i > 0 ? durations[i - 1] : timeScale / 30;
            }
        }
        return durations;
    }

    /**
     * Recomputes every duration on each call, so its cost grows with the sample count.
     */
    public long getDuration() {
        long duration = 0;
        for (long d : getSampleDurations()) {
            duration += d;
        }
        return duration;
    }

    public long getTrackId() {
        return trackId;
    }

    /**
     * Returns the internal list itself, so changes to it change this track.
     */
    public List<Sample> getSamples() {
        return samples;
    }

    public List<Integer> getSyncSamples() {
        return syncSamples;
    }

    public String getHandler() {
        return handler;
    }

    public SampleDescriptionBox getSampleDescriptionBox() {
        return sampleDescriptionBox;
    }

    public int getTimeScale() {
        return timeScale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isAudio() {
        return isAudio;
    }
}
