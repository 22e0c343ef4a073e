package com.weltanix.core.data.server.wordpress.dto;

/**
 * A category term (wp/v2/categories). The name may hold HTML entities.
 */
public class WpTaxonomy {

    public long id;
    public long parent;
    public String name;
    public String slug;
}
