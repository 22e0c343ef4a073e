/*
 * Declares the typed binding for the holder_feed_section_grid layout, which exposes no view fields
 * and only the SectionGridItem bound as obj. Its inflate and bind overloads all target that layout
 * id and use the default DataBindingComponent when none is passed. A subclass supplies setObj and
 * the view updates.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.hermes.base.data.adapter.feed.SectionGridItem;

public abstract class HolderFeedSectionGridBinding extends android.databinding.ViewDataBinding {
  @Bindable
  protected SectionGridItem mObj;

  /**
   * No views are passed up; the subclass keeps its own private references.
   */
  protected HolderFeedSectionGridBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.SectionGridItem obj);

  @Nullable
  public com.symeria.hermes.base.data.adapter.feed.SectionGridItem getObj() {
    return mObj;
  }

  /**
   * When root is given it supplies layout params, and the view is added to it only if attachToRoot
   * is true.
   */
  @NonNull
  public static HolderFeedSectionGridBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFeedSectionGridBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil returns the binding it maps to this layout id, and the cast narrows it to
    // this type.
    return (HolderFeedSectionGridBinding) DataBindingUtil.<com.symeria.hermes.base.databinding.HolderFeedSectionGridBinding>inflate(
        inflater, com.symeria.hermes.base.R.layout.holder_feed_section_grid, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderFeedSectionGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFeedSectionGridBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable DataBindingComponent bindingComponent) {
    // Passing a null root and false produces a detached view that the caller must add to a
    // container.
    return (HolderFeedSectionGridBinding) DataBindingUtil.<com.symeria.hermes.base.databinding.HolderFeedSectionGridBinding>inflate(
        inflater, com.symeria.hermes.base.R.layout.holder_feed_section_grid, null, false,
        bindingComponent);
  }

  public static HolderFeedSectionGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that was already inflated from this layout.
   */
  public static HolderFeedSectionGridBinding bind(@NonNull View view,
                                                  @Nullable DataBindingComponent bindingComponent) {
    return (HolderFeedSectionGridBinding) bind(bindingComponent, view,
        com.symeria.hermes.base.R.layout.holder_feed_section_grid);
  }
}
