/*
 * Round-trips a CampaignEntity through a Parcel, using writeToParcel and CREATOR, and checks that
 * the three link fields survive.
 */
package com.symeria.augmenta.data.room.entity;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CampaignEntityTest {

    /** A campaign handed to the campaign screens as a Parcelable keeps its call-to-action link. */
    @Test
    public void parcelKeepsTheCampaignLinks() {
        CampaignEntity campaign = new CampaignEntity();
        campaign.name = "Spring poster";
        campaign.description = "Posters";
        campaign.externalUrl = "http://example.org/spring";
        campaign.contentUrl = "http://example.org/spring.png";
        campaign.facebookUrl = "http://example.org/fb";

        Parcel parcel = Parcel.obtain();
        campaign.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it must be rewound before CREATOR reads from
        // the start.
        parcel.setDataPosition(0);
        CampaignEntity copy = CampaignEntity.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read from it.
        parcel.recycle();

        assertEquals("http://example.org/spring", copy.externalUrl);
        assertEquals("http://example.org/spring.png", copy.contentUrl);
        assertEquals("http://example.org/fb", copy.facebookUrl);
    }
}
