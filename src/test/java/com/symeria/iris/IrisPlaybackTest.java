package com.symeria.iris;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The iris fragments play a local file through PlayerManager up to the ready state.
 */
@RunWith(RobolectricTestRunner.class)
public class IrisPlaybackTest {

    /** One second of 8 kHz 16-bit mono silence as a WAV file. */
    private static String wavFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.wav");
        int samples = 8000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            out.write(new byte[samples * 2]);
        }
        return file.toURI().toString();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private static void waitUntil(View view, int visibility) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; view.getVisibility() != visibility && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void audioFragmentPlaysLocalFileOnPlay() throws Exception {
        IrisAudioFragment fragment = IrisAudioFragment.newInstance(wavFile(), null, "Clip");
        host(fragment);
        View preview = fragment.getView().findViewById(R.id.frame_player_preview);
        assertEquals(View.VISIBLE, preview.getVisibility());

        fragment.getView().findViewById(R.id.btn_audio_play).performClick();
        // ready: the controls replace the preview
        waitUntil(preview, View.GONE);
    }

    @Test
    public void videoFragmentAutoPlaysLocalFile() throws Exception {
        IrisVideoFragment fragment = IrisVideoFragment.newInstance(wavFile(), null, true, true, true);
        host(fragment);
        View progress = fragment.getView().findViewById(R.id.frame_video_progress);
        View fullscreen = fragment.getView().findViewById(R.id.exo_fullscreen);
        assertEquals(View.VISIBLE, fullscreen.getVisibility());
        // buffering shows the progress frame, ready hides it again
        waitUntil(progress, View.VISIBLE);
        waitUntil(progress, View.GONE);
    }
}
