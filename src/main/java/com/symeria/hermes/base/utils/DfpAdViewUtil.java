/*
 * Builds Google Mobile Ads publisher requests and medium-rectangle ad views. Ad unit IDs come from
 * stored ad preferences, rotating through a stored set when one exists and otherwise using a
 * single stored unit. A static index shared by both synchronized methods advances on each view, so
 * successive views take successive units.
 */
package com.symeria.hermes.base.utils;

import android.content.Context;

import com.symeria.athena.preferences.DfpPreferences;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings("unused")
public class DfpAdViewUtil {

    public static final long DFP_AD_VIEW_ID = 98765L;
    public static final String KEY_SLOT = "slot";
    public static final String KEY_SECTION = "section";

    /**
     * Shared across every caller, and read and written only inside the class-locked synchronized
     * methods.
     */
    private static int adUnitIndex;

    public static PublisherAdRequest getAdRequest() {
        return new PublisherAdRequest.Builder().build();
    }

    /**
     * Each map entry becomes one custom targeting key and value pair on the request.
     */
    public static PublisherAdRequest getAdRequestWithTargeting(HashMap<String, String> params) {
        PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
        for (String key : params.keySet()) {
            adRequestBuilder.addCustomTargeting(key, params.get(key));
        }

        return adRequestBuilder.build();
    }

    /**
     * Round-robin over the set: with three units the index gives 0, 1, 2, then resets to 0 on the
     * fourth call. The order follows the set's toArray order, which this code does not control.
     */
    public static synchronized String getDfpAdUnitId(Context context) {

        String adUnitId;

        Set<String> adArray = DfpPreferences.get().getAdUnitArray(context);
        if (adArray != null) {
            // there are many adSlots to load from
            String[] adArrayParsed = new String[adArray.size()];
            adArray.toArray(adArrayParsed);
            if (adUnitIndex > adArrayParsed.length - 1) {
                // reset the index
                adUnitIndex = 0;
            }
            adUnitId = adArrayParsed[adUnitIndex];
            adUnitIndex++;
        } else {
            // there's only 1 default adSlot to show
            adUnitId = DfpPreferences.get().getAdUnitId(context);
        }
        return adUnitId;
    }

    public static synchronized PublisherAdView getAdView(Context context) {
        PublisherAdView adView = new PublisherAdView(context);
        adView.setAdUnitId(getDfpAdUnitId(context));
        // AdSize.MEDIUM_RECTANGLE is the fixed 300x250 size; no other size is offered.
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        return adView;
    }
}
