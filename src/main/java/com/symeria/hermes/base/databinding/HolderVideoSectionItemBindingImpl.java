/*
 * Copies the icon and label of a SectionEntity onto the three views of the section item layout.
 * Setting the object or invalidating everything marks bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the instance lock, and pushes both
 * values to the views when either bit is set.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.data.adapter.DataBindingHandler;
import com.symeria.hermes.base.data.room.entities.SectionEntity;

public class HolderVideoSectionItemBindingImpl extends HolderVideoSectionItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;

  @NonNull
  private final ImageView iconImage;

  @NonNull
  private final TextView labelText;

  /**
   * Bit 0x1 marks a changed obj and bit 0x2 a full invalidation; starting at -1 keeps
   * hasPendingBindings true until the first bind.
   */
  private long mDirtyFlags = -1L;

  public HolderVideoSectionItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings collects the three tagged views of the layout; the include and id tables are
    // null because the layout has neither.
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private HolderVideoSectionItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.iconImage = (ImageView) bindings[1];
    this.iconImage.setTag(null);
    this.labelText = (TextView) bindings[2];
    this.labelText.setTag(null);
    setRootTag(root);
    // Forces a first bind even if setObj is never called, in which case both views receive null.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the obj variable is accepted; any other id returns false so the caller can tell it was
    // not handled.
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
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.obj);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so a field change never
    // triggers a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags under the lock means a setObj that arrives during binding sets
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String sectionLabel = null;
    SectionEntity Obj = mObj;
    String sectionIcon = null;

    // Example: after construction the flags are 0x2, and 0x2 & 0x3 is non-zero, so both views are
    // updated; a null mObj leaves the icon and label null.
    if ((dirtyFlags & 0x3L) != 0) {
        if (Obj != null) {
          // read obj.sectionLabel
          sectionLabel = Obj.sectionLabel;
          // read obj.sectionIcon
          sectionIcon = Obj.sectionIcon;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      DataBindingHandler.loadSectionImage(this.iconImage, sectionIcon);
      TextViewBindingAdapter.setText(this.labelText, sectionLabel);
    }
  }
}
