/*
 * Returns the sections of one edition and data set, scoped by title key, edition id and data set
 * key. It runs the same section DAO query as GetEditionSectionsTask and returns its list
 * unchanged, so both tasks give the same result for the same arguments.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

public class GetSectionsForRootTask extends HermesAsyncTask<List<SectionEntity>> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;

    public GetSectionsForRootTask(Context ctx, String titleKey, long editionId, String dataSetKey, BaseTaskCallback<List<SectionEntity>> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
    }

    @Override
    protected List<SectionEntity> exec() throws Exception {

        List<SectionEntity> sections = getHermesDatabase().sectionDao().getSections(titleKey, editionId, dataSetKey);

        return sections;
    }
}
