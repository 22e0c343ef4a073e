package com.weltanix.core.data.server.wordpress.dto;

/**
 * An item of the WordPress media library (wp/v2/media). A post of -1 means not attached.
 */
public class WpMedia {

    public long id = -1;
    public WpPost.Text title = new WpPost.Text();
    public WpPost.Text caption = new WpPost.Text();
    public String media_type;
    public String type;
    public long post = -1;
    public String source_url;
}
