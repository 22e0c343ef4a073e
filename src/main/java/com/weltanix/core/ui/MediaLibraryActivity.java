/*
 * Hosts the media library fragment and lets it start photo capture, video capture or audio
 * recording. The fragment calls onMediaAction; on Marshmallow and later, a missing permission
 * records the action and requests it, and onResume replays the action once
 * onRequestPermissionsResult has reported a grant. Photo and video capture create a file, keep its
 * path in mediaPath and start the system capture app; onActivityResult turns a successful result
 * into a MediaEntity, saves it with AddMediaToLibraryTask and asks the fragment to reload. Audio
 * recording and media variants replace the library fragment on the back stack.
 */
package com.weltanix.core.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.widget.Toast;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.MediaUtil;
import com.symeria.athena.utils.PermissionUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.media.AddMediaToLibraryTask;
import com.weltanix.core.ui.fragment.MediaAudioRecorderFragment;
import com.weltanix.core.ui.fragment.MediaLibraryFragment;
import com.weltanix.core.ui.fragment.MediaVariantFragment;
import com.weltanix.core.util.ActivityUtil;

import java.io.File;
import java.io.IOException;

/**
 * Provides an interface to allow browsing of existing media attachments and the creation of new media:
 * photo capture, video capture and audio recording.
 */
public class MediaLibraryActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, MediaLibraryFragment.MediaLibraryFragmentCallback {

  /**
   * Action ids the library fragment passes to onMediaAction.
   */
  public static final int ACTION_CAMERA = 1;
  public static final int ACTION_VIDEO = 2;
  public static final int ACTION_AUDIO = 3;

  private MediaLibraryFragment libraryFragment;
  /**
   * Written before a capture starts and kept in instance state, because the activity can be
   * recreated while the capture app is in front.
   */
  private String mediaPath;
  private long postId;
  /**
   * Also chooses public or private visibility for each captured entity.
   */
  private boolean useMediaStore;
  /**
   * Set to true by startForAttach; forwarded to the library fragment and makes the audio recorder
   * get -1 as post id.
   */
  private boolean attachFromMojo;
  /**
   * Set only when a permission request is sent, and cleared in onResume.
   */
  private boolean permissionPending = false;
  private boolean permissionGranted = false;
  /**
   * -1 matches no case in onMediaAction.
   */
  private int pendingAction = -1;

  /**
   * The caller starts the returned intent; onCreate reads both extras back.
   */
  public static Intent startForAttach(Context context, long postId) {
    Bundle extras = new Bundle();
    extras.putLong("com.weltanix.core.extra.post_uid", postId);
    extras.putBoolean("com.weltanix.core.extra.media.attach_from_mojo", true);
    Intent intent = new Intent(context, MediaLibraryActivity.class);
    intent.putExtras(extras);
    return intent;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_container);
    setupToolbar();
    // set a reasonable default title
    getSupportActionBar().setTitle(getString(R.string.activity_media_library));

