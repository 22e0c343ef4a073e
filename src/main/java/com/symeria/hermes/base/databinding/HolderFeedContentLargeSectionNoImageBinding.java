/*
 * Provides the typed view holder for the holder_feed_content_large_section_no_image layout. Unlike
 * the large section holder, it has no thumbnail view, names its main text view tvHolderTitle, and
 * exposes the byline's LinearLayout container as vHolderByline. The subclass constructor supplies
 * every view once. mObj holds the bindable FeedContentItem, and setObj is abstract so the subclass
 * can write it into the views. All inflate and bind overloads pass this one layout to
 * DataBindingUtil, falling back to the default component when none is given.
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

public abstract class HolderFeedContentLargeSectionNoImageBinding extends ViewDataBinding {
    /**
     * Final and supplied by the subclass from its bindings array, so these references never change
     * after construction.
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
    /**
     * Receives the item's content label during the subclass's binding pass.
     */
    @NonNull
    public final TextView tvHolderTitle;
    @NonNull
    public final TextView tvItemArticleMediaAudio;
    @NonNull
    public final TextView tvItemArticleMediaImage;
    @NonNull
    public final TextView tvItemArticleMediaVideo;
    /**
     * The byline container; the subclass fills it from a slot found only by id and never writes
     * data to it.
     */
    @NonNull
    public final LinearLayout vHolderByline;
    /**
     * The last item given to setObj, or null before any call; observable under the obj property.
     */
    @Bindable
    protected FeedContentItem mObj;

    protected HolderFeedContentLargeSectionNoImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        ImageButton btnHolderBookmark,
        ImageView ivItemArticleMediaAudio,
        ImageView ivItemArticleMediaImage,
        ImageView ivItemArticleMediaVideo,
        LinearLayout llSectionHeader,
        TextView tvHolderByline,
        TextView tvHolderDate,
        TextView tvHolderTitle,
        TextView tvItemArticleMediaAudio,
        TextView tvItemArticleMediaImage,
        TextView tvItemArticleMediaVideo,
        LinearLayout vHolderByline) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnHolderBookmark = btnHolderBookmark;
        this.ivItemArticleMediaAudio = ivItemArticleMediaAudio;
        this.ivItemArticleMediaImage = ivItemArticleMediaImage;
        this.ivItemArticleMediaVideo = ivItemArticleMediaVideo;
        this.llSectionHeader = llSectionHeader;
        this.tvHolderByline = tvHolderByline;
        this.tvHolderDate = tvHolderDate;
        this.tvHolderTitle = tvHolderTitle;
        this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
        this.tvItemArticleMediaImage = tvItemArticleMediaImage;
        this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
        this.vHolderByline = vHolderByline;
    }

    /**
     * The subclass stores obj, raises its dirty bit and schedules a rebind.
     */
    public abstract void setObj(@Nullable FeedContentItem obj);

    @Nullable
    public FeedContentItem getObj() {
        return mObj;
    }

    @NonNull
    public static HolderFeedContentLargeSectionNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentLargeSectionNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // With attachToRoot false the view is not added to root, which only provides layout
        // params.
        return (HolderFeedContentLargeSectionNoImageBinding) DataBindingUtil.<HolderFeedContentLargeSectionNoImageBinding>inflate(inflater, R.layout.holder_feed_content_large_section_no_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HolderFeedContentLargeSectionNoImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentLargeSectionNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the inflated view is returned unattached.
        return (HolderFeedContentLargeSectionNoImageBinding) DataBindingUtil.<HolderFeedContentLargeSectionNoImageBinding>inflate(inflater, R.layout.holder_feed_content_large_section_no_image, null, false, bindingComponent);
    }

    public static HolderFeedContentLargeSectionNoImageBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HolderFeedContentLargeSectionNoImageBinding bind(@NonNull View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The cast narrows the plain ViewDataBinding returned by the base bind.
        return (HolderFeedContentLargeSectionNoImageBinding)bind(bindingComponent, view, R.layout.holder_feed_content_large_section_no_image);
    }
}
