/*
 * Fills a sectioned feed card with a section label, thumbnail, headline, byline, date, summary,
 * bookmark button and media indicator row from one FeedContentItem. The constructor maps 16 views
 * into slots, hands 13 of them to the superclass, keeps three privately, clears the bound views'
 * tags and schedules a full bind. setObj records the item, sets dirty bit 0 and requests a rebind.
 * executeBindings takes and clears the flags under the lock and then writes eight views through
 * DataBindingHandler.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.DataBindingHandler;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;

public class HolderFeedContentMagSectionBindingImpl extends HolderFeedContentMagSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other bound layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The header container and the media icon and label pairs are found by ID in slots 9 to
        // 15. executeBindings does not write to any of them.
        sViewsWithIds.put(R.id.ll_section_header, 9);
        sViewsWithIds.put(R.id.iv_item_article_media_image, 10);
        sViewsWithIds.put(R.id.tv_item_article_media_image, 11);
        sViewsWithIds.put(R.id.iv_item_article_media_video, 12);
        sViewsWithIds.put(R.id.tv_item_article_media_video, 13);
        sViewsWithIds.put(R.id.iv_item_article_media_audio, 14);
        sViewsWithIds.put(R.id.tv_item_article_media_audio, 15);
    }
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    /**
     * The unnamed section label text view in slot 2 receives the item's sectionLabel.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * The unnamed indicator row in slot 4 is handed to setMediaIndicators.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public HolderFeedContentMagSectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: 0 card, 1 thumbnail, 2 section label, 3 bookmark, 4 indicator row, 5 headline,
        // 6 date, 7 byline, 8 summary, 9 to 15 from the ID table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private HolderFeedContentMagSectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter order. For example,
        // btnHolderBookmark is slot 3, llSectionHeader slot 9 and tvHolderSummary slot 8.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            );
        // Only views located by tag are cleared; the ID-only views in slots 9 to 15 are left
        // untouched.
        this.btnHolderBookmark.setTag(null);
        this.ivHolderImage.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.tvHolderByline.setTag(null);
        this.tvHolderDate.setTag(null);
        this.tvHolderHeadline.setTag(null);
        this.tvHolderSummary.setTag(null);
        setRootTag(root);
        // Ensures a first bind happens even before setObj, with all values null or 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with bit 1 forces a full rebind. The mask in executeBindings
                // accepts it the same way as bit 0.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between a setObj or invalidateAll call and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.obj is accepted. A value that is not a FeedContentItem fails the cast, while
        // null clears the item.
        if (BR.obj == variableId) {
            setObj((FeedContentItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable FeedContentItem Obj) {
        // Ordering the assignment before the flag and the rebind request means the scheduled pass
        // reads this item.
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags atomically lets a concurrent setObj re-dirty the binding
        // for another pass. Example: a new instance holds 0x2, setObj raises it to 0x3, this pass
        // sees 0x3 and resets the flags to 0.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedContentItem Obj = mObj;
        String objImgUrl = null;
        String objHeadline = null;
        String objByline = null;
        long objDate = 0;
        String objSummary = null;
        String objSectionLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves all six locals at null or 0, and those defaults are written
                // to the views.
                if (Obj != null) {
                    // read Obj.thumbUrl
                    objImgUrl = Obj.thumbUrl;
                    // read Obj.contentLabel
                    objHeadline = Obj.contentLabel;
                    // read Obj.byline
                    objByline = Obj.byline;
                    // read Obj.date
                    objDate = Obj.date;
                    // read Obj.summary
                    objSummary = Obj.summary;
                    // read Obj.sectionLabel
                    objSectionLabel = Obj.sectionLabel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The bookmark and indicator helpers get the whole item, which may be null.
            DataBindingHandler.setBookmarked(this.btnHolderBookmark, Obj);
            DataBindingHandler.loadThumbImage(this.ivHolderImage, objImgUrl);
            // The section label is written with the same helper as the headline, byline and
            // summary.
            DataBindingHandler.setTextField(this.mboundView2, objSectionLabel);
            DataBindingHandler.setMediaIndicators(this.mboundView4, Obj);
            DataBindingHandler.setTextField(this.tvHolderByline, objByline);
            DataBindingHandler.setDateField(this.tvHolderDate, objDate);
            DataBindingHandler.setTextField(this.tvHolderHeadline, objHeadline);
            DataBindingHandler.setTextField(this.tvHolderSummary, objSummary);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are registered.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): null
    flag mapping end*/
}
