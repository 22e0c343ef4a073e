/*
 * Toggles the bookmark of one article, which is identified by title, edition, data set and content
 * key, and returns the new bookmark state to the callback.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

public class UpdateArticleBookmarkTask extends HermesAsyncTask<Boolean> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long dataSetId;
    private String contentKey;
    /**
     * This is the state the caller currently shows, not the target state. exec stores and returns
     * its inverse.
     */
    private boolean bookmarked;


    public UpdateArticleBookmarkTask(final Context context, final String titleKey, final long editionId,
                                     final String dataSetKey, final long dataSetId,
                                     final String contentKey, final boolean bookmarked,
                                     final BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.dataSetId = dataSetId;
        this.contentKey = contentKey;
        this.bookmarked = bookmarked;
    }


    @Override
    protected Boolean exec() throws Exception {
        // The negation is what makes this a toggle: passing true clears the bookmark and returns
        // false, and passing false sets it and returns true.
        getHermesDatabase().articleDao().setBookmarked(titleKey, editionId, dataSetKey, dataSetId, contentKey, !bookmarked);
        return !bookmarked;
    }
}
