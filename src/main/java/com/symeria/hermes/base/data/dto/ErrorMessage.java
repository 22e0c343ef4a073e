/*
 * Gson model of an error reply, holding a numeric code and a message read from either
 * error-message or errorMessage.
 */
package com.symeria.hermes.base.data.dto;

import com.google.gson.annotations.SerializedName;

public class ErrorMessage {
    public int errorCode;

    @SerializedName(value = "error-message", alternate = "errorMessage")
    public String errorString;
}
