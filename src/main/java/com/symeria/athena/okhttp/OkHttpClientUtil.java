/*
 * Builds one shared OkHttpClient on the first call and returns that same instance afterwards. The
 * client has a 10 MiB disk response cache in the app cache directory and 30-second connect, read
 * and write timeouts.
 */
package com.symeria.athena.okhttp;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * OK HTTP client factory
 */
public class OkHttpClientUtil {

    /**
     * Created lazily, and guarded by the class lock that getOkHttpClient holds.
     */
    private static OkHttpClient client;

    /**
     * Gets an instance of the http client with caching enabled
     *
     * @return an OkHttpClient instance with caching enabled
     */
    public static synchronized OkHttpClient getOkHttpClient(Context context) {
        // Only the Context from the first call is used; contexts passed later are ignored.
        if (client == null) {
            client = buildClient(context);
        }

        return client;
    }

    private static OkHttpClient buildClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        File cacheDir = context.getCacheDir();

        // With no cache directory available, the client is built without a response cache instead
        // of failing.
        if (cacheDir != null) {
            File httpCacheDir = new File(cacheDir, "httpResponseCache");
            int cacheSize = 10 * 1024 * 1024; // 10 MiB
            builder.cache(new Cache(httpCacheDir, cacheSize));
        }

        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);

        return builder.build();
    }

}
