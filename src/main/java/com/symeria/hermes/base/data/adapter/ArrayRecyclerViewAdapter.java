package com.symeria.hermes.base.data.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.symeria.athena.ui.adapter.ClickableRecyclerViewAdapter;

import java.util.List;

/**
 * Generalized adapter holding a plain list of items of any type.
 */
public abstract class ArrayRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends ClickableRecyclerViewAdapter<VH> {

    protected List<T> data = null;

    public ArrayRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Fetches a single item from the collection by position
     */
    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * Assign the list of items and refresh the adapter
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Get the entire collection of data
     */
    public List<T> getData() {
        return data;
    }
}
