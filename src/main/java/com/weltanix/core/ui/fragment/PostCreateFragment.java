/*
 * Lets the user write or edit a post: a title, a description, selected categories, attached media
 * and a location. Views are wired once in onViewCreated. Each onResume reloads the stored post (or
 * fans out the attach menu for a new one) and its categories, and each onPause writes the fields
 * back through SavePostTask. Attach, location and media taps are not handled here but handed to
 * the host through PostCreateFragmentCallback with a numeric action code and the post uid.
 * Broadcasts carrying this post's uid either mark the upload as started, which triggers a final
 * save in "uploading" state, or reload the attached media.
 */
package com.weltanix.core.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.GridDividerDecoration;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.NetUtils;
import com.symeria.athena.utils.ResourceUtil;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.PostCategoryAdapter;
import com.weltanix.core.data.adapter.PostMediaAdapter;
import com.weltanix.core.data.adapter.dto.PostCategoryDto;
import com.weltanix.core.data.adapter.dto.PostLoaderDto;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.core.data.service.JobUtil;
import com.weltanix.core.data.task.GetCategoriesTask;
import com.weltanix.core.data.task.location.DeletePostLocationTask;
import com.weltanix.core.data.task.media.LoadPostAttachedMediaTask;
import com.weltanix.core.data.task.post.LoadPostTask;
import com.weltanix.core.data.task.post.SavePostTask;
import com.weltanix.core.ui.dialog.ConfirmUploadDialogFragment;
import com.weltanix.core.ui.widget.FabArcMenu;
import com.weltanix.core.util.ActivityUtil;
import com.weltanix.core.util.MojoConfig;

import java.util.List;

public class PostCreateFragment extends BaseFragment {

  /**
   * -1 means no stored post yet and is also the default when the argument is missing; it is the
   * value sent with every callback, task and dialog, so a new post carries -1 until setPostUid or
   * a restored argument supplies another.
   */
  private long postUid = -1L;
  /**
   * Host activity, set in onAttach and cleared in onDetach; the click listeners dereference it
   * directly, so they expect the fragment to be attached.
   */
  private PostCreateFragmentCallback callback;
  private TextInputEditText titleInput;
  private TextInputEditText descriptionInput;
  private PostCategoryAdapter categoryAdapter;
  private PostMediaAdapter mediaAdapter;
  private View locationView;
  private FabArcMenu attachMenu;
  private ClickableRecyclerView mediaRecyclerView;
  /**
   * Null until bindPost loads a post or savePost first creates one; later saves reuse it, so the
   * uid, author and site set at creation are kept.
   */
  private PostEntity postEntity;
  /**
   * Set once the upload-prepare broadcast arrives for this post; from then on onPause stops
   * saving, and the save the broadcast triggers marks the post as uploading.
   */
  private boolean uploadStarted = false;

  /**
   * Implemented by the host activity. Action codes sent from here: 1 take picture, 2 record video,
   * 3 record audio, 4 add or edit location, 5 attach from device.
   */
  public interface PostCreateFragmentCallback {

    void onPostAction(int type, long postUid);

    void onOpenMedia(int position);
  }

  /**
   * The uid travels in the arguments bundle so it survives recreation; onViewCreated reads it back
   * only while the field is still -1.
   */
  public static PostCreateFragment newInstance(long postUid) {
    final Bundle args = new Bundle();
    args.putLong("com.weltanix.core.extra.post_uid", postUid);
    final PostCreateFragment instance = new PostCreateFragment();
    instance.setArguments(args);
    return instance;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_post_create, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Needed so onCreateOptionsMenu and onPrepareOptionsMenu run, which is how the share item can
    // appear.
    setHasOptionsMenu(true);

    // Read the post uid from the arguments unless it is already set
    if (getArguments() != null && postUid == -1L) {
      postUid = getArguments().getLong("com.weltanix.core.extra.post_uid", -1L);
    }

    titleInput = view.findViewById(R.id.ti_post_title);
    titleInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Ignored
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Ignored
      }

