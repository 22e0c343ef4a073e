package com.symeria.hermes.base.data.dto;

/**
 * Body of the Play Store purchase registration request.
 */
public class PlayStoreRegistration {
    public Credentials credentials;
    public String readerId;
    public String dataSignature;
    public String purchaseData;
}
