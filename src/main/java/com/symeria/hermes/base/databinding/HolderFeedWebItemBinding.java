/*
 * Declares the abstract binding for the holder_feed_web_item layout. It exposes the headline
 * TextView and holds a FeedWebItem that subclasses store through setObj. Each static inflate
 * overload ends in DataBindingUtil.inflate with this layout; the overloads without a component use
 * the default one. bind wraps a view that has already been inflated from that layout.
 */
package com.symeria.hermes.base.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;

public abstract class HolderFeedWebItemBinding extends ViewDataBinding {
    /**
     * Assigned once by the subclass constructor from position 2 of the mapped view array.
     */
    @NonNull
    public final android.widget.TextView tvHolderHeadline;
    /**
     * Protected so that the subclass setObj can write it before requesting a rebind.
     */
    @Bindable
    protected FeedWebItem mObj;

    protected HolderFeedWebItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ,android.widget.TextView tvHolderHeadline
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvHolderHeadline = tvHolderHeadline;
    }
    /**
     * Implementations store the item, set a dirty bit and request a rebind.
     */
    public abstract void setObj(@Nullable FeedWebItem Obj);
    @Nullable
    public FeedWebItem getObj() {
        return mObj;
    }

    @NonNull
    public static HolderFeedWebItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls through to the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderFeedWebItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (HolderFeedWebItemBinding)DataBindingUtil.<HolderFeedWebItemBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_feed_web_item, root, attachToRoot, component);
    }
    @NonNull
    public static HolderFeedWebItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderFeedWebItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller adds the view to a
        // container.
        return (HolderFeedWebItemBinding)DataBindingUtil.<HolderFeedWebItemBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_feed_web_item, null, false, component);
    }
    public static HolderFeedWebItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HolderFeedWebItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast relies on the layout id mapping to this binding type.
        return (HolderFeedWebItemBinding)bind(component, view, com.symeria.hermes.base.R.layout.holder_feed_web_item);
    }
}
