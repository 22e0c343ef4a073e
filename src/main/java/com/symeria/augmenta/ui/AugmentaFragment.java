/*
 * Runs a camera screen that recognizes image targets through the Vuforia cloud target finder and
 * overlays campaign content on them. The Vuforia session is created in onViewCreated and calls
 * back through the VuforiaAppControl methods, ending in onInitARDone, which builds the renderer
 * and starts the camera. onVuforiaUpdate then polls for search results. A first or repeated target
 * switches the screen from scanning to content mode and loads campaign data, which showCampaign
 * passes to the renderer and the info overlay. lastTargetId, scanning and targetDataLoading are
 * shared by the frame callback and UI-thread code, and resetScanning clears them to restart
 * recognition.
 */
package com.symeria.augmenta.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.augmenta.data.tasks.GetTargetDataTask;
import com.symeria.augmenta.data.tasks.RegisterCampaignClickedTask;
import com.symeria.augmenta.data.tasks.RegisterCampaignScannedTask;
import com.symeria.augmenta.ui.auth.LoginActivity;
import com.symeria.augmenta.vuforia.AugmentaRenderer;
import com.symeria.augmenta.vuforia.FocusGestureListener;
import com.symeria.augmenta.vuforia.VuforiaAppControl;
import com.symeria.augmenta.vuforia.VuforiaAppSession;
import com.symeria.augmenta.vuforia.VuforiaApplicationException;
import com.symeria.augmenta.vuforia.utils.VideoPlayerHelper;
import com.vuforia.CameraDevice;
import com.vuforia.ObjectTracker;
import com.vuforia.State;
import com.vuforia.TargetFinder;
import com.vuforia.TargetSearchResult;
import com.vuforia.Trackable;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;
import com.vuforia.Vuforia;

/**
 * Hosts the AR view and implements the session callbacks. The host activity may also implement
 * AugmentaFragmentInteraction to receive campaign titles and data.
 */
public class AugmentaFragment extends Fragment implements VuforiaAppControl {

    private static final String TAG = "AugmentaFragment";

    /**
     * Created in onViewCreated; every lifecycle method below dereferences it, so it must exist
     * before onPause, onResume or onDestroy run.
     */
    private VuforiaAppSession vuforiaSession;

    /**
     * Covers the screen while campaign data loads; onInitARDone, the load callbacks and
     * resetScanning hide it again.
     */
    private View loadingLayout;

    private FrameLayout rootLayout;

    // Our OpenGL view:
    private AugmentaGlSurfaceView glSurfaceView;

    // Our renderer:
    private AugmentaRenderer renderer;

    /**
     * True while the target finder is running recognition. doStartTrackers and enterScanningMode
     * set it; enterContentMode, doStopTrackers and resetScanning clear it. Both mode switches test
     * it, so each acts only once per transition.
     */
    private boolean scanning = false;

    /**
     * Paired with lastErrorTime to drop repeats; a code equal to the last one shown is skipped
     * even after 5 seconds have passed.
     */
    private int lastErrorCode = 0;
    /**
     * Frame time of the last error shown; a new error shows only 5 seconds after it.
     */
    private double lastErrorTime = Double.NEGATIVE_INFINITY;
    /**
     * Set to -3 or -4 by doLoadTrackersData when the target finder fails to start. A non-zero
     * value makes onInitARDone show the coded error dialog instead of the generic init message.
     */
    private int initErrorCode = 0;
    /**
     * Read when OK is pressed, so the most recent showErrorMessage call decides whether the
     * activity finishes.
     */
    private boolean finishOnDismiss;

    private RelativeLayout cameraOverlayLayout;
    private View campaignInfoView;
    private TextView campaignTitleView;
    private Button socialCtaButton;
    private ImageButton facebookButton;
    private ImageButton twitterButton;
    private ImageButton shareButton;
    private View viewfinder;
    /**
     * Created on the main thread in onViewCreated, so runnables posted from onVuforiaUpdate run on
     * the UI thread.
     */
    private Handler handler;
    /**
     * True from starting GetTargetDataTask until one of its callbacks runs; resetScanning cancels
     * the task only while this is true.
     */
    private boolean targetDataLoading = false;
    private GetTargetDataTask targetDataTask;
    /**
     * Unique id of the target whose content is shown; empty means none. hasTarget and
     * registerClick test it for emptiness, and onVuforiaUpdate compares new results against it.
     */
    private String lastTargetId = "";

    /**
     * Starts with a FocusGestureListener and is replaced by a VideoTapListener when a video
     * campaign is shown.
     */
    private GestureDetector gestureDetector;

