/*
 * Declares the abstract binding for the holder_feed_section_more layout. It exposes the layout's
 * header TextView and holds a FeedSectionItem that subclasses store through setObj. Each static
 * inflate overload ends in DataBindingUtil.inflate with this layout; the overloads without a
 * component use the default one. bind wraps a view that has already been inflated from the same
 * layout.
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

import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;

public abstract class HolderFeedSectionMoreBinding extends ViewDataBinding {
    /**
     * Set once by the subclass constructor from the view array that mapBindings builds.
     */
    @NonNull
    public final android.widget.TextView tvHolderFeedHeader;
    /**
     * Protected so that the subclass setObj can write it and flag a rebind; getObj only reads it.
     */
    @Bindable
    protected FeedSectionItem mObj;

    protected HolderFeedSectionMoreBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ,android.widget.TextView tvHolderFeedHeader
    ) {
        super(bindingComponent, root, localFieldCount);
        this.tvHolderFeedHeader = tvHolderFeedHeader;
    }
    /**
     * Implementations store the item, mark the binding dirty and request a rebind.
     */
    public abstract void setObj(@Nullable FeedSectionItem Obj);
    @Nullable
    public FeedSectionItem getObj() {
        return mObj;
    }

    @NonNull
    public static HolderFeedSectionMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot decides whether the new view is added to root as well as sized by it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderFeedSectionMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        return (HolderFeedSectionMoreBinding)DataBindingUtil.<HolderFeedSectionMoreBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_feed_section_more, root, attachToRoot, component);
    }
    @NonNull
    public static HolderFeedSectionMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderFeedSectionMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller adds the view to a
        // container.
        return (HolderFeedSectionMoreBinding)DataBindingUtil.<HolderFeedSectionMoreBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_feed_section_more, null, false, component);
    }
    public static HolderFeedSectionMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HolderFeedSectionMoreBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast relies on the layout id mapping to this binding type.
        return (HolderFeedSectionMoreBinding)bind(component, view, com.symeria.hermes.base.R.layout.holder_feed_section_more);
    }
}
