/*
 * Reads the sections of one edition and data set from the local database and returns them in the
 * order the section DAO gives, with no filtering or enrichment. It runs the same getSections query
 * as the root-sections task in this package.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

public class GetEditionSectionsTask extends HermesAsyncTask<List<SectionEntity>> {
    private String titleKey;
    private long editionId;
    private String dataSetKey;

    public GetEditionSectionsTask(Context ctx, String titleKey, long editionId, String dataSetKey, BaseTaskCallback<List<SectionEntity>> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
    }

    @Override
    protected List<SectionEntity> exec() throws Exception {
        return getHermesDatabase().sectionDao().getSections(titleKey, editionId, dataSetKey);
    }
}
