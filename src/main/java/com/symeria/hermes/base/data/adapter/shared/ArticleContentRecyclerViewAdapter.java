/*
 * Turns a list of ArticleEntity records into RecyclerView rows: header, small or large cards,
 * embedded web pages, and ad rows inserted after every adCount articles. Adapter positions count
 * the ad rows, so every data lookup goes through getDataItemPosition to reach the backing list,
 * and getItemCount, getItemViewType, getItemId and onBindViewHolder all share the same slot
 * arithmetic. Ads stay off until setData finds a connection, a non-empty ad unit id and a positive
 * adCount; only setData writes adsEnabled, and only to true. Ad count and targeting switches are
 * read from DfpPreferences once, in the constructor, so later preference changes need a new
 * adapter.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.ArrayRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.ArticleContentHolder;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.utils.DfpAdViewUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.HashMap;
import java.util.List;

public class ArticleContentRecyclerViewAdapter extends ArrayRecyclerViewAdapter<ArticleContentHolder, ArticleEntity> {

    public static final int ITEM_TYPE_CARD_HEADER = 0;
    public static final int ITEM_TYPE_CARD_SMALL = 1;
    public static final int ITEM_TYPE_CARD_LARGE = 2;
    public static final int ITEM_TYPE_WEBVIEW = 3;
    public static final int ITEM_TYPE_AD = 4;

    /**
     * Selects the card arrangement: 0 gives the header and small-card layout in getItemViewType,
     * and any other value gives large cards for every article.
     */
    private int feedType;
    private boolean adsEnabled = false;
    private boolean slotTargetingEnabled = false;
    private boolean sectionTargetingEnabled = false;
    private String adUnitId;
    private String sectionName;
    /**
     * Number of articles between ad rows, so ads repeat every adCount + 1 positions. Zero or below
     * keeps ads disabled, which also keeps getItemCount from ever dividing by zero.
     */
    private int adCount;
    private ContentItemListener itemListener;
    /**
     * Shared by every ad bind rather than built per request, so keys put for one slot stay in the
     * map until the next bind overwrites them; once any key has been put, later requests always
     * take the targeting path.
     */
    private HashMap<String, String> targetingParams;

    public interface ContentItemListener {
        void onItemBookmarked(int position, String key, boolean bookmark);
    }

    public ArticleContentRecyclerViewAdapter(Context context, int feedType, String sectionName, ContentItemListener listener) {
        super(context);
        this.feedType = feedType;
        this.itemListener = listener;
        this.sectionName = sectionName;
        this.adCount = DfpPreferences.get().getAdCount(context);
        this.slotTargetingEnabled = DfpPreferences.get().isSlotTargetingEnabled(context);
        this.sectionTargetingEnabled = DfpPreferences.get().isSectionTargetingEnabled(context);
        this.targetingParams = new HashMap<>();
    }

    @Override
    public ArticleContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown viewType leaves itemView null, and that null is handed to the holder.
        View itemView = null;
        if (viewType == ITEM_TYPE_CARD_HEADER){
            //Header
            itemView = LayoutInflater.from(context).inflate(R.layout.holder_article_card_header, parent, false);
        } else if (viewType == ITEM_TYPE_CARD_SMALL){
            //Small content card
            itemView = LayoutInflater.from(context).inflate(R.layout.holder_article_card_small, parent, false);
        } else if (viewType == ITEM_TYPE_CARD_LARGE){
            //Large content card
            itemView = LayoutInflater.from(context).inflate(R.layout.holder_article_card_large, parent, false);
        } else if (viewType == ITEM_TYPE_WEBVIEW){
            //Web view
            itemView = LayoutInflater.from(context).inflate(R.layout.holder_web_view, parent, false);
        } else if (viewType == ITEM_TYPE_AD){
            //Ad view
            itemView = LayoutInflater.from(context).inflate(R.layout.holder_ad_view, parent, false);
        }
        return new ArticleContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ArticleContentHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_AD) {
            //Ad
            adUnitId = DfpAdViewUtil.getDfpAdUnitId(context);
            final FrameLayout frameLayout = (FrameLayout) holder.itemView.findViewById(R.id.frame_advert);
            // A recycled holder keeps its last ad view as the frame's tag; removing and destroying
            // it first stops two ads sharing one frame and releases the old ad's resources.
            Object previousAdView = frameLayout.getTag();
            if (previousAdView instanceof PublisherAdView) {
                frameLayout.removeView((View) previousAdView);
                ((PublisherAdView) previousAdView).destroy();
            }
            final PublisherAdView adView = new PublisherAdView(holder.itemView.getContext());
            // The new view is tagged at once but only added to the frame after an ad has loaded.
            frameLayout.setTag(adView);
            adView.setAdUnitId(adUnitId);
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // A failed load hides the whole row, not just the ad frame.
                        holder.itemView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The cast requires the frame's parent in holder_ad_view to be a
                        // LinearLayout, otherwise it throws ClassCastException. The margins are in
                        // pixels.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
                        params.topMargin = 20;
                        params.bottomMargin = 20;
                        frameLayout.setLayoutParams(params);
                        try {
                            // Removing first keeps addView from throwing IllegalStateException
                            // when a later load finds the view already attached to this frame.
                            frameLayout.removeView(adView);
                            frameLayout.addView(adView);
                        } catch (Exception mainEx) {
                            LogUtils.e("Error while loading adview", mainEx);
                        }
                        // Makes visible again a recycled row that an earlier failed load had
                        // hidden.
                        holder.itemView.setVisibility(View.VISIBLE);
                    }
            });

            if (slotTargetingEnabled) {
                // Slots are numbered from 1: with adCount 4, the ad at position 4 is slot 1 and
                // the ad at position 9 is slot 2.
                targetingParams.put("slot", "" + adIndex(position));
            }
            if (sectionTargetingEnabled) {
                targetingParams.put("section", sectionName);
            }

            if (targetingParams.size() > 0) {
                PublisherAdRequest request = DfpAdViewUtil.getAdRequestWithTargeting(targetingParams);
                adView.loadAd(request);
            } else {
                PublisherAdRequest request = DfpAdViewUtil.getAdRequest();
                adView.loadAd(request);
            }
        } else {
            final ArticleEntity item = getDataItem(position);
            if (getItemViewType(position) == ITEM_TYPE_WEBVIEW) {
                //ITEM_TYPE_WEBVIEW
                String url = item.location;
                WebView webView = (WebView) holder.itemView.findViewById(R.id.web_view_content);
                if (webView != null){
                    // JavaScript is switched on before the page at item.location is loaded; the
                    // null check covers a layout that has no web_view_content view.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(url);
                }
            } else {
                holder.bind(item);
                if (holder.btnBookmark != null) {
                    // The listener is replaced on every bind so that it captures the item now
                    // shown in this holder.
                    holder.btnBookmark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is read at click time, so it follows moves made since
                            // binding, and it can be RecyclerView.NO_POSITION while the row is
                            // being removed. The flag passed is the item's current bookmark state.
                            if (itemListener != null)
                                itemListener.onItemBookmarked(holder.getAdapterPosition(), item.contentKey, item.bookmarked);
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if(data != null){
            if(data.size() > 0 && adsEnabled){
                // Integer division gives one ad per full run of adCount articles: 10 articles with
                // adCount 4 make 10 + 2 = 12 rows, with ads at positions 4 and 9.
                int adSlots = data.size() / adCount;
                return data.size() + adSlots;
            } else {
                return data.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public void setData(List<ArticleEntity> data) {
        this.data = data;
        // If any condition fails, adsEnabled keeps whatever value it already had.
        if (NetUtils.isConnected(context) &&
                !TextUtils.isEmpty(DfpAdViewUtil.getDfpAdUnitId(context)) &&
                adCount > 0) {
            adsEnabled = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is never an ad; with adCount at least 1, the first ad falls at position
        // adCount.
        if (adsEnabled && position > 0) {
            if(isAdPosition(position))
                return ITEM_TYPE_AD;
        }
        ArticleEntity item = getDataItem(position);
        // A LiveWebView item always gets the web view layout, whatever the feed type. equals is
        // called on item.type, so a null type throws here.
        if (item.type.equals("LiveWebView")) {
            return ITEM_TYPE_WEBVIEW;
        } else {
            if (feedType == 0) {
                // On feed type 0 the top rows grow with the screen: position 0 is always a header,
                // position 1 also on extra-large tablets or any tablet in landscape, and position
                // 2 only on extra-large tablets in landscape.
                if (position == 0) {
                    return ITEM_TYPE_CARD_HEADER;
                } else if (position == 1){
                    if (DeviceUtil.isTabletXLarge(context) || DeviceUtil.isTabletInLandscape(context))
                        return ITEM_TYPE_CARD_HEADER;
                    else
                        return ITEM_TYPE_CARD_SMALL;
                } else if (position == 2) {
                    if (DeviceUtil.isTabletXLargeInLandscape(context))
                        return ITEM_TYPE_CARD_HEADER;
                    else
                        return ITEM_TYPE_CARD_SMALL;
                } else {
                    return ITEM_TYPE_CARD_SMALL;
                }
            } else {
                return ITEM_TYPE_CARD_LARGE;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        if (getItemViewType(position) == ITEM_TYPE_AD) {
            // Ad ids are a fixed base plus the slot number, so an ad keeps its id while its slot
            // stays the same; article rows use the entity uid.
            return 963752 + adIndex(position);
        } else {
            return getDataItem(position).uid;
        }
    }

    /**
     * A new feed type changes every row's view type, so the whole list is redrawn.
     */
    public void setAdapterFeedType(int adapterFeedType) {
        this.feedType = adapterFeedType;
        notifyDataSetChanged();
    }

    public int getDataItemPosition(int position) {
        // Maps an adapter position to an index in data by subtracting the number of ad rows before
        // it.
        if (!adsEnabled || position < adCount) {
            // ads disabled or position before the first ad, just return the position
            return position;
        } else {
            // With adCount 4, position 5 gives 5 - 6/5 = 4 and position 10 gives 10 - 11/5 = 8.
            return position - (position + 1) / (adCount + 1);
        }
    }

    public ArticleEntity getDataItem(int position){
        return data.get(getDataItemPosition(position));
    }

    private boolean isAdPosition(int position) {
        // True for positions adCount, 2*adCount+1, 3*adCount+2 and so on: with adCount 4, that is
        // 4, 9 and 14.
        return (position + 1) % (adCount + 1) == 0;
    }

    private int adIndex(int position) {
        return (position + 1) / (adCount + 1);
    }
}
