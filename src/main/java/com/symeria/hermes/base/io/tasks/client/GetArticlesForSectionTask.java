/*
 * Reads the full article entities of one section from the local database, scoped by title key,
 * edition id, data set key and section id, and returns the DAO's list unchanged. Unlike the
 * single-article lookup in this package, it attaches no media or extras.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

public class GetArticlesForSectionTask extends HermesAsyncTask<List<ArticleEntity>> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;

    public GetArticlesForSectionTask(Context ctx, String titleKey, long editionId, String dataSetKey, long sectionId, BaseTaskCallback<List<ArticleEntity>> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
    }

    @Override
    protected List<ArticleEntity> exec() throws Exception {

        return getHermesDatabase().articleDao().getArticlesForSection(titleKey, editionId, dataSetKey, sectionId);
    }
}
