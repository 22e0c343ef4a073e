package com.symeria.hermes.base.data.dto;

/**
 * An edition of a title, as listed on the editions screens.
 */
public class TitleEditionDto {
    public long uid;
    public String titleKey;
    public long editionId;
    public long editionDate;
}
