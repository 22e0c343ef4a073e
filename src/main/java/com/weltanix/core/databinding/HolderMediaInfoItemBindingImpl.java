/*
 * Concrete info row binding. It maps the root ConstraintLayout, the icon and the two text views
 * into slots, and keeps pending changes in dirty flags. On each rebind it calls
 * DataBindingHandler.setMediaInfoItem with the root and the current MediaInfoDto, and the handler
 * fills the row. setObj and invalidateAll mark bits and request a rebind, and executeBindings
 * takes and clears the bits under the lock.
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
import com.weltanix.core.data.adapter.DataBindingHandler;

public class HolderMediaInfoItemBindingImpl extends HolderMediaInfoItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The icon is in slot 1 and the text lines in slots 2 and 3, matching the constructor's
        // casts; the count of 4 includes the root in slot 0.
        sViewsWithIds.put(R.id.iv_media_info_row, 1);
        sViewsWithIds.put(R.id.tv_media_info_row_1, 2);
        sViewsWithIds.put(R.id.tv_media_info_row_2, 3);
    }

    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    /**
     * Bit 0x1 marks a new obj and 0x2 a full redraw. It starts with every bit set and becomes 0x2
     * after the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public HolderMediaInfoItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HolderMediaInfoItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no observable is watched and onFieldChange returns false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );

        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Any other variable id is ignored and reported as false.
        if (BR.obj == variableId) {
            setObj((com.weltanix.core.data.adapter.dto.MediaInfoDto) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable com.weltanix.core.data.adapter.dto.MediaInfoDto Obj) {
        this.mObj = Obj;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of BR.obj before the rebind is queued.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.weltanix.core.data.adapter.dto.MediaInfoDto obj = mObj;

        // For example, calling setObj right after construction leaves 0x2 | 0x1 = 0x3, and a
        // single pass applies the newest dto.
        if ((dirtyFlags & 0x3L) != 0) {

            DataBindingHandler.setMediaInfoItem(this.mboundView0, obj);
        }
    }
}
