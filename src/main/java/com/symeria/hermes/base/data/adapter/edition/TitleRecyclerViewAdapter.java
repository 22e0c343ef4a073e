/*
 * Shows titles in one of two modes chosen for the whole list. The normal mode shows a logo, marks
 * the item's selected flag and provides a drag handle. The selection mode instead shows the lead
 * image and a two-line date and headline text. The mode is set together with the data through
 * setData(List, boolean), and it alone decides the view type and layout of every row. Drag moves
 * reorder the inherited data list in place. A separate position-keyed set tracks which rows the
 * user has picked.
 */
package com.symeria.hermes.base.data.adapter.edition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.athena.ui.dragdrop.ItemTouchHelperAdapter;
import com.symeria.athena.ui.dragdrop.ItemTouchHelperViewHolder;
import com.symeria.athena.ui.dragdrop.OnStartDragListener;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.ArrayRecyclerViewAdapter;
import com.symeria.hermes.base.data.room.entities.TitleEntity;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Adapter to handle title list data.
 */
public class TitleRecyclerViewAdapter extends ArrayRecyclerViewAdapter<TitleRecyclerViewAdapter.TitleViewHolder, TitleEntity> implements ItemTouchHelperAdapter {

    private OnStartDragListener dragListener;

    /**
     * A single flag for the whole adapter. It drives both getItemViewType and the branch taken in
     * onBindViewHolder, so the two always agree.
     */
    private boolean selectionMode = false;

    public TitleRecyclerViewAdapter(Context context, OnStartDragListener dragListener) {
        super(context);
        this.dragListener = dragListener;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // View type 1 is the selection-mode layout and any other value is the normal layout. This
        // matches the values returned by getItemViewType.
        if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_title_selected, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_title, parent, false);
        }

        return new TitleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final TitleViewHolder holder, int position) {
        TitleEntity item = getItem(position);

        // All three values come from the title's parameters map by key. A missing key gives null,
        // and the text-building code below checks for that with TextUtils.isEmpty.
        String iconUrl = item.parameters.get("android_logo_url");
        String leadImageUrl = item.parameters.get("leadImage");
        String headline = item.parameters.get("leadHeadline");

        ImageUtil.loadImage(context, holder.logoView, iconUrl);

        // In normal mode the row's selected state mirrors the entity's own selected field, not the
        // selectedPositions set.
        if (!selectionMode) {
            holder.itemView.setSelected(item.selected);
            // Drag handles are wired only when a listener was supplied, so passing null makes the
            // list non-draggable. A press on the handle starts the drag straight away, and
            // returning false leaves the event unconsumed.
            if (dragListener != null) {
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
        } else {
            ImageUtil.loadImage(context, holder.leadImageView, leadImageUrl);

            if (!TextUtils.isEmpty(headline)) {
                // Line breaks inside the headline are removed, so only the separator added below
                // splits the text.
                headline = headline.replace("\n", "");
            }

            String dateString = DateUtil.formatDateToString(new Date(item.latestEditionDate), "EE, d MMM yyyy");

            // The date line comes first, and a newline is added only when both parts are present.
            // For example, a date D and the headline "A\nB" give "D\nAB". A null headline gives
            // just D.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(dateString)) {
                sb.append(dateString);
            }
            if (!TextUtils.isEmpty(headline)) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(headline);
            }
            holder.headlineView.setText(sb.toString());
        }
    }

    /**
     * Set new data for this adapter.
     *
     * @param newItems      New data items
     * @param selectionMode Flag for if we should display title items in Selection mode.
     */
    public void setData(List<TitleEntity> newItems, boolean selectionMode) {
        // The mode is stored before the data is replaced, so view types and bindings for the new
        // rows use the new mode.
        this.selectionMode = selectionMode;
        setData(newItems);
    }

    public void setItemSelected(int position, boolean isSelected) {
        // The set is created on first use. Unselected positions are deleted rather than stored as
        // false, so the set's size is the number of picked rows. Entries are keyed by adapter
        // position rather than by item.
        if (selectedPositions == null) {
            selectedPositions = new SparseBooleanArray();
        }
        if (isSelected) {
            selectedPositions.put(position, isSelected);
        } else {
            selectedPositions.delete(position);
        }
    }

    public boolean hasSelectedItems() {
        // This is false both before any selection and after every picked position has been
        // cleared.
        return selectedPositions != null && selectedPositions.size() > 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same view type, so changing the mode switches the layout of the whole
        // list.
        return selectionMode ? 1 : 0;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The swap changes the inherited data list itself, so the new order remains when the data
        // is read back.
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public class TitleViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private ImageView logoView;
        private ImageView leadImageView;
        private TextView headlineView;
        private View dragHandle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_holder_title_logo);
            leadImageView = (ImageView) itemView.findViewById(R.id.iv_holder_title_image);
            headlineView = (TextView) itemView.findViewById(R.id.tv_holder_title_headline);
            dragHandle = itemView.findViewById(R.id.v_title_handle);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

}
