/*
 * Feed article image with public id, caption, credit and url strings.
 */
package com.symeria.hermes.base.data.dto;

public class FeedJsonArticleImage{
    public String id;
    public String caption;
    public String credit;
    public String url;
}
