package com.symeria.hermes.base.data.dto;

/**
 * Body of the register-user request. person holds the PersonDto as JSON text.
 */
public class RegisterUserDto {
    public Credentials credential;
    public String readerId;
    public String person;
}
