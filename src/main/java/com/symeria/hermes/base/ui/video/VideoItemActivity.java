/*
 * Shows a single video item under a toolbar: start() packs title, edition, data set, section,
 * content key and section label into intent extras, and onCreate hosts a VideoItemFragment titled
 * with that label. Video picks from the section list fragment are forwarded to the same fragment
 * instance. Fullscreen requests rotate the screen, and onConfigurationChanged hides or shows the
 * toolbar and switches the system bars in or out of immersive mode.
 */
package com.symeria.hermes.base.ui.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.ui.HermesActivity;
import com.symeria.hermes.base.ui.video.fragment.VideoItemFragment;
import com.symeria.hermes.base.ui.video.fragment.VideoSectionListFragment;
import com.symeria.iris.IrisVideoFragment;

public class VideoItemActivity extends HermesActivity implements VideoSectionListFragment.VideoSectionListCallback, IrisVideoFragment.IrisVideoCallback {

    /**
     * Held so list callbacks can reach it; after recreation it is looked up from the fragment
     * manager instead of being rebuilt.
     */
    private VideoItemFragment videoItemFragment;

    /**
     * The extra keys here must match those read back in onCreate; editionId and sectionId travel
     * as long extras.
     */
    public static void start(Context context, String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, String sectionLabel) {
        Intent intent = new Intent(context, VideoItemActivity.class);
        intent.putExtra("com.symeria.hermes.base.extra.title_key", titleKey);
        intent.putExtra("com.symeria.hermes.base.extra.edition_id", editionId);
        intent.putExtra("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        intent.putExtra("com.symeria.hermes.base.extra.section_id", sectionId);
        intent.putExtra("com.symeria.hermes.base.extra.content_key", contentKey);
        intent.putExtra("com.symeria.hermes.base.extra.section_label", sectionLabel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_item);

        // getExtras is not null-checked, so this activity must be started with extras, as start()
        // does.
        String sectionLabel = getIntent().getExtras().getString("com.symeria.hermes.base.extra.section_label");

        setupToolbar();

        setToolbarTitle(sectionLabel);

        String contentKey = getIntent().getExtras().getString("com.symeria.hermes.base.extra.content_key");

        // The fragment is added only on a fresh start; after recreation the fragment manager has
        // already restored it, and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            // titleKey, editionId, dataSetKey and sectionId are inherited fields not assigned in
            // this class; contentKey and sectionLabel come from the extras read above.
            videoItemFragment = VideoItemFragment.newInstance(titleKey, editionId, dataSetKey, sectionId, contentKey, sectionLabel, false);

            getSupportFragmentManager().beginTransaction().add(R.id.frame_container, videoItemFragment).commit();
        } else {
            videoItemFragment = (VideoItemFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
        }
    }

    @Override
    public void onVideoItemSelected(long sectionId, String contentId) {
        // Relies on onCreate having set videoItemFragment on both the fresh and the restored path.
        videoItemFragment.selectVideo(sectionId, contentId);
    }

    @Override
    public void onToggleFullscreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toolbar is hidden in landscape. The system-bar flags are flipped only when they do not
        // match the orientation, so landscape enters immersive mode and the return to portrait leaves it.
        boolean isImmersive = (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getToolbar().setVisibility(View.GONE);
            if (!isImmersive) {
                toggleHideyBar();
            }
        } else {
            getToolbar().setVisibility(View.VISIBLE);
            if (isImmersive) {
                toggleHideyBar();
            }
        }
    }

    // Toggles the system bars in and out of immersive mode.
    public void toggleHideyBar() {

        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        // Starting from the current bits keeps unrelated flags; each XOR below flips one flag, so
        // two calls restore the original value.
        int newUiOptions = uiOptions;
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("---- ExoVideo", "Turning immersive mode mode off. ");
        } else {
            Log.i("---- ExoVideo", "Turning immersive mode mode on.");
        }

        // The immersive flag doesn't do anything by itself, it only augments the behavior
        // of HIDE_NAVIGATION and FULLSCREEN. All three flags are toggled together.
        if (Build.VERSION.SDK_INT >= 14) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        // All flipped flags are applied together in one call.
        this.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
