/*
 * Declares the typed binding for the holder_feed_dfp_ad layout, exposing its frameAdvert container
 * and the FeedDfpAdItem bound as obj. The static inflate and bind overloads all resolve to that
 * one layout id and fill in the default DataBindingComponent when none is given. A subclass
 * implements setObj.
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
import android.widget.FrameLayout;

import com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem;

public abstract class HolderFeedDfpAdBinding extends android.databinding.ViewDataBinding {
  @Bindable
  protected FeedDfpAdItem mObj;

  @NonNull
  public final FrameLayout frameAdvert;

  /**
   * The subclass passes in the container it found in the inflated view, and it is kept in a final
   * field.
   */
  protected HolderFeedDfpAdBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   FrameLayout frameAdvert) {
    super(bindingComponent, root, localFieldCount);
    this.frameAdvert = frameAdvert;
  }

  public abstract void setObj(@Nullable com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem obj);

  @Nullable
  public com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem getObj() {
    return mObj;
  }

  /**
   * Attaches the new view to root only when attachToRoot is true.
   */
  @NonNull
  public static HolderFeedDfpAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFeedDfpAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil returns the binding mapped to this layout id, and the cast narrows it to
    // this type.
    return (HolderFeedDfpAdBinding) DataBindingUtil.<com.symeria.hermes.base.databinding.HolderFeedDfpAdBinding>inflate(
        inflater, com.symeria.hermes.base.R.layout.holder_feed_dfp_ad, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderFeedDfpAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderFeedDfpAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // Passing a null root and false returns the view unattached, so the caller must place it.
    return (HolderFeedDfpAdBinding) DataBindingUtil.<com.symeria.hermes.base.databinding.HolderFeedDfpAdBinding>inflate(
        inflater, com.symeria.hermes.base.R.layout.holder_feed_dfp_ad, null, false, bindingComponent);
  }

  public static HolderFeedDfpAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderFeedDfpAdBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Builds the binding around an existing view of this layout rather than inflating a new one.
    return (HolderFeedDfpAdBinding) bind(bindingComponent, view, com.symeria.hermes.base.R.layout.holder_feed_dfp_ad);
  }
}
