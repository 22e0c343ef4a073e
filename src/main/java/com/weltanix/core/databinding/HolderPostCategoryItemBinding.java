/*
 * Typed binding for the holder_post_category_item layout, holding one bindable PostCategoryDto and
 * no public view fields. The inflate and bind overloads go through DataBindingUtil with this
 * layout id, and the default component fills in when none is passed. Callers set the item with
 * setObj. The subclass stores it in mObj and schedules a rebind, which then renders it into the
 * layout's root view. getObj returns the last item set, or null before setObj runs.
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

import com.weltanix.core.R;
import com.weltanix.core.data.adapter.dto.PostCategoryDto;

public abstract class HolderPostCategoryItemBinding extends ViewDataBinding {

  @Bindable
  protected PostCategoryDto mObj;

  @NonNull
  public static HolderPostCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // When root is passed, the inflater can derive layout params from it; attachToRoot decides
    // whether the view is also added to root.
    return DataBindingUtil.<HolderPostCategoryItemBinding>inflate(inflater, R.layout.holder_post_category_item, root, attachToRoot, component);
  }

  @NonNull
  public static HolderPostCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the root view gets no layout params from a container.
    return DataBindingUtil.<HolderPostCategoryItemBinding>inflate(inflater, R.layout.holder_post_category_item, null, false, component);
  }

  public static HolderPostCategoryItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderPostCategoryItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds only for views inflated from holder_post_category_item.
    return (HolderPostCategoryItemBinding)bind(component, view, R.layout.holder_post_category_item);
  }

  /**
   * Implementations must also mark the binding dirty and request a rebind, otherwise the view
   * would not show the new item.
   */
  public abstract void setObj(@Nullable PostCategoryDto obj);

  @Nullable
  public PostCategoryDto getObj() {
    return mObj;
  }

  /**
   * No view references are passed up, because the only bound view is the root, which the subclass
   * keeps itself.
   */
  protected HolderPostCategoryItemBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
}
