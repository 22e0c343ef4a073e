/*
 * Builds article entries for the feed and picks their layout code from the section adapter, the
 * item's position and whether it has a thumbnail. The static create factory chooses the type
 * first, then copies every argument onto a new instance, storing id as the inherited uid.
 */
package com.symeria.hermes.base.data.adapter.feed;

import android.text.TextUtils;

public class FeedContentItem extends BaseFeedItem {

    public String contentLabel;

    public String byline;
    public String summary;
    public long date;

    public String thumbUrl;
    public int contentIndex; // the snapshot position of the item in the feed
    public boolean bookmarked; // table independent bookmark state
    public String sectionLabel; // table independent section label

    public int imageCount;
    public int videoCount;
    public int audioCount;

    protected FeedContentItem(int itemType) {
        super(itemType);
    }

    /**
     * Only sectionAdapter 2 gives every position a magazine layout; for any other adapter only
     * contentIndex 0 gets a large layout, and all later items stay ITEM_TYPE_CONTENT whatever
     * their thumbnail.
     */
    public static FeedContentItem create(int sectionAdapter, boolean isMainSection,
                                         long id, String titleKey, long editionId, String dataSetKey, long sectionId,
                                         String contentKey, String contentLabel, String byline, String summary, long date,
                                         String thumbUrl, int contentIndex, boolean bookmarked, String sectionLabel, int imgCount, int videoCount, int audioCount) {
        int itemType = ITEM_TYPE_CONTENT;
        // adapter type 2 uses the magazine layouts
        if (sectionAdapter == 2) {
            // Example: adapter 2, contentIndex 0, main section and an empty thumbUrl give
            // ITEM_TYPE_CONTENT_MAG_WITH_SECTION_NO_IMAGE (7); the same item in a non-main section
            // gives ITEM_TYPE_CONTENT_MAG_NO_IMAGE (9).
            if (contentIndex == 0 && isMainSection) {
                if (TextUtils.isEmpty(thumbUrl))
                    itemType = ITEM_TYPE_CONTENT_MAG_WITH_SECTION_NO_IMAGE;
                else
                    itemType = ITEM_TYPE_CONTENT_MAG_WITH_SECTION;
            } else {
                if (TextUtils.isEmpty(thumbUrl))
                    itemType = ITEM_TYPE_CONTENT_MAG_NO_IMAGE;
                else
                    itemType = ITEM_TYPE_CONTENT_MAG;
            }
        } else {
            if (contentIndex == 0) {
                // isMainSection only matters for the first item here; a null or empty thumbUrl
                // selects the NO_IMAGE variant.
                if (isMainSection) {
                    if (TextUtils.isEmpty(thumbUrl))
                        itemType = ITEM_TYPE_CONTENT_LARGE_WITH_SECTION_NO_IMAGE;
                    else
                        itemType = ITEM_TYPE_CONTENT_LARGE_WITH_SECTION;
                } else {
                    if (TextUtils.isEmpty(thumbUrl))
                        itemType = ITEM_TYPE_CONTENT_LARGE_NO_IMAGE;
                    else
                        itemType = ITEM_TYPE_CONTENT_LARGE;
                }
            }
        }

        // The type is fixed through the constructor, so it has to be chosen before the object
        // exists.
        FeedContentItem obj = new FeedContentItem(itemType);
        obj.uid = id;
        obj.titleKey = titleKey;
        obj.editionId = editionId;
        obj.dataSetKey = dataSetKey;
        obj.sectionId = sectionId;
        obj.contentKey = contentKey;
        obj.contentLabel = contentLabel;
        obj.byline = byline;
        obj.summary = summary;
        obj.date = date;
        obj.thumbUrl = thumbUrl;
        obj.contentIndex = contentIndex;
        obj.bookmarked = bookmarked;
        obj.sectionLabel = sectionLabel;
        obj.imageCount = imgCount;
        obj.videoCount = videoCount;
        obj.audioCount = audioCount;
        return obj;
    }
}
