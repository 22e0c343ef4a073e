/*
 * Typed binding for the holder_media_variant_orig_grid layout. It exposes four child views as
 * final fields and holds one bindable MediaEntity. The inflate and bind overloads route through
 * DataBindingUtil with this layout id, using the default component when the caller passes none.
 * After obtaining an instance, callers hand it the entity through setObj, which the subclass
 * implements by storing it in mObj and scheduling a rebind. getObj reads mObj back and is null
 * until setObj runs.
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

public abstract class HolderMediaVariantOrigGridBinding extends ViewDataBinding {

  /**
   * The four view fields are assigned once in the constructor from views the subclass has mapped
   * and cast.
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
  public static HolderMediaVariantOrigGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaVariantOrigGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root still lets the inflater size the view's layout params for that
    // parent.
    return DataBindingUtil.<HolderMediaVariantOrigGridBinding>inflate(inflater, R.layout.holder_media_variant_orig_grid, root, attachToRoot, component);
  }

  @NonNull
  public static HolderMediaVariantOrigGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaVariantOrigGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given here, so the inflated root is detached and has no parent-derived layout
    // params.
    return DataBindingUtil.<HolderMediaVariantOrigGridBinding>inflate(inflater, R.layout.holder_media_variant_orig_grid, null, false, component);
  }

  public static HolderMediaVariantOrigGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderMediaVariantOrigGridBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from holder_media_variant_orig_grid.
    return (HolderMediaVariantOrigGridBinding)bind(component, view, R.layout.holder_media_variant_orig_grid);
  }

  /**
   * The implementation also sets a dirty bit and requests a rebind, so the views update after the
   * call.
   */
  public abstract void setObj(@Nullable MediaEntity obj);

  @Nullable
  public MediaEntity getObj() {
    return mObj;
  }

  /**
   * The date view parameter comes before the size view parameter, and the subclass matches this
   * order rather than its slot numbers.
   */
  protected HolderMediaVariantOrigGridBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, ImageView ivMediaItem, ImageView ivMediaItemType, TextView tvMediaDate,
      TextView tvMediaSize) {
    super(bindingComponent, root, localFieldCount);
    this.ivMediaItem = ivMediaItem;
    this.ivMediaItemType = ivMediaItemType;
    this.tvMediaDate = tvMediaDate;
    this.tvMediaSize = tvMediaSize;
  }
}
