/*
 * Declares the typed view binding for holder_upload_aws_item, a list row with an upload icon, a
 * key text and a state text. It keeps the UploadAwsEntity for the row. The static inflate and bind
 * factories go through DataBindingUtil, which returns the concrete subclass for this layout.
 * Callers supply the entity with the abstract setObj, and the row's views are refreshed from it on
 * the next binding pass.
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

import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.UploadAwsEntity;

/**
 * Binding for holder_upload_aws_item: a pending S3 upload (type icon, key, state).
 */
public abstract class HolderUploadAwsItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUploadMedia;

  @NonNull
  public final TextView tvUploadKey;

  @NonNull
  public final TextView tvUploadState;

  @Bindable
  protected UploadAwsEntity mObj;

  protected HolderUploadAwsItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUploadMedia, TextView tvUploadKey, TextView tvUploadState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUploadMedia = ivUploadMedia;
    this.tvUploadKey = tvUploadKey;
    this.tvUploadState = tvUploadState;
  }

  /**
   * Implementations store the entity and schedule a rebind. Null clears the row's texts.
   */
  public abstract void setObj(@Nullable UploadAwsEntity obj);

  @Nullable
  public UploadAwsEntity getObj() {
    return mObj;
  }

  /**
   * Supplies DataBindingUtil.getDefaultComponent() so the call lands on the overload that names
   * the layout.
   */
  @NonNull
  public static HolderUploadAwsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderUploadAwsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderUploadAwsItemBinding>inflate(inflater, R.layout.holder_upload_aws_item, root, attachToRoot, component);
  }

  @NonNull
  public static HolderUploadAwsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent and attachToRoot false give a detached root for the caller to place.
   */
  @NonNull
  public static HolderUploadAwsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return DataBindingUtil.<HolderUploadAwsItemBinding>inflate(inflater, R.layout.holder_upload_aws_item, null, false, component);
  }

  public static HolderUploadAwsItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Works only for a view that is the root of holder_upload_aws_item, otherwise the cast fails.
   */
  public static HolderUploadAwsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (HolderUploadAwsItemBinding)bind(component, view, R.layout.holder_upload_aws_item);
  }
}
