/*
 * Sets or clears the bookmark flag of one article with a single DAO update, addressed by title
 * key, edition id, data set key, section id and content key. It returns true once the update call
 * comes back. Passing false gives the same per-item update that the bookmark removal task makes
 * for each bookmark.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

public class SetArticleBookmarkedTask extends HermesAsyncTask<Boolean> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;
    private String contentKey;
    private boolean bookmarked;

    public SetArticleBookmarkedTask(Context ctx, String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, boolean bookmarked, BaseTaskCallback<Boolean> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
        this.contentKey = contentKey;
        this.bookmarked = bookmarked;
    }

    @Override
    protected Boolean exec() throws Exception {

        getHermesDatabase().articleDao().setBookmarked(titleKey, editionId, dataSetKey, sectionId, contentKey, bookmarked);
        return true;
    }
}