      @Override
      public void afterTextChanged(Editable editable) {
        // The activity title mirrors the title field; when the field is cleared, the generic
        // new-post label is shown instead of an empty title.
        if (editable.length() == 0) {
          setActivityTitle(getString(R.string.text_post_item_new));
        } else {
          setActivityTitle(editable);
        }
      }
    });

    descriptionInput = view.findViewById(R.id.ti_post_description);

    // Attach Categories recycler view if configured
    categoryAdapter = new PostCategoryAdapter(getContext());
    // Freelance users and sites that enforce a default category never pick categories, so the
    // section is hidden and loadCategories skips fetching in the same cases. The adapter is still
    // created above because savePost always passes its data.
    if (SitePreferences.get().isFreelanceUser(getContext())
        || MojoConfig.enforceDefaultUgcCategory(getContext())) {

      view.findViewById(R.id.v_post_categories)
          .setVisibility(View.GONE);

    } else {

      final ClickableRecyclerView categoriesView =
          view.findViewById(R.id.recycler_view_categories);

      // Category chips flow left to right, wrap onto new lines and are centred in each row.
      final FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
      manager.setFlexDirection(FlexDirection.ROW);
      manager.setFlexWrap(FlexWrap.WRAP);
      manager.setJustifyContent(JustifyContent.CENTER);

      categoriesView.setLayoutManager(manager);
      categoriesView.setAdapter(categoryAdapter);

      categoriesView.setOnItemClickListener(new ClickableRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClicked(int position, View view) {
          // A tap toggles the chip's selection inside the adapter; savePost reads the selection
          // back through getData().
          categoryAdapter.switchItemState(position);
        }
      });

    }

    mediaRecyclerView = view.findViewById(R.id.recycler_view_post_media);
    // Three-column media grid; the divider decoration gets the same column count so its spacing
    // matches.
    mediaRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    mediaRecyclerView.addItemDecoration(new GridDividerDecoration(getContext(), 3));
    mediaRecyclerView.setOnItemClickListener(new ClickableRecyclerView.OnItemClickListener() {
      @Override
      public void onItemClicked(int position, View view) {
        // The host opens the media at this adapter position; the fragment keeps no record of which
        // item it is.
        callback.onOpenMedia(position);
      }
    });

    mediaAdapter = new PostMediaAdapter(getContext());
    mediaRecyclerView.setAdapter(mediaAdapter);

    locationView = view.findViewById(R.id.v_post_location);
    locationView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Tapping the location card sends the same code 4 as the Add location button, so the host
        // can edit the location.
        callback.onPostAction(4, postUid);
      }
    });

    final Button button = view.findViewById(R.id.btn_post_publish);
    // The button label includes the active site's name.
    button.setText(getString(R.string.label_publish_to_mojo,
        SitePreferences.get().getName(getContext())));
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        publishPost();
      }
    });

    attachMenu = view.findViewById(R.id.fab_menu_attach_media);

    // Each child button is added only when MojoConfig enables that feature; layoutChildFabs runs
    // after all the additions, so it lays out the final set.
    if (MojoConfig.enablePostAttachImage(getContext())) {
      attachMenu.addChildFab("Take picture", R.drawable.ic_camera_alt_black_24dp,
          R.color.fab_1, new FabArcMenu.FabArcButtonInteraction() {
            @Override
            public void onButtonClicked() {
              callback.onPostAction(1, postUid);
            }
          });
    }

    if (MojoConfig.enablePostAttachVideo(getContext())) {
      attachMenu.addChildFab("Record video", R.drawable.ic_videocam_black_24dp,
          R.color.fab_2, new FabArcMenu.FabArcButtonInteraction() {
            @Override
            public void onButtonClicked() {
              callback.onPostAction(2, postUid);
            }
          });
    }

    if (MojoConfig.enablePostAttachDevice(getContext())) {
      attachMenu.addChildFab("Attach media", R.drawable.ic_photo_library_black_24dp,
          R.color.fab_5, new FabArcMenu.FabArcButtonInteraction() {
            @Override
            public void onButtonClicked() {
              callback.onPostAction(5, postUid);
            }
          });
    }

    if (MojoConfig.enablePostAttachAudio(getContext())) {
      attachMenu.addChildFab("Record audio", R.drawable.ic_mic_black_24dp,
          R.color.fab_3, new FabArcMenu.FabArcButtonInteraction() {
            @Override
            public void onButtonClicked() {
              callback.onPostAction(3, postUid);
            }
          });
    }

    if (MojoConfig.enablePostAttachLocation(getContext())) {
      attachMenu.addChildFab("Add location", R.drawable.ic_add_location_black_24dp,
          R.color.fab_4, new FabArcMenu.FabArcButtonInteraction() {
            @Override
            public void onButtonClicked() {
              callback.onPostAction(4, postUid);
            }
          });
    }

    attachMenu.layoutChildFabs();
  }

  /**
   * Writing into the arguments rather than outState means the restored fragment picks the uid up
   * in onViewCreated, including a uid first assigned while the fragment was running.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // We need to keep track of the postUid if it starts at -1
    getArguments().putLong("com.weltanix.core.extra.post_uid", postUid);
  }

  @Override
  public void onResume() {
    super.onResume();

    // An existing post is reloaded on every resume, so the views show whatever was stored while
    // the fragment was paused.
    if (postUid != -1L) {
      loadPost();
    } else {
      // For a new post the attach menu is fanned out 500 ms after resuming rather than straight
      // away.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // Expand the attach menu
          attachMenu.toggleFabFan();
        }
      }, 500L);
    }

    if (!SitePreferences.get().isFreelanceUser(getContext())) {
      loadCategories();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // After the upload has started, the broadcast handler has already saved the post as uploading,
    // so saving again here is skipped.
    if (!uploadStarted) {
      savePost();
    }
  }

  /**
   * A value set before the view is created wins over the argument, since onViewCreated reads the
   * argument only while the field is -1; it also changes which broadcasts match this fragment.
   */
  public void setPostUid(long postUid) {
    this.postUid = postUid;
  }

  private void loadPost() {
    // Loads the post for the current uid; bindPost applies the result, replacing postEntity and
    // refilling the views.
    new LoadPostTask(getContext(), postUid, new SimpleTaskCallback<PostLoaderDto>() {
      @Override
      public void onTaskSuccess(PostLoaderDto data) {
        bindPost(data);
      }
    }).run();
  }

  private void savePost() {
    // No need to save an empty post
    if (titleInput.getText().length() == 0 && descriptionInput.getText().length() == 0) {
      LogUtils.v("Post doesn't have any content; not persisting");
      return;
    }

    // Created on the first non-empty save of a post that was never loaded, taking the current uid
    // (possibly -1) and the author and site from preferences.
    if (postEntity == null) {

      postEntity = new PostEntity();
      postEntity.uid = postUid;
      postEntity.authorId = WpPreferences.get().getWordPressUserId(getContext());
      postEntity.blogId = SitePreferences.get().getActiveSite(getContext());

    }

    // The title is copied as typed, while the description becomes HTML-style text: "a\nb" is
    // stored as "a<br />b", and bindPost turns it back.
    postEntity.title = titleInput.getText().toString();

    // Line breaks are stored as html breaks
    postEntity.content = descriptionInput.getText().toString().replaceAll("\\n", "<br />");

    // Only the upload save passes a callback, so JobUtil is notified only after the uploading
    // state has been stored; ordinary saves run without one.
    SimpleTaskCallback<Long> callback = null;
    if (uploadStarted) {
      postEntity.status = "uploading";
      callback = new SimpleTaskCallback<Long>() {
        @Override
        public void onTaskSuccess(Long postUid) {
          notifySaved(postUid);
        }
      };
    }

    // The category selection is saved together with the post.
    new SavePostTask(getContext(), postEntity, categoryAdapter.getData(), callback).run();
  }

  /**
   * The saved uid is ignored; only the fact that a post was saved is passed on.
   */
  private void notifySaved(Long postUid) {
    JobUtil.notifyPostSaved(getContext());
  }

  private void bindPost(PostLoaderDto data) {
    // The loaded entity becomes the one later saves update, so its uid, author, site and slug are
    // kept.
    postEntity = data.postEntity;

    titleInput.setText(postEntity.title);
    // Html breaks are shown as line breaks again
    descriptionInput.setText(postEntity.content == null ? null
        : postEntity.content.replace("<br />", "\n"));

    // Check if a location has been added
    if (data.postExtras.containsKey("az_address")) {
      // The card text is the address, followed on a new line by "(lat, lng)" only when both
      // coordinates exist, for example "Address\n(52.1, 4.3)".
      final TextView locationDetails = locationView.findViewById(R.id.tv_post_location);
      final StringBuilder details = new StringBuilder();
      details.append(data.postExtras.get("az_address"));
      if (data.postExtras.containsKey("az_latitude")
          && data.postExtras.containsKey("az_longitude")) {
        details.append("\n(")
            .append(data.postExtras.get("az_latitude"))
            .append(", ").append(data.postExtras.get("az_longitude"))
            .append(")");
      }
      locationDetails.setText(details.toString());

      final ImageView mapView = locationView.findViewById(R.id.iv_post_location_preview);
      if (data.postExtras.containsKey("az_map")) {
        // The az_map extra is passed to ImageUtil at 300 by 300 for the preview; without it the
        // preview image is hidden.
        final Bitmap bitmap = ImageUtil
            .loadScaledBitmap(getContext(), data.postExtras.get("az_map"), 300, 300,
                false);
        mapView.setImageBitmap(bitmap);
      } else {
        mapView.setVisibility(View.GONE);
      }

      // Set the clear location CTA
      locationView.findViewById(R.id.btn_location_delete).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          confirmRemoveLocation();
        }
      });
      // The card is only ever made visible here, and removeLocation hides it again; a post without
      // an address leaves it as it was.
      locationView.setVisibility(View.VISIBLE);
    }

    // Bind existing media, if available
    if (data.mediaEntities != null && data.mediaEntities.size() > 0) {
      // A null or empty media list leaves the grid untouched rather than clearing it.
      mediaAdapter.setData(data.mediaEntities);
      mediaRecyclerView.setVisibility(View.VISIBLE);
    }

    // So the correct actions are shown with the current post state
    getActivity().invalidateOptionsMenu();
  }

  private void loadCategories() {
    // Sites that enforce a default category skip the fetch, matching the hidden section in
    // onViewCreated.
    if (MojoConfig.enforceDefaultUgcCategory(getContext())) {
      return;
    }

    // Categories are fetched with the post uid, and the result replaces the adapter's data.
    new GetCategoriesTask(getContext(), postUid, new SimpleTaskCallback<List<PostCategoryDto>>() {
      @Override
      public void onTaskSuccess(List<PostCategoryDto> data) {
        applyCategories(data);
      }
    }).run();
  }

  private void applyCategories(List<PostCategoryDto> data) {
    categoryAdapter.setData(data);
  }

  private void confirmRemoveLocation() {
    DialogUtil.getDialogBuilder(getContext())
        .setMessage("Remove location?")
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            removeLocation();
          }
        })
        .setNegativeButton("No", null)
        .create()
        .show();
  }

  /**
   * The card is hidden at once, before DeletePostLocationTask runs; no callback is given, so
   * nothing here reacts to the task's result.
   */
  private void removeLocation() {
    locationView.setVisibility(View.GONE);

    new DeletePostLocationTask(getContext(), postUid, null).run();
  }

  /**
   * The checks run in order: airplane mode, then connectivity, then a non-empty title; only when
   * all three pass is the upload confirmation shown. The description may be empty. uploadStarted
   * is set only by the upload-prepare broadcast, not here.
   */
  private void publishPost() {
    if (NetUtils.isInAirplaneMode(getContext())) {
      DialogUtil.getAirplaneModeDialog(getContext(), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // -1 is DialogInterface.BUTTON_POSITIVE, so only the positive button opens airplane-mode
          // settings.
          if (which == -1) {
            startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), ActivityUtil.REQUEST_CODE_SETTINGS);
          }
        }
      }).show();
    } else if (!NetUtils.isConnected(getContext())) {
      DialogUtil.getNetworkDialog(getContext(), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // As above, only the positive button opens the general settings screen.
          if (which == -1) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), ActivityUtil.REQUEST_CODE_SETTINGS);
          }
        }
      }).show();
    } else if (TextUtils.isEmpty(titleInput.getText().toString())) {
      DialogUtil.showErrorDialog(getContext(), "A post needs a title!");
    } else {
      final ConfirmUploadDialogFragment dialog = ConfirmUploadDialogFragment
          .newDialog(postUid, true);
      dialog.show(getChildFragmentManager(), dialog.getClass().getSimpleName());
    }
  }

  /**
   * Reached only through the share item, which onPrepareOptionsMenu makes visible only when
   * postEntity exists and has a slug.
   */
  private void sharePost() {
    ActivityUtil.sharePost(getContext(), postEntity.title, postEntity.slug);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Both onAttach overloads can run for the same attach; the null check keeps the first
    // assignment.
    if (callback == null && context instanceof PostCreateFragmentCallback) {
      callback = (PostCreateFragmentCallback) context;
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    if (callback == null && activity instanceof PostCreateFragmentCallback) {
      callback = (PostCreateFragmentCallback) activity;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared so the detached fragment no longer holds on to the activity.
    callback = null;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    inflater.inflate(R.menu.menu_post_create, menu);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);

    // postEntity is null until a post is loaded or first saved; bindPost invalidates the menu so
    // this runs again once the post is known.
    if (postEntity != null) {
      // Only show share option for Freelance user and if url slug is available
      if (SitePreferences.get().isFreelanceUser(getContext())
          && !TextUtils.isEmpty(postEntity.slug)) {

        final MenuItem item = menu.findItem(R.id.menu_item_post_share);
        if (item != null) {
          ResourceUtil.tintMenuItem(getResources(), item, R.color.colorToolbarTint);
          item.setVisible(true);
        }

      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == R.id.menu_item_post_share) {
      sharePost();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRegisterReceiver() {
    // Registers the two actions that onBroadcastReceived handles.
    registerBroadcastAction(
        "com.weltanix.core.action.upload_prepare_start",
        "com.weltanix.core.action.post.media_reload"
    );
  }

  @Override
  public void onBroadcastReceived(String action, Bundle extras) throws Exception {

    // Don't deal with it if it isn't for this post
    if (!isForThisPost(extras)) {
      return;
    }

    if (action.equals("com.weltanix.core.action.upload_prepare_start")) {
      // The flag is set before savePost so that this save writes the uploading status and notifies
      // JobUtil, and later pauses skip saving.
      uploadStarted = true;
      savePost();

    } else if (action.equals("com.weltanix.core.action.post.media_reload")) {
      // Reloads this post's attached media and puts the result in the grid; unlike bindPost, the
      // result is applied even when the list is empty.
      new LoadPostAttachedMediaTask(getContext(), postUid, true,
          new SimpleTaskCallback<List<PostMediaEntity>>() {
            @Override
            public void onTaskSuccess(List<PostMediaEntity> data) {
              applyMedia(data);
            }
          }).run();
    }
  }

  private void applyMedia(List<PostMediaEntity> data) {
    mediaAdapter.setData(data);
  }

  /**
   * Matches only when the extras carry the post uid key and its value equals the current uid; null
   * extras or a missing key never match.
   */
  private boolean isForThisPost(Bundle extras) {
    return extras != null
        && extras.containsKey("com.weltanix.core.extra.post_uid")
        && extras.getLong("com.weltanix.core.extra.post_uid") == this.postUid;
  }

  @Override
  public boolean hasBroadcasts() {
    return true;
  }
}
