/*
 * Abstract binding for the holder_audio_item_list row layout. It keeps typed references to the
 * row's button, its image and four text views, plus an AudioItemDto slot that the subclass fills
 * through setObj. The static inflate overloads build the view tree through DataBindingUtil, with
 * or without a parent, while bind wraps a view that is already inflated. Each overload that takes
 * no component falls back to DataBindingUtil's default component. The view references are set once
 * in the constructor and are final.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanix.core.data.adapter.dto.AudioItemDto;

public abstract class HolderAudioItemListBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnAudioRename;

  @NonNull
  public final ImageView ivMediaItem;

  @NonNull
  public final TextView tvAudioItemDate;

  @NonNull
  public final TextView tvAudioItemDuration;

  @NonNull
  public final TextView tvAudioItemLabel;

  @NonNull
  public final TextView tvAudioItemSize;

  @Bindable
  protected AudioItemDto mObj;

  protected HolderAudioItemListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnAudioRename, ImageView ivMediaItem,
      TextView tvAudioItemDate, TextView tvAudioItemDuration, TextView tvAudioItemLabel,
      TextView tvAudioItemSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAudioRename = btnAudioRename;
    this.ivMediaItem = ivMediaItem;
    this.tvAudioItemDate = tvAudioItemDate;
    this.tvAudioItemDuration = tvAudioItemDuration;
    this.tvAudioItemLabel = tvAudioItemLabel;
    this.tvAudioItemSize = tvAudioItemSize;
  }

  /**
   * The concrete binding stores the item and schedules a rebind, so the row is redrawn on the next
   * pass.
   */
  public abstract void setObj(@Nullable AudioItemDto obj);

  @Nullable
  public AudioItemDto getObj() {
    return mObj;
  }

  @NonNull
  public static HolderAudioItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderAudioItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false and a non-null root, the parent only supplies layout params, and the
    // caller adds the view later.
    return (HolderAudioItemListBinding)DataBindingUtil.<HolderAudioItemListBinding>inflate(inflater, com.weltanix.core.R.layout.holder_audio_item_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderAudioItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderAudioItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the XML root's layout params are not resolved against any
    // container.
    return (HolderAudioItemListBinding)DataBindingUtil.<HolderAudioItemListBinding>inflate(inflater, com.weltanix.core.R.layout.holder_audio_item_list, null, false, bindingComponent);
  }

  public static HolderAudioItemListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderAudioItemListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only for a view inflated from holder_audio_item_list.
    return (HolderAudioItemListBinding)bind(bindingComponent, view, com.weltanix.core.R.layout.holder_audio_item_list);
  }
}
