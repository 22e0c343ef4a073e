/*
 * Binds the fragment_article layout to an ArticleEntity: the layout's views become final fields,
 * the bound article sits in mObj, and static inflate and bind overloads build instances. Every
 * overload ends in DataBindingUtil with R.layout.fragment_article, filling in the default
 * DataBindingComponent when none is given. setObj is abstract; FragmentArticleBindingImpl stores
 * the article, marks it dirty and requests a rebind.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

public abstract class FragmentArticleBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor, is non-null, and keeps the same view for
   * as long as the binding lives.
   */
  @NonNull
  public final FrameLayout frameArticleMedia;

  @NonNull
  public final View frameErrorArticle;

  @NonNull
  public final FrameLayout frameProgress;

  @NonNull
  public final ImageView ivItemArticleMediaAudio;

  @NonNull
  public final ImageView ivItemArticleMediaImage;

  @NonNull
  public final ImageView ivItemArticleMediaVideo;

  @NonNull
  public final LinearLayout layoutArticleBody;

  @NonNull
  public final ClickableRecyclerView recyclerViewArticleRelated;

  @NonNull
  public final TextView tvArticleMediaCaption;

  @NonNull
  public final TextView tvItemArticleMediaAudio;

  @NonNull
  public final TextView tvItemArticleMediaImage;

  @NonNull
  public final TextView tvItemArticleMediaVideo;

  @NonNull
  public final FrameLayout vArticleImageContainer;

  @NonNull
  public final LinearLayout vArticleMediaIndicators;

  @Bindable
  protected ArticleEntity mObj;

  /**
   * Views arrive in the same order as the fields. Many share a type, so a swapped argument still
   * compiles but wires the wrong view.
   */
  protected FragmentArticleBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      FrameLayout frameArticleMedia, View frameErrorArticle, FrameLayout frameProgress,
      ImageView ivItemArticleMediaAudio, ImageView ivItemArticleMediaImage, ImageView ivItemArticleMediaVideo,
      LinearLayout layoutArticleBody, ClickableRecyclerView recyclerViewArticleRelated, TextView tvArticleMediaCaption,
      TextView tvItemArticleMediaAudio, TextView tvItemArticleMediaImage, TextView tvItemArticleMediaVideo,
      FrameLayout vArticleImageContainer, LinearLayout vArticleMediaIndicators) {
    super(bindingComponent, root, localFieldCount);
    this.frameArticleMedia = frameArticleMedia;
    this.frameErrorArticle = frameErrorArticle;
    this.frameProgress = frameProgress;
    this.ivItemArticleMediaAudio = ivItemArticleMediaAudio;
    this.ivItemArticleMediaImage = ivItemArticleMediaImage;
    this.ivItemArticleMediaVideo = ivItemArticleMediaVideo;
    this.layoutArticleBody = layoutArticleBody;
    this.recyclerViewArticleRelated = recyclerViewArticleRelated;
    this.tvArticleMediaCaption = tvArticleMediaCaption;
    this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
    this.tvItemArticleMediaImage = tvItemArticleMediaImage;
    this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
    this.vArticleImageContainer = vArticleImageContainer;
    this.vArticleMediaIndicators = vArticleMediaIndicators;
  }

  /**
   * Accepts null, which the implementation binds as null text and a zero date.
   */
  public abstract void setObj(@Nullable ArticleEntity obj);

  /**
   * Returns the last value passed to setObj, or null before any call.
   */
  @Nullable
  public ArticleEntity getObj() {
    return mObj;
  }

  /**
   * Uses the default component; the new view joins root only when attachToRoot is true.
   */
  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (FragmentArticleBinding)DataBindingUtil.<FragmentArticleBinding>inflate(inflater, R.layout.fragment_article, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with a null parent, so LayoutInflater gives the root view no layout params and the
   * caller must add it to a parent.
   */
  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentArticleBinding)DataBindingUtil.<FragmentArticleBinding>inflate(inflater, R.layout.fragment_article, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from fragment_article, using the default component; the layout
   * id chooses which binding is built.
   */
  public static FragmentArticleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentArticleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    return (FragmentArticleBinding)bind(bindingComponent, view, R.layout.fragment_article);
  }
}
