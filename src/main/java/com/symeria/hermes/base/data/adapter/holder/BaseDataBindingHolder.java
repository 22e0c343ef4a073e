/*
 * Generic holder for data-binding layouts: bind puts the item into the layout's obj variable and
 * runs pending bindings at once, so the views reflect it before the holder is drawn.
 */
package com.symeria.hermes.base.data.adapter.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.symeria.hermes.base.BR;

public class BaseDataBindingHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;

    public BaseDataBindingHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(Object obj) {
        binding.setVariable(BR.obj, obj);
        binding.executePendingBindings();
    }
}
