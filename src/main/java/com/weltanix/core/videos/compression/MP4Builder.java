/*
 * Streams encoded samples straight into a single mdat box and then appends the moov box that
 * indexes them. createMovie must run first: it opens the movie's cache file and writes ftyp and a
 * 16-byte mdat header whose size is not known yet. addTrack and writeSampleData forward to the
 * Mp4Movie, which keeps per-track records of the file offset each sample was written at, while
 * dataOffset follows the end of the written data. finishMovie patches the mdat size, builds moov
 * from those records and closes the file, so no call may follow it.
 */
package com.weltanix.core.videos.compression;

import android.media.MediaCodec;

import com.coremedia.iso.boxes.DataEntryUrlBox;
import com.coremedia.iso.boxes.DataInformationBox;
import com.coremedia.iso.boxes.DataReferenceBox;
import com.coremedia.iso.boxes.FileTypeBox;
import com.coremedia.iso.boxes.HandlerBox;
import com.coremedia.iso.boxes.MediaBox;
import com.coremedia.iso.boxes.MediaHeaderBox;
import com.coremedia.iso.boxes.MediaInformationBox;
import com.coremedia.iso.boxes.MovieBox;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.SampleSizeBox;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.SampleToChunkBox;
import com.coremedia.iso.boxes.SoundMediaHeaderBox;
import com.coremedia.iso.boxes.StaticChunkOffsetBox;
import com.coremedia.iso.boxes.SyncSampleBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.coremedia.iso.boxes.TrackHeaderBox;
import com.coremedia.iso.boxes.VideoMediaHeaderBox;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Writes an Mp4Movie to its cache file: ftyp, one mdat that receives the samples as they come,
 * then the moov box built from the tracks. Each sample is its own chunk.
 */
public class MP4Builder {

    /**
     * Shared by every call; the sample lists of its tracks are what createMovieBox turns into
     * sample tables.
     */
    private Mp4Movie movie;
    private FileOutputStream outputStream;
    private FileChannel channel;
    /**
     * File position of the mdat header, which finishMovie needs to find the 64-bit size field at
     * mdatStart + 8.
     */
    private long mdatStart;
    /**
     * Absolute file position where the next sample's bytes will go; right after createMovie it is
     * mdatStart + 16.
     */
    private long dataOffset;

    public MP4Builder createMovie(Mp4Movie mp4Movie) throws IOException {
        movie = mp4Movie;
        outputStream = new FileOutputStream(mp4Movie.getCacheFile());
        channel = outputStream.getChannel();

        // Major brand isom with minor version 512 and four compatible brands, written at position
        // 0 before anything else.
        FileTypeBox fileTypeBox = new FileTypeBox("isom", 512, Arrays.asList("isom", "iso2", "avc1", "mp41"));
        fileTypeBox.getBox(channel);

        // mdat header with a 64-bit size, filled in by finishMovie
        mdatStart = channel.position();
        ByteBuffer header = ByteBuffer.allocate(16);
        // A size of 1 means the real size is the 64-bit largesize after the type, so mdat is not
        // limited to 32-bit sizes; it is written as 0 here and patched later.
        header.putInt(1);
        header.put(new byte[]{'m', 'd', 'a', 't'});
        header.putLong(0);
        header.flip();
        channel.write(header);
        dataOffset = channel.position();
        return this;
    }

    public void writeSampleData(int trackIndex, ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) throws Exception {
        // Restricts the buffer to the BufferInfo window (offset up to offset + size) so that only
        // this sample's bytes are written; the buffer's position and limit stay changed
        // afterwards.
        byteBuf.position(bufferInfo.offset);
        byteBuf.limit(bufferInfo.offset + bufferInfo.size);
        // The sample is recorded at the current dataOffset before its bytes go out, so the
        // recorded offset is exactly where they start in the file.
        movie.addSample(trackIndex, dataOffset, bufferInfo);
        // A channel write may take fewer bytes than remain, so writing repeats until the window is
        // empty.
        while (byteBuf.hasRemaining()) {
            channel.write(byteBuf);
        }
        dataOffset += bufferInfo.size;
    }

    public int addTrack(android.media.MediaFormat mediaFormat, boolean isAudio) throws Exception {
        return movie.addTrack(mediaFormat, isAudio);
    }

    public void finishMovie() throws IOException {
        // Covers the 16-byte header plus every sample byte; e.g. with mdatStart 32 and 1000 sample
        // bytes, dataOffset is 1048 and the size is 1016.
        long mdatSize = dataOffset - mdatStart;
        channel.position(mdatStart + 8);
        ByteBuffer size = ByteBuffer.allocate(8);
        size.putLong(mdatSize);
        size.flip();
        channel.write(size);
        // Moves back to the end of the sample data so that moov is appended after mdat instead of
        // overwriting samples.
        channel.position(dataOffset);

        // The channel and stream are closed even when building or writing moov fails; force(true)
        // first pushes data and metadata to storage.
        try {
            createMovieBox().getBox(channel);
            channel.force(true);
        } finally {
            channel.close();
            outputStream.close();
        }
    }


