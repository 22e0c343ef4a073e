/*
 * Converts a stored video on the task's background thread: it loads the source media row, maps the
 * requested size to an EncodingType, and writes the converted video to the variant file path for
 * that encoding. It then inserts a new media row that describes the written file and returns that
 * row's uid. A failed conversion throws before any row is written, so no variant row is created
 * for that attempt.
 */
package com.weltanix.core.videos.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.MediaUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;
import com.weltanix.core.videos.VideoOutputDto;
import com.weltanix.core.videos.compression.EncodingType;
import com.weltanix.core.videos.compression.VideoConfig;
import com.weltanix.core.videos.compression.VideoConverter;

import java.io.File;

/**
 * Converts a stored video to the requested encoding and time range and stores the result as a
 * variant of it (variant type e.g. "720p"). The result is the uid of the new variant row.
 */
public class VideoConvertTask extends MojoAsyncTask<Long> {

    private VideoOutputDto output;

    public VideoConvertTask(Context context, VideoOutputDto output, BaseTaskCallback<Long> callback) {
        super(context, callback);
        this.output = output;
    }

    @Override
    protected Long exec() throws Exception {
        MediaEntity media = getMojoDatabase().mediaDao().getMedia(output.mediaUid);
        EncodingType encoding = EncodingType.fromSize(output.encoding);

        String outPath = MediaUtil.getVideoVariantFile(context, media.uri,
                encoding.getEncVariant()).getPath();

        VideoConfig config = new VideoConfig(media.uri, outPath, encoding);
        config.outputStartTime = output.startTime;
        config.outputEndTime = output.endTime;

        // startConversion reports failure by returning false. Turning that into an exception sends
        // the task down its failure path instead of inserting a row.
        if (!new VideoConverter(config).startConversion()) {
            throw new Exception("Unable to convert video " + media.uri);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        File file = new File(outPath);

        MediaEntity variant = new MediaEntity();
        variant.isVariant = true;
        variant.parentUid = media.uid;
        variant.variantType = encoding.getEncVariant();
        variant.type = "video";
        variant.uri = outPath;
        // Size and date are read from the written output file after the conversion, so they
        // describe the variant and not the source.
        variant.size = file.length();
        variant.date = file.lastModified();
        // The media-store switch chooses the visibility. When the preference was never set, the
        // default false makes the variant private.
        variant.visibility = prefs.getBoolean(context.getString(R.string.pref_key_switch_media_store), false) ? MediaEntity.VISIBILITY_PUBLIC : MediaEntity.VISIBILITY_PRIVATE;

        return getMojoDatabase().mediaDao().insert(variant);
    }
}
