/*
 * Lists media library items in a two-column grid or a divided list, filtered by type, and lets the
 * user preview, attach, share or delete them. getMojoMedia runs GetMediaLibraryItemsTask with the
 * current filterType and hands the result to the adapter. It runs again on resume, on each filter
 * change, after a delete and when the audio-recorder delete broadcast arrives. The
 * attach_from_mojo argument picks the mode. When it is set, taps and the action-mode confirm add
 * items to postUid and finish the activity with RESULT_OK; otherwise taps open
 * MediaPreviewActivity. FAB actions and variant requests go to the host through
 * MediaLibraryFragmentCallback, which is held only between attach and detach.
 */
package com.weltanix.core.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.TextButton;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.MediaLibraryAdapter;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.media.AddMediaFromLibraryTask;
import com.weltanix.core.data.task.media.DeleteMediaEntitiesTask;
import com.weltanix.core.data.task.media.GetMediaLibraryItemsTask;
import com.weltanix.core.ui.MediaPreviewActivity;
import com.weltanix.core.ui.widget.FabArcMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaLibraryFragment extends BaseFragment implements ClickableRecyclerView.MultiChoiceActionModeListener, ClickableRecyclerView.OnItemClickListener, ClickableRecyclerView.OnItemLongClickListener {

    /**
     * applyFilter toggles among these values, and FILTER_ALL is the state in which no filter
     * button is selected.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_IMG = 1;
    public static final int FILTER_VID = 2;
    public static final int FILTER_AUD = 3;

    private ClickableRecyclerView recyclerView;
    private MediaLibraryAdapter adapter;
    /**
     * Kept as a field so that the same instance added in list mode can be removed again when going
     * back to grid.
     */
    private DividerItemDecoration divider;
    private TextButton imagesFilterButton;
    private TextButton videosFilterButton;
    private TextButton audioFilterButton;
    private View emptyView;

    /**
     * Target post for attaching. It is -1 when the argument is missing and stays 0 when there are
     * no arguments at all.
     */
    private long postUid;

    /*
        If this fragment is called from mojo media, instead of showing normal list, give option to attach media from library
     */
    private boolean attachFromMojo = false;
    private int filterType = FILTER_ALL;

    /**
     * Assigned in onAttach only if the context implements the interface, and cleared in onDetach.
     */
    private MediaLibraryFragmentCallback callback;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_library, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the layout toggle never shows.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            postUid = getArguments().getLong("com.weltanix.core.extra.post_uid", -1);
            attachFromMojo = getArguments().getBoolean("com.weltanix.core.extra.media.attach_from_mojo", false);
        }

        emptyView = view.findViewById(R.id.frame_empty);
        recyclerView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_media_library);
        // The grid start must match the adapter's starting view type, because toggleViewType
        // chooses the next layout from adapter.isGridView() and isListView().
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemLongClickListener(this);
        recyclerView.setActionModeListener(getBaseActivity(), this);
        divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        adapter = new MediaLibraryAdapter(getContext());
        recyclerView.setAdapter(adapter);

        imagesFilterButton = (TextButton) view.findViewById(R.id.btn_media_filter_images);
        imagesFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(FILTER_IMG);
            }
        });

        videosFilterButton = (TextButton) view.findViewById(R.id.btn_media_filter_videos);
        videosFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(FILTER_VID);
            }
        });

        audioFilterButton = (TextButton) view.findViewById(R.id.btn_media_filter_audio);
        audioFilterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(FILTER_AUD);
            }
        });


        // The three actions are sent to the host as codes 1 (picture), 2 (video) and 3 (audio),
        // and they do nothing when no callback is attached.
        FabArcMenu fabArcMenu = (FabArcMenu) view.findViewById(R.id.fab_menu_mojo_media);
        fabArcMenu
                .addChildFab("Take picture", R.drawable.ic_camera_alt_black_24dp, R.color.fab_1, new FabArcMenu.FabArcButtonInteraction() {
                    @Override
                    public void onButtonClicked() {
                        notifyMediaAction(1);
                    }
                })
                .addChildFab("Record video", R.drawable.ic_videocam_black_24dp, R.color.fab_2, new FabArcMenu.FabArcButtonInteraction() {
                    @Override
                    public void onButtonClicked() {
                        notifyMediaAction(2);
                    }
                })
                .addChildFab("Record audio", R.drawable.ic_mic_black_24dp, R.color.fab_3, new FabArcMenu.FabArcButtonInteraction() {
                    @Override
                    public void onButtonClicked() {
                        notifyMediaAction(3);
                    }
                })
                .layoutChildFabs();

        // The multi-select hint is shown only in attach mode.
        if (attachFromMojo) {
            Snackbar.make(recyclerView, "Long press to select multiple files", Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up items added or removed while another screen was
        // showing.
        getMojoMedia();
    }

    /**
     * Tapping the filter that is already active clears it. For example, with FILTER_IMG active,
     * tapping images gives FILTER_ALL and deselects all three buttons, while tapping videos gives
     * FILTER_VID and selects only that button. The list is then reloaded.
     */
    private void applyFilter(int filter) {

        if (filterType == filter) {
            filterType = FILTER_ALL;
        } else {
            filterType = filter;
        }

        imagesFilterButton.setSelected(filterType == FILTER_IMG);
        videosFilterButton.setSelected(filterType == FILTER_VID);
        audioFilterButton.setSelected(filterType == FILTER_AUD);

        getMojoMedia();
    }

    public void getMojoMedia() {
        // A non-empty list replaces the adapter data and hides the empty view. An empty list also
        // replaces the data but shows the empty view. A null result or a failure shows the empty
        // view and leaves the old adapter data in place.
        SimpleTaskCallback callback = new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                // Unchecked cast: the task's result is taken to be a List of MediaEntity.
                updateMediaList((List<MediaEntity>) result);
            }

            public void updateMediaList(List<MediaEntity> results) {
                adapter.setData(results);

                if (results.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTaskFailure(AsyncTask task, String reason) {
                super.onTaskFailure(task, reason);
                emptyView.setVisibility(View.VISIBLE);
            }
        };

        new GetMediaLibraryItemsTask(getContext(), filterType, callback).run();
    }


    /*
        Menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_media_library, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_mojo_media_list) {
            toggleViewType();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The layout manager and divider are swapped before the adapter switches, so the new layout is
     * in place when the adapter changes type. If the adapter reports neither grid nor list, only
     * switchViewType runs.
     */
    private void toggleViewType() {
        if (adapter.isGridView()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(divider);

        } else if (adapter.isListView()) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.removeItemDecoration(divider);
        }

        adapter.switchViewType();
    }



    /*
        Communication
     */

    private void notifyMediaAction(int action) {
        // Guarded because the host may not implement the callback, or the fragment may already be
        // detached.
        if (callback != null) {
            callback.onMediaAction(action);
        }
    }


    /*
        List item click
     */
    @Override
    public void onItemClicked(int position, View view) {
        // The checks run in order, so an item with variants always opens the variants view, even
        // in attach mode. Only items without variants are attached or previewed.
        MediaEntity item = adapter.getItem(position);

        // if clicked media item has variants, let activity know to show variants view
        if (item.variantEntities > 0) {
            if (callback != null) {
                // postUid and the mode are passed along so the variants view can go on attaching
                // to the same post.
                callback.onShowMediaVariants(item.uid, postUid, attachFromMojo);
            }

            // if clicked media item should be attached to current post
        } else if (attachFromMojo) {
            List<MediaEntity> mediaEntities = new ArrayList<>();
            mediaEntities.add(item);

            // A single tapped item is attached at once. On success the activity finishes with
            // RESULT_OK, and other outcomes get only the base callback's handling.
            new AddMediaFromLibraryTask(getContext(), postUid, mediaEntities, new SimpleTaskCallback() {
                @Override
                public void onTaskSuccess(Object result) {
                    onAddSuccess((Boolean) result);
                }

                public void onAddSuccess(Boolean result) {
                    getBaseActivity().setResult(Activity.RESULT_OK);
                    getBaseActivity().finish();
                }
            }).run();
            // else, open item in MediaPreviewActivity
        } else {
            Intent i = new Intent(getContext(), MediaPreviewActivity.class);
            // Only the adapter position is passed, as the preview's starting scroll position.
            i.putExtra("com.weltanix.core.extra.media_scroll_pos", position);
            startActivity(i);
        }
    }


    @Override
    public boolean onItemLongClicked(int position, View view) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    /*
        Multi-select item list click
     */
    @Override
    public void onItemSelectionChanged(ActionMode mode, int item) {
        // The title shows the live count of selected items.
        mode.setTitle(getString(R.string.action_mode_title, recyclerView.getSelectionItemCount()));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_media_library_actions, menu);

        // if attaching from mojo, show title
        if (attachFromMojo) {
            // In attach mode the title starts at a count of 0. Otherwise it is first set on the
            // first selection change.
            mode.setTitle(getString(R.string.action_mode_title, 0));
        }

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Delete is hidden in attach mode. The confirm item gets a white send icon outside attach
        // mode and keeps its own icon, tinted white, in attach mode.
        MenuItem deleteItem = menu.findItem(R.id.menu_action_delete);
        ResourceUtil.tintMenuItemWhite(getResources(), deleteItem);

        // if attaching from mojo, hide delete option
        if (attachFromMojo) {
            deleteItem.setVisible(false);
        }


        MenuItem attachItem = menu.findItem(R.id.menu_action_confirm);
        if (!attachFromMojo) {
            attachItem.setIcon(ResourceUtil.getDrawableTinted(getResources(), R.drawable.ic_send_black_24dp, android.R.color.white));

        } else {
            ResourceUtil.tintMenuItemWhite(getResources(), attachItem);
        }

        MenuItem shareItem = menu.findItem(R.id.menu_action_share);
        ResourceUtil.tintMenuItemWhite(getResources(), shareItem);

        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_action_delete) {
            confirmDelete(mode);
        } else if (item.getItemId() == R.id.menu_action_confirm) {
            attachSelected(mode);
        } else if (item.getItemId() == R.id.menu_action_share) {
            shareSelected(mode);
        }
        // Returns false for every item. Attach and share end the mode themselves, and delete ends
        // it only when the user answers Yes.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        (mode).finish();
        recyclerView.resetSelection();
    }


    /**
     * Builds the list from the keys of the selection array, read as adapter positions. The mode is
     * finished before the task runs, and the entities have already been collected by then.
     */
    private void attachSelected(ActionMode mode) {
        ArrayList<MediaEntity> mediaEntities = new ArrayList<>();
        SparseBooleanArray checked = recyclerView.getSelectedItems();
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            MediaEntity item = adapter.getItem(position);
            mediaEntities.add(item);
        }

        mode.finish();

        new AddMediaFromLibraryTask(getContext(), postUid, mediaEntities, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onAddSuccess((Boolean) result);
            }

            public void onAddSuccess(Boolean result) {
                getBaseActivity().setResult(Activity.RESULT_OK);
                getBaseActivity().finish();
            }
        }).run();
    }


    /**
     * The entities are fixed when delete is tapped, before the dialog opens. The action mode stays
     * open until Yes is chosen, and No keeps the selection. The plural message gets the selection
     * count as both the quantity and the format argument.
     */
    private void confirmDelete(final ActionMode mode) {
        final List<MediaEntity> mediaEntities = new ArrayList<>();
        SparseBooleanArray checked = recyclerView.getSelectedItems();
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            MediaEntity item = adapter.getItem(position);
            mediaEntities.add(item);
        }

        DialogUtil.getDialogBuilder(getContext())
                .setMessage(getResources().getQuantityString(R.plurals.text_action_confirm_multi_delete, recyclerView.getSelectionItemCount(), recyclerView.getSelectionItemCount()))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteEntities(mediaEntities);
                        mode.finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * On success the list is reloaded, so the deleted items drop out of the adapter.
     */
    private void deleteEntities(List<MediaEntity> mediaEntities) {
        new DeleteMediaEntitiesTask(getContext(), mediaEntities, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onDeleteSuccess((Boolean) result);
            }

            public void onDeleteSuccess(Boolean result) {
                getMojoMedia();
            }
        }).run();
    }



    private void shareSelected(ActionMode mode) {

        ArrayList<Uri> uris = new ArrayList<>();
        SparseBooleanArray checked = recyclerView.getSelectedItems();

        boolean hasImages = false,
            hasAudio = false,
            hasVideo = false;

        String mimeType = "*/*";

        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            MediaEntity item = adapter.getItem(position);
            uris.add(ApiUtil.supportsNougat() ? FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider" , new File(item.uri)) : Uri.fromFile(new File(item.uri)));
            switch (item.type) {
                case "image":
                    hasImages = true;
                    break;
                case "audio":
                    hasAudio = true;
                    break;
                case "video":
                    hasVideo = true;
                    break;
            }
        }

        if (hasImages && !hasVideo && !hasAudio) {
            mimeType = "image/*";
        } else if (!hasImages && hasVideo && !hasAudio) {
            mimeType = "video/*";
        } else if (!hasImages && !hasVideo && hasAudio) {
            mimeType = "audio/*";
        }

        mode.finish();

        Intent shareIntent = new Intent();
        shareIntent.setType(mimeType);

        // One URI uses ACTION_SEND with a single stream, and more than one uses
        // ACTION_SEND_MULTIPLE with the list. With none, the method returns without a chooser,
        // after the mode has already been finished.
        if (uris.size() == 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris.get(0));

        } else if (uris.size() > 1) {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            // nothing to share
            return;
        }

        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.text_share_media)));
    }




    /*
        Lifecycle
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both onAttach overloads may run for the same attach, and the null check keeps the first
        // assignment.
        if (callback == null && context instanceof MediaLibraryFragmentCallback) {
            callback = (MediaLibraryFragmentCallback) context;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (callback == null && activity instanceof MediaLibraryFragmentCallback) {
            callback = (MediaLibraryFragmentCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no calls reach an activity the fragment has left.
        callback = null;
    }


    public interface MediaLibraryFragmentCallback {
        void onMediaAction(int action);

        void onShowMediaVariants(long mediaUid, long postUid, boolean attachFromMojo);
    }

    @Override
    public void onRegisterReceiver() {
        // This is the only action registered, and receiving it reloads the list.
        registerBroadcastAction("com.weltanix.core.action.article.audio_recorder_delete");
    }

    @Override
    public void onBroadcastReceived(String action, Bundle args) throws Exception {
        switch (action) {
            case "com.weltanix.core.action.article.audio_recorder_delete":
                getMojoMedia();
                break;
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return true;
    }
}
