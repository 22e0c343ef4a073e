/*
 * Provides the typed view holder for the holder_feed_content_large_section layout. It holds one
 * final field per view reached by id, plus the bindable feed item in mObj. Callers get instances
 * only through the static inflate and bind overloads. All of these hand the same layout to
 * DataBindingUtil, using the default component when none is given. Writing the item into the views
 * is left to the subclass through setObj, and getObj returns whatever was last stored.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;

public abstract class HolderFeedContentLargeSectionBinding extends ViewDataBinding {
    /**
     * All view fields come from the subclass constructor's mapped bindings array and are final, so
     * they keep pointing at the same views for the life of this binding.
     */
    @NonNull
    public final ImageButton btnHolderBookmark;
    @NonNull
    public final ImageView ivItemArticleMediaAudio;
    @NonNull
    public final ImageView ivItemArticleMediaImage;
    @NonNull
    public final ImageView ivItemArticleMediaVideo;
    @NonNull
    public final LinearLayout llSectionHeader;
    @NonNull
    public final TextView tvHolderByline;
    @NonNull
    public final TextView tvHolderDate;
    @NonNull
    public final TextView tvHolderHeadline;
    @NonNull
    public final TextView tvItemArticleMediaAudio;
    @NonNull
    public final TextView tvItemArticleMediaImage;
    @NonNull
    public final TextView tvItemArticleMediaVideo;
    @Bindable
    protected FeedContentItem mObj;

    protected HolderFeedContentLargeSectionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageButton btnHolderBookmark,
        ImageView ivItemArticleMediaAudio,
        ImageView ivItemArticleMediaImage,
        ImageView ivItemArticleMediaVideo,
        LinearLayout llSectionHeader,
        TextView tvHolderByline,
        TextView tvHolderDate,
        TextView tvHolderHeadline,
        TextView tvItemArticleMediaAudio,
        TextView tvItemArticleMediaImage,
        TextView tvItemArticleMediaVideo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnHolderBookmark = btnHolderBookmark;
        this.ivItemArticleMediaAudio = ivItemArticleMediaAudio;
        this.ivItemArticleMediaImage = ivItemArticleMediaImage;
        this.ivItemArticleMediaVideo = ivItemArticleMediaVideo;
        this.llSectionHeader = llSectionHeader;
        this.tvHolderByline = tvHolderByline;
        this.tvHolderDate = tvHolderDate;
        this.tvHolderHeadline = tvHolderHeadline;
        this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
        this.tvItemArticleMediaImage = tvItemArticleMediaImage;
        this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
    }

    /**
     * The implementing subclass stores obj in mObj and marks it dirty, so the views refresh from
     * it on the next binding pass.
     */
    public abstract void setObj(@Nullable FeedContentItem obj);

    @Nullable
    public FeedContentItem getObj() {
        return mObj;
    }

    @NonNull
    public static HolderFeedContentLargeSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument form with the app-wide default component, which is null
        // if none was ever set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentLargeSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false, the root only supplies layout params and the inflated view is
        // not added to it.
        return (HolderFeedContentLargeSectionBinding) DataBindingUtil.<HolderFeedContentLargeSectionBinding>inflate(inflater, R.layout.holder_feed_content_large_section, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HolderFeedContentLargeSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentLargeSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the XML root's layout params are not resolved against any
        // container here.
        return (HolderFeedContentLargeSectionBinding) DataBindingUtil.<HolderFeedContentLargeSectionBinding>inflate(inflater, R.layout.holder_feed_content_large_section, null, false, bindingComponent);
    }

    public static HolderFeedContentLargeSectionBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HolderFeedContentLargeSectionBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast is needed because the base bind returns a plain ViewDataBinding.
        return (HolderFeedContentLargeSectionBinding)bind(bindingComponent, view, R.layout.holder_feed_content_large_section);
    }
}
