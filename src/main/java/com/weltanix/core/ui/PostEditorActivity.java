/*
 * Hosts the post editing flow in one container. PostCreateFragment is shown first, and a media
 * manager or audio recorder fragment is swapped in on the back stack, with currentMode tracking
 * which one is shown. Post actions arrive through onPostAction; on Marshmallow and up each action
 * checks its runtime permission. When a permission is missing, the action is recorded and
 * requested, then replayed in onResume once onRequestPermissionsResult has marked it granted. A
 * post without a uid gets the next one from the posts table on resume. Upload broadcasts are
 * handled in order: the config is stored, a saved post starts the upload with it, and the upload
 * start closes the screen.
 */
package com.weltanix.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.Broadcaster;
import com.symeria.athena.utils.PermissionUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.service.upload.TaskConfig;
import com.weltanix.core.data.task.post.QueryNextUidTask;
import com.weltanix.core.ui.dialog.AttachMojoMediaDialog;
import com.weltanix.core.ui.fragment.MediaAudioRecorderFragment;
import com.weltanix.core.ui.fragment.MediaChooserFragment;
import com.weltanix.core.ui.fragment.MediaManagerFragment;
import com.weltanix.core.ui.fragment.PostCreateFragment;
import com.weltanix.core.util.ActivityUtil;
import com.weltanix.core.util.MojoConfig;

