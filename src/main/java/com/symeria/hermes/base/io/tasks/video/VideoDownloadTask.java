package com.symeria.hermes.base.io.tasks.video;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.server.ArticleDownloadTask;

/**
 * Loads a video article of a section: the same download (cache, content host, decryption) as
 * ArticleDownloadTask.
 */
public class VideoDownloadTask extends ArticleDownloadTask {

    public VideoDownloadTask(final Context context, final String titleKey, final long editionId,
                             final String dataSetKey, final long sectionId, final String contentKey,
                             final BaseTaskCallback<ArticleEntity> callback) {
        super(context, titleKey, editionId, dataSetKey, sectionId, contentKey, callback);
    }
}
