/*
 * Binds a FeedWebItem to a row made of a root FrameLayout, a logo ImageView and a headline
 * TextView. setObj sets bit 0x1 and invalidateAll sets 0x2, and both request a rebind.
 * executeBindings takes and clears the bits, reads webLogo and webTitle, and passes them to the
 * image loader and the text setter. No observables are registered, so changes inside the item
 * appear only after another setObj or invalidateAll.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.BR;

public class HolderFeedWebItemBindingImpl extends HolderFeedWebItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public HolderFeedWebItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the logo image at 1 and the headline at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HolderFeedWebItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots; the headline view is handed to the parent, which owns the public
        // field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvHolderHeadline.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-invalidation bit; the first pass after construction therefore
                // fills both views.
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
                setObj((com.symeria.hermes.base.data.adapter.feed.FeedWebItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedWebItem Obj) {
        this.mObj = Obj;
        synchronized(this) {
            // Bit 0x1 lies inside mask 0x3, so the next pass rereads both fields.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is nothing to mark dirty here.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock keeps changes that arrive during the pass for the
            // next pass.
            mDirtyFlags = 0;
        }
        java.lang.String ObjWebTitle = null;
        java.lang.String ObjWebLogo = null;
        com.symeria.hermes.base.data.adapter.feed.FeedWebItem Obj = mObj;

        // With a null Obj, both values stay null and are still passed on, so the row is cleared
        // rather than left showing the previous item.
        if ((dirtyFlags & 0x3L) != 0) {


                if (Obj != null) {
                    // read Obj.webTitle
                    ObjWebTitle = Obj.webTitle;
                    // read Obj.webLogo
                    ObjWebLogo = Obj.webLogo;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The logo goes through the project's thumbnail loader and the title is set as plain
            // text.
            com.symeria.hermes.base.data.adapter.DataBindingHandler.loadThumbImage(this.mboundView1, ObjWebLogo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHolderHeadline, ObjWebTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
