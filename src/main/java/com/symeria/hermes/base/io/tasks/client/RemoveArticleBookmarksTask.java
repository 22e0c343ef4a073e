/*
 * Clears the bookmark flag of each given bookmark, addressed by its title, edition, data set,
 * section and content key, with one DAO update per item. It returns true after the loop, and an
 * empty list makes no updates but still returns true.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

public class RemoveArticleBookmarksTask extends HermesAsyncTask<Boolean> {

    private List<BookmarkItemDto> bookmarks;

    public RemoveArticleBookmarksTask(Context ctx, List<BookmarkItemDto> bookmarks, BaseTaskCallback<Boolean> callback) {
        super(ctx, callback);
        this.bookmarks = bookmarks;
    }

    @Override
    protected Boolean exec() throws Exception {

        for (BookmarkItemDto bookmark : bookmarks) {
            getHermesDatabase().articleDao().setBookmarked(bookmark.titleKey, bookmark.editionId, bookmark.dataSetKey, bookmark.sectionId, bookmark.contentKey, false);
        }
        return true;
    }
}
