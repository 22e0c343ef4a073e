/*
 * Declares the typed binding for the holder_feed_section_header layout. It keeps the
 * FeedSectionItem bound as obj and exposes no view fields. Every inflate and bind overload
 * resolves to that layout id and uses the default DataBindingComponent when the caller gives none.
 * A subclass provides setObj.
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

import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;

public abstract class HolderFeedSectionHeaderBinding extends android.databinding.ViewDataBinding {
  @Bindable
  protected FeedSectionItem mObj;

  /**
   * No view references are passed; localFieldCount goes straight to ViewDataBinding as the count
   * of observable fields to track.
   */
  protected HolderFeedSectionHeaderBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedSectionItem obj);

  @Nullable
  public com.symeria.hermes.base.data.adapter.feed.FeedSectionItem getObj() {
    return mObj;
  }

  /**
   * The view joins root only if attachToRoot is true; a non-null root also supplies its layout
   * params.
   */
  @NonNull
  public static HolderFeedSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFeedSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil returns the binding mapped to this layout id, and the cast narrows it to
    // this type.
    return (HolderFeedSectionHeaderBinding) DataBindingUtil.<com.symeria.hermes.base.databinding.HolderFeedSectionHeaderBinding>inflate(
        inflater, com.symeria.hermes.base.R.layout.holder_feed_section_header, root, attachToRoot, bindingComponent);
  }

  /**
   * Shortcut with no parent that fills in the default component.
   */
  @NonNull
  public static HolderFeedSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFeedSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable DataBindingComponent bindingComponent) {
    // Passing a null root and false returns a detached view that the caller must add to a
    // container.
    return (HolderFeedSectionHeaderBinding) DataBindingUtil.<com.symeria.hermes.base.databinding.HolderFeedSectionHeaderBinding>inflate(
        inflater, com.symeria.hermes.base.R.layout.holder_feed_section_header, null, false,
        bindingComponent);
  }

  public static HolderFeedSectionHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Builds the binding around a view already inflated from this layout, using the given component.
   */
  public static HolderFeedSectionHeaderBinding bind(@NonNull View view,
                                                    @Nullable DataBindingComponent bindingComponent) {
    return (HolderFeedSectionHeaderBinding) bind(bindingComponent, view,
        com.symeria.hermes.base.R.layout.holder_feed_section_header);
  }
}
