/*
 * Maps the inflated fragment_article tree into a 21-slot array and copies an ArticleEntity's
 * fields into views through DataBindingHandler. A long bitmask records pending work: setObj ORs in
 * 0x1, invalidateAll sets 0x2, and each then requests a rebind. executeBindings takes and clears
 * the mask under the object lock and reads the article once. It applies the data for either bit,
 * but applies text sizes from dimension resources only for 0x2.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.hermes.base.BR;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

public class FragmentArticleBindingImpl extends FragmentArticleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Gives plain-id views fixed slots 8 to 20. Slots 0 to 7 hold views found by their binding
    // tags instead, such as the text views written in executeBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.frame_error_article, 8);
    sViewsWithIds.put(R.id.v_article_image_container, 9);
    sViewsWithIds.put(R.id.frame_article_media, 10);
    sViewsWithIds.put(R.id.v_article_media_indicators, 11);
    sViewsWithIds.put(R.id.iv_item_article_media_image, 12);
    sViewsWithIds.put(R.id.tv_item_article_media_image, 13);
    sViewsWithIds.put(R.id.iv_item_article_media_video, 14);
    sViewsWithIds.put(R.id.tv_item_article_media_video, 15);
    sViewsWithIds.put(R.id.iv_item_article_media_audio, 16);
    sViewsWithIds.put(R.id.tv_item_article_media_audio, 17);
    sViewsWithIds.put(R.id.tv_article_media_caption, 18);
    sViewsWithIds.put(R.id.recycler_view_article_related, 19);
    sViewsWithIds.put(R.id.frame_progress, 20);
  }
  // views
  @NonNull
  private final FrameLayout rootFrame;
  @NonNull
  private final LinearLayout rootLinear;
  @NonNull
  private final TextView headlineView;
  @NonNull
  private final TextView summaryView;
  @NonNull
  private final TextView bylineView;
  @NonNull
  private final TextView dateView;
  @NonNull
  private final LinearLayout extrasView;

  /* flag mapping
      flag 0 (0x1L): obj
      flag 1 (0x2L): null
    flag mapping end*/
  private long mDirtyFlags = -1L;

  public FragmentArticleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills one array entry for each slot from 0 to 20, found through tags and
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private FragmentArticleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount is 0 because no observable field is watched; each view is cast from its
    // slot, e.g. layoutArticleBody from slot 6.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[10]
        , (android.view.View) bindings[8]
        , (android.widget.FrameLayout) bindings[20]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[14]
        , (android.widget.LinearLayout) bindings[6]
        , (com.symeria.athena.ui.ClickableRecyclerView) bindings[19]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[15]
        , (android.widget.FrameLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[11]
        );
    // Clears the tags that served only to locate views during mapping, leaving each view's tag
    // free.
    this.layoutArticleBody.setTag(null);
    this.rootFrame = (android.widget.FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    this.rootLinear = (android.widget.LinearLayout) bindings[1];
    this.rootLinear.setTag(null);
    this.headlineView = (android.widget.TextView) bindings[2];
    this.headlineView.setTag(null);
    this.summaryView = (android.widget.TextView) bindings[3];
    this.summaryView.setTag(null);
    this.bylineView = (android.widget.TextView) bindings[4];
    this.bylineView.setTag(null);
    this.dateView = (android.widget.TextView) bindings[5];
    this.dateView.setTag(null);
    this.extrasView = (android.widget.LinearLayout) bindings[7];
    this.extrasView.setTag(null);
    // setRootTag links this binding to the root view. invalidateAll runs last, so the first pass
    // finds every field assigned.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns 0x2 rather than ORing it in: that bit alone passes both the 0x3 data mask and
        // the 0x2 size mask, so a pending 0x1 is still covered.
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
      setObj((ArticleEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setObj(@Nullable ArticleEntity Obj) {
    // mObj is stored before the flag is raised, so a pass that sees 0x1 reads the new article.
    this.mObj = Obj;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of obj are told first; requestRebind then schedules executeBindings rather than
    // running it here.
    notifyPropertyChanged(BR.obj);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Copies and zeroes the flags under the lock, so a setObj arriving during the pass sets a new
    // bit and gets its own pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults hold when obj is null: the handlers then get null strings, a null list and a
    // publish date of 0.
    java.lang.String headlineObjHeadline = null;
    long publishDateLong = 0;
    java.util.List<com.symeria.hermes.base.data.room.entities.ArticleExtrasEntity> articleExtrasEntityObjArticleExtras = null;
    java.lang.String summaryAbstractObj = null;
    java.lang.String bylineObj = null;
    com.symeria.hermes.base.data.room.entities.ArticleEntity obj = mObj;

    // Mask 0x3 reads the article when it changed (0x1) or on a full pass (0x2).
    if ((dirtyFlags & 0x3L) != 0) {



        if (obj != null) {
          // read obj.headline
          headlineObjHeadline = obj.headline;
          // read obj.publishDate
          publishDateLong = obj.publishDate;
          // read obj.articleExtras
          articleExtrasEntityObjArticleExtras = obj.articleExtras;
          // read obj.summaryAbstract
          summaryAbstractObj = obj.summaryAbstract;
          // read obj.byline
          bylineObj = obj.byline;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // setArticleBody gets the whole article, possibly null; the other handlers get the single
      // fields read above.
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setArticleBody(this.layoutArticleBody, obj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextHtml(this.headlineView, headlineObjHeadline);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextHtml(this.summaryView, summaryAbstractObj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextHtml(this.bylineView, bylineObj);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setArticleDate(this.dateView, publishDateLong);
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setArticleExtras(this.extrasView, articleExtrasEntityObjArticleExtras);
    }
    // Sizes come from resources, not the article, so only 0x2 applies them. After setObj alone the
    // flags are 0x1, and 0x1 & 0x2 is 0, so the sizes stay as they are.
    if ((dirtyFlags & 0x2L) != 0) {

      // The headline uses text_size_large; summary, byline and date use text_size_small.
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextHtmlSize(this.headlineView, this.headlineView.getResources().getDimension(R.dimen.text_size_large));
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextHtmlSize(this.summaryView, this.summaryView.getResources().getDimension(R.dimen.text_size_small));
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextHtmlSize(this.bylineView, this.bylineView.getResources().getDimension(R.dimen.text_size_small));
      com.symeria.hermes.base.data.adapter.DataBindingHandler.setTextHtmlSize(this.dateView, this.dateView.getResources().getDimension(R.dimen.text_size_small));
    }
  }
}
