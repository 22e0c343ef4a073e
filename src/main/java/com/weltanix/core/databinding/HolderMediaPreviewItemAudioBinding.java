/*
 * Declares the typed view binding for the holder_media_preview_item_audio layout. It exposes the
 * root card and the caption text as final fields and keeps the PostMediaEntity being shown. Its
 * static inflate and bind factories all end in DataBindingUtil, which builds the concrete subclass
 * for this layout. Callers set the entity through the abstract setObj. The subclass then redraws
 * the views from it on the next binding pass.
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
import android.support.v7.widget.CardView;
import android.widget.TextView;

import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.PostMediaEntity;

/**
 * Binding for holder_media_preview_item_audio: an audio item of a post in the preview list, showing its caption.
 */
public abstract class HolderMediaPreviewItemAudioBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView tvAudioGridItem;

  @Bindable
  protected PostMediaEntity mObj;

  protected HolderMediaPreviewItemAudioBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, TextView tvAudioGridItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.tvAudioGridItem = tvAudioGridItem;
  }

  /**
   * Implementations store the entity in mObj and mark the binding dirty so the caption is
   * refreshed. Passing null clears the caption instead of failing.
   */
  public abstract void setObj(@Nullable PostMediaEntity obj);

  @Nullable
  public PostMediaEntity getObj() {
    return mObj;
  }

  /**
   * Overloads that take no component pass DataBindingUtil.getDefaultComponent(), so every inflate
   * path ends at one of the two forms that name the layout.
   */
  @NonNull
  public static HolderMediaPreviewItemAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaPreviewItemAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderMediaPreviewItemAudioBinding>inflate(inflater, R.layout.holder_media_preview_item_audio, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so layout params from a parent are not applied
   * and the caller must add the returned root view itself.
   */
  @NonNull
  public static HolderMediaPreviewItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderMediaPreviewItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderMediaPreviewItemAudioBinding>inflate(inflater, R.layout.holder_media_preview_item_audio, null, false, component);
  }

  public static HolderMediaPreviewItemAudioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a holder_media_preview_item_audio layout. Otherwise the binding
   * found for it is not of this type and the cast fails.
   */
  public static HolderMediaPreviewItemAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (HolderMediaPreviewItemAudioBinding)bind(component, view, R.layout.holder_media_preview_item_audio);
  }
}
