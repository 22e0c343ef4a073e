/*
 * Lets the user review and change the media attached to one post, identified by postUid. The same
 * list is shown as thumbnails in the RecyclerView and as full pages in the ViewPager. The fragment
 * arguments give the post uid, an action code and a start page. On first creation, onViewCreated
 * loads the list through LoadPostAttachedMediaTask and may start a capture or picker intent.
 * onActivityResult turns the results into MediaEntity objects for AddMediaEntityTask, whose
 * returned list replaces both adapters' data. Removed uids build up in removedMediaUids and are
 * handed to AttachMediaToPostTask by persistMedia, by the add button, or when the last item is
 * deleted.
 */
package com.weltanix.core.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.ViewPagerFixed;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.MediaUtil;
import com.symeria.athena.utils.MimeUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.MediaPreviewAdapter;
import com.weltanix.core.data.adapter.PostMediaPreviewPagerAdapter;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.media.AddMediaEntityTask;
import com.weltanix.core.data.task.media.AttachMediaToPostTask;
import com.weltanix.core.data.task.media.FetchDriveMediaTask;
import com.weltanix.core.data.task.media.LoadPostAttachedMediaTask;
import com.weltanix.core.data.task.media.ReplaceMediaWithVariantTask;
import com.weltanix.core.ui.CroppingActivity;
import com.weltanix.core.ui.dialog.MediaCaptionDialog;
import com.weltanix.core.videos.ui.VideoEditingActivity;
import com.weltanix.core.util.ActivityUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Taps on a thumbnail arrive through onItemClicked and move the pager to the same index. This
 * works because both adapters are always given the same list in the same order.
 */
public class MediaManagerFragment extends BaseFragment implements ClickableRecyclerView.OnItemClickListener {
    /**
     * Read from the arguments in onViewCreated, then passed to every task so that each one works
     * on the same post.
     */
    private long postUid;
    /**
     * A value of -1 leaves the pager on its first page. Any other value is applied after each
     * loadPostMedia.
     */
    private int scrollPosition;
    /**
     * Read from preferences on each view creation. It decides how capture files are created and
     * whether captured media is public or private.
     */
    private boolean useMediaStore;


    /**
     * Set just before a capture intent starts and read back when its result arrives. It is the
     * only link between the file that was created and the entity that is stored.
     */
    private String mediaPath = null;

    private ClickableRecyclerView recyclerView;
    private MediaPreviewAdapter previewAdapter;

    private ViewPagerFixed viewPager;
    private PostMediaPreviewPagerAdapter pagerAdapter;

    private MediaManagerFragmentCallback callback;

    /**
     * Stays null until the first delete and is created lazily there. Until then, null is what the
     * attach task receives.
     */
    private List<Long> removedMediaUids;

    /**
     * Kept in a field so the anonymous Drive callback can dismiss it. Each Drive import replaces
     * it.
     */
    private ProgressDialog progressDialog;

    public MediaManagerFragment() {
    }

    /**
     * The action codes acted on are 1 (photo), 2 (video) and 5 (pick files); any other code only
     * loads the list. A mediaScrollPosition of -1 means no initial page is forced.
     */
    public static MediaManagerFragment newInstance(long postUid, int action, int mediaScrollPosition) {
        MediaManagerFragment fragment = new MediaManagerFragment();
        Bundle args = new Bundle();
        args.putLong("com.weltanix.core.extra.post_uid", postUid);
        args.putInt("com.weltanix.core.extra.media_action", action);
        args.putInt("com.weltanix.core.extra.media_scroll_pos", mediaScrollPosition);
        fragment.setArguments(args);
        return fragment;
    }

    public static MediaManagerFragment newInstance(long postUid, int action) {
        return newInstance(postUid, action, -1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments are read on every view creation, so a value changed by resetAction takes
        // effect the next time.
        int action = getArguments().getInt("com.weltanix.core.extra.media_action");
        postUid = getArguments().getLong("com.weltanix.core.extra.post_uid");
        scrollPosition = getArguments().getInt("com.weltanix.core.extra.media_scroll_pos", -1);

        useMediaStore = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(getString(R.string.pref_key_switch_media_store), false);

        getBaseActivity().setToolbarTitle("Manage media");
        setHasOptionsMenu(true);

        viewPager = view.findViewById(R.id.view_pager_media_manager);
        pagerAdapter = new PostMediaPreviewPagerAdapter(getChildFragmentManager(), true);
        viewPager.setAdapter(pagerAdapter);
        // Which menu items show depends on the current page (add page or media, variant or
        // original). A page change must therefore rebuild the menu.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int newPage) {
                getActivity().invalidateOptionsMenu();
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view_media_manager);
        // In landscape the thumbnails form a single column. Otherwise they form a four-column
        // grid, which matches the more-than-four height rule.
        if (DeviceUtil.isLandscapeView(getContext())) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        }
        recyclerView.setOnItemClickListener(this);
        previewAdapter = new MediaPreviewAdapter(getContext());
        recyclerView.setAdapter(previewAdapter);

