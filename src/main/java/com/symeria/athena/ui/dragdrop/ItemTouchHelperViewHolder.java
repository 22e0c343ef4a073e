package com.symeria.athena.ui.dragdrop;

/**
 * A view holder told when a drag or swipe of it starts and ends.
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
