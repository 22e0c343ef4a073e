/*
 * Binds one post manager row. The constructor maps twelve views, setObj stores a PostListItemDto
 * and sets dirty bit 0, and invalidateAll sets bit 1. When requestRebind triggers executeBindings,
 * the pass reads and clears the bits under the lock. If either bit was set, it passes the item to
 * DataBindingHandler for the date, title, media indicators and status views.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.core.BR;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.DataBindingHandler;
import com.weltanix.core.data.adapter.dto.PostListItemDto;

public class HolderPostManagerItemBindingImpl extends HolderPostManagerItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Ids map to slots 5 to 11; slots 0 to 4 (root, title, indicators, date, status) are located
   * through binding tags.
   */
  @Nullable
  private static final SparseIntArray bindingIndices = new SparseIntArray();

  static {
    bindingIndices.put(R.id.iv_post_manage, 5);
    bindingIndices.put(R.id.tv_post_item_media_image, 6);
    bindingIndices.put(R.id.tv_post_item_media_video, 7);
    bindingIndices.put(R.id.tv_post_item_media_audio, 8);
    bindingIndices.put(R.id.iv_post_item_location, 9);
    bindingIndices.put(android.R.id.icon, 10);
    bindingIndices.put(android.R.id.text1, 11);
  }

  // bit 0: obj changed, bit 1: full rebind requested
  private long dirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout layoutPostManagerItem;

  /**
   * A private date view that is not exposed by the base class; only executeBindings writes to it.
   */
  @NonNull
  private final TextView tvPostItemDate;

  public HolderPostManagerItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Twelve slots, covering indices 0 to 11.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, bindingIndices));
  }

  private HolderPostManagerItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts pick views by slot: for example, slot 1 becomes textView4, which receives the
    // title, and slot 4 becomes the status container.
    super(bindingComponent, root, 0
        , (ImageView) bindings[10]
        , (ImageView) bindings[9]
        , (ImageView) bindings[5]
        , (TextView) bindings[11]
        , (TextView) bindings[1]
        , (TextView) bindings[8]
        , (TextView) bindings[6]
        , (TextView) bindings[7]
        , (LinearLayout) bindings[2]
        , (LinearLayout) bindings[4]
        );
    this.layoutPostManagerItem = (ConstraintLayout) bindings[0];
    this.layoutPostManagerItem.setTag(null);
    this.tvPostItemDate = (TextView) bindings[3];
    this.tvPostItemDate.setTag(null);
    this.textView4.setTag(null);
    this.vArticleMediaIndicators.setTag(null);
    this.vPostManageStatus.setTag(null);
    setRootTag(root);
    // The first full pass runs even before any item is set, so the handlers then receive null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits, because bit 1 on its own already forces every binding below
        // to run.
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
    // Only BR.obj is accepted; any other id returns false, and a value of another type makes the
    // cast throw.
    if (BR.obj == variableId) {
      setObj((PostListItemDto) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable PostListItemDto Obj) {
    // The item is stored before the flag is set, so the next pass reads it; notifyPropertyChanged
    // then informs listeners of BR.obj.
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
    long dirtyFlags = 0;
    synchronized(this) {
      // Clearing the flags under the lock means a setObj arriving mid-pass sets fresh bits and
      // gets its own pass.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    PostListItemDto obj = mObj;


    // Mask 0x3 matches bit 0 or bit 1. Each of the four handlers receives the item even when it is
    // null.
    if ((dirtyFlags & 0x3L) != 0) {

        DataBindingHandler.setPostTitleDate(this.tvPostItemDate, obj);
        DataBindingHandler.setPostItemTitle(this.textView4, obj);
        DataBindingHandler.setPostItemMediaIndicators(this.vArticleMediaIndicators, obj);
        DataBindingHandler.setPostItemStatus(this.vPostManageStatus, obj);
    }
  }
}
