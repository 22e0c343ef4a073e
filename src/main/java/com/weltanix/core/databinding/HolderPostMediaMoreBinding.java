/*
 * Declares the typed view binding for holder_post_media_more, a media tile that adds a count text
 * to the progress frame, media image and type icon. It keeps the PostMediaEntity shown on the
 * tile. The static inflate and bind factories rely on DataBindingUtil to create the concrete
 * subclass for this layout. Callers give the entity through the abstract setObj. They fill
 * tvMediaMoreCount themselves, since it is exposed as a plain field.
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
 * Binding for holder_post_media_more: the last media tile of the post editor, with the count of the tiles not shown.
 */
public abstract class HolderPostMediaMoreBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameProgress;

  @NonNull
  public final ImageView ivMediaItem;

  @NonNull
  public final ImageView ivMediaItemType;

  /**
   * Exposed as a plain field, so callers can write the count text directly.
   */
  @NonNull
  public final TextView tvMediaMoreCount;

  @Bindable
  protected PostMediaEntity mObj;

  protected HolderPostMediaMoreBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameProgress, ImageView ivMediaItem, ImageView ivMediaItemType, TextView tvMediaMoreCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameProgress = frameProgress;
    this.ivMediaItem = ivMediaItem;
    this.ivMediaItemType = ivMediaItemType;
    this.tvMediaMoreCount = tvMediaMoreCount;
  }

  /**
   * Implementations keep the entity and schedule a rebind. A null entity is allowed.
   */
  public abstract void setObj(@Nullable PostMediaEntity obj);

  @Nullable
  public PostMediaEntity getObj() {
    return mObj;
  }

  /**
   * Without a component the default from DataBindingUtil is used, so all inflate overloads
   * converge on the ones that name R.layout.holder_post_media_more.
   */
  @NonNull
  public static HolderPostMediaMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostMediaMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderPostMediaMoreBinding>inflate(inflater, R.layout.holder_post_media_more, root, attachToRoot, component);
  }

  @NonNull
  public static HolderPostMediaMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached: there is no parent and attachToRoot is false, so the caller attaches the
   * root.
   */
  @NonNull
  public static HolderPostMediaMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderPostMediaMoreBinding>inflate(inflater, R.layout.holder_post_media_more, null, false, component);
  }

  public static HolderPostMediaMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast only succeeds when the view is the root of holder_post_media_more.
   */
  public static HolderPostMediaMoreBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (HolderPostMediaMoreBinding)bind(component, view, R.layout.holder_post_media_more);
  }
}
