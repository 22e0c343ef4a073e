package com.weltanix.core.data.server.wordpress.dto;

import java.util.List;

/**
 * A post of the WordPress REST API (wp/v2/posts). An id of -1 is a post not yet on the server; a
 * featured_media of -1 means none, null leaves the post's featured media as it is.
 */
public class WpPost {

    public long id = -1;
    public long author;
    public Text title = new Text();
    public Text content = new Text();
    public List<Long> categories;
    public Long featured_media;
    public String format;
    public String status;
    public String slug;
    public String date_gmt;
    public String modified_gmt;
    public String link;

    /**
     * A text field: raw is what is sent and edited, rendered what the site shows.
     */
    public static class Text {
        public String raw;
        public String rendered;
    }
}
