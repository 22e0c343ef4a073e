/*
 * Returns the article id strings stored for one section, scoped by title key, edition id, data set
 * key and section id. It only reads the article DAO, with no network access and no processing of
 * the result.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

public class GetArticleIdsTask extends HermesAsyncTask<List<String>> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;

    public GetArticleIdsTask(Context ctx, String titleKey, long editionId, String dataSetKey, long sectionId, BaseTaskCallback<List<String>> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
    }

    @Override
    protected List<String> exec() throws Exception {

        return getHermesDatabase().articleDao().getArticleIds(titleKey, editionId, dataSetKey, sectionId);
    }
}
