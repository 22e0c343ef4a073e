/*
 * Wraps a data binding as a RecyclerView holder whose item view is the binding's root view.
 */
package com.weltanix.core.data.adapter.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.weltanix.core.BR;

public class BaseDataBindingHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding binding;

    public BaseDataBindingHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(Object object)  {
        binding.setVariable(BR.obj, object);
        // Applies the BR.obj change now rather than on the next frame, so a recycled row shows the
        // new object at once.
        binding.executePendingBindings();
    }
}