    postId = getIntent().getLongExtra("com.weltanix.core.extra.post_uid", -1L);
    attachFromMojo = getIntent().getBooleanExtra("com.weltanix.core.extra.media.attach_from_mojo", false);
    // This preference sets the stored visibility (1 or 0) and is passed on when generating
    // capture file names.
    useMediaStore = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.pref_key_switch_media_store), false);

    // Lets onBackStackChanged restore the title when pushed fragments are popped.
    getSupportFragmentManager().addOnBackStackChangedListener(this);
    // libraryFragment is created here or looked up after recreation; addToLibrary checks it for null.
    if (savedInstanceState == null) {
      libraryFragment = new MediaLibraryFragment();
      Bundle fragmentArgs = new Bundle();
      fragmentArgs.putLong("com.weltanix.core.extra.post_uid", postId);
      fragmentArgs.putBoolean("com.weltanix.core.extra.media.attach_from_mojo", attachFromMojo);
      libraryFragment.setArguments(fragmentArgs);
      getSupportFragmentManager().beginTransaction().add(R.id.frame_container, libraryFragment, "frag.tag.media_library").commit();
    } else {
      // After recreation the fragment is found by its tag instead of being added twice, and the
      // capture path is restored.
      libraryFragment = (MediaLibraryFragment) getSupportFragmentManager().findFragmentByTag("frag.tag.media_library");
      mediaPath = savedInstanceState.getString("com.weltanix.core.state.media_path");
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("com.weltanix.core.state.media_path", mediaPath);
  }

  // check if permission request returned a result
  @Override public void onResume() {
    super.onResume();
    // Runs again once the permission dialog closes. The action is replayed only if granted, and
    // both flags are cleared either way so a later resume does not repeat it.
    if (permissionPending) {
      if (permissionGranted) {
        onMediaAction(pendingAction);
      }
      // reset permission flags
      permissionPending = false;
      permissionGranted = false;
    }
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    tintMenuItemsWhite(menu);
    return true;
  }

  @Override public boolean hasBroadcasts() {
    return false;
  }

  @Override
  public void onMediaAction(int actionId) {
    // Any other id, including -1, does nothing.
    switch (actionId) {
      case MediaLibraryActivity.ACTION_CAMERA:
      case MediaLibraryActivity.ACTION_VIDEO:
        // Below Marshmallow no runtime check is made and capture starts at once.
        if (ApiUtil.supportsMarshmallow() && !PermissionUtil.with(this).hasCameraStoragePermission()) {
          permissionPending = true;
          pendingAction = actionId;
          PermissionUtil.with(this).requestCameraStoragePermission(this);
        } else {
          if (actionId == ACTION_CAMERA) {
            launchCamera();
          } else {
            launchVideoCapture();
          }
        }
        break;

      case MediaLibraryActivity.ACTION_AUDIO:
        // Audio needs only the audio permission and opens a fragment instead of an external app.
        if (ApiUtil.supportsMarshmallow() && !PermissionUtil.with(this).hasAudioPermission()) {
          permissionPending = true;
          pendingAction = actionId;
          PermissionUtil.with(this).requestAudioPermission(this);
        } else {
          launchAudioRecorder();
        }
        break;
    }
  }

  @Override
  public void onShowMediaVariants(long mediaId, long postId, boolean attachFromMojo) {
    // The variant view is pushed on the back stack, so Back returns to the library.
    MediaVariantFragment fragment = MediaVariantFragment.newInstance(mediaId, postId, attachFromMojo);
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();
  }

  /**
   * mediaPath must be set before launching because the camera returns no path; onActivityResult
   * reads it for the image request. A failure to create the file only logs and starts nothing.
   */
  private void launchCamera() {
    File file;
    try {
      file = MediaUtil.getImageFilename(this, useMediaStore);
    } catch (IOException e) {
      LogUtils.w("Unable to create image file", e);
      file = null;
    }
    // With no file nothing is launched, and mediaPath keeps its earlier value.
    if (file != null) {
      // pass saved location to activity result to add to library
      mediaPath = file.getAbsolutePath();
      Uri imageUri;
      if (ApiUtil.supportsNougat()) {
        // from Nougat on the file is shared through the content provider
        imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
      } else {
        imageUri = Uri.fromFile(file);
      }
      Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
      intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
      // The request code selects the image branch in onActivityResult.
      startActivityForResult(intent, ActivityUtil.REQUEST_CODE_IMAGE);
    } else {
      LogUtils.w("Unable to start camera");
    }
  }

  /**
   * Mirrors launchCamera with a video file; both share mediaPath, so the most recently launched
   * capture's path is the one recorded.
   */
  private void launchVideoCapture() {
    File file;
    try {
      file = MediaUtil.getVideoFilename(this, useMediaStore);
    } catch (IOException e) {
      LogUtils.w("Unable to create video file", e);
      file = null;
    }
    if (file != null) {
      // pass saved location to activity result to add to library
      mediaPath = file.getAbsolutePath();
      Uri videoUri;
      if (ApiUtil.supportsNougat()) {
        // from Nougat on the file is shared through the content provider
        videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
      } else {
        videoUri = Uri.fromFile(file);
      }
      Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
      // The capture app writes to the generated path that mediaPath holds and that gets recorded.
      intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, videoUri);
      startActivityForResult(intent, ActivityUtil.REQUEST_CODE_VIDEO);
    } else {
      LogUtils.w("Unable to start camera");
    }
  }

  private void launchAudioRecorder() {
    // Overwrites the field, so the recorder gets -1 whenever attachFromMojo is set.
    if (attachFromMojo) postId = -1;
    MediaAudioRecorderFragment audioRecorderFragment = MediaAudioRecorderFragment.newInstance(postId);
    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, audioRecorderFragment, "frag.tag.media_audio")
        .addToBackStack(null).commit();
  }

  @Override
  public void onBackStackChanged() {
    // Back at the library after every pushed fragment is popped; the title here is a literal
    // string, not the resource used in onCreate.
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      setToolbarTitle("Media Library");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled captures are ignored; the image and video request codes are used by launchCamera and
    // launchVideoCapture.
    if (resultCode == RESULT_OK) {
      // add captured photos and videos to the library
      if (requestCode == ActivityUtil.REQUEST_CODE_IMAGE) {
        // Image and video entities differ only in type; both take their uri from mediaPath, set
        // before launch.
        MediaEntity media = new MediaEntity();
        media.type = "image";
        media.uri = mediaPath;
        media.visibility = useMediaStore ? MediaEntity.VISIBILITY_PUBLIC : MediaEntity.VISIBILITY_PRIVATE;
        addToLibrary(media);
      }
      else if (requestCode == ActivityUtil.REQUEST_CODE_VIDEO) {
        MediaEntity media = new MediaEntity();
        media.type = "video";
        media.uri = mediaPath;
        media.visibility = useMediaStore ? MediaEntity.VISIBILITY_PUBLIC : MediaEntity.VISIBILITY_PRIVATE;
        addToLibrary(media);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // The requestCode is not checked, so the result applies to whichever request was last sent.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (PermissionUtil.with(this).isPermissionResultSuccess(grantResults)) {
      permissionGranted = true;
    } else {
      Toast.makeText(this, getString(R.string.permission_result_denied), Toast.LENGTH_LONG).show();
      permissionGranted = false;
    }
  }

  /**
   * The fragment reloads only if it exists; the Boolean result is not checked.
   */
  private void addToLibrary(MediaEntity media) {
    new AddMediaToLibraryTask(this, media, new SimpleTaskCallback() {
      @Override
      public void onTaskSuccess(Object result) {
        onAdded((Boolean)result);
      }

      public void onAdded(Boolean success) {
        if (libraryFragment != null) libraryFragment.getMojoMedia();
      }
    }).run();
  }
}
