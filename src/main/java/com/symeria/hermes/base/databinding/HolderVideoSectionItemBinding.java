/*
 * Declares the binding for the video section item layout. It holds the bound SectionEntity in a
 * bindable field, and the concrete subclass applies that value to the views. Its static factories
 * inflate or attach that one layout. Every inflate and bind overload without a component argument
 * delegates to its sibling with the default DataBindingComponent, so all paths reach
 * DataBindingUtil with R.layout.holder_video_section_item.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.SectionEntity;

public abstract class HolderVideoSectionItemBinding extends ViewDataBinding {
  @Bindable
  protected SectionEntity mObj;

  protected HolderVideoSectionItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setObj(@Nullable SectionEntity obj);

  @Nullable
  public SectionEntity getObj() {
    return mObj;
  }

  @NonNull
  public static HolderVideoSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderVideoSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<HolderVideoSectionItemBinding>inflate(inflater, R.layout.holder_video_section_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderVideoSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderVideoSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passing no parent and false leaves the inflated view detached, so the caller must add it to
    // a container itself.
    return DataBindingUtil.<HolderVideoSectionItemBinding>inflate(inflater, R.layout.holder_video_section_item, null, false, bindingComponent);
  }

  public static HolderVideoSectionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderVideoSectionItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from this layout; the layout id tells the framework to build
    // this binding type, which makes the cast hold.
    return (HolderVideoSectionItemBinding)bind(bindingComponent, view, R.layout.holder_video_section_item);
  }
}
