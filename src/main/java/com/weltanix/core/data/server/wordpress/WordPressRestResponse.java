/*
 * Callback for a typed request: onSuccess receives the result, onFailure the error response.
 */
package com.weltanix.core.data.server.wordpress;

public interface WordPressRestResponse<T> {

  void onSuccess(T result);

  void onFailure(HttpServerErrorResponse e);
}
