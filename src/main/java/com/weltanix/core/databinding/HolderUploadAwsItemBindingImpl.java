/*
 * Carries the concrete binding for an upload row. The constructor pulls the root LinearLayout and
 * three children from the view array, clears their binding tags and schedules the first pass. A
 * bit mask guarded by the object's lock records an entity change (0x1) or a full redraw (0x2).
 * executeBindings clears it and refreshes three views: the icon through
 * DataBindingHandler.setUploadMedia from the MIME type, the key text, and the state text.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.weltanix.core.BR;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.DataBindingHandler;
import com.weltanix.core.data.room.entities.UploadAwsEntity;

public class HolderUploadAwsItemBindingImpl extends HolderUploadAwsItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the icon is located by id, at slot 1. The two texts reach slots 2 and 3 by their
    // binding positions, and slot 0 is the root.
    sViewsWithIds.put(R.id.iv_upload_media, 1);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  // dirty flag bits; all set until the first rebind
  private long mDirtyFlags = -1L;

  public HolderUploadAwsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 4 is the root, the icon and the two texts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private HolderUploadAwsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Clears the binding tags on the two texts once they are resolved. These are the views found
    // by tag rather than by id.
    this.tvUploadKey.setTag(null);
    this.tvUploadState.setTag(null);
    setRootTag(root);
    // Ensures a first pass, which with a null entity passes null to the icon handler and both
    // texts.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 requests a full redraw and removes the initial -1.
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
    // Handles only BR.obj and returns false for other ids. The value must be an UploadAwsEntity or
    // null.
    if (BR.obj == variableId) {
      setObj((UploadAwsEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setObj(@Nullable UploadAwsEntity Obj) {
    this.mObj = Obj;
    synchronized(this) {
      // Adds the entity bit without dropping a pending 0x2.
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    UploadAwsEntity obj = mObj;

    // Either bit triggers all three updates together. No view is updated on its own.
    if ((dirtyFlags & 0x3L) != 0) {
      // With no entity the handler receives a null MIME type, and each text receives null.
      DataBindingHandler.setUploadMedia(this.ivUploadMedia, obj != null ? obj.mimeType : null);
      TextViewBindingAdapter.setText(this.tvUploadKey, obj != null ? obj.key : null);
      // The state is shown in its String.valueOf form. The null check comes first so the value is
      // never read from a null entity.
      TextViewBindingAdapter.setText(this.tvUploadState, obj != null ? String.valueOf(obj.state) : null);
    }
  }
}
