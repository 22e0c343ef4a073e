/*
 * Fills a feed card that shows a thumbnail, headline, byline, date, summary, bookmark button and
 * media indicator row from one FeedContentItem. The constructor maps the inflated hierarchy into a
 * 14-slot array, passes the views to the superclass, clears their tags and calls invalidateAll.
 * setObj or setVariable store the item, set a dirty bit and request a rebind. executeBindings then
 * copies and clears the bits under the instance lock and writes every field through
 * DataBindingHandler. mDirtyFlags is the only state these methods share.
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

public class HolderFeedContentMagBindingImpl extends HolderFeedContentMagBinding {

    /**
     * Stays null because the layout includes no other bound layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views are located by resource ID and pinned to slots 8 to 13. Slots 0 to 7 hold
        // the tag-located views that receive values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_item_article_media_image, 8);
        sViewsWithIds.put(R.id.tv_item_article_media_image, 9);
        sViewsWithIds.put(R.id.iv_item_article_media_video, 10);
        sViewsWithIds.put(R.id.tv_item_article_media_video, 11);
        sViewsWithIds.put(R.id.iv_item_article_media_audio, 12);
        sViewsWithIds.put(R.id.tv_item_article_media_audio, 13);
    }
    /**
     * The card in slot 0 has its tag cleared but is never written in executeBindings.
     */
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;

    public HolderFeedContentMagBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 sizes the bindings array, so it must exceed the highest slot used, which is
        // 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private HolderFeedContentMagBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of tracked observable fields, which is consistent with
        // onFieldChange. The slots follow the superclass constructor's parameter order, not index
        // order.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Only tag-located views are cleared; the ID-only views in slots 8 to 13 are skipped.
        this.btnHolderBookmark.setTag(null);
        this.ivHolderImage.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHolderByline.setTag(null);
        this.tvHolderDate.setTag(null);
        this.tvHolderHeadline.setTag(null);
        this.tvHolderSummary.setTag(null);
        this.vArticleMediaIndicators.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so the views are filled even if setObj is never called.
        // With no item, the text views get null and the date gets 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This overwrites the flags instead of ORing them, so any pending state becomes a full
        // rebind. The 0x3 mask in executeBindings treats it like an item change.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from the moment setObj or invalidateAll sets a bit until executeBindings
        // clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.obj. A value of another non-null type throws ClassCastException
        // at the cast, while null is accepted and clears the item.
        boolean variableSet = true;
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
        // The item is stored before the dirty bit is set and the rebind is requested, so the
        // rebind reads the new value.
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
        // Copying and zeroing the flags under the lock means a setObj arriving mid-bind sets a
        // fresh bit and triggers another pass. Example: construction leaves 0x2, setObj makes 0x3,
        // and 0x3 & 0x3 is non-zero, so all seven views are written.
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

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves every local at null or 0.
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
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The bookmark and media helpers take the whole item and may receive null.
            DataBindingHandler.setBookmarked(this.btnHolderBookmark, Obj);
            DataBindingHandler.loadThumbImage(this.ivHolderImage, objImgUrl);
            DataBindingHandler.setTextField(this.tvHolderByline, objByline);
            DataBindingHandler.setDateField(this.tvHolderDate, objDate);
            DataBindingHandler.setTextField(this.tvHolderHeadline, objHeadline);
            DataBindingHandler.setTextField(this.tvHolderSummary, objSummary);
            DataBindingHandler.setMediaIndicators(this.vArticleMediaIndicators, Obj);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered that could dirty the binding.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): null
    flag mapping end*/
}
