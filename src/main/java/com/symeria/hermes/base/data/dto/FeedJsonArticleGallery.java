/*
 * Feed article gallery entry with public id, caption, url and thumb strings.
 */
package com.symeria.hermes.base.data.dto;

public class FeedJsonArticleGallery{
    public String id;
    public String caption;
    public String url;
    public String thumb;
}
