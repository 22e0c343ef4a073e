/*
 * Declares the abstract binding for the post manager row, which holds its icons, text views, media
 * indicator strip, status container and the bound PostListItemDto. The item type is the same one
 * the post list row uses. The inflate overloads build holder_post_manager_item through
 * DataBindingUtil, and the bind overloads wrap a view already inflated from that layout. Both
 * return the concrete subclass, and overloads without a DataBindingComponent fall back to the
 * default component.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltanix.core.R;
import com.weltanix.core.data.adapter.dto.PostListItemDto;

abstract public class HolderPostManagerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivPostItemLocation;

  @NonNull
  public final ImageView ivPostManage;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView tvPostItemMediaAudio;

  @NonNull
  public final TextView tvPostItemMediaImage;

  @NonNull
  public final TextView tvPostItemMediaVideo;

  @NonNull
  public final LinearLayout vArticleMediaIndicators;

  /**
   * The status container that the subclass passes to setPostItemStatus together with the item.
   */
  @NonNull
  public final LinearLayout vPostManageStatus;

  /**
   * The bound row item, exposed through getObj. Only the subclass's setObj replaces it and
   * schedules a rebind, and null is allowed.
   */
  @Bindable
  protected PostListItemDto mObj;

  /**
   * Stores views a subclass has already found in the inflated layout; _localFieldCount is
   * forwarded unchanged to ViewDataBinding.
   */
  protected HolderPostManagerItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, ImageView ivPostItemLocation, ImageView ivPostManage,
      TextView text1, TextView textView4, TextView tvPostItemMediaAudio,
      TextView tvPostItemMediaImage, TextView tvPostItemMediaVideo,
      LinearLayout vArticleMediaIndicators, LinearLayout vPostManageStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.ivPostItemLocation = ivPostItemLocation;
    this.ivPostManage = ivPostManage;
    this.text1 = text1;
    this.textView4 = textView4;
    this.tvPostItemMediaAudio = tvPostItemMediaAudio;
    this.tvPostItemMediaImage = tvPostItemMediaImage;
    this.tvPostItemMediaVideo = tvPostItemMediaVideo;
    this.vArticleMediaIndicators = vArticleMediaIndicators;
    this.vPostManageStatus = vPostManageStatus;
  }

  /**
   * The subclass stores the item, sets its dirty bit and requests a binding pass.
   */
  public abstract void setObj(@Nullable PostListItemDto obj);

  @Nullable
  public PostListItemDto getObj() {
    return mObj;
  }

  @NonNull
  public static HolderPostManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root gives layout parameters and, when attachToRoot is true, also becomes the parent of the
    // new hierarchy.
    return (HolderPostManagerItemBinding)DataBindingUtil.<HolderPostManagerItemBinding>inflate(inflater, R.layout.holder_post_manager_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderPostManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The hierarchy is neither parented nor attached, so the caller must place the returned root
    // itself.
    return (HolderPostManagerItemBinding)DataBindingUtil.<HolderPostManagerItemBinding>inflate(inflater, R.layout.holder_post_manager_item, null, false, bindingComponent);
  }

  public static HolderPostManagerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderPostManagerItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must come from holder_post_manager_item; the layout id lets the library build the
    // matching binding class.
    return (HolderPostManagerItemBinding)bind(bindingComponent, view, R.layout.holder_post_manager_item);
  }
}
