/*
 * Returns the given section followed by the sections from its root query, keeping only those with
 * at least one article in the database, in query order. Each section costs one article count
 * query.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetSubSectionsTask extends HermesAsyncTask<List<SectionEntity>> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;

    public GetSubSectionsTask(Context context, String titleKey, long editionId, String dataSetKey, long sectionId, BaseTaskCallback<List<SectionEntity>> callback) {
        super(context, callback);

        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
    }

    @Override
    protected List<SectionEntity> exec() throws Exception {

        List<SectionEntity> sectionEntities = new ArrayList<>();
        List<SectionEntity> entities = new ArrayList<>();
        // The section itself is checked too, so it is dropped when it has no articles, and the
        // list is empty when none have any.
        entities.add(getHermesDatabase().sectionDao().getSectionById(titleKey, editionId, dataSetKey, sectionId));
        entities.addAll(getHermesDatabase().sectionDao().getSectionsForRoot(titleKey, editionId, dataSetKey, sectionId));
        for (SectionEntity sectionEntity : entities) {
            if (getHermesDatabase().articleDao().getArticleCount(titleKey, editionId, dataSetKey, sectionEntity.sectionId) > 0)
                sectionEntities.add(sectionEntity);
        }

        return sectionEntities;
    }
}
