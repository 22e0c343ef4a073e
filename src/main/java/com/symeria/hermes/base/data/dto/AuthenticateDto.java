package com.symeria.hermes.base.data.dto;

/**
 * Body of the authenticate request: the account credential and the device id.
 */
public class AuthenticateDto {
    public Credentials credential;
    public String deviceId;
}
