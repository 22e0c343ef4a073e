/*
 * Abstract binding for the holder_grid_item_audio layout. It holds the CardView root and a text
 * view, plus a PostMediaEntity slot that the subclass sets through setObj. The static inflate
 * overloads build the view tree through DataBindingUtil, and bind wraps an already inflated view.
 * Overloads without a component use DataBindingUtil's default one.
 */
package com.weltanix.core.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanix.core.data.room.entities.PostMediaEntity;

public abstract class HolderGridItemAudioBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvAudioGridItem;

  /**
   * Bound media entry, exposed through BR.obj; it is null until setObj is called.
   */
  @Bindable
  protected PostMediaEntity mObj;

  protected HolderGridItemAudioBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, TextView tvAudioGridItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.tvAudioGridItem = tvAudioGridItem;
  }

  /**
   * The concrete version only stores the value; nothing in this layout is drawn from it.
   */
  public abstract void setObj(@Nullable PostMediaEntity obj);

  @Nullable
  public PostMediaEntity getObj() {
    return mObj;
  }

  @NonNull
  public static HolderGridItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderGridItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the card is added to root at once or only sized by root's
    // layout params.
    return (HolderGridItemAudioBinding)DataBindingUtil.<HolderGridItemAudioBinding>inflate(inflater, com.weltanix.core.R.layout.holder_grid_item_audio, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderGridItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderGridItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the card is inflated detached and without parent-derived layout
    // params.
    return (HolderGridItemAudioBinding)DataBindingUtil.<HolderGridItemAudioBinding>inflate(inflater, com.weltanix.core.R.layout.holder_grid_item_audio, null, false, bindingComponent);
  }

  public static HolderGridItemAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderGridItemAudioBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only for views inflated from holder_grid_item_audio.
    return (HolderGridItemAudioBinding)bind(bindingComponent, view, com.weltanix.core.R.layout.holder_grid_item_audio);
  }
}
