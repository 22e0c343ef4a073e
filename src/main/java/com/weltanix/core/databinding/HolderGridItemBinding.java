/*
 * Abstract binding for the holder_grid_item layout. It exposes an ImageView and a FrameLayout
 * progress overlay, together with a PostMediaEntity slot. The concrete subclass implements setObj.
 * The static inflate overloads create the tree through DataBindingUtil, while bind attaches to an
 * existing view, using DataBindingUtil's default component when none is given.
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

import com.weltanix.core.data.room.entities.PostMediaEntity;

public abstract class HolderGridItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameProgress;

  @NonNull
  public final ImageView ivMediaItem;

  /**
   * Media entry the cell shows; BR.obj is its id for setVariable and change notification.
   */
  @Bindable
  protected PostMediaEntity mObj;

  protected HolderGridItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout frameProgress, ImageView ivMediaItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameProgress = frameProgress;
    this.ivMediaItem = ivMediaItem;
  }

  /**
   * The concrete binding stores the entity and requests a rebind that passes it to the media item
   * handler.
   */
  public abstract void setObj(@Nullable PostMediaEntity obj);

  @Nullable
  public PostMediaEntity getObj() {
    return mObj;
  }

  @NonNull
  public static HolderGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, the root parent only supplies layout params.
    return (HolderGridItemBinding)DataBindingUtil.<HolderGridItemBinding>inflate(inflater, com.weltanix.core.R.layout.holder_grid_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Detached inflate, without parent layout params.
    return (HolderGridItemBinding)DataBindingUtil.<HolderGridItemBinding>inflate(inflater, com.weltanix.core.R.layout.holder_grid_item, null, false, bindingComponent);
  }

  public static HolderGridItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderGridItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Casts the binding for a view inflated from holder_grid_item.
    return (HolderGridItemBinding)bind(bindingComponent, view, com.weltanix.core.R.layout.holder_grid_item);
  }
}
