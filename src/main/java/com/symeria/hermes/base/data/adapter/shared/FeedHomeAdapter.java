/*
 * Binds a feed that mixes ad slots with content items, choosing for each position whether to build
 * or reuse an ad view or to wire bookmark and section-header clicks. Targeting switches and ad
 * spacing are read once in the constructor and used on every bind. Each ad item keeps its own
 * PublisherAdView after its first bind, so that view moves between holders as the list recycles,
 * and an ad request is sent on every bind. Clicks go to the FeedItemCallback with the holder's
 * position at click time.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.utils.DfpAdViewUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.HashMap;

public class FeedHomeAdapter extends BaseFeedAdapter
{
    private boolean slotTargeting = false;
    private boolean sectionTargeting = false;

    /**
     * Spacing between ads, used by slotIndex. It comes from preferences, then tablets override it.
     */
    private int adCount;
    private FeedItemCallback callback;
    /**
     * One map is reused across all ad binds, so keys put here are sent with every later request.
     */
    private HashMap<String, String> targetingParams;

    public FeedHomeAdapter(Context context, FeedItemCallback callback)
    {
        super(context);
        this.callback = callback;
        slotTargeting = DfpPreferences.get().isSlotTargetingEnabled(context);
        sectionTargeting = DfpPreferences.get().isSectionTargetingEnabled(context);
        targetingParams = new HashMap<>();

        adCount = DfpPreferences.get().getAdCount(context);
        // Landscape tablets are tested first and get 7, other tablets get 5, and phones keep the
        // preference value.
        if (DeviceUtil.isTabletInLandscape(context)) {
            adCount = 7;
        } else if (DeviceUtil.isTablet(context)){
            adCount = 5;
        }
    }

    @Override
    public void onBindViewHolder(final BaseDataBindingHolder holder, final int position)
    {
        if (isDfpAdItem(position)) {
            final FeedDfpAdItem feedDfpAdItem = ((FeedDfpAdItem) getItem(position));
            final FrameLayout adContainer = holder.itemView.findViewById(R.id.frame_advert);

            // Remove all views within this container
            adContainer.removeAllViews();

            String dfpAdUnitId = DfpAdViewUtil.getDfpAdUnitId(context);
            final PublisherAdView publisherView;
            // newRequest marks an item with no ad view yet. It is set to false and the view is
            // stored on the item, so later binds take the reuse branch.
            if (feedDfpAdItem.newRequest) {
                // generate layoutParams for ad
                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;

                publisherView = new PublisherAdView(holder.itemView.getContext());
                publisherView.setLayoutParams(layoutParams);
                publisherView.setAdUnitId(dfpAdUnitId);
                publisherView.setAdSizes(AdSize.MEDIUM_RECTANGLE);

                feedDfpAdItem.newRequest = false;
                feedDfpAdItem.adView = publisherView;

            } else {
                // We'll reuse the previous request.
                publisherView = feedDfpAdItem.adView;

                // Remove view from wherever it might currently be
                ViewGroup adParent = (ViewGroup) publisherView.getParent();
                // A view can have only one parent, so the stored ad view must be detached from the
                // container it was last shown in before it can be added to this one.
                if (adParent != null) {
                    adParent.removeView(publisherView);
                }
            }

            // Set on every bind, so the callbacks reach the container and holder now showing the item.
            // A holder rebound to another item since then is left alone.
            adContainer.setTag(feedDfpAdItem);
            // The ad view is not added to the container here but only in onAdLoaded, so the slot
            // stays empty until an ad arrives.
            publisherView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Listeners left from an earlier bind compare the tag with their own item and
                    // do nothing once the container shows a different item.
                    if (adContainer.getTag() != feedDfpAdItem) return;
                    // Hide empty ad item
                    holder.itemView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (adContainer.getTag() != feedDfpAdItem) return;
                    try {
                        // addView throws if the view still has a parent. The error is logged and
                        // the item is still made visible.
                        adContainer.addView(publisherView);
                    } catch (Exception e) {
                        LogUtils.e("Error while loading adview", e);
                    }
                    // Undoes a GONE left on this holder by an earlier failed load.
                    holder.itemView.setVisibility(View.VISIBLE);
                }
            });

            if (slotTargeting) {
                // slotIndex turns the position into the ad's ordinal, for example position 11 with
                // adCount 5 gives slot 2.
                targetingParams.put("slot", "" + slotIndex(position));
            }

            if (sectionTargeting) {
                targetingParams.put("section", feedDfpAdItem.sectionLabel);
            }

            // Start loading the ad in the background
            if (targetingParams.size() > 0) {
                // This runs for the reuse branch too, so a reused view loads a fresh ad on each
                // bind.
                publisherView.loadAd(DfpAdViewUtil.getAdRequestWithTargeting(targetingParams));
            } else {
                publisherView.loadAd(DfpAdViewUtil.getAdRequest());
            }
        } else {
            final BaseFeedItem feedItem = getItem(position);
            holder.bind(feedItem);

            if (feedItem instanceof FeedContentItem) {
                ImageButton starHolder = holder.itemView.findViewById(R.id.btn_holder_bookmark);
                if (starHolder != null) {
                    starHolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            if (callback != null) {
                                // The position is read at click time because items may have moved
                                // since binding. The flag passed is the item's current bookmarked
                                // value.
                                callback.onItemBookmarked(holder.getAdapterPosition(),
                                        ((FeedContentItem) feedItem).bookmarked);
                            }
                        }
                    });
                }
                // Only large and magazine section layouts get a header click handler.
                if (isContentLargeSection(position) || isContentMagSection(position)) {
                    LinearLayout startHeader = holder.itemView.findViewById(R.id.ll_section_header);
                    if (startHeader != null) {
                        startHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                if (callback != null) {
                                    callback.onHeaderSelected(holder.getAdapterPosition());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Integer division maps a range of positions to one index. With adCount 5, position 5 gives
     * 6/6 = 1 and position 11 gives 12/6 = 2.
     */
    private int slotIndex(int position)
    {
        return (position + 1) / (adCount + 1);
    }

    /**
     * Receives bookmark toggles and section-header taps, both keyed by adapter position.
     */
    public interface FeedItemCallback {
        void onItemBookmarked(int adapterPosition, boolean bookmarked);

        void onHeaderSelected(int adapterPosition);
    }
}
