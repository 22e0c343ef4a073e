/*
 * Binds holder_feed_content to a FeedContentItem held in mObj and exposes its views as final
 * fields. These are a bookmark button, a main image, headline, summary, byline and date text, and
 * audio, image and video indicator pairs inside a container. Static inflate and bind overloads all
 * pass R.layout.holder_feed_content to DataBindingUtil, using the default DataBindingComponent
 * when none is given. setObj is abstract, and nothing in this class writes to the views.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;

public abstract class HolderFeedContentBinding extends ViewDataBinding {
  /**
   * A plain view reference; this class attaches no click handling to it.
   */
  @NonNull
  public final ImageButton btnHolderBookmark;

  @NonNull
  public final ImageView ivHolderImage;

  /**
   * One icon and one label per media type, under vArticleMediaIndicators; FragmentArticleBinding
   * uses the same names.
   */
  @NonNull
  public final ImageView ivItemArticleMediaAudio;

  @NonNull
  public final ImageView ivItemArticleMediaImage;

  @NonNull
  public final ImageView ivItemArticleMediaVideo;

  @NonNull
  public final TextView tvHolderByline;

  @NonNull
  public final TextView tvHolderDate;

  @NonNull
  public final TextView tvHolderHeadline;

  @NonNull
  public final TextView tvHolderSummary;

  @NonNull
  public final TextView tvItemArticleMediaAudio;

  @NonNull
  public final TextView tvItemArticleMediaImage;

  @NonNull
  public final TextView tvItemArticleMediaVideo;

  @NonNull
  public final LinearLayout vArticleMediaIndicators;

  @Bindable
  protected FeedContentItem mObj;

  /**
   * Takes thirteen views in field order. Several share ImageView or TextView, so argument order is
   * checked only by position, not by type.
   */
  protected HolderFeedContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageButton btnHolderBookmark, ImageView ivHolderImage, ImageView ivItemArticleMediaAudio,
      ImageView ivItemArticleMediaImage, ImageView ivItemArticleMediaVideo, TextView tvHolderByline,
      TextView tvHolderDate, TextView tvHolderHeadline, TextView tvHolderSummary,
      TextView tvItemArticleMediaAudio, TextView tvItemArticleMediaImage, TextView tvItemArticleMediaVideo,
      LinearLayout vArticleMediaIndicators) {
    super(bindingComponent, root, localFieldCount);
    this.btnHolderBookmark = btnHolderBookmark;
    this.ivHolderImage = ivHolderImage;
    this.ivItemArticleMediaAudio = ivItemArticleMediaAudio;
    this.ivItemArticleMediaImage = ivItemArticleMediaImage;
    this.ivItemArticleMediaVideo = ivItemArticleMediaVideo;
    this.tvHolderByline = tvHolderByline;
    this.tvHolderDate = tvHolderDate;
    this.tvHolderHeadline = tvHolderHeadline;
    this.tvHolderSummary = tvHolderSummary;
    this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
    this.tvItemArticleMediaImage = tvItemArticleMediaImage;
    this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
    this.vArticleMediaIndicators = vArticleMediaIndicators;
  }

  /**
   * getObj only sees an item if the implementation stores it in mObj.
   */
  public abstract void setObj(@Nullable FeedContentItem obj);

  @Nullable
  public FeedContentItem getObj() {
    return mObj;
  }

  /**
   * Uses the default component and attaches to root only when attachToRoot is true.
   */
  @NonNull
  public static HolderFeedContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFeedContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (HolderFeedContentBinding)DataBindingUtil.<HolderFeedContentBinding>inflate(inflater, R.layout.holder_feed_content, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderFeedContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so the root view gets no layout params and is not attached.
   */
  @NonNull
  public static HolderFeedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (HolderFeedContentBinding)DataBindingUtil.<HolderFeedContentBinding>inflate(inflater, R.layout.holder_feed_content, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from holder_feed_content, using the default component.
   */
  public static HolderFeedContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id passed here decides which binding class is built for the view.
   */
  public static HolderFeedContentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (HolderFeedContentBinding)bind(bindingComponent, view, R.layout.holder_feed_content);
  }
}
