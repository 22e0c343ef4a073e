package com.symeria.hermes.base.data.dto;

/**
 * Body of a key request (product, edition, title or content key).
 */
public class KeyRequestEntity {
    public Credentials credentials;
    public String readerId;
    public String tenantKey;
}
