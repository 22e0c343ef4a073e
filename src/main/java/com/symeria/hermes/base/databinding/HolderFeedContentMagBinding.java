/*
 * Provides the typed view holder for the holder_feed_content_mag layout. Compared with the section
 * holders, it adds a main image view ivHolderImage, a summary text view and the media indicator
 * row vArticleMediaIndicators, and it has no section header. A subclass passes in the views once,
 * and they stay fixed as final fields. The current FeedContentItem lives in mObj, with setObj left
 * abstract for writing it into the views. The inflate and bind overloads all pass this layout to
 * DataBindingUtil, using the default component when none is supplied.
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

public abstract class HolderFeedContentMagBinding extends ViewDataBinding {
    /**
     * Final fields set once in the constructor; each one refers to a view in the inflated layout.
     */
    @NonNull
    public final ImageButton btnHolderBookmark;
    @NonNull
    public final ImageView ivHolderImage;
    @NonNull
    public final ImageView ivItemArticleMediaAudio;
    @NonNull
    public final ImageView ivItemArticleMediaImage;
    @NonNull
    public final ImageView ivItemArticleMediaVideo;
    @NonNull
    public final TextView tvHolderByline;
    @NonNull
    public final TextView tvHolderDate;
    @NonNull
    public final TextView tvHolderHeadline;
    /**
     * Separate from the headline view, so the layout can show both a headline and a summary.
     */
    @NonNull
    public final TextView tvHolderSummary;
    @NonNull
    public final TextView tvItemArticleMediaAudio;
    @NonNull
    public final TextView tvItemArticleMediaImage;
    @NonNull
    public final TextView tvItemArticleMediaVideo;
    /**
     * Container of the three media icon and label pairs held in the fields above.
     */
    @NonNull
    public final LinearLayout vArticleMediaIndicators;
    @Bindable
    protected FeedContentItem mObj;

    protected HolderFeedContentMagBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageButton btnHolderBookmark,
        ImageView ivHolderImage,
        ImageView ivItemArticleMediaAudio,
        ImageView ivItemArticleMediaImage,
        ImageView ivItemArticleMediaVideo,
        TextView tvHolderByline,
        TextView tvHolderDate,
        TextView tvHolderHeadline,
        TextView tvHolderSummary,
        TextView tvItemArticleMediaAudio,
        TextView tvItemArticleMediaImage,
        TextView tvItemArticleMediaVideo,
        LinearLayout vArticleMediaIndicators) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnHolderBookmark = btnHolderBookmark;
        this.ivHolderImage = ivHolderImage;
        this.ivItemArticleMediaAudio = ivItemArticleMediaAudio;
        this.ivItemArticleMediaImage = ivItemArticleMediaImage;
        this.ivItemArticleMediaVideo = ivItemArticleMediaVideo;
        this.tvHolderByline = tvHolderByline;
        this.tvHolderDate = tvHolderDate;
        this.tvHolderHeadline = tvHolderHeadline;
        this.tvHolderSummary = tvHolderSummary;
        this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
        this.tvItemArticleMediaImage = tvItemArticleMediaImage;
        this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
        this.vArticleMediaIndicators = vArticleMediaIndicators;
    }

    /**
     * Implementations decide how the item's fields reach the views above.
     */
    public abstract void setObj(@Nullable FeedContentItem obj);

    @Nullable
    public FeedContentItem getObj() {
        return mObj;
    }

    @NonNull
    public static HolderFeedContentMagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the app-wide default component, which is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentMagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // When attachToRoot is false, root only supplies layout params and the view is not added
        // to it.
        return (HolderFeedContentMagBinding) DataBindingUtil.<HolderFeedContentMagBinding>inflate(inflater, R.layout.holder_feed_content_mag, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HolderFeedContentMagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentMagBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, returning an unattached view.
        return (HolderFeedContentMagBinding) DataBindingUtil.<HolderFeedContentMagBinding>inflate(inflater, R.layout.holder_feed_content_mag, null, false, bindingComponent);
    }

    public static HolderFeedContentMagBinding bind(@NonNull View view) {
        // For a view already inflated from this layout, with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HolderFeedContentMagBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast narrows the plain ViewDataBinding returned by the base bind.
        return (HolderFeedContentMagBinding)bind(bindingComponent, view, R.layout.holder_feed_content_mag);
    }
}
