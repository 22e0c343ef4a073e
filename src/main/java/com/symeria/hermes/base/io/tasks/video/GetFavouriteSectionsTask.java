/*
 * Finds the root section id for one title, edition and dataset, then loads the bookmarked sections
 * under that root. It returns that list as the task result, which is delivered to the callback.
 */
package com.symeria.hermes.base.io.tasks.video;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

/**
 * Lists the reader's favourite (bookmarked) sections under the root section, in bookmark order.
 */
public class GetFavouriteSectionsTask extends HermesAsyncTask<List<SectionEntity>> {

    /**
     * Set once in the constructor; together the three values select one dataset of one edition,
     * and both queries use them.
     */
    private String titleKey;
    private long editionId;
    private String dataSetKey;

    public GetFavouriteSectionsTask(Context context, String titleKey, long editionId, String dataSetKey, BaseTaskCallback<List<SectionEntity>> callback) {
        super(context, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
    }

    @Override
    protected List<SectionEntity> exec() throws Exception {
        // The root id has to be fetched first, because the bookmark query takes it as an argument.
        // Both queries pass the same three keys, so the sections come from the same dataset as
        // their root.
        long rootSectionId = getHermesDatabase().sectionDao().getRootSectionId(titleKey, editionId, dataSetKey);
        return getHermesDatabase().sectionDao().getSectionsBookmarked(titleKey, editionId, dataSetKey, rootSectionId);
    }
}
