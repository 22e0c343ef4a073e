/*
 * Shows a media item and its variants in a two-column grid. A tap either attaches the tapped
 * variant to a post or opens the variant set in a preview screen. A multi-selection can be deleted
 * or shared through an action mode. The arguments stored by newInstance are read back in
 * onActivityCreated, and onResume reloads the list through a task whose callback fills the
 * adapter. Delete and share both turn the recycler view's selected positions into adapter
 * entities, and a successful delete triggers another load.
 */
package com.weltanix.core.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.MediaVariantAdapter;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.media.AddMediaFromLibraryTask;
import com.weltanix.core.data.task.media.DeleteMediaEntitiesTask;
import com.weltanix.core.data.task.media.GetMediaWithVariantsTask;
import com.weltanix.core.ui.MediaPreviewActivity;
import com.weltanix.core.ui.widget.MediaSpanSizeLookup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, long-click and multi-choice action-mode listener, so the recycler view
 * calls back into these methods for both taps and selections.
 */
public class MediaVariantFragment extends BaseFragment implements ClickableRecyclerView.MultiChoiceActionModeListener, ClickableRecyclerView.OnItemClickListener,
		ClickableRecyclerView.OnItemLongClickListener {
	private ClickableRecyclerView recyclerView;
	private MediaVariantAdapter adapter;
	/**
	 * The media whose variants are listed; also forwarded to the preview screen.
	 */
	private long mediaId;
	/**
	 * Identifies the post that a tapped variant is attached to in attach mode.
	 */
	private long postUid;
	/**
	 * When true, a tap attaches the variant and closes the host activity instead of opening a
	 * preview.
	 */
	private boolean attachFromMojo;

	/**
	 * The bundle keys written here must match the ones read in onActivityCreated. Without them the
	 * getLong calls there fall back to 0.
	 */
	public static MediaVariantFragment newInstance(final long mediaId, final long postUid, final boolean attachFromMojo) {
		final MediaVariantFragment fragment = new MediaVariantFragment();
		final Bundle args = new Bundle();
		args.putLong("com.weltanix.core.extra.media_item", mediaId);
		args.putLong("com.weltanix.core.extra.post_uid", postUid);
		args.putBoolean("com.weltanix.core.extra.media.attach_from_mojo", attachFromMojo);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_media_variants, container, false);
	}

	@Override
	public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.recyclerView = view.findViewById(R.id.recycler_view_media_variants);

		// Two columns; MediaSpanSizeLookup sets how many of them each item takes.
		final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
		layoutManager.setSpanSizeLookup(new MediaSpanSizeLookup());

		this.recyclerView.setLayoutManager(layoutManager);
		this.recyclerView.setOnItemClickListener(this);
		this.recyclerView.setOnItemLongClickListener(this);
		// Registers this fragment for selection callbacks against the base activity, which hosts
		// the action mode.
		this.recyclerView.setActionModeListener(getBaseActivity(), this);

		this.adapter = new MediaVariantAdapter(getContext());
		this.recyclerView.setAdapter(this.adapter);
	}

	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getBaseActivity().setToolbarTitle("Media Variants");

		// Read here, after onViewCreated and before onResume, so mediaId is set by the time
		// loadMedia first runs.
		this.mediaId = getArguments().getLong("com.weltanix.core.extra.media_item");
		this.postUid = getArguments().getLong("com.weltanix.core.extra.post_uid");
		this.attachFromMojo = getArguments().getBoolean("com.weltanix.core.extra.media.attach_from_mojo", false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, so the grid is rebuilt each time the fragment comes back into
		// view, such as on return from the preview screen.
		loadMedia();
	}

	private void loadMedia() {
		final GetMediaWithVariantsTask task = new GetMediaWithVariantsTask(getContext(), this.mediaId, new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(final Object data) {
				// Unchecked cast: the task's result is taken to be a List of MediaEntity.
				showMedia((List<MediaEntity>) data);
			}

			public void showMedia(final List<MediaEntity> media) {
				adapter.setData(media);
			}
		});
		task.run();
	}

	@Override
	public void onItemClicked(final int position, final View view) {
		final MediaEntity mediaEntity = this.adapter.getItem(position);

		// Attach mode wraps the single tapped entity in a list because the add task accepts a
		// list.
		if (this.attachFromMojo) {
			final List<MediaEntity> mediaList = new ArrayList<>();
			mediaList.add(mediaEntity);

			final AddMediaFromLibraryTask task = new AddMediaFromLibraryTask(getContext(), this.postUid, mediaList, new SimpleTaskCallback() {
				@Override
				public void onTaskSuccess(final Object data) {
					// The Boolean result is not inspected; any success callback sets RESULT_OK and
					// finishes the host activity.
					onMediaAdded((Boolean) data);
				}

				public void onMediaAdded(final Boolean data) {
					getBaseActivity().setResult(Activity.RESULT_OK);
					getBaseActivity().finish();
				}
			});
			task.run();
		} else {
			final Intent mediaPreviewIntent = new Intent(getContext(), MediaPreviewActivity.class);
			// Sends the parent mediaId, not the tapped entity, plus a variants flag and the tapped
			// position. The preview can then load the same set and start at that item; for
			// example, tapping the third tile sends 2.
			mediaPreviewIntent.putExtra("com.weltanix.core.extra.media_item", this.mediaId);
			mediaPreviewIntent.putExtra("com.weltanix.core.extra.media.variants", true);
			mediaPreviewIntent.putExtra("com.weltanix.core.extra.media_scroll_pos", position);
			startActivity(mediaPreviewIntent);
		}
	}

	@Override
	public void onItemSelectionChanged(final ActionMode actionMode, final int index) {
		// Recomputes the count from the recycler view after every toggle, so the title always
		// matches the current selection.
		actionMode.setTitle(getString(R.string.action_mode_title, this.recyclerView.getSelectionItemCount()));
	}

	@Override
	public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.menu_media_library_actions, menu);
		// The action mode opens before any item is counted, so the title starts at 0.
		actionMode.setTitle(getString(R.string.action_mode_title, 0));
		return true;
	}

	@Override
	public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
		final MenuItem deleteItem = menu.findItem(R.id.menu_action_delete);
		ResourceUtil.tintMenuItemWhite(getResources(), deleteItem);

		final MenuItem confirmItem = menu.findItem(R.id.menu_action_confirm);
		// This menu resource is shared with the library screen; only delete and share apply here,
		// so confirm is hidden.
		confirmItem.setVisible(false);

		final MenuItem shareItem = menu.findItem(R.id.menu_action_share);
		ResourceUtil.tintMenuItemWhite(getResources(), shareItem);

		return true;
	}

	@Override
	public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
		final int itemId = menuItem.getItemId();
		if (itemId == R.id.menu_action_delete) {
			confirmDelete(actionMode);
		} else if (itemId == R.id.menu_action_share) {
			shareSelected(actionMode);
		}

		// Returns false whatever item was clicked.
		return false;
	}

	private void confirmDelete(final ActionMode actionMode) {
		// The entities are collected before the dialog opens, so the Yes handler deletes the
		// selection as it was when delete was pressed.
		final List<MediaEntity> entities = new ArrayList<>();

		final SparseBooleanArray sparseBooleanArray = this.recyclerView.getSelectedItems();
		for (int x = 0; x < sparseBooleanArray.size(); x++) {
			final int position = sparseBooleanArray.keyAt(x);
			entities.add(this.adapter.getItem(position));
		}

		// The selection count serves both as the plural quantity and as the format argument, for
		// example "2" for two items.
		DialogUtil.getDialogBuilder(getContext())
				.setMessage(getResources().getQuantityString(R.plurals.text_action_confirm_multi_delete,
						this.recyclerView.getSelectionItemCount(),
						this.recyclerView.getSelectionItemCount()))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int which) {
						deleteEntities(entities);

						// Ends the action mode right after starting the delete;
						// onDestroyActionMode then clears the selection.
						actionMode.finish();
						dialog.dismiss();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	private void deleteEntities(final List<MediaEntity> entities) {
		final DeleteMediaEntitiesTask task = new DeleteMediaEntitiesTask(getContext(), entities, new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(final Object data) {
				onMediaDeleted((Boolean) data);
			}

			public void onMediaDeleted(final Boolean data) {
				// Reloads from the store after a delete, so the adapter drops the removed
				// entities.
				loadMedia();
			}
		});
		task.run();
	}

	private void shareSelected(final ActionMode actionMode) {
		boolean hasImage = false;
		boolean hasVideo = false;
		boolean hasAudio = false;

		final ArrayList<Uri> imageUris = new ArrayList<>();

		final SparseBooleanArray sparseBooleanArray = this.recyclerView.getSelectedItems();
		for (int index = 0; index < sparseBooleanArray.size(); index++) {
			final int position = sparseBooleanArray.keyAt(index);
			final MediaEntity entity = this.adapter.getItem(position);

			// The entity's uri field is used as a filesystem path.
			final File file = new File(entity.uri);
			final Uri uri;
			if (ApiUtil.supportsNougat()) {
				// From Nougat on, the file goes through FileProvider with the authority built from
				// the package name plus ".provider".
				uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider"
						, file);
			} else {
				// Below Nougat, the stored path is passed on as a file URI.
				uri = Uri.fromFile(file);
			}

			imageUris.add(uri);
			// Only "image", "video" and "audio" set a flag; any other type adds its URI but leaves
			// every flag unset.
			switch (entity.type) {
			case "image":
				hasImage = true;
				break;

			case "video":
				hasVideo = true;
				break;

			case "audio":
				hasAudio = true;
				break;

			default:
				break;
			}
		}

		final String mimeType;

		if (hasImage && (!hasVideo && !hasAudio)) {
			mimeType = "image/*";
		} else if (!hasImage && (hasVideo && !hasAudio)) {
			mimeType = "video/*";
		} else if (!hasImage && (!hasVideo && hasAudio)) {
			mimeType = "audio/*";
		} else {
			mimeType = "*/*";
		}

		// The action mode ends before the intent is built. With nothing selected, the method then
		// returns without showing a chooser.
		actionMode.finish();

		final Intent shareIntent = new Intent();
		shareIntent.setType(mimeType);

		// One URI uses ACTION_SEND with a single stream; two or more use ACTION_SEND_MULTIPLE with
		// the whole list.
		if (imageUris.size() == 1) {
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
		} else if (imageUris.size() > 1) {
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
		} else {
			return;
		}

		startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.text_share_media)));
	}

	@Override
	public void onDestroyActionMode(final ActionMode mode) {
		mode.finish();
		// Clears the recycler view's selection so the next action mode starts with nothing
		// selected.
		this.recyclerView.resetSelection();
	}

	@Override
	public boolean hasBroadcasts() {
		return false;
	}

	@Override
	public boolean onItemLongClicked(final int position, final View view) {
		// Returns false for every position.
		return false;
	}
}
