/*
 * Declares the abstract binding for the holder_search_item layout. It exposes four views (two text
 * views, an image and a third text view) and holds an ArticleEntity that subclasses store through
 * setObj. Each static inflate overload ends in DataBindingUtil.inflate with this layout; the
 * overloads without a component use the default one. bind wraps a view that has already been
 * inflated from that layout.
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

import com.symeria.hermes.base.data.room.entities.ArticleEntity;

public abstract class HolderSearchItemBinding extends ViewDataBinding {
    /**
     * These four public views are set once in the constructor, in the order of positions 1 to 4 of
     * the mapped view array.
     */
    @NonNull
    public final android.widget.TextView hermesTextView3;
    @NonNull
    public final android.widget.ImageView imageView2;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.TextView textView3;
    /**
     * Protected so that the subclass setObj can write it before requesting a rebind; getObj only
     * reads it.
     */
    @Bindable
    protected ArticleEntity mObj;

    protected HolderSearchItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ,android.widget.TextView hermesTextView3, android.widget.ImageView imageView2, android.widget.TextView textView, android.widget.TextView textView3
    ) {
        // localFieldCount is chosen by the subclass; it passes 0 because no observables are used.
        super(bindingComponent, root, localFieldCount);
        this.hermesTextView3 = hermesTextView3;
        this.imageView2 = imageView2;
        this.textView = textView;
        this.textView3 = textView3;
    }
    /**
     * Implementations store the article, set a dirty bit and request a rebind.
     */
    public abstract void setObj(@Nullable ArticleEntity Obj);
    @Nullable
    public ArticleEntity getObj() {
        return mObj;
    }

    @NonNull
    public static HolderSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent component) {
        // attachToRoot decides whether the new view is added to root as well as sized by it.
        return (HolderSearchItemBinding)DataBindingUtil.<HolderSearchItemBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_search_item, root, attachToRoot, component);
    }
    @NonNull
    public static HolderSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderSearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent component) {
        // Inflates with no parent and without attaching, so the caller adds the view to a
        // container.
        return (HolderSearchItemBinding)DataBindingUtil.<HolderSearchItemBinding>inflate(inflater, com.symeria.hermes.base.R.layout.holder_search_item, null, false, component);
    }
    public static HolderSearchItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HolderSearchItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent component) {
        // The cast relies on the layout id mapping to this binding type.
        return (HolderSearchItemBinding)bind(component, view, com.symeria.hermes.base.R.layout.holder_search_item);
    }
}
