/*
 * Answers an authentication challenge from the server by retrying the rejected request with HTTP
 * Basic credentials. It gives up by returning null when the rejected request already carried
 * exactly those credentials.
 */
package com.symeria.athena.okhttp;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Class for handling 'Authorization' header
 */
public class OkHttpAuthenticator implements Authenticator {

    /**
     * Sent on a challenge unless these credentials were already tried.
     */
    private String username;

    private String password;

    public OkHttpAuthenticator(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        String credential = Credentials.basic(this.username, this.password);
        // Returning null tells OkHttp to stop. Without this check, a wrong password would be sent
        // again on each new challenge.
        if (credential.equals(response.request().header("Authorization"))) {
            return null;
        }

        // header() replaces any Authorization value already on the request, so the retry carries
        // only one.
        return response.request().newBuilder()
                .header("Authorization", credential)
                .build();
    }
}
