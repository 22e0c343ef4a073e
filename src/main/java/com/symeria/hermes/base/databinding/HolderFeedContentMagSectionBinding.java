/*
 * Holds typed references to the views of a feed card with a section header and thumbnail, along
 * with the bound FeedContentItem. It provides static inflate and bind factories for
 * R.layout.holder_feed_content_mag_section. Inflate overloads without a DataBindingComponent
 * delegate using DataBindingUtil's default one, and DataBindingUtil returns the concrete subclass.
 * That subclass passes the views to the constructor and implements setObj. The section label text
 * view and the indicator row have no field here; the subclass keeps those privately.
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

public abstract class HolderFeedContentMagSectionBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton btnHolderBookmark;
    /**
     * The subclass loads the item's thumbUrl into this view.
     */
    @NonNull
    public final ImageView ivHolderImage;
    @NonNull
    public final ImageView ivItemArticleMediaAudio;
    @NonNull
    public final ImageView ivItemArticleMediaImage;
    @NonNull
    public final ImageView ivItemArticleMediaVideo;
    /**
     * The subclass finds the header container by ID but never binds a value to it; the section
     * label inside it is set separately.
     */
    @NonNull
    public final LinearLayout llSectionHeader;
    @NonNull
    public final TextView tvHolderByline;
    @NonNull
    public final TextView tvHolderDate;
    @NonNull
    public final TextView tvHolderHeadline;
    @NonNull
    public final TextView tvHolderSummary;
    @NonNull
    public final TextView tvItemArticleMediaAudio;
    @NonNull
    public final TextView tvItemArticleMediaImage;
    @NonNull
    public final TextView tvItemArticleMediaVideo;
    @Bindable
    protected FeedContentItem mObj;

    /**
     * The subclass passes 0 for _localFieldCount and fills every view parameter from its slot
     * array.
     */
    protected HolderFeedContentMagSectionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                                 ImageButton btnHolderBookmark,
                                                 ImageView ivHolderImage,
                                                 ImageView ivItemArticleMediaAudio,
                                                 ImageView ivItemArticleMediaImage,
                                                 ImageView ivItemArticleMediaVideo,
                                                 LinearLayout llSectionHeader,
                                                 TextView tvHolderByline,
                                                 TextView tvHolderDate,
                                                 TextView tvHolderHeadline,
                                                 TextView tvHolderSummary,
                                                 TextView tvItemArticleMediaAudio,
                                                 TextView tvItemArticleMediaImage,
                                                 TextView tvItemArticleMediaVideo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnHolderBookmark = btnHolderBookmark;
        this.ivHolderImage = ivHolderImage;
        this.ivItemArticleMediaAudio = ivItemArticleMediaAudio;
        this.ivItemArticleMediaImage = ivItemArticleMediaImage;
        this.ivItemArticleMediaVideo = ivItemArticleMediaVideo;
        this.llSectionHeader = llSectionHeader;
        this.tvHolderByline = tvHolderByline;
        this.tvHolderDate = tvHolderDate;
        this.tvHolderHeadline = tvHolderHeadline;
        this.tvHolderSummary = tvHolderSummary;
        this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
        this.tvItemArticleMediaImage = tvItemArticleMediaImage;
        this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
    }

    /**
     * Implementations only record the item and request a rebind, so the views update on the next
     * binding pass.
     */
    public abstract void setObj(@Nullable FeedContentItem Obj);

    @Nullable
    public FeedContentItem getObj() {
        return mObj;
    }

    @NonNull
    public static HolderFeedContentMagSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentMagSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HolderFeedContentMagSectionBinding>inflate(inflater, R.layout.holder_feed_content_mag_section, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HolderFeedContentMagSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentMagSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, so the caller must add the card's root
        // to a container.
        return DataBindingUtil.<HolderFeedContentMagSectionBinding>inflate(inflater, R.layout.holder_feed_content_mag_section, null, false, bindingComponent);
    }

    public static HolderFeedContentMagSectionBinding bind(@NonNull View view) {
        // Binds an already inflated view from this layout using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HolderFeedContentMagSectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view's layout is holder_feed_content_mag_section.
        return (HolderFeedContentMagSectionBinding)bind(bindingComponent, view, R.layout.holder_feed_content_mag_section);
    }
}