    private MovieBox createMovieBox() {
        MovieBox movieBox = new MovieBox();
        MovieHeaderBox mvhd = new MovieHeaderBox();
        mvhd.setCreationTime(new Date());
        mvhd.setModificationTime(new Date());
        mvhd.setMatrix(com.googlecode.mp4parser.util.Matrix.ROTATE_0);

        // Movie-level times are in milliseconds, and the longest track sets the movie duration;
        // e.g. 300 video samples of 3000 units at time scale 90000 give 900000 * 1000 / 90000 =
        // 10000 ms.
        long movieTimeScale = 1000;
        long duration = 0;
        for (Track track : movie.getTracks()) {
            long trackDuration = track.getDuration() * movieTimeScale / track.getTimeScale();
            duration = Math.max(duration, trackDuration);
        }
        mvhd.setDuration(duration);
        mvhd.setTimescale(movieTimeScale);
        // When the track IDs run from 1 to the track count, the next free ID is count + 1.
        mvhd.setNextTrackId(movie.getTracks().size() + 1);
        movieBox.addBox(mvhd);

        for (Track track : movie.getTracks()) {
            movieBox.addBox(createTrackBox(track, movieTimeScale));
        }
        return movieBox;
    }

    private TrackBox createTrackBox(Track track, long movieTimeScale) {
        TrackBox trackBox = new TrackBox();
        TrackHeaderBox tkhd = new TrackHeaderBox();
        tkhd.setEnabled(true);
        tkhd.setInMovie(true);
        tkhd.setInPreview(true);
        // Audio gets unit volume and no rotation, while video takes the movie's matrix and its
        // pixel size.
        if (track.isAudio()) {
            tkhd.setMatrix(com.googlecode.mp4parser.util.Matrix.ROTATE_0);
            tkhd.setVolume(1);
        } else {
            tkhd.setMatrix(movie.getMatrix());
            tkhd.setWidth(track.getWidth());
            tkhd.setHeight(track.getHeight());
        }
        tkhd.setAlternateGroup(0);
        tkhd.setCreationTime(new Date());
        tkhd.setModificationTime(new Date());
        // The header duration uses the movie's millisecond scale, while mdhd below keeps the
        // track's own units.
        tkhd.setDuration(track.getDuration() * movieTimeScale / track.getTimeScale());
        tkhd.setLayer(0);
        tkhd.setTrackId(track.getTrackId());
        trackBox.addBox(tkhd);

        MediaBox mdia = new MediaBox();
        MediaHeaderBox mdhd = new MediaHeaderBox();
        mdhd.setCreationTime(new Date());
        mdhd.setModificationTime(new Date());
        mdhd.setDuration(track.getDuration());
        mdhd.setTimescale(track.getTimeScale());
        mdhd.setLanguage("eng");
        mdia.addBox(mdhd);

        HandlerBox hdlr = new HandlerBox();
        hdlr.setName(track.isAudio() ? "SoundHandle" : "VideoHandle");
        hdlr.setHandlerType(track.getHandler());
        mdia.addBox(hdlr);

        MediaInformationBox minf = new MediaInformationBox();
        if (track.isAudio()) {
            minf.addBox(new SoundMediaHeaderBox());
        } else {
            minf.addBox(new VideoMediaHeaderBox());
        }

        DataInformationBox dinf = new DataInformationBox();
        DataReferenceBox dref = new DataReferenceBox();
        DataEntryUrlBox url = new DataEntryUrlBox();
        // Flag 1 marks the media data as being in this same file, with no URL to follow.
        url.setFlags(1);
        dref.addBox(url);
        dinf.addBox(dref);
        minf.addBox(dinf);

        minf.addBox(createStbl(track));
        mdia.addBox(minf);
        trackBox.addBox(mdia);
        return trackBox;
    }

    private SampleTableBox createStbl(Track track) {
        SampleTableBox stbl = new SampleTableBox();
        stbl.addBox(track.getSampleDescriptionBox());

        // Time-to-sample is run-length coded, so consecutive equal durations share one entry; e.g.
        // durations 3000, 3000, 3003 give (2, 3000) and (1, 3003).
        List<TimeToSampleBox.Entry> entries = new ArrayList<>();
        TimeToSampleBox.Entry last = null;
        for (long delta : track.getSampleDurations()) {
            if (last != null && last.getDelta() == delta) {
                last.setCount(last.getCount() + 1);
            } else {
                last = new TimeToSampleBox.Entry(1, delta);
                entries.add(last);
            }
        }
        TimeToSampleBox stts = new TimeToSampleBox();
        stts.setEntries(entries);
        stbl.addBox(stts);

        // Only video gets a sync sample table; when the table is absent every sample counts as a
        // sync sample, which suits audio. A video track with no recorded key frames also gets no
        // table.
        if (!track.isAudio() && !track.getSyncSamples().isEmpty()) {
            long[] sync = new long[track.getSyncSamples().size()];
            for (int i = 0; i < sync.length; i++) {
                sync[i] = track.getSyncSamples().get(i);
            }
            SyncSampleBox stss = new SyncSampleBox();
            stss.setSampleNumber(sync);
            stbl.addBox(stss);
        }

        // One entry (first chunk 1, one sample per chunk, description 1) covers all chunks, making
        // each sample its own chunk so that chunk offsets can be per-sample file offsets.
        SampleToChunkBox stsc = new SampleToChunkBox();
        stsc.setEntries(new LinkedList<SampleToChunkBox.Entry>());
        stsc.getEntries().add(new SampleToChunkBox.Entry(1, 1, 1));
        stbl.addBox(stsc);

        // Sizes and offsets come from the same sample list in write order, so index i in stsz and
        // in stco describes the same sample.
        List<Sample> samples = track.getSamples();
        long[] sizes = new long[samples.size()];
        long[] offsets = new long[samples.size()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = samples.get(i).getSize();
            offsets[i] = samples.get(i).getOffset();
        }
        SampleSizeBox stsz = new SampleSizeBox();
        stsz.setSampleSizes(sizes);
        stbl.addBox(stsz);

        StaticChunkOffsetBox stco = new StaticChunkOffsetBox();
        stco.setChunkOffsets(offsets);
        stbl.addBox(stco);
        return stbl;
    }
}
