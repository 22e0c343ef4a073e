/*
 * Fills a thumbnail-free feed card with a title, byline, date, summary, bookmark button and media
 * indicator row from one FeedContentItem. Construction maps 14 views, clears the tags of the bound
 * ones and schedules a full bind. setObj marks bit 0 dirty and requests a rebind. executeBindings
 * snapshots and clears the bits under the lock, reads the item's fields and writes them through
 * DataBindingHandler and TextViewBindingAdapter.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.DataBindingHandler;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;

public class HolderFeedContentMagNoImageBindingImpl extends HolderFeedContentMagNoImageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because no other bound layouts are included.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The byline container and the three media icon and label pairs are found by ID in slots 7
        // to 13. None of these views is written in executeBindings.
        sViewsWithIds.put(R.id.v_holder_byline, 7);
        sViewsWithIds.put(R.id.iv_item_article_media_image, 8);
        sViewsWithIds.put(R.id.tv_item_article_media_image, 9);
        sViewsWithIds.put(R.id.iv_item_article_media_video, 10);
        sViewsWithIds.put(R.id.tv_item_article_media_video, 11);
        sViewsWithIds.put(R.id.iv_item_article_media_audio, 12);
        sViewsWithIds.put(R.id.tv_item_article_media_audio, 13);
    }
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    /**
     * The indicator row in slot 6 has no ID in the table, so this field is the only reference to
     * it; it is the row passed to setMediaIndicators.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView6;

    public HolderFeedContentMagNoImageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots: 0 card, 1 bookmark, 2 title, 3 date, 4 byline, 5 summary, 6 indicator row, 7 to
        // 13 from the ID table; 14 is the array size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private HolderFeedContentMagNoImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the abstract constructor's parameter order. For example, tvHolderTitle
        // comes from slot 2 and vHolderByline from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            );
        // Tags are cleared only on views that were located by tag; vHolderByline and the media
        // views keep theirs.
        this.btnHolderBookmark.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.LinearLayout) bindings[6];
        this.mboundView6.setTag(null);
        this.tvHolderByline.setTag(null);
        this.tvHolderDate.setTag(null);
        this.tvHolderSummary.setTag(null);
        this.tvHolderTitle.setTag(null);
        setRootTag(root);
        // Gives the card an initial bind with a null item before any setObj call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting bit 1 alone discards any earlier bits; the 0x3 mask still triggers every
                // write.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false. A wrongly typed value throws ClassCastException at
        // the cast.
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
        // The field is assigned before the flag is set and the rebind is requested, so the
        // scheduled bind sees this item.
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
        // A change arriving after this snapshot sets new bits and is bound on the next pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedContentItem Obj = mObj;
        String objHeadline = null;
        String objByline = null;
        long objDate = 0;
        String objSummary = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, the title, byline and summary stay null and the date stays 0.
                if (Obj != null) {
                    // read Obj.contentLabel
                    objHeadline = Obj.contentLabel;
                    // read Obj.byline
                    objByline = Obj.byline;
                    // read Obj.date
                    objDate = Obj.date;
                    // read Obj.summary
                    objSummary = Obj.summary;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both the bookmark and indicator helpers receive the whole item, possibly null.
            DataBindingHandler.setBookmarked(this.btnHolderBookmark, Obj);
            DataBindingHandler.setMediaIndicators(this.mboundView6, Obj);
            DataBindingHandler.setTextField(this.tvHolderByline, objByline);
            DataBindingHandler.setDateField(this.tvHolderDate, objDate);
            DataBindingHandler.setTextField(this.tvHolderSummary, objSummary);
            // The title goes through TextViewBindingAdapter.setText, while the other text views
            // use DataBindingHandler.setTextField, so changes to setTextField do not affect the
            // title.
            TextViewBindingAdapter.setText(this.tvHolderTitle, objHeadline);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never reports a change.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): null
    flag mapping end*/
}
