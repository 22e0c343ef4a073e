package com.symeria.hermes.base.data.dto;

/**
 * A reader's names, as registered and updated.
 */
public class PersonDto {
    public String firstName;
    public String lastName;
}
