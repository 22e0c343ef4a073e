/*
 * Checked exception that carries a numeric status code and a message, with factories for the
 * unauthenticated (100) and config-unavailable (666) cases.
 */
package com.symeria.hermes.base.io.exception;

public class HermesActionException extends Exception {

  public static final int ERROR_UNAUTHENTICATED = 100;
  public static final int ERROR_CONFIG_UNAVAILABLE = 666;

  public static HermesActionException unauthenticatedException() {
    // This case carries an empty message, so only getStatusCode tells it apart.
    return new HermesActionException(
        ERROR_UNAUTHENTICATED,
        ""
    );
  }

  public static HermesActionException configUnavailableException() {
    return new HermesActionException(
        ERROR_CONFIG_UNAVAILABLE,
        "Unable to load config"
    );
  }

  private int statusCode;
  private String statusMessage;

  public HermesActionException(int statusCode, String statusMessage) {
    this(statusCode, statusMessage, null);
  }

  public HermesActionException(int statusCode, String statusMessage, Throwable throwable) {
    // The status message also becomes the exception's own message; the cause is null when the
    // two-argument constructor is used.
    super(statusMessage, throwable);

    this.statusCode = statusCode;
    this.statusMessage = statusMessage;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public String getStatusMessage() {
    return statusMessage;
  }
}
