/*
 * Drives SimpleItemTouchHelperCallback by hand against a small RecyclerView whose holder and
 * adapter implement the drag interfaces. The test lays the list out so that view holders exist. It
 * then calls the callback's movement, selection, move and clear methods directly instead of
 * sending touch events. After each call it checks the adapter list and the holder's selected flag.
 */
package com.symeria.athena.ui.dragdrop;

import static org.junit.Assert.*;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleItemTouchHelperCallbackTest {

    /**
     * Records the highlight state that the callback toggles through onItemSelected and
     * onItemClear.
     */
    static class Holder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        boolean selected;

        Holder(View v) {
            super(v);
        }

        @Override
        public void onItemSelected() {
            selected = true;
        }

        @Override
        public void onItemClear() {
            selected = false;
        }
    }

    static class Adapter extends RecyclerView.Adapter<Holder> implements ItemTouchHelperAdapter {
        /**
         * Starts as a, b, c; onItemMove reorders it in place.
         */
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public boolean onItemMove(int from, int to) {
            // A swap, not a shift: moving 0 to 2 in a, b, c gives c, b, a, where a shift would
            // give b, c, a.
            Collections.swap(items, from, to);
            // Tells the RecyclerView that the positions changed, so its holders follow the data.
            notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
        }
    }

    @Test
    public void dragMovesItemAndHighlightsWhileHeld() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        Adapter adapter = new Adapter();
        list.setAdapter(adapter);
        // Without measure and layout no children exist, and findViewHolderForAdapterPosition would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        // Attaching hooks the callback to the list, but the test still calls its methods directly.
        new ItemTouchHelper(callback).attachToRecyclerView(list);
        Holder first = (Holder) list.findViewHolderForAdapterPosition(0);
        Holder third = (Holder) list.findViewHolderForAdapterPosition(2);

        // a vertical list drags up and down only, and nothing swipes
        assertEquals(ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0),
                callback.getMovementFlags(list, first));
        // Entering the drag state is expected to reach the holder's onItemSelected.
        callback.onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_DRAG);
        assertTrue(first.selected);
        // onMove is expected to pass the holders' adapter positions 0 and 2 to onItemMove and
        // return its true.
        assertTrue(callback.onMove(list, first, third));
        assertEquals(Arrays.asList("c", "b", "a"), adapter.items);
        // Ending the drag is expected to clear the highlight through onItemClear.
        callback.clearView(list, first);
        assertFalse(first.selected);
    }
}
