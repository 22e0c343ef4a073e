/*
 * Binds holder_bookmark_item to a BookmarkItemDto held in mObj, exposing four text views and one
 * image view as final fields. Its static inflate and bind overloads all pass
 * R.layout.holder_bookmark_item to DataBindingUtil, using the default component when none is
 * given. setObj is left to HolderBookmarkItemBindingImpl.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;

public abstract class HolderBookmarkItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView hermesTextView;

  @NonNull
  public final TextView hermesTextView2;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView tvHolderBookmarkHeadline;

  @NonNull
  public final TextView tvHolderBookmarkTitle;

  /**
   * Holds the bound DTO, which is null until setObj is called; read back through getObj.
   */
  @Bindable
  protected BookmarkItemDto mObj;

  /**
   * Views follow field order. Four are TextViews, so a swapped argument compiles but binds text to
   * the wrong view.
   */
  protected HolderBookmarkItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TextView hermesTextView, TextView hermesTextView2, ImageView imageView2,
      TextView tvHolderBookmarkHeadline, TextView tvHolderBookmarkTitle) {
    super(bindingComponent, root, localFieldCount);
    this.hermesTextView = hermesTextView;
    this.hermesTextView2 = hermesTextView2;
    this.imageView2 = imageView2;
    this.tvHolderBookmarkHeadline = tvHolderBookmarkHeadline;
    this.tvHolderBookmarkTitle = tvHolderBookmarkTitle;
  }

  /**
   * Accepts null; the implementation then passes null fields to its handlers.
   */
  public abstract void setObj(@Nullable BookmarkItemDto obj);

  @Nullable
  public BookmarkItemDto getObj() {
    return mObj;
  }

  /**
   * Uses the default component and attaches to root only if attachToRoot is true.
   */
  @NonNull
  public static HolderBookmarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderBookmarkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (HolderBookmarkItemBinding)DataBindingUtil.<HolderBookmarkItemBinding>inflate(inflater, R.layout.holder_bookmark_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderBookmarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the caller must place the returned root view itself.
   */
  @NonNull
  public static HolderBookmarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (HolderBookmarkItemBinding)DataBindingUtil.<HolderBookmarkItemBinding>inflate(inflater, R.layout.holder_bookmark_item, null, false, bindingComponent);
  }

  /**
   * For a view already inflated from holder_bookmark_item, using the default component.
   */
  public static HolderBookmarkItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderBookmarkItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (HolderBookmarkItemBinding)bind(bindingComponent, view, R.layout.holder_bookmark_item);
  }
}
