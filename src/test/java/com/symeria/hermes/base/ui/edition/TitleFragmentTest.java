/*
 * Tests the titles tab hosted in TitleHostActivity: openTitles checks in, stores a second title
 * directly in the database and waits until both titles show in order. The first test enters
 * picking mode with the fab, moves a row through SimpleItemTouchHelperCallback, unpicks a title,
 * leaves picking mode and checks both the shown list and the stored selection. The second test
 * makes the refresh's check-in fail and expects the refresh spinner to stop anyway. The shown keys
 * are read from the adapter, so checks follow adapter order and not on-screen drawing.
 */
package com.symeria.hermes.base.ui.edition;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.symeria.athena.ui.dragdrop.SimpleItemTouchHelperCallback;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.edition.TitleRecyclerViewAdapter;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.ui.auth.ScreenTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TitleFragmentTest extends ScreenTest {

    private TitleHostActivity host;
    private RecyclerView list;

    private TitleRecyclerViewAdapter adapter() {
        return (TitleRecyclerViewAdapter) list.getAdapter();
    }

    private List<String> shown() {
        List<String> keys = new ArrayList<>();
        // Collects the title keys in adapter order, so list comparisons are order-sensitive.
        for (int i = 0; i < adapter().getItemCount(); i++) keys.add(adapter().getItem(i).titleKey);
        return keys;
    }

    private void waitForTitles(final String... keys) throws Exception {
        waitFor("titles " + java.util.Arrays.toString(keys), new Callable<Boolean>() {
            public Boolean call() {
                // Matches only the exact sequence: a missing, extra or misplaced key keeps the
                // poll waiting.
                return shown().equals(java.util.Arrays.asList(keys));
            }
        });
    }

    /** The stand-in's edition title (weekly) and a second one stored by an earlier check-in. */
    private void openTitles() throws Exception {
        checkIn();
        db(new Callable<Void>() {
            public Void call() {
                TitleEntity monthly = new TitleEntity();
                monthly.titleKey = "monthly";
                // Order 1 puts this title after the checked-in one, giving the order weekly,
                // monthly.
                monthly.selectedOrder = 1;
                database().titleDao().insert(monthly);
                return null;
            }
        });
        host = start(TitleHostActivity.class, new Intent(context, TitleHostActivity.class));
        list = (RecyclerView) host.findViewById(R.id.recycler_view_titles);
        // nothing chosen yet: every title is chosen
        waitForTitles("weekly", "monthly");
    }

    @Test
    public void picksAndReordersTitles() throws Exception {
        openTitles();
        click(host.getWindow().getDecorView(), R.id.fab_titles);
        // Entering picking mode still lists both titles, now in their stored order.
        waitForTitles("weekly", "monthly");

        // drag monthly above weekly, then unpick weekly
        list.measure(0, 0);
        // Lays the list out so row holders exist for onMove and the clicks that follow.
        list.layout(0, 0, 480, 800);
        // Calls the drag callback directly instead of simulating a touch drag, moving the row at
        // position 1 onto position 0.
        new SimpleItemTouchHelperCallback(adapter()).onMove(list,
                list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(0));
        assertEquals(java.util.Arrays.asList("monthly", "weekly"), shown());
        // After the move the checked-in title is at position 1, so this click unpicks it.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Leaving picking mode shows only the picked titles.
        click(host.getWindow().getDecorView(), R.id.fab_titles);
        waitForTitles("monthly");

        db(new Callable<Void>() {
            public Void call() {
                // The stored rows keep the new order and the flags: the moved title first and
                // picked, the other second and unpicked.
                List<TitleEntity> all = database().titleDao().getTitlesSelection("daily");
                assertEquals("monthly", all.get(0).titleKey);
                assertTrue(all.get(0).selected);
                assertEquals("weekly", all.get(1).titleKey);
                assertFalse(all.get(1).selected);
                return null;
            }
        });
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        openTitles();
        server.stop(); // the refresh's check-in fails
        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.findViewById(R.id.swipe_refresh_titles);
        // the reader pulls the list down: the spinner turns and the layout calls its listener
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) host.getSupportFragmentManager().findFragmentByTag("titles")).onRefresh();
        waitFor("the spinner to stop", new Callable<Boolean>() {
            public Boolean call() {
                // Even though the check-in failed, the fragment must turn the spinner off.
                return !swipe.isRefreshing();
            }
        });
    }
}
