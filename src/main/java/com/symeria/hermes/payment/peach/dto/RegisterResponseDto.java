/*
 * Backend reply to payment registration; PeachCheckoutActivity treats only status "OK" as success
 * and otherwise shows the error text.
 */
package com.symeria.hermes.payment.peach.dto;

@SuppressWarnings({"unused", "WeakerAccess"})
public class RegisterResponseDto {

    public static final String STATUS_OK = "OK";
    public static final String STATUS_ERROR = "error";

    public String status;
    public String message;
    public String error;

}
