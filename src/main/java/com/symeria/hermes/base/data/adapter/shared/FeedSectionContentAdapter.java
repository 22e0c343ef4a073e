/*
 * Binds one section's feed, inserting ad views and forwarding bookmark clicks to a
 * ContentItemListener. Unlike the home feed, an ad request is sent only the first time an item is
 * bound. The slot comes from the item's adSlot and the section from the id given to the
 * constructor. Later binds reattach the same PublisherAdView, and the view is put into the
 * container at once without waiting for the ad to load.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.utils.DfpAdViewUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.HashMap;

public class FeedSectionContentAdapter extends BaseFeedAdapter
{
    private boolean slotTargeting = false;
    private boolean sectionTargeting = false;

    private ContentItemListener listener;
    /**
     * Shared across all ad binds, so entries put for one item stay in place for the next request.
     */
    private HashMap<String, String> targetingParams;
    private String sectionId;

    public FeedSectionContentAdapter(Context context, String sectionId, ContentItemListener listener)
    {
        super(context);
        this.sectionId = sectionId;
        this.listener = listener;
        this.slotTargeting = DfpPreferences.get().isSlotTargetingEnabled(context);
        this.sectionTargeting = DfpPreferences.get().isSectionTargetingEnabled(context);
        this.targetingParams = new HashMap<>();
    }
    @Override
    public void onBindViewHolder(final BaseDataBindingHolder holder, final int position)
    {
        if (isDfpAdItem(position)) {

            final FeedDfpAdItem feedDfpAdItem = ((FeedDfpAdItem) getItem(position));
            final FrameLayout adContainer = holder.itemView.findViewById(R.id.frame_advert);

            // Remove all views within this container
            adContainer.removeAllViews();

            PublisherAdView publisherView;
            String dfpAdUnitId = DfpAdViewUtil.getDfpAdUnitId(context);

            // generate layoutParams for ad
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            publisherView = new PublisherAdView(holder.itemView.getContext());
            publisherView.setLayoutParams(layoutParams);

            // Targeting and loading happen only in this branch, so each item requests an ad once
            // and later binds show whatever that request produced.
            if (feedDfpAdItem.newRequest) {
                publisherView.setAdUnitId(dfpAdUnitId);
                publisherView.setAdSizes(AdSize.MEDIUM_RECTANGLE);

                if (slotTargeting) {
                    targetingParams.put("slot", "" + ((FeedDfpAdItem)getItem(position)).adSlot);
                }
                if (sectionTargeting) {
                    targetingParams.put("section", sectionId);
                }

                if (targetingParams.size() > 0) {
                    publisherView.loadAd(DfpAdViewUtil.getAdRequestWithTargeting(targetingParams));
                } else {
                    publisherView.loadAd(DfpAdViewUtil.getAdRequest());
                }

                // Storing the view and clearing newRequest sends every later bind of this item to
                // the reuse branch.
                feedDfpAdItem.newRequest = false;
                feedDfpAdItem.adView = publisherView;
            } else {
                // We'll reuse the previous request.
                publisherView = feedDfpAdItem.adView;
            }

            // Runs for both branches. A new view has no parent, while a stored view may still sit
            // in another holder's container and must be detached, because a view can have only one
            // parent.
            ViewGroup adParent = (ViewGroup) publisherView.getParent();
            if (adParent != null) {
                adParent.removeView(publisherView);
            }

            adContainer.addView(publisherView);
        } else {
            final BaseFeedItem feedItem = getItem(position);
            holder.bind(feedItem);

            if (feedItem instanceof FeedContentItem) {
                ImageButton starHolder = holder.itemView.findViewById(R.id.btn_holder_bookmark);
                if (starHolder != null) {
                    starHolder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // The position is read at click time rather than captured at bind,
                                // so inserts or removals made since binding are accounted for.
                                listener.onItemBookmarked(holder.getAdapterPosition(),
                                        ((FeedContentItem) feedItem).bookmarked);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Receives bookmark toggles by adapter position.
     */
    public interface ContentItemListener {
        void onItemBookmarked(int adapterPosition, boolean bookmarked);
    }
}
