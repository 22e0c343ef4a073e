/*
 * Feed entry for a DFP publisher ad: create always tags it ITEM_TYPE_DFP_AD and stores the ad slot
 * and section label, while adView starts empty and newRequest starts true.
 */
package com.symeria.hermes.base.data.adapter.feed;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class FeedDfpAdItem extends BaseFeedItem {

    public int adSlot;
    public boolean newRequest = true; // should AdView request new ad on binding?
    public PublisherAdView adView;
    public String sectionLabel;

    private FeedDfpAdItem(int itemType, int adSlot, String sectionLabel) {
        super(itemType);
        this.adSlot = adSlot;
        this.sectionLabel = sectionLabel;
    }

    public static FeedDfpAdItem create(int adSlot, String sectionLabel) {
        return new FeedDfpAdItem(ITEM_TYPE_DFP_AD, adSlot, sectionLabel);
    }
}
