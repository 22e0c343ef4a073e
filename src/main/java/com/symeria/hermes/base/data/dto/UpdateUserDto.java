package com.symeria.hermes.base.data.dto;

/**
 * Body of the update-user request: current credential, and the new credential and names.
 */
public class UpdateUserDto {
    public Credentials credential;
    public Credentials newCredential;
    public PersonDto newPerson;
}
