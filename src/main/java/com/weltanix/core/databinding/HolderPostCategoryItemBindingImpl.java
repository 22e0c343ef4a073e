/*
 * Binds one post category row whose root view is a TextView. The layout maps to a single slot that
 * holds that root, so no child ids are needed. setObj stores the PostCategoryDto, sets dirty bit
 * 0x1 and requests a rebind; invalidateAll sets 0x2. executeBindings snapshots and clears the
 * flags under the lock. If either bit is set, it passes the TextView and the item to
 * DataBindingHandler.setCategoryItem.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.weltanix.core.BR;
import com.weltanix.core.data.adapter.DataBindingHandler;
import com.weltanix.core.data.adapter.dto.PostCategoryDto;

public class HolderPostCategoryItemBindingImpl extends HolderPostCategoryItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Null because no child views are found by id; the root alone fills the one slot.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final TextView mboundView0;
  // dirty flag bits; all set until the first rebind
  private long mDirtyFlags = -1L;

  public HolderPostCategoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Asks mapBindings for 1 slot, which is enough for the root TextView at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private HolderPostCategoryItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    // Clearing the tag after mapping removes the marker mapBindings used to find this view.
    this.mboundView0 = (TextView) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 stands for a full refresh, apart from the 0x1 bit that setObj sets.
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
    // Accepts only BR.obj; a value that is not a PostCategoryDto fails the cast, and other ids
    // return false.
    if (BR.obj == variableId) {
      setObj((PostCategoryDto) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setObj(@Nullable PostCategoryDto Obj) {
    this.mObj = Obj;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Listeners hear of BR.obj first, then the rebind is queued, so the text updates on the next
    // binding pass.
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
      // Snapshotting and zeroing together under the lock keeps a concurrent setObj from having its
      // 0x1 bit wiped without being applied.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.weltanix.core.data.adapter.dto.PostCategoryDto obj = mObj;

    if ((dirtyFlags & 0x3L) != 0) {
      // Example: setObj(null) gives dirtyFlags 0x1, and 0x1 & 0x3 is 1, so setCategoryItem is
      // called with a null item.
      DataBindingHandler.setCategoryItem(this.mboundView0, obj);
    }
  }
}
