/*
 * Holds typed references to the views of a feed card layout that has no thumbnail, along with the
 * bound FeedContentItem, and offers static factories that inflate or bind that layout. Overloads
 * without a DataBindingComponent use DataBindingUtil's default one. DataBindingUtil resolves
 * R.layout.holder_feed_content_mag_no_image to the concrete subclass, which supplies the views to
 * the constructor and implements setObj.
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

public abstract class HolderFeedContentMagNoImageBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton btnHolderBookmark;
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
    public final TextView tvHolderSummary;
    @NonNull
    public final TextView tvHolderTitle;
    @NonNull
    public final TextView tvItemArticleMediaAudio;
    @NonNull
    public final TextView tvItemArticleMediaImage;
    @NonNull
    public final TextView tvItemArticleMediaVideo;
    /**
     * The subclass finds this container by ID alone and never writes a value to it.
     */
    @NonNull
    public final LinearLayout vHolderByline;
    @Bindable
    protected FeedContentItem mObj;

    /**
     * _localFieldCount is the number of observable fields the base class tracks; the subclass
     * passes 0.
     */
    protected HolderFeedContentMagNoImageBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                                 ImageButton btnHolderBookmark,
                                                 ImageView ivItemArticleMediaAudio,
                                                 ImageView ivItemArticleMediaImage,
                                                 ImageView ivItemArticleMediaVideo,
                                                 TextView tvHolderByline,
                                                 TextView tvHolderDate,
                                                 TextView tvHolderSummary,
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
        this.tvHolderByline = tvHolderByline;
        this.tvHolderDate = tvHolderDate;
        this.tvHolderSummary = tvHolderSummary;
        this.tvHolderTitle = tvHolderTitle;
        this.tvItemArticleMediaAudio = tvItemArticleMediaAudio;
        this.tvItemArticleMediaImage = tvItemArticleMediaImage;
        this.tvItemArticleMediaVideo = tvItemArticleMediaVideo;
        this.vHolderByline = vHolderByline;
    }

    /**
     * Implementations store the item, mark it dirty and schedule a rebind, so the views change
     * later rather than inside this call.
     */
    public abstract void setObj(@Nullable FeedContentItem Obj);

    @Nullable
    public FeedContentItem getObj() {
        return mObj;
    }

    @NonNull
    public static HolderFeedContentMagNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentMagNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<HolderFeedContentMagNoImageBinding>inflate(inflater, R.layout.holder_feed_content_mag_no_image, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HolderFeedContentMagNoImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the card's root layout parameters are not resolved against
        // any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HolderFeedContentMagNoImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Uses the same layout id as the parented overload; only the parent and the attach choice
        // differ.
        return DataBindingUtil.<HolderFeedContentMagNoImageBinding>inflate(inflater, R.layout.holder_feed_content_mag_no_image, null, false, bindingComponent);
    }

    public static HolderFeedContentMagNoImageBinding bind(@NonNull View view) {
        // Used for a view already inflated from this layout, such as one handed to a list holder.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HolderFeedContentMagNoImageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from holder_feed_content_mag_no_image.
        return (HolderFeedContentMagNoImageBinding)bind(bindingComponent, view, R.layout.holder_feed_content_mag_no_image);
    }
}
