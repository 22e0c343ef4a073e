/*
 * Finds the articles that follow a given article within its section. It first asks the article DAO
 * for the position of the content key and then requests the next articles from that position.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.ArticleNextDto;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetNextArticlesTask extends HermesAsyncTask<List<ArticleNextDto>> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;
    private String contentKey;

    public GetNextArticlesTask(Context ctx, String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, BaseTaskCallback<List<ArticleNextDto>> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
        this.contentKey = contentKey;
    }

    @Override
    protected List<ArticleNextDto> exec() throws Exception {
        List<ArticleNextDto> nextArticles = new ArrayList<>();
        int idx = getHermesDatabase().articleDao().getArticleIndex(titleKey, editionId, dataSetKey, sectionId, contentKey);
        // An index of -1 means the article was not found, so an empty list is returned and the
        // second query is skipped.
        if (idx == -1) {
            return nextArticles;
        }
        // The DAO result is returned as it is; the list created above is only used in the
        // not-found case.
        List<ArticleNextDto> entities = getHermesDatabase().articleDao().getNextArticles(titleKey, editionId, dataSetKey, sectionId, idx);
        return entities;
    }
}
