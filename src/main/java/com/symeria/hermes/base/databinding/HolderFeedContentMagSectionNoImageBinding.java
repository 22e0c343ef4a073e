/*
 * Declares the typed binding for the holder_feed_content_mag_section_no_image layout. It holds
 * final references to the layout's thirteen named views and the FeedContentItem bound as obj, and
 * offers static inflate and bind entry points. Every inflate or bind overload funnels into
 * DataBindingUtil or ViewDataBinding.bind with that one layout id, and uses the default
 * DataBindingComponent when none is given. A concrete subclass supplies setObj and the logic that
 * fills the views; this type only stores mObj and returns it from getObj.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;

public abstract class HolderFeedContentMagSectionNoImageBinding extends android.databinding.ViewDataBinding {
  @Bindable
  protected FeedContentItem mObj;

  @NonNull
  public final ImageButton btnHolderBookmark;

  @NonNull
  public final ImageView ivItemArticleMediaAudio;

  @NonNull
  public final ImageView ivItemArticleMediaImage;

  @NonNull
  public final ImageView ivItemArticleMediaVideo;

  @NonNull
  public final LinearLayout llSectionHeader;

  @NonNull
  public final TextView tvHolderByline;

  @NonNull
  public final TextView tvHolderDate;

  @NonNull
  public final TextView tvHolderSummary;

  @NonNull
  public final TextView tvHolderTitle;

  @NonNull
  public final TextView tvItemArticleMediaAudio;

  @NonNull
  public final TextView tvItemArticleMediaImage;

  @NonNull
  public final TextView tvItemArticleMediaVideo;

  @NonNull
  public final LinearLayout vHolderByline;

  /**
   * Receives views the subclass has already resolved from the inflated hierarchy and keeps them in
   * final fields, so each reference is fixed for the life of the binding. localFieldCount is
   * passed through to ViewDataBinding as the number of observable fields it must track.
   */
  protected HolderFeedContentMagSectionNoImageBinding(DataBindingComponent bindingComponent,
                                                      View root,
                                                      int localFieldCount,
                                                      ImageButton btnHolderBookmark,
                                                      ImageView ivItemArticleMediaAudio,
                                                      ImageView ivItemArticleMediaImage,
                                                      ImageView ivItemArticleMediaVideo,
                                                      LinearLayout llSectionHeader,
                                                      TextView tvHolderByline,
                                                      TextView tvHolderDate,
                                                      TextView tvHolderSummary,
                                                      TextView tvHolderTitle,
                                                      TextView tvItemArticleMediaAudio,
                                                      TextView tvItemArticleMediaImage,
                                                      TextView tvItemArticleMediaVideo,
                                                      LinearLayout vHolderByline) {
    super(bindingComponent, root, localFieldCount);
    this.btnHolderBookmark = btnHolderBookmark;
    this.ivItemArticleMediaAudio = ivItemArticleMediaAudio;
    this.ivItemArticleMediaImage = ivItemArticleMediaImage;
    this.ivItemArticleMediaVideo = ivItemArticleMediaVideo;
    this.llSectionHeader = llSectionHeader;
    this.tvHolderByline = tvHolderByline;
    this.tvHolderDate = tvHolderDate;
    this.tvHolderSummary = tvHolderSummary;
    this.tvHolderTitle = tvHolderTitle;
    this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
    this.tvItemArticleMediaImage = tvItemArticleMediaImage;
    this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
    this.vHolderByline = vHolderByline;
  }

  /**
   * The subclass implements this to store the item and schedule the views to be refreshed from it;
   * null is accepted.
   */
  public abstract void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedContentItem obj);

  @Nullable
  public com.symeria.hermes.base.data.adapter.feed.FeedContentItem getObj() {
    return mObj;
  }

  /**
   * The new view is added to root only when attachToRoot is true. When root is non-null it also
   * supplies the layout params for the new view.
   */
  @NonNull
  public static HolderFeedContentMagSectionNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HolderFeedContentMagSectionNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout and returns the binding object it maps to this layout
    // id; the cast narrows that object to this abstract type.
    return (HolderFeedContentMagSectionNoImageBinding)DataBindingUtil.<com.symeria.hermes.base.databinding.HolderFeedContentMagSectionNoImageBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_feed_content_mag_section_no_image, root, attachToRoot, bindingComponent);
  }
  /**
   * Shortcut for inflating with no parent: it delegates to the two-argument overload with the
   * default component.
   */
  @NonNull
  public static HolderFeedContentMagSectionNoImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HolderFeedContentMagSectionNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Passing a null root and false leaves the new view detached and without layout params from a
    // parent, so the caller must add it to a container.
    return (HolderFeedContentMagSectionNoImageBinding)DataBindingUtil.<com.symeria.hermes.base.databinding.HolderFeedContentMagSectionNoImageBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_feed_content_mag_section_no_image, null, false, bindingComponent);
  }
  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static HolderFeedContentMagSectionNoImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static HolderFeedContentMagSectionNoImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // ViewDataBinding.bind builds the binding for this layout id around the given view; the cast
    // assumes the view came from that layout.
    return (HolderFeedContentMagSectionNoImageBinding)bind(bindingComponent, view, com.symeria.hermes.base.R.layout.holder_feed_content_mag_section_no_image);
  }
}
