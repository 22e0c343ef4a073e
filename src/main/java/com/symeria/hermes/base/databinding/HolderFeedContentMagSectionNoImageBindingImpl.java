/*
 * Binds a FeedContentItem to the no-image magazine section card. setObj records a dirty bit and
 * requests a rebind, and executeBindings later copies the item's fields into the views through
 * DataBindingHandler and TextViewBindingAdapter. The constructor finds the views once with
 * mapBindings, which fills a 16-slot array: slots 0 to 7 hold the bound views and slots 8 to 15
 * hold views looked up only by id through sViewsWithIds. mDirtyFlags is the state shared by
 * setObj, invalidateAll, hasPendingBindings and executeBindings, and it is read and written under
 * this object's lock.
 */
package com.symeria.hermes.base.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;

@SuppressWarnings("unchecked")
public class HolderFeedContentMagSectionNoImageBindingImpl extends HolderFeedContentMagSectionNoImageBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id that has no binding expression to its slot in the bindings array.
        // Slots 8 to 15 are the indices the private constructor reads, so this table and the
        // constructor must change together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_section_header, 8);
        sViewsWithIds.put(R.id.v_holder_byline, 9);
        sViewsWithIds.put(R.id.iv_item_article_media_image, 10);
        sViewsWithIds.put(R.id.tv_item_article_media_image, 11);
        sViewsWithIds.put(R.id.iv_item_article_media_video, 12);
        sViewsWithIds.put(R.id.tv_item_article_media_video, 13);
        sViewsWithIds.put(R.id.iv_item_article_media_audio, 14);
        sViewsWithIds.put(R.id.tv_item_article_media_audio, 15);
    }
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView7;

    public HolderFeedContentMagSectionNoImageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the bindings array and must cover the highest slot used, which is 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private HolderFeedContentMagSectionNoImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 means no observable fields are tracked, which matches onFieldChange
        // returning false. Each cast moves one slot into the matching base field; for example,
        // slot 2 becomes the bookmark button and slot 14 the audio icon.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            );
        // Clears the layout tag that mapBindings used to locate this bound view.
        this.btnHolderBookmark.setTag(null);
        // Slot 0 is the root CardView. Slot 1 receives the section label and slot 7 the media
        // indicators, as executeBindings shows.
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.tvHolderByline.setTag(null);
        this.tvHolderDate.setTag(null);
        this.tvHolderSummary.setTag(null);
        this.tvHolderTitle.setTag(null);
        // Stores this binding on the root view, so a later bind or getBinding call on that view
        // finds it.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the views are filled even if
        // setObj is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.obj == variableId) {
            setObj((com.symeria.hermes.base.data.adapter.feed.FeedContentItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedContentItem Obj) {
        this.mObj = Obj;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long objDate = 0;
        java.lang.String objByline = null;
        java.lang.String objSummary = null;
        java.lang.String objSectionLabel = null;
        java.lang.String objContentLabel = null;
        com.symeria.hermes.base.data.adapter.feed.FeedContentItem obj = mObj;

        // With a null item the locals keep null and 0, so every view is still updated: the text
        // fields get null, the date field gets 0, and the handlers receive a null item.
        if (obj != null) {
            // read Obj.contentLabel
            objContentLabel = obj.contentLabel;
            // read Obj.byline
            objByline = obj.byline;
            // read Obj.date
            objDate = obj.date;
            // read Obj.summary
            objSummary = obj.summary;
            // read Obj.sectionLabel
            objSectionLabel = obj.sectionLabel;
        }
        // The mask 0x3 covers both the obj bit and the invalidate-all bit, so either one refreshes
        // all seven views. For example, after invalidateAll the flags are 0x2, and 0x2 & 0x3 =
        // 0x2, which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setBookmarked(this.btnHolderBookmark, obj);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.mboundView1, objSectionLabel);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setMediaIndicators(this.mboundView7, obj);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderByline, objByline);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setDateField(this.tvHolderDate, objDate);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderSummary, objSummary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHolderTitle, objContentLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
