/*
 * Plays a generated WAV file through the audio and video fragments, each added to a bare
 * FragmentActivity with commitNow so its view exists at once. playing checks that the player on
 * the fragment's view has the file as its current item and has left the idle state. The audio
 * fragment loads without starting until its play button is clicked. The video fragment, created
 * with all three flags true, starts at once, stops on pause and plays again after the pause and
 * resume callbacks.
 */
package com.symeria.iris;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The iris fragments play a local file through PlayerManager.
 */
@RunWith(RobolectricTestRunner.class)
public class IrisPlaybackTest {

    /** One second of 8 kHz 16-bit mono silence as a WAV file. */
    private static String wavFile() throws Exception {
        // Written to the app's cache directory, each call overwriting the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.wav");
        int samples = 8000;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian, so each number is byte-reversed into WAV's
            // little-endian order, and this size counts the 36 header bytes after it plus 16000
            // data bytes.
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            // Sample rate 8000, then byte rate 16000 (8000 samples × 2 bytes), block align 2 and
            // 16 bits per sample.
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            // 16000 zero bytes, which make 8000 silent samples.
            out.write(new byte[samples * 2]);
        }
        // A file URI, the form the tests compare with the player's current media item.
        return file.toURI().toString();
    }

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow creates the fragment's view before returning, so tests can read it
        // immediately.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** The player on the fragment's view is preparing or playing the file. */
    private static Player playing(Fragment fragment, String uri) {
        Player player = ((PlayerView) fragment.getView().findViewById(R.id.player_view)).getPlayer();
        assertEquals(uri, player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
        return player;
    }

    @Test
    public void audioFragmentPlaysLocalFileOnPlay() throws Exception {
        String uri = wavFile();
        IrisAudioFragment fragment = IrisAudioFragment.newInstance(uri, null, "Clip");
        host(fragment);
        // loaded, not started
        assertFalse(playing(fragment, uri).getPlayWhenReady());
        assertEquals("Clip", ((TextView) fragment.getView().findViewById(R.id.tv_audio_caption)).getText().toString());

        fragment.getView().findViewById(R.id.btn_audio_play).performClick();
        assertTrue(playing(fragment, uri).getPlayWhenReady());
    }

    @Test
    public void videoFragmentAutoPlaysLocalFileAndPlaysAgainAfterPause() throws Exception {
        String uri = wavFile();
        IrisVideoFragment fragment = IrisVideoFragment.newInstance(uri, null, true, true, true);
        FragmentActivity activity = host(fragment);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.exo_fullscreen).getVisibility());
        assertTrue(playing(fragment, uri).getPlayWhenReady());

        fragment.pause();
        assertFalse(playing(fragment, uri).getPlayWhenReady());
        fragment.onPause();
        fragment.onResume();
        assertTrue(playing(fragment, uri).getPlayWhenReady());
    }
}
