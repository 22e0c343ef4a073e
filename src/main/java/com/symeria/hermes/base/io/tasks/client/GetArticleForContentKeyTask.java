/*
 * Loads one article by title key, edition id, data set key, section id and content key, then
 * attaches its media and extras. When no article matches, it returns null and runs no further
 * queries.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

public class GetArticleForContentKeyTask extends HermesAsyncTask<ArticleEntity> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;
    private String contentKey;

    public GetArticleForContentKeyTask(Context ctx, String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, BaseTaskCallback<ArticleEntity> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
        this.contentKey = contentKey;
    }

    @Override
    protected ArticleEntity exec() throws Exception {
        ArticleEntity entity = getHermesDatabase().articleDao().getArticleByContentKey(titleKey, editionId, dataSetKey, sectionId, contentKey);
        if (entity != null) {
            // updateBodyType runs on the loaded entity before the related rows are attached.
            entity.updateBodyType();
            // Media and extras are found by content key alone, not by the full five-part key used
            // for the article.
            entity.media = getHermesDatabase().mediaResourceDao().getMediaForContent(contentKey);
            entity.articleExtras = getHermesDatabase().articleExtrasDao().getExtrasForContent(contentKey);
        }
        return entity;
    }
}
