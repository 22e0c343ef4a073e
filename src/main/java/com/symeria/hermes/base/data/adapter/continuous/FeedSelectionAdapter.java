/*
 * Shows a reorderable list of feed sections that the user can mark as favourites. Each row shows
 * its label, a tinted icon that reflects the favourite state, and a drag handle that starts a drag
 * through the supplied OnStartDragListener. The caller hands in a list with setData and reads it
 * back with getData. Toggling, select-all and drag moves all change that same list object in
 * place.
 */
package com.symeria.hermes.base.data.adapter.continuous;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.athena.ui.adapter.ClickableRecyclerViewAdapter;
import com.symeria.athena.ui.dragdrop.ItemTouchHelperAdapter;
import com.symeria.athena.ui.dragdrop.OnStartDragListener;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedSelectionAdapter extends ClickableRecyclerViewAdapter<FeedSelectionAdapter.FeedSelectionViewHolder> implements ItemTouchHelperAdapter {

    /**
     * setData stores the caller's list reference, not a copy, so every toggle, sort and swap here
     * is visible to whoever passed the list in. It starts empty, so the counts are zero before
     * setData is called.
     */
    private List<FeedSectionItem> items = new ArrayList<>();

    private OnStartDragListener dragListener;

    public FeedSelectionAdapter(Context context, OnStartDragListener dragListener) {
        super(context);
        // Stable ids come from each item's sectionId. This lets the RecyclerView keep row identity
        // and animations across the notifyDataSetChanged calls below.
        setHasStableIds(true);
        this.dragListener = dragListener;
    }

    @Override
    public FeedSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_section_selection, parent, false);
        return new FeedSelectionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FeedSelectionViewHolder holder, int position) {
        FeedSectionItem item = items.get(position);
        // The label is parsed as HTML, so markup in sectionLabel is rendered rather than shown as
        // text.
        holder.label.setText(Html.fromHtml(item.sectionLabel));
        // The row's selected state and the icon tint both follow isFavSection. Favourites take the
        // item's own sectionColor, and all other rows take the ad_view_bg colour.
        holder.itemView.setSelected(item.isFavSection.get());
        if (item.isFavSection.get()) {
            ResourceUtil.tintImageView(holder.icon, item.sectionColor);
        } else {
            ResourceUtil.tintImageView(holder.icon, R.color.ad_view_bg);
        }

        // A press on the handle starts the drag at once, so no long-press on the row is needed.
        // Returning false leaves the touch event unconsumed for other handlers.
        holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // When items is null there are no positions to ask about, so RecyclerView.NO_ID is
        // returned.
        if (items == null) {
            return RecyclerView.NO_ID;
        }
        return items.get(position).sectionId;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference and rebinds every row. The argument is used as is from then on.
     */
    public void setData(List<FeedSectionItem> oldItems) {
        this.items = oldItems;
        notifyDataSetChanged();
    }

    public List<FeedSectionItem> getData() {
        return items;
    }

    /**
     * After flipping the favourite flag, the whole list is re-sorted using FeedSectionItem's
     * natural ordering. The toggled row may therefore move, which is why the whole set is rebound
     * rather than one position.
     */
    public void switchItemState(int position) {
        FeedSectionItem item = items.get(position);
        item.isFavSection.set(!item.isFavSection.get());
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /**
     * Marks every item as a favourite without re-sorting, unlike switchItemState.
     */
    public void selectAll() {
        for (FeedSectionItem item : items) {
            item.isFavSection.set(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The swap edits the shared list directly, so getData returns the order the user dragged
        // to.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    class FeedSelectionViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ImageView icon;
        ImageView dragHandle;

        FeedSelectionViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(android.R.id.text1);
            icon = (ImageView) itemView.findViewById(android.R.id.icon);
            dragHandle = (ImageView) itemView.findViewById(android.R.id.icon1);
        }
    }

}
