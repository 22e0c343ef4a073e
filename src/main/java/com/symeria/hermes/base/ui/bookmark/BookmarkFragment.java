/*
 * Lists bookmarked items in a ClickableRecyclerView with an empty-state view, and lets the user
 * open one or delete a multi-selection. Bookmarks are reloaded on every onResume, and again
 * directly after a successful removal. Deletion runs in order: the action-mode delete item copies
 * the selected adapter items into pendingRemovals, a dialog asks for confirmation, and on "Yes"
 * RemoveArticleBookmarksTask removes them. After that, pendingRemovals is cleared and the list
 * reloads. pendingRemovals carries the selection across these asynchronous steps, since the action
 * mode and its selection end before the user answers.
 */
package com.symeria.hermes.base.ui.bookmark;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.BookmarkItemRecyclerViewAdapter;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;
import com.symeria.hermes.base.io.tasks.client.GetBookmarkedItemsTask;
import com.symeria.hermes.base.io.tasks.client.RemoveArticleBookmarksTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends BaseHermesFragment implements ClickableRecyclerView.MultiChoiceActionModeListener, ClickableRecyclerView
        .OnItemClickListener, ClickableRecyclerView.OnItemLongClickListener {

    private ClickableRecyclerView recyclerView;

    private View emptyView;

    private BookmarkItemRecyclerViewAdapter adapter;

    /**
     * Set when delete is chosen and nulled after a successful removal; answering "No" leaves the
     * old snapshot until the next delete replaces it.
     */
    private List<BookmarkItemDto> pendingRemovals;

    public BookmarkFragment() {
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment contribute to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmarks, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = view.findViewById(R.id.v_bookmarks_empty);

        recyclerView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_base_bookmark);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemLongClickListener(this);
        // The host activity is needed to start the contextual action mode for multi-selection.
        recyclerView.setActionModeListener(getBaseActivity(), this);

        adapter = new BookmarkItemRecyclerViewAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume keeps the list current after returning from the article pager.
        loadBookmarks();
    }

    private void loadBookmarks() {
        new GetBookmarkedItemsTask(getContext(), new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                final List<BookmarkItemDto> data = (List<BookmarkItemDto>) result;
                onBookmarksLoaded(data);
            }

            public void onBookmarksLoaded(List<BookmarkItemDto> result) {
                // An empty result shows the empty view, but the adapter is still updated so stale
                // rows disappear.
                if (result.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.setData(result);
            }

        }).run();
    }

    @Override
    public void onItemClicked(final int position, final View v) {
        // The list position is passed as the pager's start index, which assumes both screens
        // receive bookmarks in the same order from GetBookmarkedItemsTask.
        ActivityUtil.startBookmarkActivity(getContext(), position);
    }

    @Override
    public boolean onItemLongClicked(final int position, final View v) {
        // Returns false, so this fragment does not consume long clicks.
        return false;
    }

    @Override
    public void onItemSelectionChanged(final ActionMode mode, final int position) {
        int count = recyclerView.getSelectionItemCount();
        // The title is a format string filled with the number of currently selected items.
        mode.setTitle(getString(R.string.action_mode_title, count));
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_main_action_mode, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        final MenuItem delete = menu.findItem(R.id.menu_action_delete);
        if (delete != null) {
            ResourceUtil.tintMenuItemWhite(getResources(), delete);
        }
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.menu_action_delete) {

            // start from the current selection only
            pendingRemovals = new ArrayList<>();

            // keyAt walks positions in ascending order, so a selection of 4 and 1 collects the
            // items at 1 and then 4.
            final SparseBooleanArray selectedItems = recyclerView.getSelectedItems();
            for (int i = 0; i < selectedItems.size(); i++) {
                final int pos = selectedItems.keyAt(i);
                pendingRemovals.add(adapter.getItem(pos));
            }

            // mode.finish() ends the action mode, and onDestroyActionMode resets the selection.
            // The dialog still works because the items were already copied into pendingRemovals.
            confirmRemoval();
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        recyclerView.resetSelection();
    }

    private void confirmRemoval() {
        // Only "Yes" triggers removal; "No" just dismisses the dialog, and the selection is
        // already gone.
        DialogUtil.getDialogBuilder(getContext()).setMessage(R.string.msg_remove_bookmarks)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        removeSelectedBookmarks();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void removeSelectedBookmarks() {
        new RemoveArticleBookmarksTask(getContext(), pendingRemovals, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                final Boolean success = (Boolean) result;
                onRemovalSucceeded(success);
            }

            // Clears the snapshot and reloads so the list shows only the bookmarks that remain.
            public void onRemovalSucceeded(Boolean result) {
                pendingRemovals = null;
                loadBookmarks();
            }
        }).run();
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
