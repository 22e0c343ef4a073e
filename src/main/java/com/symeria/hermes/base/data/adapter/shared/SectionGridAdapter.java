/*
 * Shows sections in a grid, inflating the section grid binding for each new holder and binding the
 * SectionEntity at each position into it.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.symeria.hermes.base.data.adapter.DataBindingRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.databinding.HolderSectionGridItemBinding;

public class SectionGridAdapter extends DataBindingRecyclerViewAdapter<SectionEntity>
{
    public SectionGridAdapter(Context context)
    {
        super(context);
    }

    @Override
    public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // viewType is ignored, so every cell shares this one layout.
        HolderSectionGridItemBinding sectionBinding = HolderSectionGridItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BaseDataBindingHolder(sectionBinding);
    }

    @Override
    public void onBindViewHolder(BaseDataBindingHolder holder, int position)
    {
        holder.bind(getItem(position));
    }
}
