/*
 * Concrete section grid binding that copies a SectionEntity's icon and label into an ImageView and
 * a TextView under a FrameLayout root. setObj and invalidateAll only record bits in mDirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the instance lock,
 * and if any were set it pushes both values to the views. The constructor ends with invalidateAll,
 * so the first pass runs even before any entity is set.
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
import android.widget.TextView;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.data.room.entities.SectionEntity;

public class HolderSectionGridItemBindingImpl extends HolderSectionGridItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no included layouts and no views found by id, mapBindings locates all three views
        // through their binding tags alone.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public HolderSectionGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 3 slots: 0 is the root FrameLayout, 1 the ImageView and 2 the
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private HolderSectionGridItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending bit 0 is dropped. That is harmless,
                // because executeBindings tests both bits with one mask.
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
        // Only BR.obj is accepted and any other id returns false. A value of the wrong type fails
        // the SectionEntity cast.
        if (BR.obj == variableId) {
            setObj((SectionEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObj(@Nullable SectionEntity Obj) {
        this.mObj = Obj;
        synchronized(this) {
            // ORed in, so a pending invalidateAll bit survives until the next pass.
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
            // Taking the snapshot and resetting under the lock means a setObj that arrives while
            // views update sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sectionIcon = null;
        java.lang.String sectionLabel = null;
        com.symeria.hermes.base.data.room.entities.SectionEntity obj = mObj;

        // Example: after only setObj the flags are 0x1, and 0x1 & 0x3 = 1, so the entity is read.
        // The field's initial -1 also passes.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null entity leaves icon and label null, and those nulls are still handed to
                // both views below.
                if (obj != null) {
                    // read obj.sectionIcon
                    sectionIcon = obj.sectionIcon;
                    // read obj.sectionLabel
                    sectionLabel = obj.sectionLabel;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.symeria.hermes.base.data.adapter.DataBindingHandler.loadSectionImage(this.mboundView1, sectionIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, sectionLabel);
        }
    }

    // dirty flags: bit 0 obj changed, bit 1 invalidateAll()
    private long mDirtyFlags = -1L;
}
