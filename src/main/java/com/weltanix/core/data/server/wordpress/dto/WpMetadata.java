package com.weltanix.core.data.server.wordpress.dto;

/**
 * One meta entry of a post (wp/v2/posts/{id}/meta).
 */
public class WpMetadata {

    public long id;
    public String key;
    public String value;
}
