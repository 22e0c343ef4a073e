/*
 * Builds one display row for each original audio media record, in the order the DAO returns them.
 * Each row carries the file name, a short date, a readable size and a duration. The date format
 * depends on whether the record's date is today. The duration is read per file with
 * MediaMetadataRetriever. If that fails, the duration stays unset but the row is still added.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.StringUtil;
import com.weltanix.core.data.adapter.dto.AudioItemDto;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetAudioMediaTask extends MojoAsyncTask<List<AudioItemDto>> {

    public GetAudioMediaTask(Context context, BaseTaskCallback<List<AudioItemDto>> callback) {
        super(context, callback);
    }

    @Override
    protected List<AudioItemDto> exec() throws Exception {

        List<MediaEntity> audios = this.getMojoDatabase().mediaDao().getAllOriginalByType("audio");

        List<AudioItemDto> items = new ArrayList<>();
        for (MediaEntity audio : audios) {
            AudioItemDto dto = new AudioItemDto();
            dto.uid = audio.uid;
            dto.uri = audio.uri;

            File file = new File(audio.uri);
            if (file.exists()) {
                // The label is only set when the file exists at the stored path; otherwise it
                // keeps the DTO's default.
                dto.label = file.getName();
            }

            // The date is read as epoch milliseconds. Today's records show a time such as "14:05";
            // older ones show a day and short month such as "3 Jul".
            if (DateUtil.isToday(audio.date)) {
                dto.date = DateUtil.formatDateToString(new Date(audio.date), "HH:mm");
            } else {
                dto.date = DateUtil.formatDateToString(new Date(audio.date), "d MMM");
            }
            dto.size = StringUtil.getBytesString(audio.size);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(audio.uri);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The duration metadata is a string of milliseconds. A null or non-numeric value
                // throws, and the catch below leaves the duration unset.
                dto.duration = DateUtil.formatDuration(Long.parseLong(duration), DateUtil.PATTERN_TIME);
            } catch (Exception e) {
                LogUtils.w("Unable to read metadata for audio file", e);
            } finally {
                try {
                    // Released in finally so that every file's retriever is freed, even when
                    // reading metadata failed.
                    retriever.release();
                } catch (Exception e) {
                    LogUtils.w("Unable to release metadata retriever", e);
                }
            }

            items.add(dto);
        }

        return items;
    }
}
