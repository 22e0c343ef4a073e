/*
 * Table names shared by the DAO queries and the schema migration, so each table is named in one
 * place.
 */
package com.symeria.hermes.base.data.room;

public class HermesSchema {

    public static final String TABLE_ARTICLES = "articles";
    public static final String TABLE_ARTICLE_EXTRAS = "article_extras";
    public static final String TABLE_BLOBS = "blobs";
    public static final String TABLE_CUSTOM_PARAMS = "custom_params";
    public static final String TABLE_DATASETS = "datasets";
    public static final String TABLE_EDITIONS = "editions";
    /**
     * Also used by the 1-to-2 migration's ALTER TABLE, so a rename must keep that SQL valid.
     */
    public static final String TABLE_MEDIA_RESOURCES = "media_resources";
    public static final String TABLE_PRODUCTS = "products";
    public static final String TABLE_SECTIONS = "sections";
    public static final String TABLE_TITLES = "titles";
}
