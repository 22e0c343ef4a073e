/*
 * Concrete binding for the grid audio card. The CardView itself is the root in slot 0, and the
 * text view sits in slot 1. It keeps the same dirty-flag bookkeeping as the other row bindings.
 * However, setObj only stores the entity and executeBindings only clears the flags, so no view
 * changes here when the item changes.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.weltanix.core.BR;
import com.weltanix.core.R;

public class HolderGridItemAudioBindingImpl extends HolderGridItemAudioBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the text view has an id to map; the mapBindings count of 2 is this slot plus the
        // root.
        sViewsWithIds.put(R.id.tv_audio_grid_item, 1);
    }

    private long mDirtyFlags = -1L;

    public HolderGridItemAudioBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HolderGridItemAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.CardView) bindings[0]
                , (android.widget.TextView) bindings[1]
        );

        // Clears the root tag after mapBindings has read it.
        this.cardView.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Still sets 0x2 and requests a rebind, though the pass that follows changes no view.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.obj == variableId) {
            setObj((com.weltanix.core.data.room.entities.PostMediaEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable com.weltanix.core.data.room.entities.PostMediaEntity Obj) {
        // Sets no dirty bit and sends no notifyPropertyChanged, so a listener on BR.obj is not
        // told of the change; getObj simply returns the new value.
        this.mObj = Obj;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
