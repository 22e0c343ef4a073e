package com.symeria.hermes.base.data.dto;

/**
 * Describes this app install to the server; sent inside the check-in Entitlement.
 */
public class AppInfo {
    public int appId;
    public String platform;
    public String devicePlatformVersion;
    public String deviceDescription;
    public String deviceId;
    public String appVersion;
}
