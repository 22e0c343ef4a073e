/*
 * Inflates a layout that holds a content frame and, on first creation only, adds a child video
 * fragment that plays the live stream URL into that frame. Whenever this fragment pauses, the
 * child is paused too.
 */
package com.symeria.hermes.base.ui.video.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.hermes.base.R;
import com.symeria.iris.IrisVideoFragment;

public class VideoLiveStreamFragment extends Fragment {

    /**
     * Set only when the child is created here. After the fragment is re-created from saved state,
     * the child fragment manager restores the child itself, so this stays null and onPause skips
     * the pause call.
     */
    private IrisVideoFragment videoFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable
                                     ViewGroup container,
                             @Nullable
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_live_stream, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without this check, each re-creation would add a second video fragment on top of the one
        // the child fragment manager restores.
        if (savedInstanceState == null) {
            videoFragment = IrisVideoFragment.newInstance(getString(R.string.url_video_live_stream), null,
                    true, true, true, true);
            getChildFragmentManager().beginTransaction().add(R.id.frame_content, videoFragment).commit();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoFragment != null) {
            videoFragment.pause();
        }
    }
}
