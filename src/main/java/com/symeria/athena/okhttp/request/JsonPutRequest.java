/*
 * Builds an OkHttp PUT request with a JSON string body. It can force cache revalidation and copies
 * an optional map of extra headers onto the request.
 */
package com.symeria.athena.okhttp.request;

import java.util.HashMap;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.RequestBody;

public class JsonPutRequest extends JsonRequest {

    private String json;

    public JsonPutRequest(String url, String json) {
        super(url);
        this.json = json;
    }

    public JsonPutRequest(String url, String json, HashMap<String, String> headers) {
        // No ETag is passed, so getETag returns null for PUT requests built this way.
        super(url, null, headers);
        this.json = json;
    }

    @Override
    public Request getRequest(boolean shouldRevalidate) {
        RequestBody body = RequestBody.create(JSON, json);

        Request.Builder requestBuilder = new Request.Builder();

        if (shouldRevalidate)
        {
            CacheControl cacheControl = new CacheControl.Builder().noCache().build();
            requestBuilder.cacheControl(cacheControl);
        }

        requestBuilder.url(getUrl())
                .put(body);

        // The headers map is null when the two-argument constructor was used. HashMap iteration
        // has no fixed order, so headers are added in no set sequence.
        if (getHeaders() != null) {
            Set<String> keys = getHeaders().keySet();

            for (String key : keys) {
                requestBuilder.addHeader(key, getHeaders().get(key));
            }
        }

        return requestBuilder.build();
    }
}
