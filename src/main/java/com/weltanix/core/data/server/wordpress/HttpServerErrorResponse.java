package com.weltanix.core.data.server.wordpress;

/**
 * The error a WordPress REST call answered with: the HTTP status and the body's code and message.
 */
public class HttpServerErrorResponse {

    public int status;
    public String code;
    public String message;
}
