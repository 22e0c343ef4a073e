package com.symeria.hermes.base.data.dto;

/**
 * One contact entry of a title.
 */
public class TitleContactInfo {
    public String label;
    public String name;
    public String phone;
    public String fax;
    public String email;
}
