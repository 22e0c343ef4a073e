/*
 * Feed entry for an external web link: create tags it ITEM_TYPE_WEB_ITEM and stores only the
 * title, logo and URL, leaving the shared section keys unset.
 */
package com.symeria.hermes.base.data.adapter.feed;

public class FeedWebItem extends BaseFeedItem {

    public String webTitle;
    public String webLogo;
    public String webUrl;

    private FeedWebItem(int itemType) {
        super(itemType);
    }

    public static FeedWebItem create(String title, String logo, String webUrl) {
        FeedWebItem obj = new FeedWebItem(ITEM_TYPE_WEB_ITEM);
        obj.webTitle = title;
        obj.webLogo = logo;
        obj.webUrl = webUrl;
        return obj;
    }
}
