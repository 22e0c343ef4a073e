/*
 * Binds one media item grid cell. The layout is mapped into six slots: the binding keeps the
 * FrameLayout root and an untagged TextView for itself, and passes the four views with ids to the
 * base class. setObj stores the entity, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2 for a full refresh. executeBindings takes and clears the flags under
 * the lock. If either bit is set, it passes the entity to DataBindingHandler.setMediaLibraryItem
 * on the root and writes the entity's variantType into the TextView.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltanix.core.BR;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.DataBindingHandler;
import com.weltanix.core.data.room.entities.MediaEntity;

public class HolderMediaVariantItemGridBindingImpl extends HolderMediaVariantItemGridBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot numbers for views found by id. Slots 0 and 1 hold the root and the inner TextView, so
    // the ids start at 2 and the array needs 6 entries.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_media_item, 2);
    sViewsWithIds.put(R.id.iv_media_item_type, 3);
    sViewsWithIds.put(R.id.tv_media_size, 4);
    sViewsWithIds.put(R.id.tv_media_date, 5);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  // dirty flag bits; all set until the first rebind
  private long mDirtyFlags = -1L;

  public HolderMediaVariantItemGridBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private HolderMediaVariantItemGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 5 (tv_media_date) becomes tvMediaDate and slot 4 (tv_media_size) becomes tvMediaSize,
    // so the parameter order differs from the slot order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 marks a full refresh and setObj uses 0x1; executeBindings tests the mask 0x3, so
        // either bit triggers a refresh.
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
    // Only BR.obj is accepted, and the value is cast to MediaEntity, so another type throws
    // ClassCastException; any other id leaves state untouched and returns false.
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
    // Property listeners hear of BR.obj before the rebind is queued, and getObj already returns
    // the new value.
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
    java.lang.String obj01VariantType = null;
    com.weltanix.core.data.room.entities.MediaEntity obj = mObj;

    // Example: after only setObj, dirtyFlags is 0x1, and 0x1 & 0x3 is 1, so variantType is read;
    // with a null obj the text stays null.
    if ((dirtyFlags & 0x3L) != 0) {



        if (obj != null) {
          // read obj.variantType
          obj01VariantType = obj.variantType;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // Runs even when obj is null, in which case the handler receives null and the TextView is
      // given null text.
      DataBindingHandler.setMediaLibraryItem(this.mboundView0, obj);
      TextViewBindingAdapter.setText(this.mboundView1, obj01VariantType);
    }
  }
}
