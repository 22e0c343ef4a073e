/*
 * Declares the abstract binding for the post list row, which holds its buttons, icons, text views,
 * media RecyclerView, media indicator strip and the bound PostListItemDto. The static inflate
 * overloads build holder_post_list_item through DataBindingUtil. The bind overloads wrap a view
 * already inflated from that layout. Both return the concrete subclass the library picks, and that
 * subclass writes the item into the views. Overloads that take no DataBindingComponent pass the
 * default component instead.
 */
package com.weltanix.core.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.athena.ui.ClickableRecyclerView;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.dto.PostListItemDto;

abstract public class HolderPostListItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnPostItemMedia;

  @NonNull
  public final ImageButton btnPostItemMenu;

  @NonNull
  public final ImageButton btnPostItemShare;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivPostItemLocation;

  @NonNull
  public final ConstraintLayout linearLayout;

  /**
   * The RecyclerView that lists the post's media; the subclass sets it VISIBLE or GONE from the
   * item's showMedia flag before filling it.
   */
  @NonNull
  public final ClickableRecyclerView recyclerViewArticleListMedias;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView tvPostItemMediaAudio;

  @NonNull
  public final TextView tvPostItemMediaImage;

  @NonNull
  public final TextView tvPostItemMediaVideo;

  @NonNull
  public final LinearLayout vArticleMediaIndicators;

  /**
   * The bound row item, read through getObj. Only the subclass's setObj replaces it and schedules
   * a rebind. A null item is accepted and is handed on as null to the view handlers.
   */
  @Bindable
  protected PostListItemDto mObj;

  /**
   * Keeps the views a subclass has already located in the inflated hierarchy as final fields.
   * _localFieldCount is passed unchanged to ViewDataBinding, which reserves that many observed
   * local fields.
   */
  protected HolderPostListItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageButton btnPostItemMedia, ImageButton btnPostItemMenu,
      ImageButton btnPostItemShare, ImageView icon, ImageView ivPostItemLocation,
      ConstraintLayout linearLayout, ClickableRecyclerView recyclerViewArticleListMedias,
      TextView text1, TextView tvPostItemMediaAudio, TextView tvPostItemMediaImage,
      TextView tvPostItemMediaVideo, LinearLayout vArticleMediaIndicators) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPostItemMedia = btnPostItemMedia;
    this.btnPostItemMenu = btnPostItemMenu;
    this.btnPostItemShare = btnPostItemShare;
    this.icon = icon;
    this.ivPostItemLocation = ivPostItemLocation;
    this.linearLayout = linearLayout;
    this.recyclerViewArticleListMedias = recyclerViewArticleListMedias;
    this.text1 = text1;
    this.tvPostItemMediaAudio = tvPostItemMediaAudio;
    this.tvPostItemMediaImage = tvPostItemMediaImage;
    this.tvPostItemMediaVideo = tvPostItemMediaVideo;
    this.vArticleMediaIndicators = vArticleMediaIndicators;
  }

  /**
   * The subclass stores the item, marks it dirty and requests a binding pass.
   */
  public abstract void setObj(@Nullable PostListItemDto obj);

  @Nullable
  public PostListItemDto getObj() {
    return mObj;
  }

  @NonNull
  public static HolderPostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component registered with DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root supplies layout parameters for the new hierarchy and, when attachToRoot is true, also
    // becomes its parent.
    return (HolderPostListItemBinding)DataBindingUtil.<HolderPostListItemBinding>inflate(inflater, R.layout.holder_post_list_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HolderPostListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HolderPostListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent and no attachment, the caller must add the returned root view to a container
    // itself.
    return (HolderPostListItemBinding)DataBindingUtil.<HolderPostListItemBinding>inflate(inflater, R.layout.holder_post_list_item, null, false, bindingComponent);
  }

  public static HolderPostListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HolderPostListItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view must be the root of a holder_post_list_item hierarchy; the layout id tells the
    // library which binding class to build for it.
    return (HolderPostListItemBinding)bind(bindingComponent, view, R.layout.holder_post_list_item);
  }
}