    /**
     * Last campaign with a non-empty type; the social and share handlers read it.
     */
    private CampaignEntity campaign;
    /**
     * Record id returned by RegisterCampaignScannedTask and passed to RegisterCampaignClickedTask;
     * it stays 0 until that task succeeds.
     */
    private long scannedRecordId;
    /**
     * Single error dialog; each error method dismisses it before showing a new one.
     */
    private AlertDialog alertDialog;

    private AlphaAnimation viewfinderAnimation;
    private boolean viewfinderAnimating;
    /**
     * Lock held around the write of lastTargetId in onVuforiaUpdate.
     */
    private final Object targetLock = new Object();
    /**
     * Set in onAttach and cleared in onDetach; the orientation listener checks it for null before
     * using the window manager.
     */
    private Activity activity;
    /**
     * Last Configuration.orientation seen. It starts at -1, so the first onConfigurationChanged
     * always counts as a change.
     */
    private int orientation = -1;
    /**
     * Null when the host does not implement the interface; each use is null-checked.
     */
    private AugmentaFragmentInteraction interaction;
    private OrientationEventListener orientationEventListener;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_augmenta, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout root must be a FrameLayout, since it is cast here and the GL view is later
        // added to it.
        rootLayout = (FrameLayout) view;
        cameraOverlayLayout = (RelativeLayout) view.findViewById(R.id.camera_overlay_layout);
        loadingLayout = view.findViewById(R.id.loading_layout);

