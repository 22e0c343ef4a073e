package com.weltanix.core.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.PostListAdapter;
import com.weltanix.core.data.adapter.dto.PostListDto;
import com.weltanix.core.data.adapter.dto.PostListItemDto;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.task.post.PostListQueryTask;
import com.weltanix.core.data.task.post.RestorePostTask;
import com.weltanix.core.data.task.post.TrashPostTask;
import com.weltanix.core.ui.PostManagerActivity;
import com.weltanix.core.ui.dialog.PostListFilterDialog;
import com.weltanix.core.util.ActivityUtil;
import com.weltanix.core.util.MojoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for displaying the all post listing screen.
 */
public class PostListFragment extends BaseFragment implements
		ClickableRecyclerView.MultiChoiceActionModeListener, ClickableRecyclerView.OnItemClickListener,
		ClickableRecyclerView.OnItemLongClickListener, PostListAdapter.PostListItemCallback {
	// Views
	private ClickableRecyclerView recyclerView;
	private View emptyView;
	private View progressView;
	// Adapter
	private PostListAdapter adapter;
	// Properties
	private int filterType = 0;
	/**
	 * A null status means no status filter, so the query returns posts of every status.
	 */
	private String postStatus = null;
	/**
	 * Post counts keyed by status string, taken from the last completed query. They feed the title
	 * and the filter dialog.
	 */
	private HashMap<String, Integer> postCounts;
	/**
	 * IDs are captured when delete is pressed. Finishing the action mode resets the selection
	 * before the user answers the confirmation dialog.
	 */
	private List<Long> selectedPostIds;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_posts, container, false);
	}

	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		setHasOptionsMenu(true);
		emptyView = view.findViewById(R.id.frame_empty);
		progressView = view.findViewById(R.id.frame_progress);

		// Open the app link when the powered-by logo is clicked
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_mojo_powered);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtil.openAppLink(getContext());
			}
		});

		// Hookup FAB action
		FloatingActionButton fabNew = (FloatingActionButton) view
				.findViewById(R.id.fab_new_post);
		fabNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// -1 is the post ID passed from the new-post button, since no listed item is
				// involved.
				editPost(-1);
			}
		});

		recyclerView = (ClickableRecyclerView)
				view.findViewById(R.id.recycler_view_posts);

		// Two columns in landscape, a single column otherwise.
		if (DeviceUtil.isLandscapeView(getContext())) {
			recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		} else {
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		}
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
				DividerItemDecoration.VERTICAL));
		recyclerView.setOnItemClickListener(this);
		recyclerView.setOnItemLongClickListener(this);
		recyclerView.setActionModeListener(getActivity(), this);

		adapter = new PostListAdapter(getContext(), this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads on every resume, so returning from the editor shows current data.
		loadPosts();
	}


	/**
	 * Loads the posts using the set filter as a background task.
	 */
	private void loadPosts() {
		// On success, the adapter data, counts and title are all replaced. The empty view shows
		// only when the returned list has no items.
		new PostListQueryTask(getContext(), postStatus, new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(Object data) {
				showPostList((PostListDto) data);
			}

			public void showPostList(PostListDto postListDto) {
				// Save data and configure display
				adapter.setData(postListDto.postList);
				postCounts = postListDto.postCounts;
				setPostStatusTitle();
				emptyView.setVisibility((postListDto.postList.size() > 0) ? View.GONE : View.VISIBLE);
				progressView.setVisibility(View.GONE);
			}
		}).run();
	}

	/*
	 *  Option menu related methods
	 */

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_posts, menu);

		// Show import menu for users with a freelance site who are not freelance users
		MenuItem importItem = menu.findItem(R.id.menu_item_import_posts);
		// This item is only ever made visible here. Otherwise it keeps the visibility given by the
		// menu resource.
		if (importItem != null) {
			if (SitePreferences.get().isSymeriaUser(getContext()) &&
					SitePreferences.get().hasFreelanceSite(getContext()) &&
					   !SitePreferences.get().isFreelanceUser(getContext())) {
				importItem.setVisible(true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_item_filter_posts) {
			showFilterDialog();
			return true;
		} else if (item.getItemId() == R.id.menu_item_import_posts) {
			openPostManager();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the post list filter dialog.
	 */
	private void showFilterDialog() {
		PostListFilterDialog filterDialog = PostListFilterDialog.newInstance(filterType, postCounts);
		filterDialog.show(getFragmentManager(), filterDialog.getClass().getSimpleName());
	}

	/**
	 * Opens the post manager screen.
	 */
	private void openPostManager() {
		Intent intent = new Intent(getContext(), PostManagerActivity.class);
		startActivity(intent);
	}

	/**
	 * Applies the set filter and refreshes the post list.
	 */
	private void applyFilter() {
		// The uploaded filter queries a single status, "private" or "publish", chosen by
		// MojoConfig.uploadPostPrivate.
		switch (filterType) {
			case PostListFilterDialog.FILTER_DRAFT:
				postStatus = "draft";
				break;
			case PostListFilterDialog.FILTER_UPLOADED:
				if (MojoConfig.uploadPostPrivate(getContext())) {
					postStatus = "private";
				} else {
					postStatus = "publish";
				}
				break;
			case PostListFilterDialog.FILTER_TRASHED:
				postStatus = "trash";
				break;
			default:
				postStatus = null;
				break;
		}

		loadPosts();
	}

	/**
	 * Updates the post list title with the status filter and post count.
	 */
	public void setPostStatusTitle() {
		String title;

		int count = 0;
		// default is listed first but still covers 0 and any unknown code. It sums every status
		// except trash. For example, {draft:2, publish:3, trash:1} gives 5.
		switch (filterType) {
			default:
				// Count all posts except trash
				for (String key : postCounts.keySet()) {
					if (key.equals("trash"))
						continue;
					count += countPosts(key);
				}
				title =  getString(R.string.text_post_filter_all, count);
				break;
			case PostListFilterDialog.FILTER_DRAFT:
				count = countPosts("draft");
				title =  getString(R.string.text_post_filter_draft, count);
				break;
			case PostListFilterDialog.FILTER_UPLOADED:
				// Combine published, private and failed upload posts' count
				count += countPosts("publish");
				count += countPosts("private");
				count += countPosts("upload_with_error");
				title =  getString(R.string.text_post_filter_uploaded, count);
				break;
			case PostListFilterDialog.FILTER_TRASHED:
				count = countPosts("trash");
				title =  getString(R.string.text_post_filter_trash, count);
				break;
		}

		setActivityTitle(title);
	}

	/**
	 * Returns the count of posts for the corresponding status.
	 * @param postStatus  Status of post to count
	 * @return  number of posts in that status
	 */
	private int countPosts(String postStatus) {
		// A status absent from postCounts counts as 0. postCounts must already be set by a
		// completed load.
		int count = 0;

		if (postCounts.containsKey(postStatus)) {
			count = postCounts.get(postStatus);
		}

		return count;
	}

	/**
	 * Event listener when a post item menu is requested.
	 * <p>Shows a popup menu for trashing or restoring the post.</p>
	 * @param view  Anchor view for the menu
	 * @param position  Position of item
	 */
	@Override
	public void onShowMenu(View view, int position) {
		// The holder is kept so the row stays highlighted while the popup is open and is cleared
		// when it closes.
		final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
		PopupMenu popupMenu = new PopupMenu(getContext(), view);
		Menu menu = popupMenu.getMenu();
		popupMenu.getMenuInflater().inflate(
				R.menu.menu_post_item, menu);
		// Trashed items offer restore in place of trash.
		if (adapter.getItemStatus(position).equals("trash")) {
			menu.findItem(R.id.menu_post_item_trash).setVisible(false);
			menu.findItem(R.id.menu_post_item_restore).setVisible(true);
		}
		// The ID is read now, so the chosen action targets this post even if the list reloads
		// before the click.
		final long postId = adapter.getItemId(position);

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.menu_post_item_trash) {
					confirmTrashPost(postId);
				} else if (item.getItemId() == R.id.menu_post_item_restore) {
					confirmRestorePost(postId);
				}
				return true;
			}
		});
		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
				holder.itemView.setSelected(false);
			}
		});
		holder.itemView.setSelected(true);

		popupMenu.show();
	}

	/**
	 * Event listener when a post item share option is selected.
	 * @param position  Position of item
	 */
	@Override
	public void onShare(int position) {
		sharePost(position);
	}

	/**
	 * Confirms that the post of given {@param postId} should be sent to trash.
	 * <p>Prompts the user with a dialog box requesting confirmation.</p>
	 * @param postId  Post ID
	 */
	private void confirmTrashPost(final long postId) {
		// Show confirmation dialog
		DialogUtil.getDialogBuilder(getContext())
				.setMessage(getString(R.string.text_action_confirm_delete))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						trashPost(postId);
						dialog.dismiss();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

	/**
	 * Confirms that the selected posts should be sent to trash.
	 * <p>Prompts the user with a dialog box requesting confirmation.</p>
	 */
	private void confirmTrashSelected() {
		// Show confirmation dialog
		DialogUtil.getDialogBuilder(getContext())
				.setMessage(getResources().getQuantityString(R.plurals.text_action_confirm_multi_delete,
						recyclerView.getSelectionItemCount(),
						recyclerView.getSelectionItemCount()))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						trashSelectedPosts(selectedPostIds);
						dialog.dismiss();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

	/**
	 * Confirms that the post of given {@param postId} should be restored from trash.
	 * <p>Prompts the user with a dialog box requesting confirmation.</p>
	 * @param postId  Post ID
	 */
	private void confirmRestorePost(final long postId) {
		// Show confirmation dialog
		DialogUtil.getDialogBuilder(getContext())
				.setMessage(getString(R.string.text_action_confirm_restore))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						restorePost(postId);
						dialog.dismiss();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();
	}

	/**
	 * Sends the given {@param postId} to trash as a background task.
	 * @param postId  Post ID
	 */
	private void trashPost(long postId) {
		new TrashPostTask(getContext(), postId, new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(Object data) {
				// The Boolean result is not inspected. The list reloads and the progress view
				// hides either way.
				refreshAfterChange((Boolean) data);
			}

			public void refreshAfterChange(Boolean data) {
				loadPosts();
				progressView.setVisibility(View.GONE);
			}
		}).run();

		// The progress view is shown after the task starts and is hidden by the success callback.
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the selected post IDs to trash as a background task.
	 */
	private void trashSelectedPosts(final List<Long> postIds) {
		new TrashPostTask(getContext(), postIds, new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(Object data) {
				refreshAfterChange((Boolean) data);
			}

			public void refreshAfterChange(Boolean data) {
				loadPosts();
				progressView.setVisibility(View.GONE);
			}
		}).run();

		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the given {@param postId} as a background task.
	 * @param postId  Post ID
	 */
	private void restorePost(long postId) {
		new RestorePostTask(getContext(), postId, new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(Object data) {
				refreshAfterChange((Boolean) data);
			}

			public void refreshAfterChange(Boolean data) {
				loadPosts();
				progressView.setVisibility(View.GONE);
			}
		}).run();

		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the editor screen for the selected post.
	 * @param postUid  Post ID
	 */
	private void editPost(long postUid) {
		if (SitePreferences.get().isFreelanceUser(getContext()) &&
				SitePreferences.get().hasMultiSites(getContext())) {
			// Show the choose site dialog before editing
			ActivityUtil.showFreelanceDialog(getContext(), postUid);
		} else {
			ActivityUtil.openPostEditor(getContext(), postUid);
		}
	}

	/**
	 * Shares the post at the given position using its title and link.
	 * @param position  Position of post item
	 */
	private void sharePost(int position) {
		PostListItemDto item = adapter.getItem(position);
		ActivityUtil.sharePost(getContext(), item.title, item.link);
	}

	/*
	 * Interface implementation for list item click
	 */

	@Override
	public void onItemClicked(int position, View view) {
		PostListItemDto item = adapter.getItem(position);

		// Posts that are uploading or queued for upload cannot be opened for editing.
		if (!TextUtils.equals(item.status, "uploading") &&
				!TextUtils.equals(item.status, "upload_queued")) {
			editPost(item.postUid);
		} else {
			getBaseActivity().showToast("Please wait till upload finishes to make changes.");
		}
	}

	@Override
	public boolean onItemLongClicked(int position, View view) {
		// Handled by action mode callbacks
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.menu_action_mode_posts, menu);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		MenuItem item = menu.findItem(R.id.menu_action_delete);
		ResourceUtil.tintMenuItemWhite(getResources(), item);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (item.getItemId() == R.id.menu_action_delete) {
			// Cache IDs and confirm with user
			if (selectedPostIds == null) {
				selectedPostIds = new ArrayList<>();
			} else {
				selectedPostIds.clear();
			}

			SparseBooleanArray selectedItems = recyclerView.getSelectedItems();
			for (int i = 0; i < selectedItems.size(); i++) {
				int pos = selectedItems.keyAt(i);
				selectedPostIds.add(adapter.getItemId(pos));
			}

			// The dialog is built before the mode finishes because its message reads the selection
			// count, which onDestroyActionMode resets.
			confirmTrashSelected();
			mode.finish();

			return true;
		}
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		mode.finish();
		recyclerView.resetSelection();
	}

	@Override
	public void onItemSelectionChanged(ActionMode mode, int position) {
		mode.setTitle(getString(R.string.action_mode_title,
				recyclerView.getSelectionItemCount()));
	}

	/*
	 * Broadcast related implementation
	 */

	@Override
	public void onRegisterReceiver() {
		registerBroadcastAction("com.weltanix.core.action.post_filter_selected",
				"com.weltanix.core.action.upload_finished",
				"com.weltanix.core.action.post.list_title_refresh",
				"com.weltanix.core.action.upload_maintenance_done");
	}

	@Override
	public void onBroadcastReceived(String action, Bundle extras) throws Exception {
		// The integer extra uses the same 0–3 filter codes as filterType.
		if (TextUtils.equals(action, "com.weltanix.core.action.post_filter_selected")) {
			// Post filter has changed, apply it and refresh display
			filterType = extras.getInt(
					"com.weltanix.core.extra.post_filter");
			applyFilter();
		} else if (TextUtils.equals(action, "com.weltanix.core.action.upload_finished") ||
				TextUtils.equals(action, "com.weltanix.core.action.upload_maintenance_done")) {
			// Upload finished or maintenance done, refresh view
			loadPosts();
		} else if (TextUtils.equals(action, "com.weltanix.core.action.post.list_title_refresh")) {
			// The title is rebuilt from the cached counts without querying again.
			setPostStatusTitle();
		}
	}

	@Override
	public boolean hasBroadcasts() {
		return true;
	}
}
