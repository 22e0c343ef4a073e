/*
 * Binds one post list row. The constructor locates the row's views once, and executeBindings
 * copies the stored PostListItemDto into them. setObj and setVariable store the item and set dirty
 * bit 0, while invalidateAll sets bit 1. requestRebind then schedules a pass that reads and clears
 * the bits under the object's lock. If either bit was set, the pass pushes status, title, date,
 * media visibility, the media list and media indicators through DataBindingHandler.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.athena.ui.ClickableRecyclerView;
import com.weltanix.core.BR;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.DataBindingHandler;
import com.weltanix.core.data.adapter.dto.PostListItemDto;

public class HolderPostListItemBindingImpl extends HolderPostListItemBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps view ids to slots 6 to 15 of the bindings array. Slots 0 to 5 have no entry here, because
   * they are found through their binding tags.
   */
  @Nullable
  private static final SparseIntArray bindingIndices = new SparseIntArray();

  static {
    bindingIndices.put(android.R.id.icon, 6);
    bindingIndices.put(android.R.id.text1, 7);
    bindingIndices.put(R.id.tv_post_item_media_image, 8);
    bindingIndices.put(R.id.tv_post_item_media_video, 9);
    bindingIndices.put(R.id.tv_post_item_media_audio, 10);
    bindingIndices.put(R.id.iv_post_item_location, 11);
    bindingIndices.put(R.id.linearLayout, 12);
    bindingIndices.put(R.id.btn_post_item_share, 13);
    bindingIndices.put(R.id.btn_post_item_menu, 14);
    bindingIndices.put(R.id.btn_post_item_media, 15);
  }

  // bit 0: obj changed, bit 1: full rebind requested
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final LinearLayout mboundView1;

  @NonNull
  private final TextView mboundView2;

  @NonNull
  private final TextView mboundView3;

  public HolderPostListItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 16 slots, one for each index from 0 to 15.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, bindingIndices));
  }

  private HolderPostListItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means no observable fields are tracked, so onFieldChange can always
    // return false. The casts pick views by slot: for example, slot 5 is the media RecyclerView
    // and slot 4 is the indicator strip.
    super(bindingComponent, root, 0
        , (ImageButton) bindings[15]
        , (ImageButton) bindings[14]
        , (ImageButton) bindings[13]
        , (ImageView) bindings[6]
        , (ImageView) bindings[11]
        , (ConstraintLayout) bindings[12]
        , (ClickableRecyclerView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[10]
        , (TextView) bindings[8]
        , (TextView) bindings[9]
        , (LinearLayout) bindings[4]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tags that marked these views for mapping. setRootTag then stores this binding on
    // the root so a later bind call finds it.
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.recyclerViewArticleListMedias.setTag(null);
    this.vArticleMediaIndicators.setTag(null);
    setRootTag(root);
    // Schedules the first full pass, so the views are populated even if setObj is never called; in
    // that case the handlers receive null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags instead of ORing them, because bit 1 alone already makes every
        // binding in executeBindings run.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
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
    // The item is stored before bit 0 is set, so the pass that sees the bit reads the new item.
    this.mObj = Obj;
    synchronized(this) {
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
      // Copying and clearing the flags inside the lock means a setObj that lands during the pass
      // sets fresh bits for another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PostListItemDto obj = mObj;
    int objShowMediaViewRecyclerViewVISIBLEViewRecyclerViewGONE = 0;
    boolean objShowMedia = false;

    // Mask 0x3 matches either bit. A null item leaves objShowMedia false, so obj null or showMedia
    // false gives GONE, and showMedia true gives VISIBLE.
    if ((dirtyFlags & 0x3L) != 0) {



        if (obj != null) {
            // read obj.showMedia
            objShowMedia = obj.showMedia;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(objShowMedia) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }


        // read obj.showMedia ? View.VISIBLE : View.GONE
        objShowMediaViewRecyclerViewVISIBLEViewRecyclerViewGONE = ((objShowMedia) ? (View.VISIBLE) : (View.GONE));
    }
    // Each handler receives the item even when it is null. Visibility is applied to the
    // RecyclerView before setPostItemMedia fills it.
    if ((dirtyFlags & 0x3L) != 0) {

        DataBindingHandler.setPostItemStatus(this.mboundView1, obj);
        DataBindingHandler.setPostItemTitle(this.mboundView2, obj);
        DataBindingHandler.setPostTitleDate(this.mboundView3, obj);
        this.recyclerViewArticleListMedias.setVisibility(objShowMediaViewRecyclerViewVISIBLEViewRecyclerViewGONE);
        DataBindingHandler.setPostItemMedia(this.recyclerViewArticleListMedias, obj);
        DataBindingHandler.setPostItemMediaIndicators(this.vArticleMediaIndicators, obj);
    }
  }
}
