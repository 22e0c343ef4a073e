/*
 * Lists saved posts in a screen that opens already in multi-select mode, lets the user pick some,
 * and copies or moves them with a background task. On view creation it loads the site logo, sets
 * up the recycler view, starts the action mode and runs the query task whose callback fills the
 * adapter. The copy and move buttons turn the recycler view's selected positions into adapter item
 * IDs, show a blocking progress dialog and close the activity once the task succeeds. Closing the
 * action mode also closes the activity, so this screen lives only as long as the selection mode.
 */
package com.weltanix.core.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.ImageUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.PostManagerAdapter;
import com.weltanix.core.data.adapter.dto.PostListItemDto;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.task.post.PostCopyTask;
import com.weltanix.core.data.task.post.PostManagerQueryTask;
import com.weltanix.core.data.task.post.PostMoveTask;

import java.util.ArrayList;
import java.util.List;

public class PostManagerFragment extends BaseFragment implements
		ClickableRecyclerView.MultiChoiceActionModeListener, ClickableRecyclerView.OnItemClickListener,
		ClickableRecyclerView.OnItemLongClickListener {
	// Views
	private ClickableRecyclerView recyclerView;
	private View emptyView;
	private ProgressDialog progressDialog;
	// Adapter
	private PostManagerAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_post_manager, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ImageView logo = (ImageView) view.findViewById(R.id.iv_site_logo);
		// The logo path is the app's external files directory plus the logo file name from
		// SitePreferences; any exception along the way, such as no external storage or an
		// unreadable file, is caught and printed, leaving the inflated image in place.
		try {
			String logoPath = getActivity().getExternalFilesDir(null).getPath() +
					"/" + SitePreferences.get().getFreelanceSiteLogo(getContext());
			Bitmap logoImage = ImageUtil.loadBitmap(getContext(), logoPath);
			logo.setImageBitmap(logoImage);
		} catch (Exception e) {
			e.printStackTrace();
		}

		recyclerView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_post_manager);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
				DividerItemDecoration.VERTICAL));
		recyclerView.setOnItemClickListener(this);
		recyclerView.setOnItemLongClickListener(this);
		recyclerView.setActionModeListener(getActivity(), this);
		// Action mode is started here rather than on a long press, so selection is active as soon
		// as the list appears.
		recyclerView.startActionMode();

		adapter = new PostManagerAdapter(getContext());
		recyclerView.setAdapter(adapter);

		Button btnCopy = (Button) view.findViewById(R.id.btn_post_manage_copy);
		btnCopy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				copySelectedPosts();
			}
		});

		Button btnMove = (Button) view.findViewById(R.id.btn_post_manage_move);
		btnMove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				movePosts();
			}
		});

		emptyView = view.findViewById(R.id.frame_empty);

		// Posts are queried once, when the view is created; the list does not refresh on resume.
		loadPosts();
	}

	/**
	 * Loads the saved posts as a background task.
	 */
	private void loadPosts() {
		new PostManagerQueryTask(getContext(), new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(Object data) {
				showPosts((List<PostListItemDto>) data);
			}

			public void showPosts(List<PostListItemDto> posts) {
				// Show display after adding to adapter
				adapter.setData(posts);
				// With zero posts the empty view is shown in place of the list.
				emptyView.setVisibility((posts.size() > 0) ? View.GONE : View.VISIBLE);
			}
		}).run();
	}

	/**
	 * Copies the selected posts as a background task.
	 */
	private void copySelectedPosts() {
		// With nothing selected the user gets a toast and no progress dialog or copy task is
		// started.
		if (recyclerView.getSelectionItemCount() == 0) {
			showNoPostsToast();
			return;
		}

		showProgress(getString(R.string.text_manage_post_copying));

		// Get all selected post IDs
		List<Long> postIds = new ArrayList<>();
		// Each key in the selection array is an adapter position, mapped to that item's ID; for
		// example, selected positions 0 and 3 yield the IDs of the first and fourth items.
		SparseBooleanArray selectedItems = recyclerView.getSelectedItems();
		for (int i = 0; i < selectedItems.size(); i++) {
			int pos = selectedItems.keyAt(i);
			postIds.add(adapter.getItemId(pos));
		}

		// Schedule task
		new PostCopyTask(getContext(), postIds, new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(Object data) {
				finishAfterCopy((Boolean) data);
			}

			// The task's Boolean result is not checked; on success the dialog is dismissed before
			// the activity is finished.
			public void finishAfterCopy(Boolean data) {
				hideProgress();
				// Close this screen
				getActivity().finish();
			}
		}).run();
	}

	private void movePosts() {
		if (recyclerView.getSelectionItemCount() == 0) {
			showNoPostsToast();
			return;
		}

		showProgress(getString(R.string.text_manage_post_moving));

		// Same position-to-ID collection as in copySelectedPosts.
		List<Long> postIds = new ArrayList<>();
		SparseBooleanArray selectedItems = recyclerView.getSelectedItems();
		for (int i = 0; i < selectedItems.size(); i++) {
			int pos = selectedItems.keyAt(i);
			postIds.add(adapter.getItemId(pos));
		}

		new PostMoveTask(getContext(), postIds, new SimpleTaskCallback() {
			@Override
			public void onTaskSuccess(Object data) {
				finishAfterMove((Boolean) data);
			}

			public void finishAfterMove(Boolean data) {
				hideProgress();
				getActivity().finish();
			}
		}).run();
	}

	private void showNoPostsToast() {
		Toast.makeText(getContext(),
				getString(R.string.text_manage_post_no_posts),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onItemClicked(int position, View view) {

	}

	@Override
	public boolean onItemLongClicked(int position, View view) {
		return false;
	}

	/**
	 * No menu is inflated; the mode carries only a title, and the copy and move buttons live in
	 * the layout instead.
	 */
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.setTitle(getString(R.string.text_manage_post_start));
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returns false because the action mode menu is never changed after creation.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// With no menu items there is nothing to handle here.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Selection is cleared before the activity is closed.
		mode.finish();
		recyclerView.resetSelection();

		// Action mode closed, so exit this activity
		getActivity().finish();
	}

	@Override
	public void onItemSelectionChanged(ActionMode mode, int position) {
		// At zero selected items the title returns to the starting prompt instead of showing a
		// count of zero.
		if (recyclerView.getSelectionItemCount() == 0) {
			mode.setTitle(getString(R.string.text_manage_post_start));
		} else {
			mode.setTitle(getString(R.string.action_mode_title,
					recyclerView.getSelectionItemCount()));
		}
	}

	private void showProgress(String message) {
		// The dialog is built on first use and reused, so its title, message and non-cancelable
		// setting come from that first call; being non-cancelable, it stays until hideProgress
		// dismisses it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getContext());
			progressDialog.setTitle("Please wait");
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
		}

		progressDialog.show();
	}

	private void hideProgress() {
		// The null check lets this run even if showProgress was never called.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean hasBroadcasts() {
		return false;
	}
}
