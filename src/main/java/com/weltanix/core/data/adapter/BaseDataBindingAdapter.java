/*
 * Base for the data-bound recycler adapters. It holds the item list, turns on stable ids, and
 * redraws the whole list after every change. Subclasses supply the holder layouts and the item
 * ids.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;

import com.symeria.athena.ui.adapter.ClickableRecyclerViewAdapter;
import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataBindingAdapter<Type> extends ClickableRecyclerViewAdapter<BaseDataBindingHolder> {

    private List<Type> items;

    public BaseDataBindingAdapter( Context context ) {
        super( context );
        // With stable ids on, every subclass's getItemId must return a distinct id for each item.
        setHasStableIds( true );
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    public Type getItem( int position ) {
        return items.get( position );
    }

    public void setData( List<Type> items ) {
        // The caller's list is kept by reference, not copied.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The list is created on first add, so addData works before any setData.
     */
    public void addData( Type item ) {
        if ( items == null ) {
            items = new ArrayList<>();
        }

        items.add( item );
        notifyDataSetChanged();
    }

    public List<Type> getData() {
        return items;
    }
}
