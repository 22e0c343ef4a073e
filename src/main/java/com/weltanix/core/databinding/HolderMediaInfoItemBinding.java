/*
 * Abstract binding for holder_media_info_item, a single info row with an icon and two text lines,
 * plus a MediaInfoDto slot that the subclass sets. The static inflate overloads build the row
 * through DataBindingUtil, with or without a parent, and bind wraps a view that is already
 * inflated. The overloads that lack a component pass DataBindingUtil's default component, so every
 * path ends in the same two DataBindingUtil calls.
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

import com.weltanix.core.data.adapter.dto.MediaInfoDto;

public abstract class HolderMediaInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMediaInfoRow;

  @NonNull
  public final TextView tvMediaInfoRow1;

  @NonNull
  public final TextView tvMediaInfoRow2;

  @Bindable
  protected MediaInfoDto mObj;

  protected HolderMediaInfoItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivMediaInfoRow, TextView tvMediaInfoRow1,
      TextView tvMediaInfoRow2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMediaInfoRow = ivMediaInfoRow;
    this.tvMediaInfoRow1 = tvMediaInfoRow1;
    this.tvMediaInfoRow2 = tvMediaInfoRow2;
  }

  /**
   * The concrete class stores the dto, marks it dirty and requests a rebind.
   */
  public abstract void setObj(@Nullable MediaInfoDto obj);

  @Nullable
  public MediaInfoDto getObj() {
    return mObj;
  }

  @NonNull
  public static HolderMediaInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, a non-null root is used only for layout params.
    return (HolderMediaInfoItemBinding)DataBindingUtil.<HolderMediaInfoItemBinding>inflate(inflater, com.weltanix.core.R.layout.holder_media_info_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderMediaInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Detached inflate: with no parent, layout params from the XML root are not resolved.
    return (HolderMediaInfoItemBinding)DataBindingUtil.<HolderMediaInfoItemBinding>inflate(inflater, com.weltanix.core.R.layout.holder_media_info_item, null, false, bindingComponent);
  }

  public static HolderMediaInfoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderMediaInfoItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must come from holder_media_info_item for the cast to hold.
    return (HolderMediaInfoItemBinding)bind(bindingComponent, view, com.weltanix.core.R.layout.holder_media_info_item);
  }
}
