/*
 * Concrete binding for the audio list row. It maps the layout's seven views into slots and tracks
 * pending work in a dirty-flag word. On each rebind it hands the root ConstraintLayout and the
 * current AudioItemDto to DataBindingHandler.setAudioItem. setObj and invalidateAll mark flags and
 * request a rebind, and executeBindings consumes the flags under the same lock.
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

public class HolderAudioItemListBindingImpl extends HolderAudioItemListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is the root, so the
     * mapBindings count of 7 covers the root plus these six views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_media_item, 1);
        sViewsWithIds.put(R.id.tv_audio_item_label, 2);
        sViewsWithIds.put(R.id.tv_audio_item_date, 3);
        sViewsWithIds.put(R.id.tv_audio_item_size, 4);
        sViewsWithIds.put(R.id.tv_audio_item_duration, 5);
        sViewsWithIds.put(R.id.btn_audio_rename, 6);
    }

    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    /**
     * Bit 0x1 means obj changed and bit 0x2 means everything must be redrawn. It starts with all
     * bits set, and the constructor's invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public HolderAudioItemListBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                          @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HolderAudioItemListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable field is watched, so onFieldChange returns false.
        super(bindingComponent, root, 0
                , (android.widget.ImageButton) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
        );

        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Forces a first pass so the row is drawn even if setObj is never called; in that case the
        // handler gets a null item.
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
            setObj((com.weltanix.core.data.adapter.dto.AudioItemDto) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setObj(@Nullable com.weltanix.core.data.adapter.dto.AudioItemDto Obj) {
        this.mObj = Obj;
        synchronized (this) {
            // The OR keeps a pending 0x2 from invalidateAll, so both bits survive until the next
            // executeBindings.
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
            // Copying and clearing under the lock means a setObj that races with this pass sets a
            // fresh bit and triggers another pass.
            mDirtyFlags = 0;
        }
        com.weltanix.core.data.adapter.dto.AudioItemDto obj = mObj;

        // The mask 0x3 covers both bits. For example, flags 0x2 after invalidateAll give 0x2 & 0x3
        // = 2, so the handler runs; flags of 0 skip it.
        if ((dirtyFlags & 0x3L) != 0) {

            DataBindingHandler.setAudioItem(this.mboundView0, obj);
        }
    }
}
