/*
 * Shows a MediaEntity in the list row by handing the root LinearLayout and the entity to
 * DataBindingHandler.setMediaLibraryItem, which does the drawing. Dirty bits record pending work:
 * setObj sets 0x1 and invalidateAll sets 0x2. executeBindings reads and clears the bits under the
 * lock and calls the handler if either bit is set.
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
import com.weltanix.core.data.room.entities.MediaEntity;

public class HolderMediaItemListBindingImpl extends HolderMediaItemListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Each view id maps to its slot in the bindings array; slot 0 is the root, so mapBindings is
    // asked for 6 slots.
    sViewsWithIds.put(R.id.iv_media_item, 1);
    sViewsWithIds.put(R.id.iv_media_item_type, 2);
    sViewsWithIds.put(R.id.tv_media_date, 3);
    sViewsWithIds.put(R.id.tv_media_size, 4);
    sViewsWithIds.put(R.id.tv_media_label, 5);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  // dirty flag bits; all set until the first rebind
  private long mDirtyFlags = -1L;

  public HolderMediaItemListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private HolderMediaItemListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the superclass's parameter order, so the label takes slot 5 and the size
    // takes slot 4.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Starts with a full invalidation so the first pass calls the handler even while the entity is
    // still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.obj == variableId) {
      setObj((MediaEntity) variable);
    }
    else {
      // Any id other than obj is left unhandled and reported as false.
      variableSet = false;
    }
    return variableSet;
  }

  public void setObj(@Nullable MediaEntity Obj) {
    this.mObj = Obj;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.obj);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (the count passed above is 0), so a field change never
    // triggers a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared in one locked step, so a setObj during the binding pass
      // leaves a fresh bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    MediaEntity obj = mObj;

    if ((dirtyFlags & 0x3L) != 0) {
      DataBindingHandler.setMediaLibraryItem(this.mboundView0, obj);
    }
  }
}
