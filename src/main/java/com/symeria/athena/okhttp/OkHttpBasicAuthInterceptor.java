/*
 * Adds an HTTP Basic Authorization header to each request that passes through the OkHttp chain,
 * without waiting for a challenge.
 */
package com.symeria.athena.okhttp;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor that adds the AUTH header
 */
public class OkHttpBasicAuthInterceptor implements Interceptor {

    private String username;

    private String password;

    public OkHttpBasicAuthInterceptor(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        String userCredentials = username + ":" + password;
        // NO_WRAP keeps the Base64 text on one line, because a trailing newline would break the
        // header value.
        byte[] authHeader = Base64.encode(userCredentials.getBytes(), Base64.NO_WRAP);

        // addHeader appends rather than replaces, so a request that already has an Authorization
        // header ends up with two.
        return chain.proceed(chain.request().newBuilder()
                .addHeader("Authorization", "Basic " + new String(authHeader))
                .build());
    }

}
