/*
 * Builds an OkHttp POST request whose body is the given JSON string, labelled as UTF-8 JSON, and
 * can force cache revalidation.
 */
package com.symeria.athena.okhttp.request;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class JsonPostRequest extends JsonRequest {

    private String json;

    public JsonPostRequest(String url, String json) {
        super(url);
        this.json = json;
    }

    @Override
    public Request getRequest(boolean shouldRevalidate) {
        // The body is rebuilt on each call, so one object can produce several requests.
        RequestBody body = RequestBody.create(JSON, json);

        Request.Builder requestBuilder = new Request.Builder();

        if (shouldRevalidate)
        {
            CacheControl cacheControl = new CacheControl.Builder().noCache().build();
            requestBuilder.cacheControl(cacheControl);
        }

        requestBuilder.url(getUrl())
                .post(body);

        return requestBuilder.build();
    }
}
