package com.symeria.hermes.base.data.dto;

/**
 * Body of the check-in request.
 */
public class Entitlement {
    public AppInfo appInfo;
    public String readerId;
    public String tenantKey;
    public Credentials credentials;
}
