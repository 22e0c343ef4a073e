/*
 * Runs a paged content search. It fills the configured search URL template, posts the stored
 * credentials and parses the reply into SearchResultsDto, returning null for any non-2xx reply.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.SearchResultsDto;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import okhttp3.Response;

public class SearchContentTask extends HermesAsyncTask<SearchResultsDto> {
    private String searchKey;
    private String searchType;
    private String searchTerm;
    private int pageNumber;

    public SearchContentTask(Context context, String searchKey, String searchType, String term, int pageNumber, BaseTaskCallback<SearchResultsDto> callback) {
        super(context, callback);

        this.searchKey = searchKey;
        this.searchType = searchType;
        this.searchTerm = term;
        this.pageNumber = pageNumber;
    }

    @Override
    protected SearchResultsDto exec() throws Exception {
        // The term and page number replace their placeholders as given; the type is fixed to
        // content and the page size to 50, so each page holds at most 50 results.
        String url = ConfigUtil.getSearchURL(context, searchKey, searchType)
                .replace("{term}", searchTerm)
                .replace("{type}", "content")
                .replace("{pageNumber}", pageNumber + "")
                .replace("{pageSize}", "50");

        Credentials creds = BaobabAccountPreferences.get().getCredentials(context);

        // Without stored credentials an empty Credentials object is posted, so the search still
        // runs.
        if (creds == null)
            creds = new Credentials();

        JsonPostRequest request = new JsonPostRequest(url, gson.toJson(creds));
        Response response = executeRequest(request);

        try {
            if (response.isSuccessful()) {
                return gson.fromJson(response.body().charStream(), SearchResultsDto.class);
            }

            return null;
        } finally {
            // The body is closed on every path, whether parsing succeeded, threw or the reply
            // failed.
            response.body().close();
        }
    }
}
