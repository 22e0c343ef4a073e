/*
 * Binds the large section layout: it locates every view once, then copies fields of the current
 * FeedContentItem into them in executeBindings. Two bits in mDirtyFlags coordinate the work:
 * setObj raises 0x1, invalidateAll sets 0x2, and executeBindings reads and clears both under the
 * instance lock before touching views. Any set bit causes a full refresh, with no per-field
 * tracking. The bookmark button, thumbnail, section label, media indicators, byline and date go
 * through DataBindingHandler. The headline goes through the library TextView adapter.
 */
package com.symeria.hermes.base.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;

public class HolderFeedContentLargeSectionBindingImpl extends HolderFeedContentLargeSectionBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so there is nothing to map for them.
        sIncludes = null;
        // Maps view ids to slots in the 15-element bindings array. Slots 8 to 14 are found only by
        // id; slots 0 to 7 are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_section_header, 8);
        sViewsWithIds.put(R.id.iv_item_article_media_image, 9);
        sViewsWithIds.put(R.id.tv_item_article_media_image, 10);
        sViewsWithIds.put(R.id.iv_item_article_media_video, 11);
        sViewsWithIds.put(R.id.tv_item_article_media_video, 12);
        sViewsWithIds.put(R.id.iv_item_article_media_audio, 13);
        sViewsWithIds.put(R.id.tv_item_article_media_audio, 14);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    /**
     * The thumbnail, section label and media indicator row have no public field, so they are kept
     * here for executeBindings to write to.
     */
    @NonNull
    private final android.widget.ImageView thumbImage;
    @NonNull
    private final android.widget.TextView sectionLabel;
    @NonNull
    private final android.widget.LinearLayout mediaIndicators;

    public HolderFeedContentLargeSectionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The view array has to exist before the superclass constructor runs, so it is built
        // inline in the this call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HolderFeedContentLargeSectionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which matches
        // onFieldChange returning false. The slot order must match the abstract constructor's
        // parameters: for example, slot 5 is the headline, slot 6 the date and slot 7 the byline.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            );
        // Tags on the bound views are cleared once mapping has used them. The root then gets this
        // binding as its tag.
        this.btnHolderBookmark.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thumbImage = (android.widget.ImageView) bindings[1];
        this.thumbImage.setTag(null);
        this.sectionLabel = (android.widget.TextView) bindings[2];
        this.sectionLabel.setTag(null);
        this.mediaIndicators = (android.widget.LinearLayout) bindings[4];
        this.mediaIndicators.setTag(null);
        this.tvHolderByline.setTag(null);
        this.tvHolderDate.setTag(null);
        this.tvHolderHeadline.setTag(null);
        setRootTag(root);
        // Schedules a first pass, so the views are filled even if setObj is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending bits are replaced by 0x2, which
                // still passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from the start, because the field begins as all ones. It turns false only after
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the id equal to BR.obj is accepted; any other id returns false and changes nothing.
        // A value of the wrong type throws ClassCastException at the cast.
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
            // The flag is set under the lock, so it cannot be lost between executeBindings reading
            // the flags and clearing them.
            mDirtyFlags |= 0x1L;
        }
        // Informs property listeners of this binding, then schedules a rebind that will run
        // executeBindings.
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so there is never a field change to act on.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing together under the lock means a setObj arriving mid-pass raises a
        // fresh bit and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objThumbUrl = null;
        java.lang.String objContentLabel = null;
        java.lang.String objByline = null;
        // These defaults are what a null obj produces: the strings stay null and the date stays 0,
        // and they are still pushed to the views.
        long objDate = 0;
        java.lang.String objSectionLabel = null;
        com.symeria.hermes.base.data.adapter.feed.FeedContentItem obj = mObj;

        // The 0x3 mask covers both bits. For example, setObj after invalidateAll leaves 0x3, and a
        // single pass updates everything.
        if ((dirtyFlags & 0x3L) != 0) {



                if (obj != null) {
                    // read obj.thumbUrl
                    objThumbUrl = obj.thumbUrl;
                    // read obj.contentLabel
                    objContentLabel = obj.contentLabel;
                    // read obj.byline
                    objByline = obj.byline;
                    // read obj.date
                    objDate = obj.date;
                    // read obj.sectionLabel
                    objSectionLabel = obj.sectionLabel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The whole item, which may be null, goes to the bookmark and media indicator
            // handlers; the other calls receive single fields.
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setBookmarked(this.btnHolderBookmark, obj);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.loadThumbImage(this.thumbImage, objThumbUrl);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.sectionLabel, objSectionLabel);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setMediaIndicators(this.mediaIndicators, obj);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderByline, objByline);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setDateField(this.tvHolderDate, objDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHolderHeadline, objContentLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): null
    flag mapping end*/
}
