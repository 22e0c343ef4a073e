/*
 * Handles drag reordering for a RecyclerView. ItemTouchHelper asks this callback which directions
 * a row may move and passes each accepted move to the adapter's onItemMove. Holders that implement
 * ItemTouchHelperViewHolder are told when a drag starts and when it ends. Drags start on long
 * press, and every row gets zero swipe flags.
 */
package com.symeria.athena.ui.dragdrop;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

	public static final float ALPHA_FULL = 1.0f;

	private final ItemTouchHelperAdapter adapter;

	public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView,
								RecyclerView.ViewHolder viewHolder) {

		// Set movement flags based on the layout manager
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			// Grid items may move in all four directions; other layout managers allow only up and
			// down.
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
					ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			final int swipeFlags = 0;
			return makeMovementFlags(dragFlags, swipeFlags);
		} else {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			final int swipeFlags = 0;
			return makeMovementFlags(dragFlags, swipeFlags);
		}
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
						  RecyclerView.ViewHolder target) {
		// Refusing moves between different view types means the adapter never receives a
		// cross-type swap.
		if (source.getItemViewType() != target.getItemViewType()) {
			return false;
		}

		adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		// Highlight the selected item
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			if (viewHolder instanceof ItemTouchHelperViewHolder) {
				((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
			}
		}

		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// Resets full opacity once the interaction ends, whatever alpha the view had during it.
		viewHolder.itemView.setAlpha(ALPHA_FULL);

		if (viewHolder instanceof ItemTouchHelperViewHolder) {
			((ItemTouchHelperViewHolder) viewHolder).onItemClear();
		}
	}

}
