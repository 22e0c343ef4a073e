/*
 * Concrete grid cell binding. It maps the root ConstraintLayout, the image and the progress frame
 * into slots, and records pending work in dirty flags. On each rebind it passes the root and the
 * current PostMediaEntity to DataBindingHandler.setMediaItem, which updates the cell. setObj and
 * invalidateAll set bits and request a rebind, and executeBindings reads and clears them under the
 * lock.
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

public class HolderGridItemBindingImpl extends HolderGridItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The image is in slot 1 and the progress frame in slot 2. The constructor's casts depend
        // on these slot numbers, and the count of 3 adds the root in slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_media_item, 1);
        sViewsWithIds.put(R.id.frame_progress, 2);
    }

    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    /**
     * 0x1 marks a changed obj and 0x2 a full redraw. All bits are set until the constructor's
     * invalidateAll replaces them with 0x2.
     */
    private long mDirtyFlags = -1L;

    public HolderGridItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                     @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HolderGridItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.FrameLayout) bindings[2]
                , (android.widget.ImageView) bindings[1]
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
        if (BR.obj == variableId) {
            setObj((com.weltanix.core.data.room.entities.PostMediaEntity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable com.weltanix.core.data.room.entities.PostMediaEntity Obj) {
        this.mObj = Obj;
        synchronized (this) {
            // ORs the bit so that a pending 0x2 is kept alongside the new 0x1.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a concurrent setObj leave a new bit, which schedules
            // another pass.
            mDirtyFlags = 0;
        }
        com.weltanix.core.data.room.entities.PostMediaEntity obj = mObj;

        // Either bit triggers the handler: flags 0x1, 0x2 or 0x3 all give a non-zero result with
        // mask 0x3. A null obj is passed on as is.
        if ((dirtyFlags & 0x3L) != 0) {

            DataBindingHandler.setMediaItem(this.mboundView0, obj);
        }
    }
}
