/*
 * Fills the single TextView of the "more" row with the holder_item_section_more string resource
 * formatted with the item's sectionLabel. setObj sets bit 0x1 and invalidateAll sets 0x2; both
 * request a rebind. executeBindings takes and clears the bits and recomputes the text when either
 * bit is set. No observables are registered, so only setObj or invalidateAll can refresh the text.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;

public class HolderFeedSectionMoreBindingImpl extends HolderFeedSectionMoreBinding  {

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

    public HolderFeedSectionMoreBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root FrameLayout at position 0 and the header TextView at position 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private HolderFeedSectionMoreBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvHolderFeedHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the full-invalidation bit, dropping any other pending bit since mask 0x3
                // treats both alike.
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
                setObj((com.symeria.hermes.base.data.adapter.feed.FeedSectionItem) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedSectionItem Obj) {
        this.mObj = Obj;
        synchronized(this) {
            // mObj is written before the bit is set, so the next pass formats the new label.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.obj);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables, no field change can dirty this binding.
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
        com.symeria.hermes.base.data.adapter.feed.FeedSectionItem Obj = mObj;
        java.lang.String javaLangStringFormatComponentHolderFeedSectionMoreHolderItemSectionMoreLabel = null;
        java.lang.String ObjLabel = null;
        java.lang.String componentHolderFeedSectionMoreHolderItemSectionMoreLabel = null;

        // Mask 0x3 covers both bits, so any pending change rebuilds the string. With a null Obj,
        // ObjLabel stays null, and a %s in the resource formats it as the text null. The resource
        // is read from the TextView's resources on each pass.
        if ((dirtyFlags & 0x3L) != 0) {


                if (Obj != null) {
                    // read Obj.sectionLabel
                    ObjLabel = Obj.sectionLabel;
                }


                // read @string/holder_item_section_more
                componentHolderFeedSectionMoreHolderItemSectionMoreLabel = tvHolderFeedHeader.getResources().getString(R.string.holder_item_section_more);
                // read String.format(@string/holder_item_section_more, Obj.sectionLabel)
                javaLangStringFormatComponentHolderFeedSectionMoreHolderItemSectionMoreLabel = java.lang.String.format(componentHolderFeedSectionMoreHolderItemSectionMoreLabel, ObjLabel);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The formatted string is written to the header view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHolderFeedHeader, javaLangStringFormatComponentHolderFeedSectionMoreHolderItemSectionMoreLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
