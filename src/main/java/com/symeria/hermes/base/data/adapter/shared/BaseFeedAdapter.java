/*
 * Maps each BaseFeedItem's itemType to a view type and a data-binding layout for a mixed feed:
 * section headers, 'more' rows, large and magazine content cards with and without images, DFP ads,
 * web items and section grids. The view type is itemType plus 100, so types 0 to 13 become 100 to
 * 113, and onCreateViewHolder inflates the binding for each one. Binding rows to items is left to
 * the inherited DataBindingRecyclerViewAdapter. The is* predicates read the itemType of the item
 * at a position and are shared by getItemViewType, getItemId and isFullSpanItem, so a subclass
 * that overrides one changes all three.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.symeria.hermes.base.data.adapter.DataBindingRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedItemTypes;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.databinding.HolderFeedContentBinding;
import com.symeria.hermes.base.databinding.HolderFeedContentLargeBinding;
import com.symeria.hermes.base.databinding.HolderFeedContentLargeNoImageBinding;
import com.symeria.hermes.base.databinding.HolderFeedContentLargeSectionBinding;
import com.symeria.hermes.base.databinding.HolderFeedContentLargeSectionNoImageBinding;
import com.symeria.hermes.base.databinding.HolderFeedContentMagBinding;
import com.symeria.hermes.base.databinding.HolderFeedContentMagNoImageBinding;
import com.symeria.hermes.base.databinding.HolderFeedContentMagSectionBinding;
import com.symeria.hermes.base.databinding.HolderFeedContentMagSectionNoImageBinding;
import com.symeria.hermes.base.databinding.HolderFeedDfpAdBinding;
import com.symeria.hermes.base.databinding.HolderFeedSectionGridBinding;
import com.symeria.hermes.base.databinding.HolderFeedSectionHeaderBinding;
import com.symeria.hermes.base.databinding.HolderFeedSectionMoreBinding;
import com.symeria.hermes.base.databinding.HolderFeedWebItemBinding;

public abstract class BaseFeedAdapter extends DataBindingRecyclerViewAdapter<BaseFeedItem>
        implements FeedItemTypes {

    public static final int FEED_TYPE_NORMAL = 1;
    public static final int FEED_TYPE_MAGAZINE = 2;

    public BaseFeedAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Each branch matches a value that getItemViewType can return; any other value throws, so
        // a new type needs a branch here as well.
        if (viewType == 100) {
            binding = HolderFeedSectionHeaderBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 101) {
            binding = HolderFeedSectionMoreBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 102) {
            binding = HolderFeedContentLargeSectionBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 103) {
            binding = HolderFeedContentLargeSectionNoImageBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 104) {
            binding = HolderFeedContentLargeBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 105) {
            binding = HolderFeedContentLargeNoImageBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 106) {
            binding = HolderFeedContentMagSectionBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 107) {
            binding = HolderFeedContentMagSectionNoImageBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 108) {
            binding = HolderFeedContentMagBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 109) {
            binding = HolderFeedContentMagNoImageBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 110) {
            binding = HolderFeedContentBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 111) {
            binding = HolderFeedDfpAdBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 112) {
            binding = HolderFeedWebItemBinding.inflate(layoutInflater, parent, false);
        } else if (viewType == 113) {
            binding = HolderFeedSectionGridBinding.inflate(layoutInflater, parent, false);
        } else {
            throw new IllegalStateException("Unknown viewType : " + viewType);
        }
        return new BaseDataBindingHolder(binding);
    }

    /**
     * The checks run in a fixed order and the first match wins; an itemType outside 0 to 13 falls
     * through to 110, the plain content layout. Example: itemType 6 fails the checks for 0 to 5
     * and returns 106.
     */
    @Override
    public int getItemViewType(int position) {
        if(isSectionHeader(position)) {
            return 100;
        } else if(isSectionMore(position)) {
            return 101;
        } else if(isContentLargeSection(position)) {
            return 102;
        } else if(isContentLargeSectionNoImage(position)) {
            return 103;
        } else if(isContentLarge(position)) {
            return 104;
        } else if(isContentLarge(position)) {
            return 104;
        } else if(isContentLargeNoImage(position)) {
            return 105;
        } else if(isContentMagSection(position)) {
            return 106;
        } else if(isContentMagSectionNoImage(position)) {
            return 107;
        } else if(isContentMag(position)) {
            return 108;
        } else if(isContentMagNoImage(position)) {
            return 109;
        }  else if(isContent(position)) {
            return 110;
        } else if(isDfpAdItem(position)) {
            return 111;
        } else if(isWebItem(position)) {
            return 112;
        } else if(isSectionGridItem(position)) {
            return 113;
        }
        // Fall back to the plain content item
        return 110;
    }

    @Override
    public boolean onFailedToRecycleView(BaseDataBindingHolder holder) {
        // Ad rows are put back in the pool even when RecyclerView reports them as not recyclable,
        // as it does while a view holds transient state; other rows keep the default decision.
        if (holder.getItemViewType() == 111) {
            // Always recycle ad items
            return true;
        }
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public long getItemId(int position) {
        // Each kind of row gets its own id scheme: content rows use the item uid, and headers and
        // grid items use the section id.
        if(isContentItem(position)) {
            return getItem(position).uid;
        } else if(isSectionHeader(position) || isSectionGridItem(position)) {
            return getItem(position).sectionId;
        } else if(isSectionMore(position)) {
            // Adding the label's hash keeps a section's 'more' row from sharing its header's id.
            // The cast requires every itemType 1 item to be a FeedSectionItem.
            return getItem(position).sectionId + ((FeedSectionItem) getItem(position)).sectionLabel.hashCode();
        } else if(isDfpAdItem(position)) {
            // Ad ids count down from Integer.MAX_VALUE by position, so an ad at position 7 gets
            // 2147483640, and the id changes if the ad moves.
            return Integer.MAX_VALUE - position;
        } else if(isWebItem(position)) {
            // Web items are identified by their URL's hash; the cast requires every itemType 12
            // item to be a FeedWebItem.
            return ((FeedWebItem) getItem(position)).webUrl.hashCode();
        }
        // Any other itemType falls back to the position as its id.
        return position;
    }

    /**
     * Each predicate compares itemType with one fixed code, and getItemViewType returns 100 plus
     * that code.
     */
    protected boolean isSectionHeader(int position){
        return getItem(position).itemType == 0;
    }

    protected boolean isSectionMore(int position){
        return getItem(position).itemType == 1;
    }

    /**
     * True for itemTypes 2 to 10, the rows that getItemId keys by uid.
     */
    protected boolean isContentItem(int position) {
        return isContentLargeSection(position) ||
                isContentLargeSectionNoImage(position) ||
                isContentMagSection(position) ||
                isContentMagSectionNoImage(position) ||
                isContentLarge(position) ||
                isContentLargeNoImage(position) ||
                isContentMag(position) ||
                isContentMagNoImage(position) ||
                isContent(position);
    }

    protected boolean isContentLargeSection(int position){
        return getItem(position).itemType == 2;
    }

    protected boolean isContentLargeSectionNoImage(int position){
        return getItem(position).itemType == 3;
    }

    protected boolean isContentLarge(int position){
        return getItem(position).itemType == 4;
    }

    protected boolean isContentLargeNoImage(int position){
        return getItem(position).itemType == 5;
    }

    protected boolean isContentMagSection(int position){
        return getItem(position).itemType == 6;
    }

    protected boolean isContentMagSectionNoImage(int position){
        return getItem(position).itemType == 7;
    }

    protected boolean isContentMag(int position){
        return getItem(position).itemType == 8;
    }

    protected boolean isContentMagNoImage(int position){
        return getItem(position).itemType == 9;
    }

    protected boolean isContent(int position){
        return getItem(position).itemType == 10;
    }

    protected boolean isDfpAdItem(int position){
        return getItem(position).itemType == 11;
    }

    protected boolean isWebItem(int position){
        return getItem(position).itemType == 12;
    }

    protected boolean isSectionGridItem(int position){
        return getItem(position).itemType == 13;
    }

    /**
     * True for itemTypes 1 to 7, 11 and 12. Headers (0), magazine cards without a section (8 and
     * 9), plain content (10) and section grid items (13) return false.
     */
    public boolean isFullSpanItem(int position){
        return isContentLargeSection(position) ||
                isContentLargeSectionNoImage(position) ||
                isContentLarge(position) ||
                isContentLargeNoImage(position) ||
                isContentMagSection(position) ||
                isContentMagSectionNoImage(position) ||
                isSectionMore(position) ||
                isDfpAdItem(position) ||
                isWebItem(position);
    }
}
