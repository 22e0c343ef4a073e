/*
 * Holds the data set key, id and category, a section id and an include-children flag for an
 * authenticated section task, with the callback passed on to the base task.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;

public class SectionDownloadTask extends HermesAuthAsyncTask<SectionEntity> {
    /**
     * These three values identify the data set in the same way the other section tasks key their
     * lookups.
     */
    private String dataSetKey;
    private long dataSetId;
    private String dataSetCategory;
    private long sectionId;
    private boolean includeChildren;

    public SectionDownloadTask(Context context, String dataSetKey, long dataSetId, String category, long sectionId, boolean includeChildren, BaseTaskCallback<SectionEntity> callback) {
        super(context, callback);

        this.dataSetKey = dataSetKey;
        this.dataSetId = dataSetId;
        this.dataSetCategory = category;
        this.sectionId = sectionId;
        this.includeChildren = includeChildren;
    }

    @Override
    public AuthActionResult<SectionEntity> execAuthAction() throws Exception {
        return null;
    }
}
