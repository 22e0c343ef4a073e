/*
 * Declares the abstract binding for the media thumbnail cell, which holds its progress frame, the
 * media image, the media-type icon and the bound PostMediaEntity. The inflate overloads build
 * holder_post_list_media_item through DataBindingUtil, and the bind overloads wrap a view already
 * inflated from it. Either way the result is the library's concrete subclass, and overloads
 * without a component use the default one.
 */
package com.weltanix.core.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.PostMediaEntity;

abstract public class HolderPostListMediaItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameProgress;

  @NonNull
  public final ImageView ivMediaItem;

  @NonNull
  public final ImageView ivMediaItemType;

  /**
   * The bound media entry. Only the subclass's setObj replaces it and schedules a rebind, and null
   * is accepted.
   */
  @Bindable
  protected PostMediaEntity mObj;

  /**
   * Keeps the views a subclass has located in the inflated layout; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected HolderPostListMediaItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameProgress, ImageView ivMediaItem,
      ImageView ivMediaItemType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameProgress = frameProgress;
    this.ivMediaItem = ivMediaItem;
    this.ivMediaItemType = ivMediaItemType;
  }

  public abstract void setObj(@Nullable PostMediaEntity obj);

  @Nullable
  public PostMediaEntity getObj() {
    return mObj;
  }

  @NonNull
  public static HolderPostListMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostListMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true, the new hierarchy is added under root; otherwise root only supplies
    // layout parameters.
    return (HolderPostListMediaItemBinding)DataBindingUtil.<HolderPostListMediaItemBinding>inflate(inflater, R.layout.holder_post_list_media_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderPostListMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostListMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attachment, so the caller must add the returned root to a container.
    return (HolderPostListMediaItemBinding)DataBindingUtil.<HolderPostListMediaItemBinding>inflate(inflater, R.layout.holder_post_list_media_item, null, false, bindingComponent);
  }

  public static HolderPostListMediaItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderPostListMediaItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a holder_post_list_media_item hierarchy; the layout id selects
    // the binding class.
    return (HolderPostListMediaItemBinding)bind(bindingComponent, view, R.layout.holder_post_list_media_item);
  }
}
