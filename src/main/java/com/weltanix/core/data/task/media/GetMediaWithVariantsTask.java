/*
 * Returns a media record followed by its variants. Index 0 holds the record for the uid, and the
 * rest come from the variant query with that uid as parent, in the DAO's order.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetMediaWithVariantsTask extends MojoAsyncTask<List<MediaEntity>> {

    private long mediaUid;

    public GetMediaWithVariantsTask(Context context, long mediaUid, BaseTaskCallback<List<MediaEntity>> callback) {
        super(context, callback);
        this.mediaUid = mediaUid;
    }

    @Override
    protected List<MediaEntity> exec() throws Exception {

        List<MediaEntity> results = new ArrayList<>();

        // The parent is added first so that callers can take position 0 as the original and the
        // rest as its variants.
        results.add(getMojoDatabase().mediaDao().getMedia(this.mediaUid));
        results.addAll(getMojoDatabase().mediaDao().getAllVariantsForParentUid(this.mediaUid));

        return results;
    }
}
