/*
 * Provides typed ways to get a binding for the holder_media_preview_item_chooser layout, either by
 * inflating it or by attaching to a view that already exists. Every inflate overload ends in
 * DataBindingUtil.inflate with that layout id. Every bind overload ends in ViewDataBinding.bind.
 * Overloads without a component fill in DataBindingUtil.getDefaultComponent(). The class declares
 * no bound variables and no view fields, so callers use it only for the root view and the
 * binding's rebind cycle.
 */
package com.weltanix.core.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltanix.core.R;

public abstract class HolderMediaPreviewItemChooserBinding extends ViewDataBinding {

  @NonNull
  public static HolderMediaPreviewItemChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaPreviewItemChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When root is given, the inflater can take the new view's layout params from it even if
    // attachToRoot is false; with true, the view is also added to root.
    return DataBindingUtil.<HolderMediaPreviewItemChooserBinding>inflate(inflater, R.layout.holder_media_preview_item_chooser, root, attachToRoot, component);
  }

  @NonNull
  public static HolderMediaPreviewItemChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaPreviewItemChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent, the layout is inflated detached, and its root gets no layout params from a
    // container.
    return DataBindingUtil.<HolderMediaPreviewItemChooserBinding>inflate(inflater, R.layout.holder_media_preview_item_chooser, null, false, component);
  }

  public static HolderMediaPreviewItemChooserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderMediaPreviewItemChooserBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The result is cast to this type, so the view must come from
    // holder_media_preview_item_chooser.
    return (HolderMediaPreviewItemChooserBinding)bind(component, view, R.layout.holder_media_preview_item_chooser);
  }

  /**
   * localFieldCount is how many observable fields the subclass tracks; the implementation passes
   * 0.
   */
  protected HolderMediaPreviewItemChooserBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
