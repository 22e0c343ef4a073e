package com.symeria.hermes.base.data.dto;

/**
 * One voucher of the tenant's "voucherDetails" parameter.
 */
public class VoucherInfoItem {
    public String code;
    public String name;
    public String username;
    public String profileImageUrl;
    public String bannerImageUrl;
}