public class PostEditorActivity extends BaseMojoActivity
        implements MediaChooserFragment.MediaChooserInteraction, MediaManagerFragment.MediaManagerFragmentCallback,
        PostCreateFragment.PostCreateFragmentCallback {
    
    /**
     * Action codes passed to onPostAction and into MediaManagerFragment; ACTION_OPEN_MEDIA is used
     * only by onOpenMedia.
     */
    public static final int ACTION_CAMERA = 1;
    public static final int ACTION_VIDEO = 2;
    public static final int ACTION_AUDIO = 3;
    public static final int ACTION_LOCATION = 4;
    public static final int ACTION_ATTACH = 5;
    public static final int ACTION_OPEN_MEDIA = 6;
    /**
     * Request code for the media library screen; on RESULT_OK the media manager is opened or
     * refreshed.
     */
    public static final int REQUEST_CODE_MEDIA_LIBRARY = 753;
    /**
     * onCreate overwrites this with the intent extra, which is -1 when absent; -1 triggers a uid
     * query in onResume.
     */
    private long postUid = 1;
    // 1 = post create, 2 = media manager, 3 = audio recorder
    private int currentMode = 1;
    /**
     * Set by the upload_prepare_start broadcast and used when upload_post_saved arrives, so the
     * two must come in that order.
     */
    private TaskConfig uploadConfig;
    
    // Used for re-dispatching a post action once the requested permission has been granted
    private boolean awaitingPermission = false;
    /**
     * Written by onRequestPermissionsResult, then read and cleared in onResume.
     */
    private boolean permissionGranted = false;
    /**
     * The action to replay after a grant; it only matters while awaitingPermission is true.
     */
    private int pendingAction = -1;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.text_post_item_new));
        
        // Any exception here is swallowed, which leaves the field defaults of postUid 1 and mode
        // 1.
        try {
            postUid = getIntent().getLongExtra("com.weltanix.core.extra.post_uid", -1L);
            currentMode = getIntent().getIntExtra("com.weltanix.core.extra.mojo.fragment", 1);
        } catch (Exception e) {
        }
        
        // Runs only on first creation; after recreation the fragment manager restores the fragment
        // under the same tag, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            PostCreateFragment fragment = PostCreateFragment.newInstance(postUid);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_container, fragment, "frag.tag.post_create")
                    .commit();
        }
    }
    
    @Override
    public boolean hasBroadcasts() {
        return true;
    }
    
    @Override
    public void onRegisterReceiver() {
        // These three actions are the only ones onBroadcastReceived handles.
        registerBroadcastAction(
                "com.weltanix.core.action.upload_prepare_start",
                "com.weltanix.core.action.upload_post_saved",
                "com.weltanix.core.action.upload_start"
        );
    }
    
    @Override
    public void onBroadcastReceived(String action, Bundle extras) throws Exception {
        if (action.equals("com.weltanix.core.action.upload_prepare_start")) {
            uploadConfig = (TaskConfig) extras.getParcelable("com.weltanix.core.extra.upload_config");
        } else if (action.equals("com.weltanix.core.action.upload_post_saved")) {
            // Passes whatever config the prepare broadcast stored, which is null if that broadcast
            // has not arrived.
            startUpload(uploadConfig);
        } else if (action.equals("com.weltanix.core.action.upload_start")) {
            // Closes the editor once the upload has started.
            finish();
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written into the intent rather than outState, so the intent reads in onCreate recover
        // the uid and mode after recreation.
        getIntent().putExtra("com.weltanix.core.extra.post_uid", postUid);
        getIntent().putExtra("com.weltanix.core.extra.mojo.fragment", currentMode);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume while no uid is assigned; the callback replaces -1, so later
        // resumes skip the query.
        if (postUid == -1) {
            dispatchPending();
        }
        
        // if we're awaiting permission, then handle the result
        if (awaitingPermission) {
            // The permission result is delivered before onResume, so permissionGranted is already
            // set here; a denial simply drops the pending action.
            if (permissionGranted) {
                onPostAction(pendingAction, postUid);
            }
            // Both flags are reset whatever the outcome, so a later resume does not replay the
            // action again.
            awaitingPermission = false;
            permissionGranted = false;
        }
    }
    
    private void dispatchPending() {
        // Asks for the next uid of the posts table; the create fragment, if attached, gets the
        // same value so both hold one uid.
        new QueryNextUidTask(this, "posts", new SimpleTaskCallback<Long>() {
            @Override
            public void onTaskSuccess(Long result) {
                postUid = result;
                PostCreateFragment fragment = (PostCreateFragment)
                        getSupportFragmentManager()
                                .findFragmentByTag("frag.tag.post_create");
                if (fragment != null) fragment.setPostUid(postUid);
            }
        }).run();
    }
    
    @Override
    public void onPostAction(int action, long uid) {
        // The uid from the caller replaces the stored one before any branch, so a later permission
        // replay uses it.
        postUid = uid;
        // Codes without a case, such as ACTION_OPEN_MEDIA, do nothing. Below Marshmallow
        // permissions are granted at install, so each action runs directly.
        switch (action) {
            case ACTION_CAMERA:
            case ACTION_VIDEO:
                if (ApiUtil.supportsMarshmallow()) {
                    if (!PermissionUtil.with(this).hasCameraStoragePermission()) {
                        awaitingPermission = true;
                        pendingAction = action;
                        // The outcome comes back through this activity's
                        // onRequestPermissionsResult.
                        PermissionUtil.with(this).requestCameraStoragePermission(this);
                    } else {
                        requestMediaAction(action);
                    }
                } else {
                    requestMediaAction(action);
                }
                break;
            
            case ACTION_ATTACH:
                if (ApiUtil.supportsMarshmallow()) {
                    if (!PermissionUtil.with(this).hasExternalStoragePermission()) {
                        awaitingPermission = true;
                        pendingAction = action;
                        PermissionUtil.with(this).requestExternalStoragePermission(this);
                    } else {
                        attachMedia();
                    }
                } else {
                    attachMedia();
                }
                break;
            
            case ACTION_AUDIO:
                if (ApiUtil.supportsMarshmallow()) {
                    if (!PermissionUtil.with(this).hasAudioPermission()) {
                        awaitingPermission = true;
                        pendingAction = action;
                        PermissionUtil.with(this).requestAudioPermission(this);
                    } else {
                        openAudioRecorder();
                    }
                } else {
                    openAudioRecorder();
                }
                break;
            
            case ACTION_LOCATION:
                if (ApiUtil.supportsMarshmallow()) {
                    if (!PermissionUtil.with(this).hasLocationPermission()) {
                        awaitingPermission = true;
                        pendingAction = action;
                        PermissionUtil.with(this).requestLocationPermission(this);
                    } else {
                        openLocation();
                    }
                } else {
                    openLocation();
                }
                break;
        }
    }
    
    @Override
    public void onOpenMedia(int action) {
        // Unlike openMediaManager, an existing media manager is reused and only reloads its media
        // instead of stacking a new fragment.
        currentMode = 2;
        MediaManagerFragment fragment = (MediaManagerFragment)
                getSupportFragmentManager().findFragmentByTag("frag.tag.media_manager");
        if (fragment == null) {
            // Carries ACTION_OPEN_MEDIA plus the caller's action; onActivityResult passes 0 after
            // the media library returns.
            fragment = MediaManagerFragment.newInstance(postUid, ACTION_OPEN_MEDIA, action);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container, fragment, "frag.tag.media_manager")
                    .addToBackStack(null)
                    .commit();
        } else {
            fragment.loadPostMedia();
        }
    }
    
    /**
     * Camera and video actions both go straight to the media manager with their action code.
     */
    private void requestMediaAction(final int action) {
    
        openMediaManager(action);
    }
    
    private void openMediaManager(int action) {
    
        currentMode = 2;
        // Creates a fresh fragment on each call, replacing the container's current one and pushed
        // on the back stack so Back returns to the previous fragment.
        MediaManagerFragment fragment = MediaManagerFragment.newInstance(postUid, action);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment, "frag.tag.media_manager")
                .addToBackStack(null)
                .commit();
    }
    
    private void openMediaLibrary() {
        // The result comes back through onActivityResult with REQUEST_CODE_MEDIA_LIBRARY.
        Intent intent = MediaLibraryActivity.startForAttach(this, postUid);
        startActivityForResult(intent, REQUEST_CODE_MEDIA_LIBRARY);
    }
    
    private void openAudioRecorder() {
        // Mode 3 makes onBackPressed send the background broadcast before popping the recorder.
        currentMode = 3;
        MediaAudioRecorderFragment fragment = MediaAudioRecorderFragment.newInstance(postUid);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container, fragment, "frag.tag.media_audio")
                .addToBackStack(null)
                .commit();
    }
    
    private void openLocation() {
        ActivityUtil.startLocation(this, postUid);
    }
    
    private void attachMedia() {
        // A config switch chooses between the chooser dialog, whose buttons are wired in
        // onAttachFragment, and opening the device media manager directly.
        if (MojoConfig.enablePostAttachFromMojo(this)) {
            new AttachMojoMediaDialog().show(getSupportFragmentManager(), AttachMojoMediaDialog.class.getSimpleName());
        } else {
            openMediaManager(ACTION_ATTACH);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The chooser gets its listener here, before its view exists: when attachMedia shows it,
        // and when the fragment manager restores it after a rotation or a restart.
        if (fragment instanceof AttachMojoMediaDialog) {
            final AttachMojoMediaDialog dialog = (AttachMojoMediaDialog) fragment;
            dialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button opens its target and then dismisses the dialog; clicks on other
                    // views are ignored.
                    if (v.getId() == R.id.btn_media_attach_device) {
                        openMediaManager(ACTION_ATTACH);
                        dialog.dismiss();
                    } else if (v.getId() == R.id.btn_media_attach_mojo) {
                        openMediaLibrary();
                        dialog.dismiss();
                    }
                }
            });
        }
    }
    
    //
    // Callbacks for triggering actions in media manager fragment
    //
    
    @Override
    public void onTakeImage() {
        final MediaManagerFragment
                mediaManager =
                (MediaManagerFragment) getSupportFragmentManager().findFragmentByTag("frag.tag.media_manager");
        // In the media manager, its current media is persisted first and the camera opens only
        // after that save succeeds; otherwise the manager is opened with the camera action.
        if (currentMode == 2 && mediaManager != null) {
            mediaManager.persistMedia(new SimpleTaskCallback<Boolean>() {
                @Override
                public void onTaskSuccess(Boolean result) {
                    mediaManager.startCameraIntent();
                }
            });
        } else {
            requestMediaAction(ACTION_CAMERA);
        }
    }
    
    @Override
    public void onRecordVideo() {
        final MediaManagerFragment
                mediaManager =
                (MediaManagerFragment) getSupportFragmentManager().findFragmentByTag("frag.tag.media_manager");
        if (currentMode == 2 && mediaManager != null) {
            mediaManager.persistMedia(new SimpleTaskCallback<Boolean>() {
                @Override
                public void onTaskSuccess(Boolean result) {
                    mediaManager.startVideoIntent();
                }
            });
        } else {
            requestMediaAction(ACTION_VIDEO);
        }
    }
    
    @Override
    public void onRecordAudio() {
        final MediaManagerFragment
                mediaManager =
                (MediaManagerFragment) getSupportFragmentManager().findFragmentByTag("frag.tag.media_manager");
        if (currentMode == 2 && mediaManager != null) {
            // The fragment's action is reset before its media is saved and the recorder replaces
            // it.
            mediaManager.resetAction();
            mediaManager.persistMedia(new SimpleTaskCallback<Boolean>() {
                @Override
                public void onTaskSuccess(Boolean result) {
                    openAudioRecorder();
                }
            });
        } else {
            openAudioRecorder();
        }
    }
    
    @Override
    public void onAttachMediaDevice() {
        final MediaManagerFragment mediaManager =
                (MediaManagerFragment) getSupportFragmentManager().findFragmentByTag("frag.tag.media_manager");
        if (currentMode == 2 && mediaManager != null) {
            mediaManager.persistMedia(new SimpleTaskCallback<Boolean>() {
                @Override
                public void onTaskSuccess(Boolean result) {
                    mediaManager.startAttachIntent();
                }
            });
        } else {
            // Outside the media manager, this goes through the same config switch as
            // ACTION_ATTACH.
            attachMedia();
        }
    }
    
    @Override
    public void onAttachMediaMojo() {
        final MediaManagerFragment
                mediaManager =
                (MediaManagerFragment) getSupportFragmentManager().findFragmentByTag("frag.tag.media_manager");
        if (currentMode == 2 && mediaManager != null) {
            mediaManager.persistMedia(new SimpleTaskCallback<Boolean>() {
                @Override
                public void onTaskSuccess(Boolean success) {
                    openMediaLibrary();
                }
            });
        } else {
            openMediaLibrary();
        }
    }
    
    @Override
    public void onFinish() {
        // Pops the top fragment; currentMode is left unchanged.
        getSupportFragmentManager().popBackStack();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the media library result is handled, and only on RESULT_OK; it reuses onOpenMedia
        // with action 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MEDIA_LIBRARY:
                    onOpenMedia(0);
                    break;
            }
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only records the outcome, with a toast on denial; the pending action is replayed from
        // onResume.
        if (PermissionUtil.with(this).isPermissionResultSuccess(grantResults)) {
            permissionGranted = true;
        } else {
            Toast.makeText(this, getString(R.string.permission_result_denied), Toast.LENGTH_LONG).show();
            permissionGranted = false;
        }
    }
    
    @Override
    public void onBackPressed() {
        if (currentMode == 3) {
            // Sent before super, so it goes out while the recorder fragment is still in the
            // container.
            Broadcaster.sendLocalBroadcastMsg(this, "com.weltanix.core.action.article.audio_recorder_background", null);
        }
        super.onBackPressed();
        if (currentMode == 3) {
            // After the pop, the fragment now in the container sets the mode: 2 for a media
            // manager, otherwise 1.
            currentMode = getSupportFragmentManager().findFragmentById(R.id.frame_container)
                    instanceof MediaManagerFragment ? 2 : 1;
        }
    }
    
}
