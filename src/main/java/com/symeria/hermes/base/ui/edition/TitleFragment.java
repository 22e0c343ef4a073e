/*
 * Shows the user's news titles in two modes that share the normalMode flag and one snackbar. In
 * normal mode it lists the selected titles and opens a title's editions when one is clicked. In
 * selection mode it lists titles to tick and reorder by dragging. The floating button switches
 * modes, and leaving selection mode saves the choice before reloading. A check-in with the server
 * runs at most once a day on view creation, or on pull-to-refresh, and every outcome ends by
 * reloading the titles.
 */
package com.symeria.hermes.base.ui.edition;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.dragdrop.OnStartDragListener;
import com.symeria.athena.ui.dragdrop.SimpleItemTouchHelperCallback;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.edition.TitleRecyclerViewAdapter;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.io.tasks.client.GetTitlesTask;
import com.symeria.hermes.base.io.tasks.client.SetTitlesSelectedTask;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.List;

public class TitleFragment extends BaseHermesFragment implements SwipeRefreshLayout.OnRefreshListener,
        ClickableRecyclerView.OnItemClickListener, OnStartDragListener {

    private TitleRecyclerViewAdapter adapter;

    private ClickableRecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private FloatingActionButton fab;

    private Snackbar snackbar;

    private ItemTouchHelper itemTouchHelper;

    /**
     * True lists the chosen titles, and false is selection mode with ticking and dragging;
     * loadTitles, the drag helper, the FAB icon and the click handling all branch on it.
     */
    private boolean normalMode = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_titles, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_titles);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = view.findViewById(R.id.recycler_view_titles);
        // Picks the column count from the device: 3 on an extra-large tablet in landscape, 2 on an
        // extra-large tablet or any tablet in landscape, and otherwise a single vertical list.
        if (DeviceUtil.isTabletXLargeInLandscape(getContext())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        } else if (DeviceUtil.isTabletXLarge(getActivity()) || DeviceUtil.isTabletInLandscape(getActivity())) {
            int numberOfColumns = 2;
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        }
        adapter = new TitleRecyclerViewAdapter(getContext(), this);
        recyclerView.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The FAB only auto-hides in selection mode: scrolling down (dy > 0) hides it and
                // scrolling up (dy < 0) shows it again, so the confirm button stays reachable.
                if (!normalMode) {
                    if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                        fab.hide();
                    } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                        fab.show();
                    }
                }
            }
        });

        // The helper is only built here; loadTitles attaches it in selection mode and detaches it
        // otherwise. It must exist before the loadTitles call at the end of this method.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);

        fab = view.findViewById(R.id.fab_titles);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode flips before the branch, so leaving selection mode saves with
                // normalMode already true, and entering it reloads the list with the
                // selection-mode query.
                normalMode = !normalMode;
                if (normalMode) {
                    saveTitleSelection();
                } else {
                    loadTitles();
                }
                updateFabIcon();
            }
        });

        loadTitles();
        updateFabIcon();
        // Starts a check-in automatically only when the stored last check-in date is not today, so
        // the server is contacted at most once a day this way; pull-to-refresh can still force it.
        if (!DateUtil.isToday(HermesPreferences.get().getLastCheckInDate(getContext()))) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // An indefinite snackbar would otherwise stay on screen after the fragment is paused.
        if (null != snackbar && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When offline, shows an indefinite snackbar whose Settings action opens the airplane-mode
        // settings if airplane mode is on, or the general settings otherwise. When online, any
        // snackbar still held is dismissed, and this includes the drag hint.
        if (!NetUtils.isConnected(getActivity())) {
            String msg;
            final Intent action;
            if (NetUtils.isInAirplaneMode(getActivity())) {
                msg = getString(R.string.error_net_title_airplane_mode);
                action = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            } else {
                msg = getString(R.string.error_net_title);
                action = new Intent(Settings.ACTION_SETTINGS);
            }

            snackbar = Snackbar.make(recyclerView, msg, Snackbar.LENGTH_INDEFINITE).setAction("Settings", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(action);
                }
            });
            // The action button inside the snackbar is looked up by the design library's own view
            // id so its text can be drawn white.
            int actionId = android.support.design.R.id.snackbar_action;
            ((Button) snackbar.getView().findViewById(actionId)).setTextColor(Color.WHITE);
            snackbar.show();
        } else if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called by the adapter when a drag handle is touched; it only has an effect while the
        // helper is attached, which means only in selection mode.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onRefresh() {
        showToast("Checking for content updates");
        // Success, a null result and failure all go through onCheckInResult. The result value
        // itself is ignored: each path clears the CheckInTask running flag, stops the refresh
        // spinner and reloads titles from local data.
        SimpleTaskCallback callback = new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onCheckInResult((CheckInResult) result);
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                onCheckInResult(null);
            }

            void onCheckInResult(CheckInResult result) {
                CheckInTask.sRunning = false;
                swipeRefreshLayout.setRefreshing(false);
                loadTitles();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String e) {
                super.onTaskFailure(task, e);
                onCheckInResult(null);
            }
        };
        new CheckInTask(getContext(), true, callback).run();
    }

    /**
     * Reads titles for the current mode and pushes them into the adapter.
     */
    private void loadTitles() {
        // dragging is only enabled in selection mode
        if (normalMode) {
            itemTouchHelper.attachToRecyclerView(null);
        } else {
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }
        SimpleTaskCallback callback = new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onTitlesLoaded((List<TitleEntity>) result);
            }

            void onTitlesLoaded(List<TitleEntity> titles) {
                // An empty list in normal mode means nothing is selected yet, so the fragment
                // switches itself into selection mode and loads again. The second call runs with
                // normalMode false, so it cannot reach this branch again and does not loop.
                if (normalMode && titles.size() == 0) {
                    // switch to selection mode
                    normalMode = false;
                    updateFabIcon();
                    loadTitles();
                    return;
                }
                adapter.setData(titles, normalMode);
                // The options menu is rebuilt after each load, so the host activity can reflect
                // the new list.
                TitleFragment.this.getBaseActivity().invalidateOptionsMenu();
                showDragHint();
            }
        };

        new GetTitlesTask(getContext(), normalMode, callback).run();
    }

    private void showDragHint() {
        // The hint appears only in selection mode and only while the preference reports no titles
        // selected. The preference is then set at once, so the hint is shown at most once. In
        // every other case, any snackbar still held is dismissed, and this includes the offline
        // warning.
        if (!normalMode && !HermesPreferences.get().hasTitlesSelected(getContext())) {
            final String title = "Order titles by dragging using the handle on the right";
            snackbar = Snackbar.make(recyclerView, title, Snackbar.LENGTH_INDEFINITE);
            snackbar.show();
            HermesPreferences.get().setTitlesSelected(getContext(), true);
        } else if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Sends the adapter's current list, with its order and selected flags, to be stored. On
     * success it records the returned flag in preferences, forces normal mode and reloads, so the
     * list shows only the saved selection.
     */
    private void saveTitleSelection() {
        SimpleTaskCallback callback = new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object selectionSaved) {
                onSelectionSaved((Boolean) selectionSaved);
            }

            void onSelectionSaved(Boolean selectionSaved) {
                HermesPreferences.get().setTitlesSelected(TitleFragment.this.getContext(), selectionSaved);
                normalMode = true;
                loadTitles();
            }
        };

        new SetTitlesSelectedTask(getContext(), adapter.getData(), callback).run();
    }

    private void updateFabIcon() {
        // The icon shows the action the next tap performs: edit while in normal mode, done while
        // selecting.
        if (normalMode) {
            fab.setImageResource(R.drawable.ic_edit_black_24dp);
        } else {
            fab.setImageResource(R.drawable.ic_done_black_24dp);
        }
    }

    @Override
    public void onItemClicked(int position, View view) {
        // In normal mode a click opens EditionsActivity for the title, passing its logo URL, tint
        // colour and lead image, all read from the title's parameters map. In selection mode a
        // click toggles the item's selected flag and redraws just that row.
        if (normalMode) {
            TitleEntity title = adapter.getItem(position);
            String url = title.parameters.get("android_logo_url");
            String colour = title.parameters.get("tintColour");
            String leadImage = title.parameters.get("leadImage");
            EditionsActivity.start(getContext(), title.titleKey, url, colour, leadImage);
        } else {
            TitleEntity item = adapter.getItem(position);
            boolean selected = item.selected;
            adapter.setItemSelected(position, !selected);
            adapter.getItem(position).selected = !selected;
            adapter.notifyItemChanged(position);
        }
    }
}
