package com.symeria.hermes.base.data.dto;

/**
 * The signed-in user's details as fetched from the server.
 */
public class User {
    public String id;
    public String name_first;
    public String name_last;
}
