/*
 * Carries the concrete binding for the post editor's trailing tile. It resolves four children plus
 * the root ConstraintLayout from the view array, and tracks pending work with bit 0x1 for an
 * entity change and 0x2 for a full redraw. executeBindings empties the mask under the object's
 * lock and passes the root and entity to DataBindingHandler.setMediaItem. The count text is not
 * touched by any binding pass.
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
import com.weltanix.core.data.room.entities.PostMediaEntity;

public class HolderPostMediaMoreBindingImpl extends HolderPostMediaMoreBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots in the bindings array: image 1, type icon 2, progress frame 3, count text 4. Slot 0 is
    // the root.
    sViewsWithIds.put(R.id.iv_media_item, 1);
    sViewsWithIds.put(R.id.iv_media_item_type, 2);
    sViewsWithIds.put(R.id.frame_progress, 3);
    sViewsWithIds.put(R.id.tv_media_more_count, 4);
  }
  // views
  @NonNull
  private final android.support.constraint.ConstraintLayout mboundView0;
  // dirty flag bits; all set until the first rebind
  private long mDirtyFlags = -1L;

  public HolderPostMediaMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 5 is the root and four id-mapped children.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private HolderPostMediaMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    // The root is kept because it is the single view handed to the binding handler.
    this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Queues the first pass. With no entity yet, the handler receives null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A full-rebind request. Assigning 0x2 also discards the initial -1.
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
    // Recognises only BR.obj and returns false for other ids. Any value other than a
    // PostMediaEntity or null breaks the cast.
    if (BR.obj == variableId) {
      setObj((PostMediaEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setObj(@Nullable PostMediaEntity Obj) {
    this.mObj = Obj;
    synchronized(this) {
      // Sets the entity bit while leaving a pending 0x2 in place.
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
    PostMediaEntity obj = mObj;

    // Either bit triggers the handler. When the mask is 0, which happens when nothing changed
    // since the last pass, it is skipped.
    if ((dirtyFlags & 0x3L) != 0) {
      DataBindingHandler.setMediaItem(this.mboundView0, obj);
    }
  }
}
