/*
 * Loads original media records for the media library: either all of them sorted by date, or only
 * one type picked by the filter constant. It then sets each entity's variantEntities from a
 * per-uid DAO query. This costs one extra query per record.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;
import com.weltanix.core.ui.fragment.MediaLibraryFragment;

import java.util.List;

public class GetMediaLibraryItemsTask extends MojoAsyncTask<List<MediaEntity>> {

    private int filterType;

    public GetMediaLibraryItemsTask(Context context, int filterType, BaseTaskCallback<List<MediaEntity>> callback) {
        super(context, callback);
        this.filterType = filterType;
    }

    public GetMediaLibraryItemsTask(Context context, BaseTaskCallback<List<MediaEntity>> callback) {
        // Uses filterType 0 when no filter is given.
        this(context, 0, callback);
    }

    @Override
    protected List<MediaEntity> exec() throws Exception {

        List<MediaEntity> mediaEntities;

        if (this.filterType == MediaLibraryFragment.FILTER_ALL) {
            mediaEntities = this.getMojoDatabase().mediaDao().getAllOriginalSortedByDate();
        } else {
            String type = null;
            // Maps the filter constant to the type string stored on records. A value that matches
            // no case leaves type null, and null is passed to the query as is.
            switch (this.filterType) {
                case MediaLibraryFragment.FILTER_IMG:
                    type = "image";
                    break;
                case MediaLibraryFragment.FILTER_VID:
                    type = "video";
                    break;
                case MediaLibraryFragment.FILTER_AUD:
                    type = "audio";
                    break;
            }
            mediaEntities = this.getMojoDatabase().mediaDao().getAllOriginalByType(type);
        }

        for (MediaEntity entity : mediaEntities) {
            // This runs one query per entity, so the cost grows with the number of records
            // returned.
            entity.variantEntities = this.getMojoDatabase().mediaDao().getAllCountForMediaId(entity.uid);
        }

        return mediaEntities;
    }
}
