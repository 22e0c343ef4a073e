/*
 * Abstract binding for the holder_feed_content_large layout. It holds final references to the
 * layout's bookmark button, byline, date and headline views and to six media indicator views, plus
 * the bound FeedContentItem in mObj. Subclasses receive the views through the protected
 * constructor and must implement setObj. The inflate overloads that take no DataBindingComponent
 * fill in DataBindingUtil.getDefaultComponent() and delegate, and the bind overloads wrap a view
 * that already exists.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.Bindable;
import android.support.annotation.Nullable;

import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;

public abstract class HolderFeedContentLargeBinding extends android.databinding.ViewDataBinding {
  // views
  @android.support.annotation.NonNull
  public final android.widget.ImageButton btnHolderBookmark;
  /**
   * The audio, image and video indicators each have an ImageView and a TextView field. The
   * concrete class fills them from id-mapped slots and binds only their parent layout.
   */
  @android.support.annotation.NonNull
  public final android.widget.ImageView ivItemArticleMediaAudio;
  @android.support.annotation.NonNull
  public final android.widget.ImageView ivItemArticleMediaImage;
  @android.support.annotation.NonNull
  public final android.widget.ImageView ivItemArticleMediaVideo;
  @android.support.annotation.NonNull
  public final android.widget.TextView tvHolderByline;
  @android.support.annotation.NonNull
  public final android.widget.TextView tvHolderDate;
  @android.support.annotation.NonNull
  public final android.widget.TextView tvHolderHeadline;
  @android.support.annotation.NonNull
  public final android.widget.TextView tvItemArticleMediaAudio;
  @android.support.annotation.NonNull
  public final android.widget.TextView tvItemArticleMediaImage;
  @android.support.annotation.NonNull
  public final android.widget.TextView tvItemArticleMediaVideo;
  // variables
  @Bindable
  protected FeedContentItem mObj;

  /**
   * Each view is assigned once here into a final field. The parameter order is the order the
   * subclass's super call must follow, and _localFieldCount is forwarded unchanged.
   */
  protected HolderFeedContentLargeBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
      , android.widget.ImageButton btnHolderBookmark
      , android.widget.ImageView ivItemArticleMediaAudio
      , android.widget.ImageView ivItemArticleMediaImage
      , android.widget.ImageView ivItemArticleMediaVideo
      , android.widget.TextView tvHolderByline
      , android.widget.TextView tvHolderDate
      , android.widget.TextView tvHolderHeadline
      , android.widget.TextView tvItemArticleMediaAudio
      , android.widget.TextView tvItemArticleMediaImage
      , android.widget.TextView tvItemArticleMediaVideo
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHolderBookmark = btnHolderBookmark;
    this.ivItemArticleMediaAudio = ivItemArticleMediaAudio;
    this.ivItemArticleMediaImage = ivItemArticleMediaImage;
    this.ivItemArticleMediaVideo = ivItemArticleMediaVideo;
    this.tvHolderByline = tvHolderByline;
    this.tvHolderDate = tvHolderDate;
    this.tvHolderHeadline = tvHolderHeadline;
    this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
    this.tvItemArticleMediaImage = tvItemArticleMediaImage;
    this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
  }

  /**
   * The item must end up in mObj, which getObj returns, and a rebind must be scheduled for it to
   * reach the views.
   */
  public abstract void setObj(@Nullable FeedContentItem Obj);

  @Nullable
  public FeedContentItem getObj() {
    return mObj;
  }

  @android.support.annotation.NonNull
  public static HolderFeedContentLargeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @android.support.annotation.NonNull
  public static HolderFeedContentLargeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The layout id decides which binding DataBindingUtil builds; the type argument just types the
    // result.
    return android.databinding.DataBindingUtil.<HolderFeedContentLargeBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_feed_content_large, root, attachToRoot, bindingComponent);
  }

  @android.support.annotation.NonNull
  public static HolderFeedContentLargeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  @android.support.annotation.NonNull
  public static HolderFeedContentLargeBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Passes no parent and attachToRoot false, so the row is created detached and without a
    // parent's layout parameters.
    return android.databinding.DataBindingUtil.<HolderFeedContentLargeBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_feed_content_large, null, false, bindingComponent);
  }

  public static HolderFeedContentLargeBinding bind(@android.support.annotation.NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static HolderFeedContentLargeBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from holder_feed_content_large.
    return (HolderFeedContentLargeBinding) bind(bindingComponent, view, com.symeria.hermes.base.R.layout.holder_feed_content_large);
  }
}
