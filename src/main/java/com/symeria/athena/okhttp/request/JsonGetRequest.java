/*
 * Builds an OkHttp GET request for a JSON URL. It carries the device logId header, plus an
 * If-None-Match header when an ETag is known.
 */
package com.symeria.athena.okhttp.request;

import android.text.TextUtils;

import okhttp3.CacheControl;
import okhttp3.Request;

/**
 * Request that handles client caching
 */
public class JsonGetRequest extends JsonRequest {

	public JsonGetRequest(String url) {
		super(url);
	}

	public JsonGetRequest(String url, String eTag) {
		super(url, eTag);
	}

    @Override
    public Request getRequest(boolean shouldRevalidate) {
        Request.Builder requestBuilder = new Request.Builder();

        // noCache makes the cache check with the server before any stored response is used.
        if (shouldRevalidate)
        {
            CacheControl cacheControl = new CacheControl.Builder().noCache().build();
            requestBuilder.cacheControl(cacheControl);
        }

        requestBuilder.url(getUrl())
                .addHeader("logId", BAOBAB_LOG_ID);

        // A null or empty ETag is skipped, so a first fetch is unconditional.
        if (!TextUtils.isEmpty(getETag())) {
            requestBuilder.addHeader("If-None-Match", getETag());
        }

        return requestBuilder.build();
    }
}
