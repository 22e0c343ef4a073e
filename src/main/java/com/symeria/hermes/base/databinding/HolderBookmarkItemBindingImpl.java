/*
 * Wires a bookmark card's six views into a 6-slot array. Through DataBindingHandler it copies a
 * BookmarkItemDto's summary, headline and thumbnail URL into them, and passes the DTO itself for
 * the date and title. setObj ORs in bit 0x1 and invalidateAll sets 0x2, each requesting a rebind.
 * executeBindings takes and clears the bits under the lock; both fall in its 0x3 mask, so it does
 * the same work for either.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;

public class HolderBookmarkItemBindingImpl extends HolderBookmarkItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // There are no included layouts and no id-only views: all six views are found by their binding
    // tags.
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final CardView cardRoot;

  /* flag mapping
      flag 0 (0x1L): obj
      flag 1 (0x2L): null
    flag mapping end*/
  private long mDirtyFlags = -1L;

  public HolderBookmarkItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots: card 0, headline 1, title 2, hermesTextView 3, imageView2 4, hermesTextView2 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private HolderBookmarkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // The tags served only to find views during mapping and are cleared here.
    this.hermesTextView.setTag(null);
    this.hermesTextView2.setTag(null);
    this.imageView2.setTag(null);
    this.cardRoot = (android.support.v7.widget.CardView) bindings[0];
    this.cardRoot.setTag(null);
    this.tvHolderBookmarkHeadline.setTag(null);
    this.tvHolderBookmarkTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits with 0x2, which alone passes the 0x3 mask.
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
    // Only BR.obj is accepted; a value that is not a BookmarkItemDto fails the cast.
    if (BR.obj == variableId) {
      setObj((BookmarkItemDto) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable BookmarkItemDto Obj) {
    // Stores the DTO, flags 0x1, notifies obj observers, then schedules executeBindings.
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
      // Taking the snapshot and resetting under the lock keeps a concurrent setObj from being
      // lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String thumbnailUrlObj = null;
    java.lang.String headlineObj = null;
    java.lang.String summaryObjSummary = null;
    com.symeria.hermes.base.data.dto.BookmarkItemDto obj = mObj;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null obj, the three strings stay null and reach the handlers as null.
        if (obj != null) {
          // read thumbnailUrl
          thumbnailUrlObj = obj.thumbnailUrl;
          // read headline
          headlineObj = obj.headline;
          // read summary
          summaryObjSummary = obj.summary;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.hermesTextView, summaryObjSummary);
      // setBookmarkDate and setBookmarkTitle receive the whole DTO, possibly null.
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setBookmarkDate(this.hermesTextView2, obj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.loadImage(this.imageView2, thumbnailUrlObj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderBookmarkHeadline, headlineObj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setBookmarkTitle(this.tvHolderBookmarkTitle, obj);
    }
  }
}
