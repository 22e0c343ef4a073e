/*
 * Shared numeric codes for feed entries, inherited by every BaseFeedItem subclass: ITEM_TYPE
 * values mark what an entry is and which layout variant it takes, and VIEW_TYPE values form a
 * parallel set.
 */
package com.symeria.hermes.base.data.adapter.feed;

public interface FeedItemTypes {
    int ITEM_TYPE_SECTION_HEADER = 0;
    int ITEM_TYPE_SECTION_MORE = 1;
    int ITEM_TYPE_CONTENT_LARGE_WITH_SECTION = 2;
    int ITEM_TYPE_CONTENT_LARGE_WITH_SECTION_NO_IMAGE = 3;
    int ITEM_TYPE_CONTENT_LARGE = 4;
    int ITEM_TYPE_CONTENT_LARGE_NO_IMAGE = 5;
    int ITEM_TYPE_CONTENT_MAG_WITH_SECTION = 6;
    int ITEM_TYPE_CONTENT_MAG_WITH_SECTION_NO_IMAGE = 7;
    int ITEM_TYPE_CONTENT_MAG = 8;
    int ITEM_TYPE_CONTENT_MAG_NO_IMAGE = 9;
    int ITEM_TYPE_CONTENT = 10;
    int ITEM_TYPE_DFP_AD = 11;
    int ITEM_TYPE_WEB_ITEM = 12;
    int ITEM_TYPE_SECTION_GRID = 13;

    /**
     * Each VIEW_TYPE equals its matching ITEM_TYPE plus 100, for example ITEM_TYPE_DFP_AD 11 and
     * VIEW_TYPE_DFP_AD 111, so the two sets never overlap.
     */
    int VIEW_TYPE_SECTION_HEADER = 100;
    int VIEW_TYPE_SECTION_MORE = 101;

    int VIEW_TYPE_CONTENT_LARGE_WITH_SECTION = 102;
    int VIEW_TYPE_CONTENT_LARGE_WITH_SECTION_NO_IMAGE = 103;
    int VIEW_TYPE_CONTENT_LARGE = 104;
    int VIEW_TYPE_CONTENT_LARGE_NO_IMAGE = 105;
    int VIEW_TYPE_CONTENT_MAG_WITH_SECTION = 106;
    int VIEW_TYPE_CONTENT_MAG_WITH_SECTION_NO_IMAGE = 107;
    int VIEW_TYPE_CONTENT_MAG = 108;
    int VIEW_TYPE_CONTENT_MAG_NO_IMAGE = 109;
    int VIEW_TYPE_CONTENT = 110;
    int VIEW_TYPE_DFP_AD = 111;
    int VIEW_TYPE_WEB_ITEM = 112;
    int VIEW_TYPE_SECTION_GRID = 113;
}