        Button addButton = view.findViewById(R.id.btn_media_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachMediaAndFinish();
            }
        });

        // The action intent starts only on first creation. This stops rotation from relaunching
        // the camera or picker. On recreation the list comes from the bundle instead of the load
        // task.
        if (savedInstanceState == null) {
            loadPostMedia();
            if (action == 1) {
                startCameraIntent();
            } else if (action == 2) {
                startVideoIntent();
            } else if (action == 5) {
                startAttachIntent();
            }
        } else {
            // mediaPath must survive recreation while the camera app is in front. Otherwise
            // the image request would store a null uri when the result arrives.
            mediaPath = savedInstanceState.getString("com.weltanix.core.extra.media.path");

            List<PostMediaEntity> mediaEntities = savedInstanceState.getParcelableArrayList("com.weltanix.core.extra.media_item");
            previewAdapter.setData(mediaEntities);
            pagerAdapter.setData(mediaEntities);
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("com.weltanix.core.extra.media.path", mediaPath);
        // This list is the one read back under the same key in onViewCreated. The cast requires
        // that the adapter's data is an ArrayList of Parcelable entities.
        outState.putParcelableArrayList("com.weltanix.core.extra.media_item", (ArrayList<? extends Parcelable>) previewAdapter.getData());
    }

    /**
     * Action 6 matches none of the launch branches and scroll position 0 opens the first page.
     * Arguments read after this call therefore start no intent.
     */
    public void resetAction() {
        getArguments().putInt("com.weltanix.core.extra.media_action", 6);
        getArguments().putInt("com.weltanix.core.extra.media_scroll_pos", 0);
    }

    /**
     * The list the task returns replaces the adapters' data outright. scrollPosition is not
     * changed here, so every reload, including the one after a variant replace, jumps back to the
     * argument position unless it is -1.
     */
    public void loadPostMedia() {
        new LoadPostAttachedMediaTask(getContext(), postUid, true, new SimpleTaskCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onTaskSuccess(Object result) {
                showPostMedia((List<PostMediaEntity>) result);
            }

            public void showPostMedia(List<PostMediaEntity> mediaEntities) {
                // With four columns in portrait, a fifth item starts a second row. So 4 items keep
                // the normal height and 5 switch to the large height.
                updatePreviewHeight(mediaEntities.size() > 4);
                previewAdapter.setData(mediaEntities);
                pagerAdapter.setData(mediaEntities);
                if (scrollPosition != -1) {
                    viewPager.setCurrentItem(scrollPosition, false);
                }
                getBaseActivity().invalidateOptionsMenu();
            }
        }).run();
    }

    /**
     * The cast requires the RecyclerView's parent in the layout to be a ConstraintLayout. Setting
     * the params again makes the new height take effect.
     */
    private void updatePreviewHeight(boolean isBig) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        if (isBig) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.media_preview_size_large);
        } else {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.media_preview_size);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * If the file cannot be created, or MediaUtil returns null, the failure is only logged. No
     * intent starts and mediaPath keeps its old value.
     */
    public void startCameraIntent() {
        File image = null;
        try {
            image = MediaUtil.getImageFilename(getContext(), useMediaStore);
        } catch (IOException e) {
            LogUtils.w("Unable to create image file", e);
        }

        if (image != null) {
            mediaPath = image.getAbsolutePath();
            Uri imageUri;
            if (ApiUtil.supportsNougat()) {
                imageUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", image);
            } else {
                imageUri = Uri.fromFile(image);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // These request codes are matched in onActivityResult and must
            // stay in step with it.
            startActivityForResult(intent, ActivityUtil.REQUEST_CODE_IMAGE);
        } else {
            LogUtils.w("Unable to start camera");
        }
    }

    /**
     * This follows the same steps as startCameraIntent, except for the output Uri.
     */
    public void startVideoIntent() {
        File image = null;
        try {
            image = MediaUtil.getVideoFilename(getContext(), useMediaStore);
        } catch (IOException e) {
            LogUtils.w("Unable to create video file", e);
        }

        if (image != null) {
            mediaPath = image.getAbsolutePath();
            Uri videoUri;
            if (ApiUtil.supportsNougat()) {
                videoUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", image);
            } else {
                videoUri = Uri.fromFile(image);
            }

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // In media-store mode no output Uri is passed, so the camera app picks the location.
            // onActivityResult then resolves the path from the returned data Uri and ignores
            // mediaPath.
            if (!useMediaStore) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            }
            startActivityForResult(intent, ActivityUtil.REQUEST_CODE_VIDEO);
        } else {
            LogUtils.w("Unable to start camera");
        }
    }

    public void startAttachIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        intent.setType("*/*");
        String[] mimeTypes = {"image/*", "video/*", "audio/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        if (ApiUtil.isNewerThan(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        startActivityForResult(intent, ActivityUtil.REQUEST_CODE_ATTACH);
    }

    /**
     * Lets the host save the current removals with its own callback. It runs the same task as the
     * add button but does not call onFinish.
     */
    public void persistMedia(SimpleTaskCallback<Boolean> callback) {
        new AttachMediaToPostTask(getContext(), postUid, removedMediaUids, callback).run();
    }

    /**
     * The single-entity form of addMediaEntities. Both forms send the returned full list to
     * updateMediaList.
     */
    private void addMediaEntity(MediaEntity mediaEntity) {
        new AddMediaEntityTask(getContext(), postUid, mediaEntity, new SimpleTaskCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onTaskSuccess(Object result) {
                onMediaAdded((List<PostMediaEntity>) result);
            }

            public void onMediaAdded(List<PostMediaEntity> mediaEntities) {
                updateMediaList(mediaEntities);
            }
        }).run();
    }

    private void addMediaEntities(List<MediaEntity> mediaEntities) {
        new AddMediaEntityTask(getContext(), postUid, mediaEntities, new SimpleTaskCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onTaskSuccess(Object result) {
                onMediaAdded((List<PostMediaEntity>) result);
            }

            public void onMediaAdded(List<PostMediaEntity> mediaEntities) {
                updateMediaList(mediaEntities);
            }
        }).run();
    }

    /**
     * The Boolean result is not checked. Any successful completion triggers a full reload so the
     * variant shows in place of the original.
     */
    private void replaceMediaWithVariant(long mediaUid, long variantUid) {
        new ReplaceMediaWithVariantTask(getContext(), postUid, mediaUid, variantUid, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onReplaceResult((Boolean) result);
            }

            public void onReplaceResult(Boolean result) {
                loadPostMedia();
            }
        }).run();
    }

    private void updateMediaList(List<PostMediaEntity> mediaEntities) {
        // Here the taller preview strip is used once there are more than four items.
        updatePreviewHeight(mediaEntities.size() > 4);

        previewAdapter.setData(mediaEntities);
        pagerAdapter.setData(mediaEntities);
        // The last pager page is the add page, so count - 2 is the last media item. For example, 3
        // items give a count of 4 and land on page 2, where newly added media is expected to
        // appear.
        viewPager.setCurrentItem(pagerAdapter.getCount() - 2);
        getBaseActivity().invalidateOptionsMenu();
    }

    /**
     * The host's onFinish runs only when the task reports true. On false the fragment stays open
     * with its removals still recorded.
     */
    private void attachMediaAndFinish() {
        new AttachMediaToPostTask(getContext(), postUid, removedMediaUids, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onAttachResult((Boolean) result);
            }

            public void onAttachResult(Boolean result) {
                if (result) {
                    callback.onFinish();
                }
            }
        }).run();
    }

    /**
     * Drive Uris go through FetchDriveMediaTask to become MediaEntity objects. Those entities then
     * take the normal addMediaEntities path.
     */
    private void attachDriveMedia(List<Uri> driveMediaUris) {
        // Show progress while media is fetched from Drive
        progressDialog = new ProgressDialog(getContext());
        // The dialog cannot be cancelled, so every callback path below (success, null result,
        // failure) must dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Attaching media from Google Drive...");
        progressDialog.show();

        new FetchDriveMediaTask(getContext(), driveMediaUris, new SimpleTaskCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onTaskSuccess(Object result) {
                onDriveMediaLoaded((List<MediaEntity>) result);
            }

            public void onDriveMediaLoaded(List<MediaEntity> mediaEntities) {
                // The dialog is dismissed once the add task has been started. It does not wait for
                // the list update to finish.
                addMediaEntities(mediaEntities);
                progressDialog.dismiss();
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                progressDialog.dismiss();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String error) {
                super.onTaskFailure(task, error);
                progressDialog.dismiss();
            }
        }).run();
    }

    @Override
    public void onItemClicked(int position, View v) {
        // The position maps straight onto the pager because both adapters share one ordering.
        viewPager.setCurrentItem(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ActivityUtil.REQUEST_CODE_IMAGE) {
                MediaEntity mediaEntity = new MediaEntity();
                mediaEntity.type = "image";
                mediaEntity.uri = mediaPath;
                // Captures are public only in media-store mode. Otherwise they count as private
                // app files.
                mediaEntity.visibility = (useMediaStore ? MediaEntity.VISIBILITY_PUBLIC : MediaEntity.VISIBILITY_PRIVATE);

                addMediaEntity(mediaEntity);
            } else if (requestCode == ActivityUtil.REQUEST_CODE_VIDEO) {
                MediaEntity mediaEntity = new MediaEntity();
                mediaEntity.type = "video";

                if (useMediaStore) {
                    // In media-store mode the video location is known only from the Uri the camera
                    // returns.
                    mediaEntity.uri = MediaUtil.getPath(getBaseActivity(), data.getData());
                } else {
                    mediaEntity.uri = mediaPath;
                }

                mediaEntity.visibility = (useMediaStore ? MediaEntity.VISIBILITY_PUBLIC : MediaEntity.VISIBILITY_PRIVATE);

                addMediaEntity(mediaEntity);
            } else if (requestCode == ActivityUtil.REQUEST_CODE_ATTACH) {
                if (data != null) {
                    final List<Uri> mediaUris = new ArrayList<>();
                    // A multi-selection arrives as ClipData. A single pick may arrive only in
                    // getData, so that is the fallback.
                    if (ApiUtil.supportsJellyBean() && data.getClipData() != null) {
                        for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                            mediaUris.add(data.getClipData().getItemAt(i).getUri());
                        }
                    } else if (data.getData() != null) {
                        mediaUris.add(data.getData());
                    }

                    List<Uri> driveMediaUris = new ArrayList<>();
                    List<MediaEntity> mediaEntities = new ArrayList<>();
                    for (Uri mediaUri : mediaUris) {
                        MediaEntity mediaEntity = new MediaEntity();
                        // Drive Uris are set aside for a separate fetch. The entity created for
                        // them in this loop is discarded.
                        if (MediaUtil.isDriveUri(mediaUri)) {
                            driveMediaUris.add(mediaUri);
                        } else {
                            mediaEntity.uri = MediaUtil.getPath(getContext(), mediaUri);
                            // Picked files are always public, while captured files are public
                            // only in media-store mode.
                            mediaEntity.visibility = MediaEntity.VISIBILITY_PUBLIC;

                            String type = getContext().getContentResolver().getType(mediaUri);
                            // A null MIME type is treated as an image. A type outside the three
                            // categories, such as text/plain, leaves type null, and the item is
                            // dropped by the check below.
                            if (type == null || MimeUtil.isImageMedia(type)) {
                                mediaEntity.type = "image";
                            } else if (MimeUtil.isVideoMedia(type)) {
                                mediaEntity.type = "video";
                            } else if (MimeUtil.isAudioMedia(type)) {
                                mediaEntity.type = "audio";
                            }

                            if (mediaEntity.type != null) {
                                mediaEntities.add(mediaEntity);
                            }
                        }
                    }

                    // A mixed selection runs both the Drive import and the local add. Each one
                    // updates the list on its own when it completes.
                    if (driveMediaUris.size() > 0) {
                        attachDriveMedia(driveMediaUris);
                    }

                    if (mediaEntities.size() > 0) {
                        addMediaEntities(mediaEntities);
                    }
                }
            } else if (requestCode == ActivityUtil.REQUEST_CODE_CROP) {
                // The editing activities return the edited media uid and the new variant uid,
                // defaulting to -1 when an extra is missing. Crop and video edits are handled the
                // same way.
                replaceMediaWithVariant(data.getLongExtra("com.weltanix.core.extra.media_item", -1),
                        data.getLongExtra("com.weltanix.core.extra.media_variant_uid", -1));
            } else if (requestCode == ActivityUtil.REQUEST_CODE_EDIT_VIDEO) {
                replaceMediaWithVariant(data.getLongExtra("com.weltanix.core.extra.media_item", -1),
                        data.getLongExtra("com.weltanix.core.extra.media_variant_uid", -1));
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every inflated item is tinted white, so they all match the toolbar.
        inflater.inflate(R.menu.menu_manage_media, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            ResourceUtil.tintMenuItemWhite(getResources(), item);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The page after the last media item is the add page, and media actions do not apply
        // there. hasData guards the item lookup when the list is empty.
        boolean isAddButton = viewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
        boolean isVariant = false;
        if (!isAddButton && pagerAdapter.hasData()) {
            isVariant = pagerAdapter.getDataItem(viewPager.getCurrentItem()).is_variant;
        }

        menu.findItem(R.id.menu_item_media_caption).setVisible(!isAddButton);
        menu.findItem(R.id.menu_item_media_delete).setVisible(!isAddButton);
        // Edit is offered only for original media. A variant shows caption and delete but not
        // edit.
        menu.findItem(R.id.menu_item_media_edit).setVisible(!isAddButton && !isVariant);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_media_delete) {
            deleteCurrentMedia();
            return true;
        } else if (item.getItemId() == R.id.menu_item_media_edit) {
            editCurrentMedia();
            return true;
        } else if (item.getItemId() == R.id.menu_item_media_caption) {
            editCaption();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The uid is only recorded here; the database changes when the attach task runs. Only the
     * preview adapter removes the item, and the pager adapter is just told to refresh.
     */
    private void deleteCurrentMedia() {
        int currentPosition = viewPager.getCurrentItem();
        if (removedMediaUids == null) {
            removedMediaUids = new ArrayList<>();
        }

        removedMediaUids.add(pagerAdapter.getDataItem(currentPosition).uid);
        previewAdapter.removeItem(currentPosition);
        pagerAdapter.notifyDataSetChanged();

        // Deleting the last item saves the removals and finishes right away, because nothing is
        // left to manage.
        if (previewAdapter.getItemCount() == 0) {
            attachMediaAndFinish();
        } else {
            getBaseActivity().invalidateOptionsMenu();
        }
    }

    private void editCurrentMedia() {
        // The item is looked up in the preview adapter using the pager index, which relies on the
        // shared ordering. Audio matches neither branch, so nothing happens for it.
        PostMediaEntity currentMedia = previewAdapter.getItem(viewPager.getCurrentItem());
        if (currentMedia.type.equals("video")) {
            Intent editVideoIntent = new Intent(getContext(), VideoEditingActivity.class);
            editVideoIntent.putExtra("com.weltanix.core.extra.media_item", currentMedia.mediaUid);
            startActivityForResult(editVideoIntent, ActivityUtil.REQUEST_CODE_EDIT_VIDEO);
        } else if (currentMedia.type.equals("image")) {
            Intent editImageIntent = new Intent(getContext(), CroppingActivity.class);
            editImageIntent.putExtra("com.weltanix.core.extra.media_item", currentMedia.mediaUid);
            editImageIntent.putExtra("com.yalantis.ucrop.InputUri", Uri.parse("file://" + currentMedia.uri));
            startActivityForResult(editImageIntent, ActivityUtil.REQUEST_CODE_CROP);
        }
    }

    /**
     * The dialog receives the current item's uid and caption. The edited caption comes back as a
     * broadcast handled in onBroadcastReceived.
     */
    private void editCaption() {
        MediaCaptionDialog.newInstance(pagerAdapter.getDataItem(viewPager.getCurrentItem()).uid,
                pagerAdapter.getDataItem(viewPager.getCurrentItem()).caption)
                .show(getChildFragmentManager(), MediaCaptionDialog.class.getSimpleName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads can run for the same attach. The null check makes whichever runs
        // second leave the callback unchanged.
        if (callback == null) {
            if (context instanceof MediaManagerFragmentCallback) {
                callback = (MediaManagerFragmentCallback) context;
            }
        }
    }

    /**
     * This overload covers hosts on which only the Activity form is delivered.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (callback == null) {
            if (activity instanceof MediaManagerFragmentCallback) {
                callback = (MediaManagerFragmentCallback) activity;
            }
        }
    }

    @Override
    public void onRegisterReceiver() {
        // The action registered here is the one MediaCaptionDialog results arrive on.
        registerBroadcastAction("com.weltanix.core.action.media.caption_updated");
    }

    @Override
    public void onBroadcastReceived(String action, Bundle extras) throws Exception {
        if (action.equals("com.weltanix.core.action.media.caption_updated")) {
            String caption = extras.getString("com.weltanix.core.extra.media.caption");
            // The caption goes to whichever page is current when the broadcast arrives. It is not
            // matched to the uid the dialog was opened with.
            pagerAdapter.getDataItem(viewPager.getCurrentItem()).caption = caption;
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        // Returning true makes the base fragment call onRegisterReceiver and deliver broadcasts
        // here.
        return true;
    }

    /**
     * Implemented by the hosting activity and picked up in onAttach. onFinish is called after a
     * successful attach from the add button or after deleting the last item.
     */
    public interface MediaManagerFragmentCallback {
        void onFinish();
    }
}
