package com.symeria.athena.ui.dragdrop;

/**
 * An adapter whose items can be moved and swiped away through SimpleItemTouchHelperCallback.
 */
public interface ItemTouchHelperAdapter {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
