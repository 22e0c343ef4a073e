/*
 * Declares the binding type for the holder_section_grid_item layout, which carries one
 * SectionEntity variable and exposes no public view fields. Every static factory ends in
 * DataBindingUtil.inflate or ViewDataBinding's bind with that layout id. When no component is
 * passed, the factory supplies DataBindingUtil's default component. The concrete subclass provides
 * setObj and the actual view updates.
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

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.SectionEntity;

public abstract class HolderSectionGridItemBinding extends ViewDataBinding {
    // variables
    @Bindable
    protected SectionEntity mObj;

    /**
     * localFieldCount sizes the base class's observable-field tracking. The subclass passes 0
     * because it observes no fields.
     */
    protected HolderSectionGridItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setObj(@Nullable SectionEntity obj);

    @Nullable
    public SectionEntity getObj() {
        return mObj;
    }

    @NonNull
    public static HolderSectionGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderSectionGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the inflated root gets no parent-derived
        // LayoutParams and is not attached anywhere.
        return DataBindingUtil.<HolderSectionGridItemBinding>inflate(inflater, R.layout.holder_section_grid_item, null, false, bindingComponent);
    }
    @NonNull
    public static HolderSectionGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HolderSectionGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // If root is given but attachToRoot is false, root only supplies LayoutParams and the
        // returned view stays detached.
        return DataBindingUtil.<HolderSectionGridItemBinding>inflate(inflater, R.layout.holder_section_grid_item, root, attachToRoot, bindingComponent);
    }
    public static HolderSectionGridItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static HolderSectionGridItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Binds a view of this layout that is already inflated. The cast is needed because the
        // base bind returns a plain ViewDataBinding.
        return (HolderSectionGridItemBinding)bind(bindingComponent, view, R.layout.holder_section_grid_item);
    }
}
