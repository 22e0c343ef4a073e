/*
 * Lists bookmarked articles from two data sets. One is the data set stored for the current account
 * in the account preferences, and the other is the continuous data set key from the app
 * configuration. Both keys are read on every run, so a change of account or config takes effect on
 * the next execution.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.util.List;

public class GetBookmarkedArticlesTask extends HermesAsyncTask<List<ArticleEntity>> {

    public GetBookmarkedArticlesTask(Context ctx, BaseTaskCallback<List<ArticleEntity>> callback) {
        super(ctx, callback);
    }

    @Override
    protected List<ArticleEntity> exec() throws Exception {

        String dataSetKey = BaobabAccountPreferences.get().getDataSetKeyForAcc(context);

        String contDataSetKey = ConfigUtil.getContinuousDataSetKey(context);
        return getHermesDatabase().articleDao().getBookmarkedArticles(dataSetKey, contDataSetKey);
    }
}
