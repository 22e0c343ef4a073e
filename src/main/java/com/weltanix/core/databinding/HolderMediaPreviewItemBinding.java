/*
 * Declares the typed view binding for the holder_media_preview_item layout. It exposes the
 * progress frame, the media image, the media-type icon and the caption text as final fields. It
 * also keeps the PostMediaEntity being shown. The static inflate and bind factories delegate to
 * DataBindingUtil, which returns the concrete subclass for this layout. Callers hand over an
 * entity through the abstract setObj and read it back through getObj.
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
import android.widget.TextView;

import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.PostMediaEntity;

/**
 * Binding for holder_media_preview_item: a post media item in the preview list.
 */
public abstract class HolderMediaPreviewItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameProgress;

  @NonNull
  public final ImageView ivMediaItem;

  @NonNull
  public final ImageView ivMediaItemType;

  @NonNull
  public final TextView tvMediaItemCaption;

  @Bindable
  protected PostMediaEntity mObj;

  protected HolderMediaPreviewItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameProgress, ImageView ivMediaItem, ImageView ivMediaItemType, TextView tvMediaItemCaption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameProgress = frameProgress;
    this.ivMediaItem = ivMediaItem;
    this.ivMediaItemType = ivMediaItemType;
    this.tvMediaItemCaption = tvMediaItemCaption;
  }

  /**
   * Implementations store the entity and schedule a rebind, so the views reflect it at the next
   * binding pass. Null is accepted.
   */
  public abstract void setObj(@Nullable PostMediaEntity obj);

  @Nullable
  public PostMediaEntity getObj() {
    return mObj;
  }

  /**
   * Every overload without a component supplies DataBindingUtil.getDefaultComponent(). All paths
   * therefore reach the variants that name R.layout.holder_media_preview_item.
   */
  @NonNull
  public static HolderMediaPreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaPreviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderMediaPreviewItemBinding>inflate(inflater, R.layout.holder_media_preview_item, root, attachToRoot, component);
  }

  /**
   * Passes a null parent with attachToRoot false. The caller receives a detached root and decides
   * where to add it.
   */
  @NonNull
  public static HolderMediaPreviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaPreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderMediaPreviewItemBinding>inflate(inflater, R.layout.holder_media_preview_item, null, false, component);
  }

  /**
   * Binds an already inflated view by delegating with the default component.
   */
  public static HolderMediaPreviewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view has to be the root of holder_media_preview_item. A binding of another layout would
   * make this cast fail.
   */
  public static HolderMediaPreviewItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (HolderMediaPreviewItemBinding)bind(component, view, R.layout.holder_media_preview_item);
  }
}
