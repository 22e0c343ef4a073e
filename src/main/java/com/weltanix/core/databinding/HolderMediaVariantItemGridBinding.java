/*
 * Typed binding for the holder_media_variant_item_grid layout. It exposes four child views as
 * final fields and holds one bindable MediaEntity. Callers get an instance through the inflate or
 * bind overloads, which resolve the layout through DataBindingUtil and use the default component
 * when none is given. Callers then supply the entity with setObj. The subclass stores it in mObj
 * and schedules a rebind that fills the views. getObj returns whatever was last set, or null
 * before the first setObj.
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

public abstract class HolderMediaVariantItemGridBinding extends ViewDataBinding {

  /**
   * The four view fields are set once in the constructor from the subclass's mapped view array and
   * then stay fixed.
   */
  @NonNull
  public final ImageView ivMediaItem;

  @NonNull
  public final ImageView ivMediaItemType;

  @NonNull
  public final TextView tvMediaDate;

  @NonNull
  public final TextView tvMediaSize;

  @Bindable
  protected MediaEntity mObj;

  @NonNull
  public static HolderMediaVariantItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaVariantItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Every inflate overload ends here or in the detached variant below, both keyed by
    // R.layout.holder_media_variant_item_grid.
    return DataBindingUtil.<HolderMediaVariantItemGridBinding>inflate(inflater, R.layout.holder_media_variant_item_grid, root, attachToRoot, component);
  }

  @NonNull
  public static HolderMediaVariantItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaVariantItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderMediaVariantItemGridBinding>inflate(inflater, R.layout.holder_media_variant_item_grid, null, false, component);
  }

  public static HolderMediaVariantItemGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderMediaVariantItemGridBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from holder_media_variant_item_grid.
    return (HolderMediaVariantItemGridBinding)bind(component, view, R.layout.holder_media_variant_item_grid);
  }

  /**
   * The concrete binding implements this; besides storing the entity, it marks the binding dirty
   * and requests a rebind.
   */
  public abstract void setObj(@Nullable MediaEntity obj);

  @Nullable
  public MediaEntity getObj() {
    return mObj;
  }

  /**
   * Views arrive already cast by the subclass; the date view comes before the size view in this
   * parameter list.
   */
  protected HolderMediaVariantItemGridBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView ivMediaItem, ImageView ivMediaItemType, TextView tvMediaDate,
      TextView tvMediaSize) {
    super(bindingComponent, root, localFieldCount);
    this.ivMediaItem = ivMediaItem;
    this.ivMediaItemType = ivMediaItemType;
    this.tvMediaDate = tvMediaDate;
    this.tvMediaSize = tvMediaSize;
  }
}
