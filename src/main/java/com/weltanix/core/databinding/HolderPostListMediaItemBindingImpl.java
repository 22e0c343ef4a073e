/*
 * Binds one media thumbnail cell. It maps four views, stores the PostMediaEntity given to setObj,
 * and on each pass hands the root ConstraintLayout and that entity to
 * DataBindingHandler.setMediaItem, which fills the cell. setObj sets dirty bit 0 and invalidateAll
 * sets bit 1. A pass runs the handler when either bit is set and then clears both.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weltanix.core.BR;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.DataBindingHandler;
import com.weltanix.core.data.room.entities.PostMediaEntity;

public class HolderPostListMediaItemBindingImpl extends HolderPostListMediaItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Ids map to slots 1 to 3; slot 0 is the root, which is found through its binding tag.
   */
  @Nullable
  private static final SparseIntArray bindingIndices = new SparseIntArray();

  static {
    bindingIndices.put(R.id.iv_media_item, 1);
    bindingIndices.put(R.id.iv_media_item_type, 2);
    bindingIndices.put(R.id.frame_progress, 3);
  }

  // bit 0: obj changed, bit 1: full rebind requested
  private long dirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout layoutMediaItem;

  public HolderPostListMediaItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots, covering indices 0 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, bindingIndices));
  }

  private HolderPostListMediaItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        );
    this.layoutMediaItem = (ConstraintLayout) bindings[0];
    this.layoutMediaItem.setTag(null);
    setRootTag(root);
    // The first pass runs even without an item, calling setMediaItem with null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.obj is accepted; any other id returns false, and a value that is not a
    // PostMediaEntity fails the cast.
    if (BR.obj == variableId) {
      setObj((PostMediaEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable PostMediaEntity Obj) {
    this.mObj = Obj;
    synchronized(this) {
      dirtyFlags |= 0x1L;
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
    // This local variable shadows the field, so the field is reached through this. while it is
    // copied and cleared under the lock.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    PostMediaEntity obj = mObj;


    if ((dirtyFlags & 0x3L) != 0) {

        // The handler receives the whole cell rather than separate child views.
        DataBindingHandler.setMediaItem(this.layoutMediaItem, obj);
    }
  }
}
