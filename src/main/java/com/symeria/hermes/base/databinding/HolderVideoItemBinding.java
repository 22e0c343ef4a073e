/*
 * Declares the binding type for the holder_video_item layout. It exposes the bookmark ImageButton
 * and the headline TextView as public final fields and carries one FeedContentItem variable. The
 * static inflate and bind overloads resolve to DataBindingUtil.inflate or ViewDataBinding's bind
 * with that layout id, using the default component when none is passed. A subclass hands in the
 * mapped views and implements setObj.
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
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;

public abstract class HolderVideoItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageButton btnHolderBookmark;
    /**
     * The headline view is fixed at construction, as is the bookmark button above.
     */
    @NonNull
    public final TextView tvHolderHeadline;
    // variables
    @Bindable
    protected FeedContentItem mObj;

    /**
     * The views are stored in the order received: bookmark button first, headline second.
     */
    protected HolderVideoItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton btnHolderBookmark, TextView tvHolderHeadline) {
        super(bindingComponent, root, localFieldCount);
        this.btnHolderBookmark = btnHolderBookmark;
        this.tvHolderHeadline = tvHolderHeadline;
    }
    /**
     * Implementations record the item and schedule a rebind rather than touching views.
     */
    public abstract void setObj(@Nullable FeedContentItem obj);

    @Nullable
    public FeedContentItem getObj() {
        return mObj;
    }

    @NonNull
    public static HolderVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the returned root is detached and has no
        // parent-derived LayoutParams.
        return DataBindingUtil.<HolderVideoItemBinding>inflate(inflater, R.layout.holder_video_item, null, false, bindingComponent);
    }
    @NonNull
    public static HolderVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderVideoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // root supplies LayoutParams, and the view is added to it only when attachToRoot is true.
        return DataBindingUtil.<HolderVideoItemBinding>inflate(inflater, R.layout.holder_video_item, root, attachToRoot, bindingComponent);
    }
    public static HolderVideoItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HolderVideoItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Casts the base bind result; the view must come from holder_video_item.
        return (HolderVideoItemBinding)bind(bindingComponent, view, R.layout.holder_video_item);
    }
}
