/*
 * Reports taps and long presses on list items to listeners by adapter position, and can run a
 * multi-choice action mode in which taps toggle items in a selection set. Handlers are put on each
 * child as it attaches to the window, so a listener set later reaches only children attached
 * afterwards. The selection array is created once, handed to a ClickableRecyclerViewAdapter in
 * setAdapter, and changed by toggles and resetSelection. startActionMode relies on
 * setActionModeListener having stored the activity and callback first.
 */
package com.symeria.athena.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.View;

import com.symeria.athena.ui.adapter.ClickableRecyclerViewAdapter;

public class ClickableRecyclerView extends RecyclerView {

    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private MultiChoiceActionModeListener actionModeListener;
    /**
     * Set by setActionModeListener; once true, long presses start action mode instead of reaching
     * the item long-click listener.
     */
    private boolean actionModeEnabled = false;
    /**
     * True while taps toggle selection instead of reaching the item click listener.
     */
    private boolean inActionMode = false;
    /**
     * True only when startActionMode opened the mode, which keeps it open even after the last item
     * is deselected.
     */
    private boolean actionModeStarted = false;

    private Activity activity;
    private ActionMode actionMode;

    /**
     * Holds true for each selected adapter position; deselected positions are deleted, so size()
     * is the selected count.
     */
    private SparseBooleanArray selectedItems;

    public ClickableRecyclerView(Context context) {
        super(context);
        initialize();
    }

    public ClickableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ClickableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        selectedItems = new SparseBooleanArray();

        addOnChildAttachStateChangeListener(childAttachListener);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.itemLongClickListener = onItemLongClickListener;
    }

    public void setActionModeListener(Activity activity, MultiChoiceActionModeListener actionModeListener) {
        this.activity = activity;
        this.actionModeListener = actionModeListener;
        actionModeEnabled = true;
    }

    public void startActionMode() {
        inActionMode = true;
        actionModeStarted = true;
        actionMode = activity.startActionMode(actionModeListener);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);

        // Gives the adapter this view's selection array so it can show selected positions; other
        // adapter types get nothing.
        if (adapter instanceof ClickableRecyclerViewAdapter) {
            ((ClickableRecyclerViewAdapter) adapter).setSelectedPositions(selectedItems);
        }
    }

    private void toggleItemSelection(int position, ViewHolder viewHolder) {
        // Example: position 3 absent reads false, so it is put as true and its view marked
        // selected; a second tap deletes it and clears the view's selected state.
        boolean wasSelected = selectedItems.get(position, false);

        if (wasSelected) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }

        viewHolder.itemView.setSelected(!wasSelected);
        // The listener hears of each toggle before a possible finish, so it also sees the toggle
        // that emptied the selection.
        actionModeListener.onItemSelectionChanged(actionMode, position);

        // Cancel action mode if there are no items to act on
        if (!actionModeStarted && selectedItems.size() == 0) {
            inActionMode = false;
            actionMode.finish();
        }
    }

    /**
     * Returns the field itself, so callers see and can change the live selection.
     */
    public SparseBooleanArray getSelectedItems() {
        return selectedItems;
    }

    public int getSelectionItemCount() {
        return selectedItems.size();
    }

    /**
     * Only children attached now are unselected, and the action mode is not finished here.
     */
    public void resetSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        selectedItems.clear();
        inActionMode = false;
        actionModeStarted = false;
    }

    private OnClickListener itemClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without an item click listener taps do nothing, even in action mode.
            if (itemClickListener != null) {
                ViewHolder viewHolder = getChildViewHolder(v);
                int position = viewHolder.getAdapterPosition();
                if (position == NO_POSITION) {
                    // Occurs when adapter has changed but the RecyclerView has not processed
                    // the pending update.
                    return;
                }

                if (inActionMode) {
                    toggleItemSelection(position, viewHolder);
                } else {
                    itemClickListener.onItemClicked(position, v);
                }
            }
        }
    };

    private OnLongClickListener itemLongClickHandler = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ViewHolder viewHolder = getChildViewHolder(v);
            int position = viewHolder.getAdapterPosition();
            if (position == NO_POSITION) {
                // Occurs when adapter has changed but the RecyclerView has not processed
                // the pending update.
                return false;
            }
            // With action mode enabled the item long-click listener is never called; a long press
            // while already in the mode returns false, leaving the event unconsumed.
            if (actionModeEnabled) {
                if (actionModeListener != null && !inActionMode) {
                    // The flag is set before the mode starts so the toggle below runs in mode;
                    // actionModeStarted stays false, so deselecting the last item ends a mode
                    // begun this way.
                    inActionMode = true;
                    actionMode = activity.startActionMode(actionModeListener);
                    toggleItemSelection(position, viewHolder);
                    return true;
                } else {
                    return false;
                }
            } else if (itemLongClickListener != null) {
                return itemLongClickListener.onItemLongClicked(position, v);
            } else {
                return false;
            }
        }
    };

    private OnChildAttachStateChangeListener childAttachListener = new OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Each handler is set only if its listener is non-null when the child attaches; the
            // long-click handler is also set when action mode is enabled.
            if (itemClickListener != null) {
                view.setOnClickListener(itemClickHandler);
            }
            if (itemLongClickListener != null || actionModeEnabled) {
                view.setOnLongClickListener(itemLongClickHandler);
            }
        }

        // Handlers are not removed here, so a view keeps them across detach and reattach.
        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    public interface OnItemClickListener {
        void onItemClicked(int position, View view);
    }

    public interface OnItemLongClickListener {
        /**
         * The returned value becomes the result of the view's long click, telling whether the
         * event was consumed.
         */
        boolean onItemLongClicked(int position, View view);
    }

    /**
     * Besides the action mode callbacks, it is told the adapter position of each item toggled
     * while the mode runs.
     */
    public interface MultiChoiceActionModeListener extends ActionMode.Callback {
        void onItemSelectionChanged(ActionMode mode, int position);
    }
}
