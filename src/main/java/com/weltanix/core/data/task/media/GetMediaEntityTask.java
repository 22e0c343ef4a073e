/*
 * Looks up a single media record by its uid through the media DAO and returns it as the task
 * result, reading nothing else and changing nothing.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

public class GetMediaEntityTask extends MojoAsyncTask<MediaEntity> {

    private long mediaUid;

    public GetMediaEntityTask(Context context, long mediaUid, BaseTaskCallback<MediaEntity> callback) {
        super(context, callback);
        this.mediaUid = mediaUid;
    }

    @Override
    protected MediaEntity exec() throws Exception {
        return getMojoDatabase().mediaDao().getMedia(this.mediaUid);
    }
}