        campaignInfoView = view.findViewById(R.id.v_campaign_info);
        campaignTitleView = (TextView) view.findViewById(R.id.tv_campaign_title);
        socialCtaButton = (Button) view.findViewById(R.id.btn_social_cta);
        socialCtaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                openCampaignLink();
            }
        });
        facebookButton = (ImageButton) view.findViewById(R.id.btn_social_fb);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                openFacebook();
            }
        });
        twitterButton = (ImageButton) view.findViewById(R.id.btn_social_twitter);
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                openTwitter();
            }
        });
        shareButton = (ImageButton) view.findViewById(R.id.btn_social_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                shareCampaign();
            }
        });

        ImageButton closeButton = (ImageButton) view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                resetScanning();
            }
        });

        // The campaign overlay stays hidden until a campaign has been shown.
        campaignInfoView.setVisibility(View.GONE);

        handler = new Handler();

        // The session reports back through this fragment's VuforiaAppControl methods.
        vuforiaSession = new VuforiaAppSession(this);

        vuforiaSession.initAr(getActivity(), ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        gestureDetector = new GestureDetector(getActivity(), new FocusGestureListener());
        // The listener reads the gestureDetector field on every event, so replacing that field in
        // showCampaign also changes how taps here are handled.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        viewfinder = view.findViewById(R.id.viewfinder);

        initViewfinderAnimation();

        // A 180-degree turn leaves Configuration.orientation unchanged, so onConfigurationChanged
        // does not fire for it. This listener compares display rotations itself: going from
        // rotation 1 to 3 gives a difference of 2 and refreshes the video background, while 0 to 1
        // gives 1 and is left to the configuration change.
        orientationEventListener = new OrientationEventListener(getContext()) {

            int lastRotation = -1;

            @Override
            public void onOrientationChanged(final int i) {
                // Handle orientation changes for 180-degree rotations
                if (activity != null) {
                    int rotation = activity.getWindowManager()
                            .getDefaultDisplay()
                            .getRotation();
                    if (lastRotation != rotation) {
                        if (Math.abs(lastRotation - rotation) == 2) {
                            if (renderer != null) {
                                renderer.updateVideoBackground();
                            }
                        }
                        lastRotation = rotation;
                    }
                }
            }
        };

        // Enabled only when the device has a sensor that can report orientation.
        if (orientationEventListener.canDetectOrientation()) {
            orientationEventListener.enable();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the listener once the view is gone, so it no longer reaches into the window or
        // renderer.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            vuforiaSession.pauseAR();
        } catch (VuforiaApplicationException e) {
            Log.e(TAG, e.getString());
        }

        // Any exception from stopping the video is ignored, including the case where no renderer
        // has been built yet.
        try {
            renderer.stopVideoPlayer();
        } catch (Exception ee) {
        }

        // The GL view exists only after onInitARDone has succeeded.
        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.INVISIBLE);
            glSurfaceView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            vuforiaSession.resumeAR();
        } catch (VuforiaApplicationException e) {
            Log.e(TAG, e.getString());
        }

        if (glSurfaceView != null) {
            glSurfaceView.setVisibility(View.VISIBLE);
            glSurfaceView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unlike onPause, this stops the AR session completely; System.gc then asks the VM to
            // collect the released resources.
            vuforiaSession.stopAR();
        } catch (VuforiaApplicationException e) {
            Log.e(TAG, e.getString());
        }

        try {
            renderer.stopVideoPlayer();
        } catch (Exception ee) {
        }
        System.gc();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a real orientation change updates the overlay. With a target shown in landscape and
        // the player at status 3, the status on which VideoTapListener pauses, the info overlay is
        // hidden so it does not cover the video. Otherwise the overlay is shown.
        if (newConfig.orientation != orientation) {
            orientation = newConfig.orientation;
            if (hasTarget()) {
                if (isLandscape() && renderer.getVideoPlayerHelper()
                        .getStatus() == 3) {
                    //hide the Campaign Info overlay view while the video is playing
                    campaignInfoView.setVisibility(View.GONE);
                } else {
                    //show the Campaign Info overlay view
                    campaignInfoView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Always forwarded to the session, even when the orientation is unchanged.
        vuforiaSession.onConfigurationChanged();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof AugmentaFragmentInteraction) {
            interaction = (AugmentaFragmentInteraction) context;
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        interaction = null;
        activity = null;
    }

    /**
     * Called only from a successful onInitARDone. The renderer starts in the scanning state with
     * scanning mode on, which matches the flags that enterScanningMode sets later.
     */
    private void setupRenderer() {

        // Presence of an alpha channel in the video background indicates that
        // transparency should be enabled:
        final boolean translucent = Vuforia.requiresAlpha();

        glSurfaceView = new AugmentaGlSurfaceView(getContext());
        glSurfaceView.init(translucent, 16, 0);

        renderer = new AugmentaRenderer(this, vuforiaSession);
        glSurfaceView.setRenderer(renderer);

        renderer.setRenderState(AugmentaRenderer.RS_SCANNING);
        renderer.setScanningMode(true);
        renderer.setShowAnim3Dto2D(false);
        renderer.setShowing2DOverlay(false);
    }

    /**
     * Touches views, so it must run on the UI thread; onVuforiaUpdate posts it through handler for
     * that reason.
     */
    private void resetScanning() {
        loadingLayout.setVisibility(View.GONE);
        campaignInfoView.setVisibility(View.GONE);
        if (targetDataLoading) {
            targetDataTask.cancel(true);
            targetDataLoading = false;
        }
        // Clearing the id makes hasTarget false, and the next recognized target is then treated as
        // a first match.
        lastTargetId = "";

        renderer.clearTextures();

        if (interaction != null) {
            interaction.onUpdateTitle(null); //clears the title
        }

        // Cleared before enterScanningMode, which does nothing while scanning is true.
        scanning = false;

        enterScanningMode();
    }

    /**
     * Returns false when initTracker yields null, which stops the session from going further.
     */
    @Override
    public boolean doInitTrackers() {
        // Indicate if the tracker was initialized correctly or not
        boolean result = true;

        // Initialize the image tracker:
        TrackerManager trackerManager = TrackerManager.getInstance();
        Tracker tracker = trackerManager.initTracker(ObjectTracker.getClassType());
        if (tracker == null) {
            Log.e(
                    TAG,
                    "Tracker not initialized. Tracker already initialized or the camera is already started");
            result = false;
        } else {
            Log.i(TAG, "Tracker successfully initialized");
        }
        return result;
    }

    /**
     * Starts the cloud target finder and blocks in waitUntilInitFinished until it is ready. The
     * viewfinder is shown once recognition can begin.
     */
    @Override
    public boolean doLoadTrackersData() {
        Log.i(TAG, "doLoadTrackersData");

        // Get the image tracker:
        TrackerManager trackerManager = TrackerManager.getInstance();
        ObjectTracker objectTracker = (ObjectTracker) trackerManager
                .getTracker(ObjectTracker.getClassType());
        TargetFinder targetFinder = objectTracker.getTargetFinder();

        // Start initialization:
        if (targetFinder.startInit("YOUR_VUFORIA_ACCESS_KEY", "YOUR_VUFORIA_SECRET_KEY")) {
            targetFinder.waitUntilInitFinished();
            showViewfinder();
        }

        // Read even when startInit returned false. A failure state is mapped to -3 or -4, the same
        // codes that updateSearchResults reports, so getErrorTitle and getErrorDescription serve
        // both.
        int resultCode = targetFinder.getInitState();
        // 2: init succeeded; -1: no network connection
        if (resultCode != 2) {
            if (resultCode == -1) {
                initErrorCode = -3;
            } else {
                initErrorCode = -4;
            }
            Log.e(TAG, "Failed to initialize target finder.");
            return false;
        }
        return true;
    }

    /**
     * Dereferences renderer, so it relies on onInitARDone having built it before calling startAR.
     * Recognition restarts only when the renderer is in scanning mode, so resuming while content
     * is shown keeps recognition off.
     */
    @Override
    public boolean doStartTrackers() {

        Log.i(TAG, "doStartTrackers");

        // Indicate if the trackers were started correctly or not
        boolean result = true;

        TrackerManager trackerManager = TrackerManager.getInstance();
        // Start image tracker:
        ObjectTracker imageTracker = (ObjectTracker) trackerManager
                .getTracker(ObjectTracker.getClassType());
        imageTracker.start();

        if (renderer.getScanningMode()) {
            imageTracker.getTargetFinder()
                    .startRecognition();
            scanning = true;
        }

        return result;
    }

    @Override
    public boolean doStopTrackers() {
        Log.i(TAG, "doStopTrackers");
        // Returns true only when the tracker exists and stopping it throws nothing. A failure to
        // destroy the dataset is logged but still counts as success.
        boolean result = false;
        try {
            // Stop the image tracker:
            TrackerManager trackerManager = TrackerManager.getInstance();
            ObjectTracker imageTracker = (ObjectTracker) trackerManager
                    .getTracker(ObjectTracker.getClassType());

            if (imageTracker != null) {
                imageTracker.stop();

                TargetFinder finder = imageTracker.getTargetFinder();
                finder.stop();
                scanning = false;
                finder.clearTrackables();

                try {
                    // Only the first active dataset is destroyed.
                    if (imageTracker.getActiveDataSetCount() > 0) {
                        imageTracker.destroyDataSet(imageTracker.getActiveDataSet(0));
                    }
                } catch (Exception ex) {
                    LogUtils.w("Failed to destroy active dataset", ex);
                }

                result = true;
            }
        } catch (Exception e) {
            LogUtils.e("Unable to stop trackers", e);
        }
        return result;
    }

    /**
     * Nothing is loaded separately from the finder, so this always reports success.
     */
    @Override
    public boolean doUnloadTrackersData() {
        // Indicate if the trackers were unloaded correctly or not
        boolean result = true;

        return result;
    }

    /**
     * Always reports success whatever deinitTracker does.
     */
    @Override
    public boolean doDeinitTrackers() {
        // Indicate if the trackers were deinitialized correctly or not
        boolean result = true;

        TrackerManager tManager = TrackerManager.getInstance();
        tManager.deinitTracker(ObjectTracker.getClassType());

        return result;
    }

    @Override
    public void onInitARDone(final VuforiaApplicationException e) {

        Log.i(TAG, "onInitARDone");

        // Renderer and GL view are set up before startAR because doStartTrackers reads the
        // renderer. The GL view is added after the overlay layout, so the overlay is brought back
        // to the front afterward.
        if (e == null) {
            setupRenderer();

            // Sets the renderer to be active
            renderer.setActive(true);

            // Adds the OpenGL view to the UI:
            rootLayout.addView(glSurfaceView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            try {
                vuforiaSession.startAR(CameraDevice.CAMERA_DIRECTION.CAMERA_DIRECTION_DEFAULT);
            } catch (VuforiaApplicationException ex) {
                Log.e(TAG, ex.getString());
                showInitializationErrorMessage(ex.getString());
            }

            renderer.setActive(true);

            if (!CameraDevice.getInstance()
                    .setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO)) {
                Log.e(TAG, "Unable to enable continuous autofocus");
            }

            cameraOverlayLayout.bringToFront();

            loadingLayout.setVisibility(View.GONE);
        } else {
            Log.e(TAG, e.getString());
            // A non-zero initErrorCode means the target finder failed. It is shown with timestamp
            // 10 and finish set; with lastErrorTime still at negative infinity, 10 passes the time
            // check.
            if (initErrorCode != 0) {
                showErrorMessage(initErrorCode, 10, true);
            } else {
                showInitializationErrorMessage(e.toString());
            }
        }
    }

    /**
     * Called by the session with each new state; all view changes from here go through handler or
     * runOnUiThread. Negative result codes are errors, only code 2 goes on to read results, and
     * any other code leaves everything unchanged.
     */
    @Override
    public void onVuforiaUpdate(final State state) {
        TrackerManager trackerManager = TrackerManager.getInstance();
        ObjectTracker objectTracker = (ObjectTracker) trackerManager
                .getTracker(ObjectTracker.getClassType());
        TargetFinder finder = objectTracker.getTargetFinder();

        int resultCode = finder.updateSearchResults();
        if (resultCode < 0) {
            boolean finish = false;
            // -3: no network connection; -4: service not available
            if (resultCode == -3
                    || resultCode == -4) {
                finish = true;
            }
            showErrorMessage(resultCode, state.getFrame()
                    .getTimeStamp(), finish);
        } else if (resultCode == 2) {
            // Only the first result is used, and only when its tracking rating is above zero.
            if (finder.getResultCount() > 0) {
                TargetSearchResult result = finder.getResult(0);

                // Check if this target is suitable for tracking:
                if (result.getTrackingRating() > 0) {

                    // Create a new trackable:
                    Trackable trackable = finder
                            .enableTracking(result);
                    if (trackable != null) {
                        Log.d(TAG,
                                "Successfully created new trackable '"
                                        + trackable.getName() + "' with rating '"
                                        + (int) result.getTrackingRating() + "'.");

                        Log.d(TAG, "Comparing Strings. currentTargetId: " + result.getUniqueTargetId() + "  lastTargetId: " + lastTargetId);

                        // A different id arriving while another target is shown sets the renderer
                        // to loading, posts a reset and returns before lastTargetId is updated.
                        // For example, with lastTargetId "A" and result "B", the id is cleared, so
                        // the next recognition of "B" takes the else branch as a first match.
                        if (!TextUtils.isEmpty(lastTargetId) && !result.getUniqueTargetId()
                                .equals(lastTargetId)) {
                            //a different target was already active
                            renderer.setRenderState(AugmentaRenderer.RS_LOADING);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resetScanning();
                                }
                            });
                            return;
                        } else {
                            renderer.setRenderState(AugmentaRenderer.RS_NORMAL);
                            String targetMeta = result.getMetaData();

                            // Campaign data cannot be fetched without metadata, so scanning
                            // restarts instead.
                            if (TextUtils.isEmpty(targetMeta)) {
                                Log.v(TAG, "Campaign metadata is empty; reset scanning");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        resetScanning();
                                    }
                                });
                                return;
                            }

                            // Every outcome other than a usable campaign hides the loading view,
                            // shows the viewfinder again and clears targetDataLoading.
                            targetDataTask = new GetTargetDataTask(getContext(), result.getUniqueTargetId(), targetMeta, new BaseTaskCallback() {
                                @Override
                                public void onTaskSuccess(final Object obj) {
                                    onCampaignReceived((CampaignEntity) obj);
                                }

                                @Override
                                public void onTaskResultNull() {
                                    loadingLayout.setVisibility(View.GONE);
                                    showViewfinder();
                                    targetDataLoading = false;
                                }

                                @Override
                                public void onTaskFailure(final AsyncTask task, final String apiError) {
                                    loadingLayout.setVisibility(View.GONE);
                                    showViewfinder();
                                    targetDataLoading = false;
                                }

                                public void onCampaignReceived(CampaignEntity campaign) {
                                    // Same test as in showCampaign, so a campaign without a type
                                    // never reaches it from here. dateScanned is stamped before
                                    // the host receives the campaign.
                                    if (campaign != null && !TextUtils.isEmpty(campaign.type)) {
                                        campaign.dateScanned = System.currentTimeMillis();
                                        if (interaction != null) {
                                            interaction.onTargetMetaDataReceived(campaign);
                                        }
                                        showCampaign(campaign);
                                        loadingLayout.setVisibility(View.GONE);
                                        targetDataLoading = false;
                                    } else {
                                        loadingLayout.setVisibility(View.GONE);
                                        showViewfinder();
                                        targetDataLoading = false;
                                    }
                                }
                            });

                            // Set before run so that a resetScanning arriving during the load can
                            // cancel it.
                            targetDataLoading = true;
                            targetDataTask.run();

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLayout.setVisibility(View.VISIBLE);
                                    hideViewfinder();
                                }
                            });
                        }

                        // Reached for both a first match and a repeat of the same id; the renderer
                        // waits 10 frames before drawing its transition.
                        int framesToSkip = 10;
                        renderer.setFramesToSkipBeforeRenderingTransition(framesToSkip);
                        renderer.setShowAnim3Dto2D(true);
                        renderer.setTrackingStarted(false);

                        synchronized (targetLock) {
                            // Set before enterContentMode, so hasTarget becomes true while
                            // recognition is being stopped.
                            lastTargetId = result.getUniqueTargetId();
                        }

                        enterContentMode();
                    } else {
                        LogUtils.w("Unable to create trackable");
                    }
                }
            }
        }
    }

    /**
     * Rejected data shows code 404 with timestamp 0. That passes the throttle when no error has
     * been shown yet; after an earlier error at time 12, 0 is less than 17, so it is skipped.
     */
    private void showCampaign(CampaignEntity campaign) {
        if (campaign == null || TextUtils.isEmpty(campaign.type)) {
            LogUtils.e("Unable to read campaign data from server");
            showErrorMessage(404, 0, false);
            return;
        } else {
            this.campaign = campaign;
        }

        // Only "image" and "video" give the renderer content; any other non-empty type still fills
        // and shows the overlay.
        if (campaign.type.equals("image")) {
            renderer.setImageData(campaign);
        } else if (campaign.type.equals("video")) {
            renderer.setVideoData(campaign);

            //bind the tap listener to the root layout so the click events can be received when the campaign info overlay view is displayed
            gestureDetector = new GestureDetector(getContext(), new VideoTapListener());
            rootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    // process the touch event
                    return gestureDetector.onTouchEvent(event);
                }
            });
        }


        if (interaction != null) {
            interaction.onUpdateTitle(campaign.name); //show the title
        }
        campaignTitleView.setText(campaign.name);

        // Falls back to the default call-to-action string when the campaign has none.
        if (!TextUtils.isEmpty(campaign.callToAction)) {
            socialCtaButton.setText(campaign.callToAction);
        } else {
            socialCtaButton.setText(getString(R.string.btn_call_to_action));
        }
        // Each social button appears only when its URL is non-empty.
        if (!TextUtils.isEmpty(campaign.facebookUrl)) {
            facebookButton.setVisibility(View.VISIBLE);
        } else {
            facebookButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(campaign.twitterUrl)) {
            twitterButton.setVisibility(View.VISIBLE);
        } else {
            twitterButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(campaign.publicCampaignLink)) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        campaignInfoView.setVisibility(View.VISIBLE);

        //register campaign scan
        registerScan(campaign);

        // A campaign that requires login, opened with no user id, prompts for login; both dialog
        // choices reset scanning.
        if (campaign.forceLogin && LoginAccountHelper.get()
                .getUserId(getContext()) == null) {
            showLoginDialog();
        }
    }

    public void showErrorMessage(int errorCode, double timeStamp, boolean finish) {

        // Skip errors that repeat the last one or arrive too early
        if ((timeStamp < (lastErrorTime + 5.0)) || (errorCode == lastErrorCode)) {
            return;
        }

        lastErrorCode = errorCode;
        lastErrorTime = timeStamp;
        finishOnDismiss = finish;
        // The runnable reads lastErrorCode when it runs rather than errorCode, so it shows
        // whichever error was recorded last.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                // Generates an Alert Dialog to show the error message
                AlertDialog.Builder builder = DialogUtil.getDialogBuilder(getContext());

                builder
                        .setMessage(getErrorDescription(lastErrorCode))
                        .setTitle(getErrorTitle(lastErrorCode))
                        .setCancelable(false)
                        .setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (finishOnDismiss) {
                                            try {
                                                getActivity().finish();
                                            } catch (Exception ignored) {
                                            }
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                });

                alertDialog = builder.create();
                alertDialog.show();
            }
        });

    }

    /**
     * The dialog cannot be cancelled, and OK always finishes the activity.
     */
    public void showInitializationErrorMessage(String message) {
        final String errorMessage = message;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                // Generates an Alert Dialog to show the error message
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder
                        .setMessage(errorMessage)
                        .setTitle(getString(R.string.INIT_ERROR))
                        .setCancelable(false)
                        .setIcon(0)
                        .setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        getActivity().finish();
                                    }
                                });

                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Does nothing while already scanning. Recognition is restarted and trackables cleared so the
     * previous target stops being tracked, and the renderer flags are reset to the values
     * setupRenderer starts with.
     */
    public void enterScanningMode() {
        if (!scanning) {
            scanning = true;
            TrackerManager trackerManager = TrackerManager.getInstance();
            ObjectTracker objectTracker = (ObjectTracker) trackerManager
                    .getTracker(ObjectTracker.getClassType());
            TargetFinder finder = objectTracker.getTargetFinder();

            finder.startRecognition();
            finder.clearTrackables();
            renderer.setScanningMode(true);
            renderer.setShowAnim3Dto2D(false);
            renderer.setShowing2DOverlay(false);
            renderer.setRenderState(AugmentaRenderer.RS_SCANNING);

            showViewfinder();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    campaignInfoView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Acts only while scanning. Stopping the finder means no new search results arrive while
     * content is shown, and the UI change is posted because this is called from onVuforiaUpdate.
     */
    public void enterContentMode() {
        if (scanning) {
            TrackerManager trackerManager = TrackerManager.getInstance();
            ObjectTracker objectTracker = (ObjectTracker) trackerManager
                    .getTracker(ObjectTracker.getClassType());
            TargetFinder finder = objectTracker.getTargetFinder();
            finder.stop();
            renderer.setScanningMode(false);
            scanning = false;

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    campaignInfoView.setVisibility(View.VISIBLE);
                    hideViewfinder();
                }
            });
        }
    }

    /**
     * Pulses the viewfinder alpha between 1.0 and 0.1 over 2000 ms each way, a full cycle every 4
     * seconds. On the first call from onViewCreated viewfinderAnimating is false, so the restart
     * branch does not run.
     */
    private void initViewfinderAnimation() {
        viewfinderAnimation = new AlphaAnimation(1.0f, 0.1f);
        viewfinderAnimation.setDuration(2000);
        viewfinderAnimation.setRepeatCount(Animation.INFINITE);
        viewfinderAnimation.setRepeatMode(Animation.REVERSE);
        viewfinderAnimation.setInterpolator(new LinearInterpolator());

        if (viewfinderAnimating) {
            hideViewfinder();
            showViewfinder();
        }
    }

    /**
     * Posted to the UI thread because doLoadTrackersData and the load callbacks also call it.
     */
    private void showViewfinder() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewfinder.setVisibility(View.VISIBLE);
                viewfinder.setAnimation(viewfinderAnimation);
                viewfinderAnimating = true;
            }
        });
    }

    private void hideViewfinder() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewfinder.setVisibility(View.GONE);
                viewfinder.clearAnimation();
                viewfinderAnimating = false;
            }
        });
    }

    /**
     * Maps the finder error codes to string resources; any unlisted code, such as 404 from
     * showCampaign, falls back to the unknown-error text. getErrorTitle maps the same set of
     * codes.
     */
    private String getErrorDescription(int errorCode) {
        switch (errorCode) {
            case -1:
                return getString(R.string.UPDATE_ERROR_AUTHORIZATION_FAILED_DESC);
            case -2:
                return getString(R.string.UPDATE_ERROR_PROJECT_SUSPENDED_DESC);
            case -3:
                return getString(R.string.UPDATE_ERROR_NO_NETWORK_CONNECTION_DESC);
            case -4:
                return getString(R.string.UPDATE_ERROR_SERVICE_NOT_AVAILABLE_DESC);
            case -6:
                return getString(R.string.UPDATE_ERROR_UPDATE_SDK_DESC);
            case -7:
                return getString(R.string.UPDATE_ERROR_TIMESTAMP_OUT_OF_RANGE_DESC);
            case -8:
                return getString(R.string.UPDATE_ERROR_REQUEST_TIMEOUT_DESC);
            case -5:
                return getString(R.string.UPDATE_ERROR_BAD_FRAME_QUALITY_DESC);
            default:
                return getString(R.string.UPDATE_ERROR_UNKNOWN_DESC);
        }
    }

    private String getErrorTitle(int errorCode) {
        switch (errorCode) {
            case -1:
                return getString(R.string.UPDATE_ERROR_AUTHORIZATION_FAILED_TITLE);

            case -2:
                return getString(R.string.UPDATE_ERROR_PROJECT_SUSPENDED_TITLE);

            case -3:
                return getString(R.string.UPDATE_ERROR_NO_NETWORK_CONNECTION_TITLE);

            case -4:
                return getString(R.string.UPDATE_ERROR_SERVICE_NOT_AVAILABLE_TITLE);

            case -6:
                return getString(R.string.UPDATE_ERROR_UPDATE_SDK_TITLE);

            case -7:
                return getString(R.string.UPDATE_ERROR_TIMESTAMP_OUT_OF_RANGE_TITLE);

            case -8:
                return getString(R.string.UPDATE_ERROR_REQUEST_TIMEOUT_TITLE);

            case -5:
                return getString(R.string.UPDATE_ERROR_BAD_FRAME_QUALITY_TITLE);

            default:
                return getString(R.string.UPDATE_ERROR_UNKNOWN_TITLE);
        }
    }

    private void openCampaignLink() {
        if (campaign == null || TextUtils.isEmpty(campaign.externalUrl)) {
            return;
        }
        //register campaign click
        registerClick();

        try {
            String link = campaign.externalUrl;
            if (link.startsWith("www")) {
                link = "http://" + link;
            }
            //open the link using the BaseActivity method
            if (!(getActivity() instanceof BaseActivity)) {
                return;
            }
            ((BaseActivity) getActivity()).openLink(link);
        } catch (Exception e) {
            LogUtils.e("Unable to open external link", e);
        }
    }

    /**
     * After the link is handed off, scanning restarts, so the screen is back in scanning mode when
     * the user returns. Any exception is only logged.
     */
    private void openFacebook() {
        try {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).openLink(campaign.facebookUrl);
            }

            resetScanning();
        } catch (Exception e) {
            LogUtils.w("Unable to open FB link", e);
        }
    }

    private void openTwitter() {
        try {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).openLink(campaign.twitterUrl);
            }

            resetScanning();
        } catch (Exception e) {
            LogUtils.w("Unable to open Twitter link", e);
        }
    }

    /**
     * Builds the text as the public link, a blank line, the share text, a blank line, then a fixed
     * message; each missing part is left out along with its blank line.
     */
    private void shareCampaign() {
        try {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(campaign.publicCampaignLink)) {
                builder.append(campaign.publicCampaignLink)
                        .append("\n\n");
            }
            if (!TextUtils.isEmpty(campaign.shareText)) {
                builder.append(campaign.shareText)
                        .append("\n\n");
            }
            builder.append(getString(R.string.share_campaign_msg));

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString());
            startActivity(Intent.createChooser(sendIntent, "Share Campaign"));
        } catch (Exception e) {
            LogUtils.w("Unable to share campaign link", e);
        }
    }

    /**
     * The callback unboxes the returned Long into scannedRecordId.
     */
    private void registerScan(CampaignEntity campaign) {
        new RegisterCampaignScannedTask(getContext(), campaign, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(final Object obj) {
                setScannedRecordId((Long) obj);
            }

            public void setScannedRecordId(Long recordId) {
                scannedRecordId = recordId;
            }
        }).run();
    }

    /**
     * Does nothing when no target is shown; the recorded click refers to the scan saved by
     * registerScan.
     */
    private void registerClick() {
        if (TextUtils.isEmpty(lastTargetId)) {
            return;
        }
        new RegisterCampaignClickedTask(getContext(), scannedRecordId, null).run();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose, and both choices restart scanning.
     */
    private void showLoginDialog() {
        // setup the alert builder
        AlertDialog.Builder builder = DialogUtil.getDialogBuilder(getContext());
        builder.setTitle(R.string.login_dialog_title)
                .setMessage(R.string.login_dialog_msg)
                .setNegativeButton(R.string.login_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        resetScanning();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.login_dialog_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        resetScanning();
                        startActivity(new Intent(getContext(), LoginActivity.class));
                        dialog.dismiss();
                    }
                })
                .setCancelable(false);

        // create and show the alert dialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Handles taps only when the 2D overlay is showing or the tap falls inside the tracked target.
     * Statuses 0, 1, 2 and 4 start playback from the current position, with status 0 first seeking
     * to 0; status 3 pauses. In landscape with a target, the overlay is hidden while playing and
     * shown when paused.
     */
    class VideoTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            boolean result = false;

            VideoPlayerHelper player = renderer.getVideoPlayerHelper();

            // Without a player the tap is not consumed.
            if (player == null) {
                return false;
            }

            if (renderer != null && (renderer.isShowing2DOverlay() || renderer
                    .isTapOnScreenInsideTarget(getActivity(), event.getX(), event.getY()))) {
                if (player.getStatus() == 1 || player.getStatus() == 4 || player
                        .getStatus() == 2 || player
                        .getStatus() == 0) {
                    if (player.getStatus() == 0) {
                        renderer.setSeekPosition(0);
                    }
                    player.play(player.getCurrentPosition());

                    if (hasTarget() && isLandscape()) {
                        //hide the Campaign Info overlay view
                        campaignInfoView.setVisibility(View.GONE);
                    }
                } else if (player.getStatus() == 3) {
                    player.pause();

                    if (hasTarget() && isLandscape()) {
                        //show the Campaign Info overlay view
                        campaignInfoView.setVisibility(View.VISIBLE);
                    }
                }

                // A tap inside the handled area is consumed even when the status matches neither
                // branch.
                result = true;
            }
            return result;
        }

        /**
         * Double taps are not consumed, so they are not treated as a play or pause.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        }
    }

    /**
     * True whenever onVuforiaUpdate has recorded a target id and no reset has cleared it.
     */
    private boolean hasTarget() {
        return !TextUtils.isEmpty(lastTargetId);
    }

    /**
     * orientation is updated only in onConfigurationChanged, so this is false until the first
     * configuration change arrives.
     */
    private boolean isLandscape() {
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Implemented by the host activity. onUpdateTitle receives null when scanning resets, and
     * onTargetMetaDataReceived receives each accepted campaign before it is shown.
     */
    public interface AugmentaFragmentInteraction {
        void onUpdateTitle(String title);

        void onTargetMetaDataReceived(CampaignEntity campaign);
    }
}
