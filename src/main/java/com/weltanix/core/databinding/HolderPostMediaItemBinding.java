/*
 * Declares the typed view binding for holder_post_media_item, a media tile that shows a progress
 * frame, the media image and a media-type icon. It keeps the PostMediaEntity being shown in mObj.
 * The static inflate and bind factories hand the work to DataBindingUtil, which picks the concrete
 * subclass registered for this layout. Setting the entity through the abstract setObj is the only
 * way the tile's contents are refreshed.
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

/**
 * Binding for holder_post_media_item: a media tile of the post editor.
 */
public abstract class HolderPostMediaItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameProgress;

  @NonNull
  public final ImageView ivMediaItem;

  @NonNull
  public final ImageView ivMediaItemType;

  @Bindable
  protected PostMediaEntity mObj;

  protected HolderPostMediaItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameProgress, ImageView ivMediaItem, ImageView ivMediaItemType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameProgress = frameProgress;
    this.ivMediaItem = ivMediaItem;
    this.ivMediaItemType = ivMediaItemType;
  }

  /**
   * Implementations record the entity and mark the binding dirty. The redraw happens on the next
   * binding pass rather than inside this call.
   */
  public abstract void setObj(@Nullable PostMediaEntity obj);

  @Nullable
  public PostMediaEntity getObj() {
    return mObj;
  }

  /**
   * Overloads without a component fill in DataBindingUtil.getDefaultComponent() and forward to the
   * variants that take one.
   */
  @NonNull
  public static HolderPostMediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostMediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderPostMediaItemBinding>inflate(inflater, R.layout.holder_post_media_item, root, attachToRoot, component);
  }

  @NonNull
  public static HolderPostMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and attachToRoot false, so the returned root is detached and without parent
   * layout params.
   */
  @NonNull
  public static HolderPostMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderPostMediaItemBinding>inflate(inflater, R.layout.holder_post_media_item, null, false, component);
  }

  public static HolderPostMediaItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The given view must be the root of holder_post_media_item. A view from any other layout yields
   * a binding that fails this cast.
   */
  public static HolderPostMediaItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (HolderPostMediaItemBinding)bind(component, view, R.layout.holder_post_media_item);
  }
}
