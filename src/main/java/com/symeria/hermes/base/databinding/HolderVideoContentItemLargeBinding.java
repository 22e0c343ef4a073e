/*
 * Declares the binding type for the holder_video_content_item_large layout. It publishes its
 * thumbnail ImageView and date and title TextViews as final fields and holds one ArticleEntity
 * variable. The inflate overloads funnel into DataBindingUtil.inflate and the bind overloads into
 * ViewDataBinding's bind, both with this layout id and with the default component when none is
 * supplied. A subclass passes in the mapped views and implements setObj.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

/**
 * Matches the regular video content binding field for field but is tied to the large layout, so
 * the two are not interchangeable when binding an existing view.
 */
public abstract class HolderVideoContentItemLargeBinding extends ViewDataBinding {
    // views
    @NonNull
    public final ImageView ivVideoContentThumb;
    /**
     * Set once by the constructor and never reassigned afterwards.
     */
    @NonNull
    public final TextView tvVideoContentDate;
    @NonNull
    public final TextView tvVideoContentTitle;
    // variables
    @Bindable
    protected ArticleEntity mObj;

    /**
     * The base class receives localFieldCount, while the three views are kept exactly as the
     * subclass passes them.
     */
    protected HolderVideoContentItemLargeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView ivVideoContentThumb, TextView tvVideoContentDate, TextView tvVideoContentTitle) {
        super(bindingComponent, root, localFieldCount);
        this.ivVideoContentThumb = ivVideoContentThumb;
        this.tvVideoContentDate = tvVideoContentDate;
        this.tvVideoContentTitle = tvVideoContentTitle;
    }
    public abstract void setObj(@Nullable ArticleEntity obj);

    @Nullable
    public ArticleEntity getObj() {
        return mObj;
    }

    @NonNull
    public static HolderVideoContentItemLargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderVideoContentItemLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Returns a detached root: no parent is given and nothing is attached.
        return DataBindingUtil.<HolderVideoContentItemLargeBinding>inflate(inflater, R.layout.holder_video_content_item_large, null, false, bindingComponent);
    }
    @NonNull
    public static HolderVideoContentItemLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderVideoContentItemLargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // A non-null root with attachToRoot true adds the inflated view to root. With attachToRoot
        // false, root only provides LayoutParams.
        return DataBindingUtil.<HolderVideoContentItemLargeBinding>inflate(inflater, R.layout.holder_video_content_item_large, root, attachToRoot, bindingComponent);
    }
    public static HolderVideoContentItemLargeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HolderVideoContentItemLargeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Expects a view inflated from holder_video_content_item_large and casts the base result
        // to this type.
        return (HolderVideoContentItemLargeBinding)bind(bindingComponent, view, R.layout.holder_video_content_item_large);
    }
}
