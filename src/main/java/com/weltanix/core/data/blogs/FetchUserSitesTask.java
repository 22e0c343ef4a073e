/*
 * Fetches the signed-in user's sites from a URL built from their email and returns them as a map
 * from blog id to blog name. exec sends a JSON GET through the shared task base and parses the
 * body with Gson only when the response is successful. Entries with id 1 are dropped, and the body
 * is closed in a finally block. A response that is not successful yields an empty map rather than
 * an error.
 */
package com.weltanix.core.data.blogs;

import android.content.Context;
import android.util.LongSparseArray;

import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.google.gson.reflect.TypeToken;
import com.weltanix.core.R;
import com.weltanix.core.data.blogs.dto.MojoMultiSite;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

public class FetchUserSitesTask extends MojoAsyncTask<LongSparseArray<String>> {

    public FetchUserSitesTask(Context context, BaseTaskCallback<LongSparseArray<String>> callback) {
        super(context, callback);
    }

    @Override
    protected LongSparseArray<String> exec() throws Exception {
        String email = LoginAccountHelper.get().getUserEmail(context);
        String url = context.getString(R.string.mojo_user_sites_url, email);

        List<MojoMultiSite> sites;
        LongSparseArray<String> multiSites = new LongSparseArray<>();

        JsonGetRequest authBuilder = new JsonGetRequest(url);
        Response response = executeRequest(authBuilder, true);
        try {

        if (response.isSuccessful()) {
            // The anonymous TypeToken subclass keeps the generic List<MojoMultiSite> type that
            // erasure would otherwise lose, so Gson builds typed elements.
            Type type = new TypeToken<List<MojoMultiSite>>(){}.getType();
            sites = getGsonParser().fromJson(response.body().charStream(), type);

            for (MojoMultiSite multiSite : sites) {
                // Blog id 1 is never added to the result, whatever its name.
                if (multiSite.userBlogId == 1L) {
                    continue;
                }
                multiSites.put(multiSite.userBlogId, multiSite.blogName);
            }
        }
        } finally {
            // Runs even when parsing throws, so the response body is released on every path out of
            // the try.
            response.body().close();
        }

        return multiSites;
    }
}
