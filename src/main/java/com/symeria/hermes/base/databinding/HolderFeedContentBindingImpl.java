/*
 * Binds one FeedContentItem to a feed row rooted in a LinearLayout, writing its bookmark state,
 * thumbnail, byline, date, headline, summary and media indicators through DataBindingHandler. The
 * public constructor collects the layout's views into a 14-slot array, and the private one hands
 * them to the superclass and marks everything dirty. setObj and invalidateAll only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * instance lock and, when either bit is set, reads the item and pushes its fields into the views.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;

public class HolderFeedContentBindingImpl extends HolderFeedContentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
  @Nullable
  private static final android.util.SparseIntArray sViewIdsToIndex;

  static {
    // Only the six media indicator views are found by id, in slots 8 to 13. Each slot must match
    // the cast in the private constructor, so slot 12 becomes the audio ImageView and slot 13 its
    // TextView.
    sViewIdsToIndex = new android.util.SparseIntArray();
    sViewIdsToIndex.put(R.id.iv_item_article_media_image, 8);
    sViewIdsToIndex.put(R.id.tv_item_article_media_image, 9);
    sViewIdsToIndex.put(R.id.iv_item_article_media_video, 10);
    sViewIdsToIndex.put(R.id.tv_item_article_media_video, 11);
    sViewIdsToIndex.put(R.id.iv_item_article_media_audio, 12);
    sViewIdsToIndex.put(R.id.tv_item_article_media_audio, 13);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  // 0x1: obj changed, 0x2: everything invalidated
  private long mDirtyFlags = -1L;

  public HolderFeedContentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The array size 14 must exceed the highest slot index used below, which is 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludedLayouts, sViewIdsToIndex));
  }

  private HolderFeedContentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields are observed, so onFieldChange never has work to do. The argument order
    // and each cast must match the superclass constructor, or the cast fails at construction.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[6]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[7]
    );
    // Tags are cleared on the views in slots 0 to 7, which are the ones not listed in the id map.
    this.btnHolderBookmark.setTag(null);
    this.ivHolderImage.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.tvHolderByline.setTag(null);
    this.tvHolderDate.setTag(null);
    this.tvHolderHeadline.setTag(null);
    this.tvHolderSummary.setTag(null);
    this.vArticleMediaIndicators.setTag(null);
    setRootTag(root);
    // Marks everything dirty, so the first executeBindings applies the defaults even if setObj is
    // never called.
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
      // Any nonzero value counts, so the 0x2 left by construction reports pending work until
      // executeBindings runs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id other than BR.obj, so the caller can tell the variable was not
    // taken.
    boolean variableSet = true;
    if (BR.obj == variableId) {
      setObj((com.symeria.hermes.base.data.adapter.feed.FeedContentItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedContentItem Obj) {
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
    // Copying and zeroing the flags in one locked step means a setObj that lands during binding
    // sets a fresh bit and causes another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field currentVariable = Obj
    final com.symeria.hermes.base.data.adapter.feed.FeedContentItem Obj = mObj;
    // field currentVariable = Obj.thumbUrl
    java.lang.String objThumbUrl = null;
    // field currentVariable = Obj.contentLabel
    java.lang.String objContentLabel = null;
    // field currentVariable = Obj.byline
    java.lang.String objByline = null;
    // field currentVariable = Obj.date
    long objDate = 0;
    // field currentVariable = Obj.summary
    java.lang.String objSummary = null;

    // Mask 0x3 covers both bits: after only setObj the flags are 0x1, and 0x1 & 0x3 is 1, so the
    // item is read. A null item leaves the strings null and the date 0, and those defaults are
    // bound.
    if ((dirtyFlags & 0x3L) != 0) {



      if (Obj != null) {
        // read Obj.thumbUrl
        objThumbUrl = Obj.thumbUrl;
        // read Obj.contentLabel
        objContentLabel = Obj.contentLabel;
        // read Obj.byline
        objByline = Obj.byline;
        // read Obj.date
        objDate = Obj.date;
        // read Obj.summary
        objSummary = Obj.summary;
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The whole item, possibly null, goes to setBookmarked and setMediaIndicators, while the
      // other views get single fields.
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setBookmarked(this.btnHolderBookmark, Obj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.loadThumbImage(this.ivHolderImage, objThumbUrl);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderByline, objByline);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setDateField(this.tvHolderDate, objDate);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderHeadline, objContentLabel);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextField(this.tvHolderSummary, objSummary);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setMediaIndicators(this.vArticleMediaIndicators, Obj);
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change can require a rebind.
    return false;
  }
}
