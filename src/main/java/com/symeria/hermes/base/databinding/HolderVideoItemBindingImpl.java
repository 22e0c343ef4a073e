/*
 * Concrete binding for the video feed item that writes a FeedContentItem's thumbnail URL and label
 * into an ImageView and a TextView. It also passes the whole item to the bookmark button setter.
 * setObj sets bit 0 and invalidateAll sets bit 1 of mDirtyFlags, and each requests a rebind.
 * executeBindings clears the bits under the instance lock and, if any were set, refreshes all
 * three views.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;

public class HolderVideoItemBindingImpl extends HolderVideoItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;

    public HolderVideoItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 binding slots: 0 is the root FrameLayout, 1 the thumbnail ImageView, 2 the headline
        // and 3 the bookmark button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HolderVideoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 feeds the bookmark parameter and index 2 the headline, matching the base
        // constructor's argument order rather than the slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.btnHolderBookmark.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvHolderHeadline.setTag(null);
        setRootTag(root);
        // Guarantees a first pass that writes every view, even before setObj.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 over any pending bits. The 0x3 mask in executeBindings still catches
                // it.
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
        // Accepts only BR.obj and returns false for any other id. A wrong type fails the
        // FeedContentItem cast.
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
        this.mObj = Obj;
        synchronized(this) {
            // ORed so an earlier invalidateAll bit is kept.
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
            // Reading and clearing under the lock lets a concurrent setObj set new bits and
            // schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String thumbUrlObj = null;
        java.lang.String contentLabelObj = null;
        com.symeria.hermes.base.data.adapter.feed.FeedContentItem obj = mObj;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves thumbnail URL and label null, and both nulls still reach
                // their views.
                if (obj != null) {
                    // read obj.thumbUrl
                    thumbUrlObj = obj.thumbUrl;
                    // read obj.contentLabel
                    contentLabelObj = obj.contentLabel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Receives the whole item, which may be null, rather than a single field. It is called
            // on every pass that has any dirty bit set.
            com.symeria.hermes.base.data.adapter.DataBindingHandler.setBookmarked(this.btnHolderBookmark, obj);
            com.symeria.hermes.base.data.adapter.DataBindingHandler.loadImage(this.mboundView1, thumbUrlObj);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHolderHeadline, contentLabelObj);
        }
    }

    // dirty flags: bit 0 obj changed, bit 1 invalidateAll()
    private long mDirtyFlags = -1L;
}
