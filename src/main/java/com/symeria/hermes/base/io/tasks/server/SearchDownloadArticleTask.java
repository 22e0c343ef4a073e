/*
 * Looks up a single piece of content by key through the configured search lookup URL, posting the
 * stored credentials. It returns the first article in the reply after updateBodyType runs on it. A
 * non-2xx reply, an empty body or an empty content list all yield null, and the response is closed
 * on each path.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.SearchContentDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import okhttp3.Response;

public class SearchDownloadArticleTask extends HermesAsyncTask<ArticleEntity> {
    private String searchKey;
    private String searchType;
    private String contentKey;

    public SearchDownloadArticleTask(Context context, String searchKey, String searchType, String contentKey, BaseTaskCallback<ArticleEntity> callback) {
        super(context, callback);

        this.searchKey = searchKey;
        this.searchType = searchType;
        this.contentKey = contentKey;
    }

    @Override
    protected ArticleEntity exec() throws Exception {
        // Only the contentKey placeholder is filled, with the key inserted as given.
        String url = ConfigUtil.getSearchLookupURL(context, searchKey, searchType)
                .replace("{contentKey}", contentKey);

        Credentials creds = BaobabAccountPreferences.get().getCredentials(context);

        // An empty Credentials object is posted when none is stored.
        if (creds == null)
            creds = new Credentials();

        JsonPostRequest request = new JsonPostRequest(url, gson.toJson(creds));
        Response response = executeRequest(request);

        try {
            if (response.isSuccessful()) {
                SearchContentDto searchContentDto = gson.fromJson(response.body().charStream(),
                        SearchContentDto.class);

                if (searchContentDto != null && searchContentDto.content != null &&
                        searchContentDto.content.size() > 0) {
                    // Any articles after the first are ignored.
                    ArticleEntity article = searchContentDto.content.get(0);
                    article.updateBodyType();
                    return article;
                }
            }
        } finally {
            response.close();
        }

        return null;
    }
}
