/*
 * Base adapter holding a Context and an externally supplied map of selected positions, so
 * subclasses can check each row's selection while binding.
 */
package com.symeria.athena.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

public abstract class ClickableRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	protected SparseBooleanArray selectedPositions;

	protected Context context;


	public ClickableRecyclerViewAdapter(Context context) {
		this.context = context;
	}

	public void setSelectedPositions(SparseBooleanArray positions) {
		this.selectedPositions = positions;
	}

	/**
	 * False when no map has been set or the position has no entry.
	 */
	protected boolean isHolderSelected(int p) {
		return selectedPositions != null && selectedPositions.get(p, false);
	}

}
