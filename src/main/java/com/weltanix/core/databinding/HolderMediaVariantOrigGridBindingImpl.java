/*
 * Binds one grid cell for the original media item. The layout is mapped into five slots: slot 0 is
 * the FrameLayout root kept here, and slots 1 to 4 are views passed to the base class. setObj
 * stores the entity, sets dirty bit 0x1 and requests a rebind; invalidateAll sets 0x2.
 * executeBindings snapshots and clears the flags under the lock. When either bit is set, its only
 * effect is to call DataBindingHandler.setMediaLibraryItem with the root and the entity.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.weltanix.core.BR;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.DataBindingHandler;
import com.weltanix.core.data.room.entities.MediaEntity;

public class HolderMediaVariantOrigGridBindingImpl extends HolderMediaVariantOrigGridBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The ids take slots 1 to 4 after the root's slot 0, which is why mapBindings is asked for 5
    // entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_media_item, 1);
    sViewsWithIds.put(R.id.iv_media_item_type, 2);
    sViewsWithIds.put(R.id.tv_media_size, 3);
    sViewsWithIds.put(R.id.tv_media_date, 4);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;
  // dirty flag bits; all set until the first rebind
  private long mDirtyFlags = -1L;

  public HolderMediaVariantOrigGridBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private HolderMediaVariantOrigGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 4 (tv_media_date) goes to tvMediaDate and slot 3 (tv_media_size) goes to tvMediaSize.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-refresh bit, and it is still set until the first executeBindings clears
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // A value for BR.obj must be a MediaEntity or null, or the cast throws; other ids are rejected
    // with false.
    if (BR.obj == variableId) {
      setObj((MediaEntity) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setObj(@Nullable MediaEntity Obj) {
    this.mObj = Obj;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifying BR.obj before requestRebind lets listeners react while the view update is still
    // queued.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.weltanix.core.data.room.entities.MediaEntity obj = mObj;

    // Example: right after construction, only invalidateAll has run, so dirtyFlags is 0x2 and 0x2
    // & 0x3 is 2; the handler is called even though obj is still null.
    if ((dirtyFlags & 0x3L) != 0) {
      DataBindingHandler.setMediaLibraryItem(this.mboundView0, obj);
    }
  }
}
