/*
 * Binds a SectionGridItem to a grid cell made of a root FrameLayout, an ImageView and a TextView.
 * setObj records dirty bit 0x1 and requests a rebind. executeBindings then loads the item's
 * sectionIcon into the image through DataBindingHandler.loadSectionImage and sets sectionLabel as
 * the text. mDirtyFlags, guarded by this object's lock, links those steps with invalidateAll.
 */
package com.symeria.hermes.base.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.symeria.hermes.base.BR;

@SuppressWarnings("unchecked")
public class HolderFeedSectionGridBindingImpl extends HolderFeedSectionGridBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Every view in this layout is bound, so none needs an id lookup table.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final android.widget.FrameLayout frameRoot;
  @NonNull
  private final android.widget.ImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;

  public HolderFeedSectionGridBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                          @NonNull View root) {
    // Three slots: the root at 0, the image at 1 and the text at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private HolderFeedSectionGridBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.frameRoot = (android.widget.FrameLayout) bindings[0];
    // Clears the tag that mapBindings used to find this bound view; the same is done for the other
    // two views.
    this.frameRoot.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Schedules the first pass, so the cell is filled even before setObj is called.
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
    // Any other id returns false and the value is ignored.
    if (BR.obj == variableId) {
      setObj((com.symeria.hermes.base.data.adapter.feed.SectionGridItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.SectionGridItem Obj) {
    // The order is store, flag, notify, then schedule, so the scheduled pass reads the item stored
    // here.
    this.mObj = Obj;
    synchronized (this) {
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
    // Takes a snapshot of the flags and resets them under the lock. Bits set after this point
    // trigger a fresh pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String objSectionIcon = null;
    java.lang.String objSectionLabel = null;
    com.symeria.hermes.base.data.adapter.feed.SectionGridItem obj = mObj;

    // A null item leaves both strings null. They are still passed on, which clears the text and
    // hands null to the image loader.
    if (obj != null) {
      // read Obj.sectionIcon
      objSectionIcon = obj.sectionIcon;
      // read Obj.sectionLabel
      objSectionLabel = obj.sectionLabel;
    }
    // Either the obj bit or the invalidate-all bit refreshes both views. For example, after setObj
    // the flags are 0x1, and 0x1 & 0x3 is nonzero.
    if ((dirtyFlags & 0x3L) != 0) {
      com.symeria.hermes.base.data.adapter.DataBindingHandler.loadSectionImage(this.mboundView1, objSectionIcon);
      android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, objSectionLabel);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): obj
      flag 1 (0x2L): invalidate all
  flag mapping end*/
}
