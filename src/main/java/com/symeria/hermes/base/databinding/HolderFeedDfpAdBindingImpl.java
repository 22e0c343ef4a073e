/*
 * Concrete binding for the ad holder layout, whose root view is itself the frameAdvert container.
 * It has no binding expressions: setObj only stores the item, and executeBindings only consumes
 * the dirty flags, so nothing here writes to frameAdvert.
 */
package com.symeria.hermes.base.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem;

@SuppressWarnings("unchecked")
public class HolderFeedDfpAdBindingImpl extends HolderFeedDfpAdBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public HolderFeedDfpAdBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                    @NonNull View root) {
    // One slot is enough because the only view mapped is the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private HolderFeedDfpAdBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is the root, so frameAdvert and the binding's root are the same view.
    super(bindingComponent, root, 0, (android.widget.FrameLayout) bindings[0]);
    this.frameAdvert.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets the invalidate-all bit. Because there are no expressions, the pass it schedules
      // changes no view.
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
      setObj((FeedDfpAdItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable FeedDfpAdItem Obj) {
    // Only stores the item for getObj. Unlike the content holder, it sets no flag and requests no
    // rebind.
    this.mObj = Obj;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flags is the whole pass, which makes hasPendingBindings return false
    // afterwards.
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
