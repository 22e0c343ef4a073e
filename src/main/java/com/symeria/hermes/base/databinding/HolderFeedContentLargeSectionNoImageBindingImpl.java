/*
 * Binds the no-image large section layout by copying the current FeedContentItem's section label,
 * byline, date and content label into its views, along with bookmark state and media indicators.
 * The constructor maps all 15 view slots once and then schedules a first pass. setObj and
 * invalidateAll mark bits in mDirtyFlags. executeBindings snapshots and clears those bits under
 * the instance lock, then refreshes every bound view when either bit is set. There is no thumbnail
 * here, so it makes one fewer handler call than the large section binding.
 */
package com.symeria.hermes.base.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;

public class HolderFeedContentLargeSectionNoImageBindingImpl extends HolderFeedContentLargeSectionNoImageBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts to map.
        sIncludes = null;
        // Slots 7 to 14 are views found only by id; slots 0 to 6 are those whose tags the
        // constructor clears. Slot 8 is the byline container, which no binding writes to.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_section_header, 7);
        sViewsWithIds.put(R.id.v_holder_byline, 8);
        sViewsWithIds.put(R.id.iv_item_article_media_image, 9);
        sViewsWithIds.put(R.id.tv_item_article_media_image, 10);
        sViewsWithIds.put(R.id.iv_item_article_media_video, 11);
        sViewsWithIds.put(R.id.tv_item_article_media_video, 12);
        sViewsWithIds.put(R.id.iv_item_article_media_audio, 13);
        sViewsWithIds.put(R.id.tv_item_article_media_audio, 14);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * The section label and media indicator row have no public field and are held privately for
     * executeBindings.
     */
    @NonNull
    private final android.widget.TextView sectionLabel;
    @NonNull
    private final android.widget.LinearLayout mediaIndicators;

    public HolderFeedContentLargeSectionNoImageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array is built inline, because it must exist before the superclass
        // constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HolderFeedContentLargeSectionNoImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed. Argument order must follow the
        // abstract constructor: for example, slot 3 is the title, slot 4 the date, slot 5 the
        // byline and slot 8 the byline container.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Tags are cleared on views the binding writes to, and the root is then tagged with this
        // binding.
        this.btnHolderBookmark.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sectionLabel = (android.widget.TextView) bindings[1];
        this.sectionLabel.setTag(null);
        this.mediaIndicators = (android.widget.LinearLayout) bindings[6];
        this.mediaIndicators.setTag(null);
        this.tvHolderByline.setTag(null);
        this.tvHolderDate.setTag(null);
        this.tvHolderTitle.setTag(null);
        setRootTag(root);
        // Fills the views once even if no item is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending bits with 0x2, which is still enough to pass the 0x3
                // mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Initially true because the field starts as all ones; false only once executeBindings
            // has cleared it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other variable ids return false and leave the binding untouched; a non-FeedContentItem
        // value fails at the cast.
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
            // The bit is set under the same lock executeBindings uses to read and clear, so the
            // update is not dropped.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of the obj property before scheduling a rebind.
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, there is never a change to handle.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen atomically, so a setObj during the pass triggers another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objContentLabel = null;
        java.lang.String objByline = null;
        // With a null obj these defaults reach the views: null strings and a date of 0.
        long objDate = 0;
        java.lang.String objSectionLabel = null;
        com.symeria.hermes.base.data.adapter.feed.FeedContentItem obj = mObj;

        // The 0x3 mask covers both bits; for example, flags of 0x1 after only setObj still trigger
        // a full read.
        if ((dirtyFlags & 0x3L) != 0) {



                if (obj != null) {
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

            // The bookmark and media indicator handlers get the whole item, possibly null; the
            // rest get single fields.
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setBookmarked(this.btnHolderBookmark, obj);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.sectionLabel, objSectionLabel);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setMediaIndicators(this.mediaIndicators, obj);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderByline, objByline);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setDateField(this.tvHolderDate, objDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHolderTitle, objContentLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): obj
        flag 1 (0x2L): null
    flag mapping end*/
}
