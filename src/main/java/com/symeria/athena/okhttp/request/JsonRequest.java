/*
 * Holds the URL, optional ETag and optional extra headers shared by the JSON request types. Each
 * subclass implements getRequest to turn that state into an OkHttp Request. The JSON media type
 * and the device log id string are also kept here for subclasses to use.
 */
package com.symeria.athena.okhttp.request;

import android.os.Build;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * Base class for requests
 */
public abstract class JsonRequest {

    private String url;

    private String eTag;

    protected static final String PROTOCOL_CHARSET = "utf-8";

    /**
     * Subclasses pass this to RequestBody.create, so bodies are encoded and labelled as UTF-8
     * JSON.
     */
    protected static final MediaType JSON = MediaType.parse("application/json; " +
            "charset=" + PROTOCOL_CHARSET);

    private HashMap<String, String> headers;

    public static final String HEADER_ETAG = "ETag";

    public static final String HEADER_IF_NONE_MATCH = "If-None-Match";

    public static final String HEADER_LAST_MODIFIED = "Last-Modified";

    /**
     * Built once when the class loads, from the device's Build fields; JsonGetRequest sends it as
     * the logId header.
     */
    public static final String BAOBAB_LOG_ID =
            "baobab-android-sdk (" + Build.MANUFACTURER + ";" + Build.BRAND + ";" + Build.MODEL + ";"
                    + Build.PRODUCT + ";" + Build.VERSION.CODENAME + "[" + Build.VERSION.SDK_INT + "])";

    /**
     * Leaves all fields null, so setUrl must be called before getRequest.
     */
    public JsonRequest() {}

    public JsonRequest(String url) {
        this(url, null, null);
    }

    public JsonRequest(String url, String eTag) {
        this(url, eTag, null);
    }

    public JsonRequest(String url, String eTag, HashMap<String, String> headers) {
        this.url = url;
        this.eTag = eTag;
        this.headers = headers;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getETag() {
        return eTag;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * In the subclasses shown, a true shouldRevalidate adds a no-cache directive, so any cached
     * response must be checked with the server first.
     */
    public abstract Request getRequest(boolean shouldRevalidate);
}
