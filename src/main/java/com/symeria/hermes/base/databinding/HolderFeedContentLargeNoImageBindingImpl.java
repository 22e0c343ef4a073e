/*
 * Binds one FeedContentItem to the large row without an image, rooted in a ConstraintLayout. Views
 * come from a 13-slot array: the root, the indicator container and the views bound below are
 * located by slot, and the byline container and six indicator views by id. setObj and
 * invalidateAll set dirty bits and request a rebind. executeBindings clears the bits under the
 * instance lock and applies the bookmark, indicators, byline, date and title, with no thumbnail
 * read.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;

public class HolderFeedContentLargeNoImageBindingImpl extends HolderFeedContentLargeNoImageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
  @Nullable
  private static final android.util.SparseIntArray sViewIdsToIndex;

  static {
    sViewIdsToIndex = new android.util.SparseIntArray();
    // The byline container at slot 6 and the indicator views at 7 to 12 are found by id, and none
    // of them is bound in executeBindings.
    sViewIdsToIndex.put(R.id.v_holder_byline, 6);
    sViewIdsToIndex.put(R.id.iv_item_article_media_image, 7);
    sViewIdsToIndex.put(R.id.tv_item_article_media_image, 8);
    sViewIdsToIndex.put(R.id.iv_item_article_media_video, 9);
    sViewIdsToIndex.put(R.id.tv_item_article_media_video, 10);
    sViewIdsToIndex.put(R.id.iv_item_article_media_audio, 11);
    sViewIdsToIndex.put(R.id.tv_item_article_media_audio, 12);
  }

  // views
  @NonNull
  private final android.support.constraint.ConstraintLayout rootLayout;
  @NonNull
  private final android.widget.LinearLayout mediaIndicatorsLayout;

  // 0x1: obj changed, 0x2: everything invalidated
  private long mDirtyFlags = -1L;

  public HolderFeedContentLargeNoImageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots cover indices 0 to 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludedLayouts, sViewIdsToIndex));
  }

  private HolderFeedContentLargeNoImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 is the bookmark button, 2 the title, 3 the date and 4 the byline; each cast must
    // match the view at that slot.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[1]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.LinearLayout) bindings[6]
    );
    this.btnHolderBookmark.setTag(null);
    // Slots 0 and 5 have no superclass field, so they are held here.
    this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.mediaIndicatorsLayout = (android.widget.LinearLayout) bindings[5];
    this.mediaIndicatorsLayout.setTag(null);
    this.tvHolderByline.setTag(null);
    this.tvHolderDate.setTag(null);
    this.tvHolderTitle.setTag(null);
    setRootTag(root);
    // Full invalidation first, so the views are bound once even if no item is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // executeBindings masks with 0x3, so this value and setObj's 0x1 both force a full pass.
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
    // Only BR.obj is accepted.
    if (BR.obj == variableId) {
      setObj((com.symeria.hermes.base.data.adapter.feed.FeedContentItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedContentItem Obj) {
    // Each call rebinds every view, even when the same item is passed again, because the flag is
    // set unconditionally.
    this.mObj = Obj;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.obj);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Snapshot and clear together, so a later setObj raises a fresh bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field currentVariable = Obj
    final com.symeria.hermes.base.data.adapter.feed.FeedContentItem Obj = mObj;
    // field currentVariable = Obj.contentLabel
    java.lang.String objContentLabel = null;
    // field currentVariable = Obj.byline
    java.lang.String objByline = null;
    // field currentVariable = Obj.date
    long objDate = 0;

    // A null item leaves the label and byline null and the date 0, and those values are then
    // bound.
    if ((dirtyFlags & 0x3L) != 0) {



      if (Obj != null) {
        // read Obj.contentLabel
        objContentLabel = Obj.contentLabel;
        // read Obj.byline
        objByline = Obj.byline;
        // read Obj.date
        objDate = Obj.date;
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      com.symeria.hermes.base.data.adapter.DataBindingHandler.setBookmarked(this.btnHolderBookmark, Obj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setMediaIndicators(this.mediaIndicatorsLayout, Obj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderByline, objByline);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setDateField(this.tvHolderDate, objDate);
      // The title uses the platform TextView adapter, while the byline goes through
      // DataBindingHandler.setTextField.
      android.databinding.adapters.TextViewBindingAdapter.setText(this.tvHolderTitle, objContentLabel);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, since no observed fields exist to change.
    return false;
  }
}
