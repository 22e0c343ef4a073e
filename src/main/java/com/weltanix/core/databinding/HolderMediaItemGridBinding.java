/*
 * Gives typed access to the five views of the holder_media_item_grid layout and to the MediaEntity
 * shown in it. The static inflate and bind methods go through DataBindingUtil with this layout id,
 * which returns the concrete subclass. setObj in that subclass stores the entity and schedules the
 * rebind that draws it.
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
import android.widget.TextView;

import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.MediaEntity;

/**
 * Binding for holder_media_item_grid: a media library tile (thumbnail, type, date, size, label).
 */
public abstract class HolderMediaItemGridBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMediaItem;

  @NonNull
  public final ImageView ivMediaItemType;

  @NonNull
  public final TextView tvMediaDate;

  @NonNull
  public final TextView tvMediaLabel;

  @NonNull
  public final TextView tvMediaSize;

  @Bindable
  protected MediaEntity mObj;

  /**
   * The subclass passes in the views it found in the inflated layout, in this parameter order;
   * _localFieldCount is the number of observable fields the binding tracks.
   */
  protected HolderMediaItemGridBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMediaItem, ImageView ivMediaItemType, TextView tvMediaDate, TextView tvMediaLabel, TextView tvMediaSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMediaItem = ivMediaItem;
    this.ivMediaItemType = ivMediaItemType;
    this.tvMediaDate = tvMediaDate;
    this.tvMediaLabel = tvMediaLabel;
    this.tvMediaSize = tvMediaSize;
  }

  public abstract void setObj(@Nullable MediaEntity obj);

  @Nullable
  public MediaEntity getObj() {
    return mObj;
  }

  @NonNull
  public static HolderMediaItemGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent set for the app, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaItemGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderMediaItemGridBinding>inflate(inflater, R.layout.holder_media_item_grid, root, attachToRoot, component);
  }

  @NonNull
  public static HolderMediaItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the root's layout params are not resolved against any container
    // and the view is not attached.
    return DataBindingUtil.<HolderMediaItemGridBinding>inflate(inflater, R.layout.holder_media_item_grid, null, false, component);
  }

  public static HolderMediaItemGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderMediaItemGridBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds an already inflated view; the cast holds only for a view built from
    // holder_media_item_grid.
    return (HolderMediaItemGridBinding)bind(component, view, R.layout.holder_media_item_grid);
  }
}
