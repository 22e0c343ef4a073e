/*
 * Records microphone audio into a given file path as a started service driven by command intents:
 * 100 starts, 200 stops and 300 asks for the current path to be broadcast. While recording it
 * holds a partial wake lock. A 100 ms handler loop updates an ongoing notification with the
 * elapsed time and locally broadcasts amplitude and progress. Stopping can come from the command,
 * a failed start or the ten-minute limit reported through onInfo. It releases the recorder,
 * replaces the notification with a finished one that has a Play action, broadcasts a stop message
 * and ends the service.
 */
package com.weltanix.core.data.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.Broadcaster;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.MediaUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.service.receiver.AudioRecorderReceiver;

import java.io.File;
import java.io.IOException;

public class MojoAudioRecorderService extends Service implements MediaRecorder.OnInfoListener, MediaRecorder.OnErrorListener {

    /**
     * Non-null from setup until stop or a failed start; startRecording refuses to begin while it
     * is set.
     */
    private MediaRecorder recorder;
    private boolean recording;
    /**
     * Taken from elapsedRealtime, so elapsed time is not affected by wall-clock changes.
     */
    private long startTime;
    private String outputPath;
    private PowerManager.WakeLock wakeLock;
    private Handler handler = new Handler();
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * A fixed id, so the progress and finished notifications replace each other instead of
     * stacking.
     */
    private int notificationId = 100;

    /**
     * The recording check ends the loop if a tick runs after stopping; sendProgress re-posts this
     * runnable every 100 ms to keep the loop going.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                sendProgress();
            }
        }
    };

    /**
     * Each static helper sends a command intent through startService, which creates the service if
     * needed; onStartCommand then dispatches on the command number.
     */
    public static void startRecorder(Context context, String outputPath) {
        Intent intent = new Intent(context, MojoAudioRecorderService.class);
        intent.putExtra("com.weltanix.core.extra.audio_recorder_command", 100);
        intent.putExtra("com.weltanix.core.extra.audio_recorder_path", outputPath);
        context.startService(intent);
    }

    public static void stopRecorder(Context context) {
        Intent intent = new Intent(context, MojoAudioRecorderService.class);
        intent.putExtra("com.weltanix.core.extra.audio_recorder_command", 200);
        context.startService(intent);
    }

    public static void queryRecorder(Context context) {
        Intent intent = new Intent(context, MojoAudioRecorderService.class);
        intent.putExtra("com.weltanix.core.extra.audio_recorder_command", 300);
        context.startService(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Oreo on. The builder below uses the same channel
        // id, so the two strings must stay equal.
        if (ApiUtil.supportsOreo()) {
            String name = getString(R.string.notif_channel_audio_label);
            String description = getString(R.string.notif_channel_audio_description);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("mojo_audio", name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(mChannel);
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getSimpleName());

        notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "mojo_audio")
                .setSmallIcon(R.drawable.ic_headset_white_24dp)
                .setColor(getResources().getColor(R.color.colorPrimary))
                .setProgress(0, 0, false)
                .setContentTitle("Recording...")
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setOngoing(true)
                .setLocalOnly(true)
                .setOnlyAlertOnce(true);

        // The Stop action broadcasts to AudioRecorderReceiver rather than sending a command to
        // this service directly.
        Intent stopIntent = new Intent(this, AudioRecorderReceiver.class);
        stopIntent.setAction("action.stop");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (ApiUtil.supportsLollipop()) {
            notificationBuilder.addAction(R.drawable.ic_clear_black_24dp, "Stop", pendingIntent);
        } else {
            notificationBuilder.addAction(0, "Stop", pendingIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent or missing extras does nothing. getInt returns 0 when the key is absent,
        // which matches no case, so unknown commands are ignored.
        if (intent != null && intent.getExtras() != null) {

            int command = intent.getExtras().getInt("com.weltanix.core.extra.audio_recorder_command");

            switch (command) {
                case 100:
                    this.outputPath = intent.getStringExtra("com.weltanix.core.extra.audio_recorder_path");
                    startRecording();
                    break;
                case 200:
                    stopRecording();
                    break;
                case 300:
                    queryRecorder2();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateNotification() {
        long time = SystemClock.elapsedRealtime() - startTime;
        String localTime = DateUtil.formatDuration(time, DateUtil.PATTERN_TIME);
        notificationBuilder.setContentText(localTime);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void showFinishedNotification() {
        notificationBuilder.setContentTitle("Recording finished");
        // Removes the Stop action from the shared builder before Play is added, so the finished
        // notification carries only Play.
        notificationBuilder.mActions.clear();
        notificationBuilder.setOngoing(false);

        Uri outputUri;
        if (ApiUtil.supportsNougat()) {
            outputUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(outputPath));
        } else {
            outputUri = Uri.parse("file://" + outputPath);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(outputUri, "audio/*");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (ApiUtil.supportsLollipop()) {
            notificationBuilder.addAction(R.drawable.ic_play_arrow_black_24dp, "Play", pendingIntent);
        } else {
            notificationBuilder.addAction(0, "Play", pendingIntent);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void startRecording() {

        // Blocks a second start while a recorder exists; by this point onStartCommand has already
        // stored the new outputPath.
        if (recorder != null) {
            LogUtils.v("Recorder is not null; is recording already running?");
            return;
        }

        // The wake lock timeout is 605 s, five seconds longer than the 600 s maximum duration set
        // below, so it outlasts a full-length recording.
        wakeLock.acquire(605 * 1000);

        LogUtils.v("Starting AudioRecorder...");

        recorder = new MediaRecorder();
        // MediaRecorder requires the source, then the output format, then the encoder, in this
        // order, before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // When ten minutes are reached, the recorder reports MAX_DURATION_REACHED, which onInfo
        // handles.
        recorder.setMaxDuration(10 * 60 * 1000);
        recorder.setOutputFile(outputPath);
        recorder.setOnErrorListener(this);
        recorder.setOnInfoListener(this);

        try {
            // On failure the partial file is deleted. stopRecording then runs with recorder
            // already null, so it only releases the wake lock and stops the service, with no
            // finished notification.
            recorder.prepare();
        } catch (IOException ioe) {
            LogUtils.e("Unable to prepare AudioRecorder", ioe);
            recorder.reset();
            recorder.release();
            recorder = null;
            MediaUtil.deleteFile(outputPath);
            stopRecording();
            return;
        }

        try {
            recorder.start();
            recording = true;
            startTime = SystemClock.elapsedRealtime();
            // The first progress tick runs right away; later ticks are scheduled by sendProgress.
            handler.post(progressRunnable);
        } catch (Exception e) {
            LogUtils.e("Unknown error while trying to start recording", e);
            recorder.reset();
            recorder.release();
            recorder = null;
            MediaUtil.deleteFile(outputPath);
            stopRecording();
            return;
        }
    }

    /**
     * Also called with no recorder; in that case it only releases a held wake lock and calls
     * stopSelf.
     */
    private void stopRecording() {

        LogUtils.v("Stopping AudioRecorder...");

        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, such as right
                // after start. The exception is logged and release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtils.e("Unable to stop AudioRecorder", e);
            }
            recorder.release();
            recorder = null;
            recording = false;
            handler.removeCallbacks(progressRunnable);
            showFinishedNotification();
            Broadcaster.sendLocalBroadcastMsg(getApplicationContext(), "com.weltanix.core.action.article.audio_recorder_stop", null);
        }

        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        stopSelf();
    }

    /**
     * Broadcasts nothing when no recording is active, and stops the service instead.
     */
    private void queryRecorder2() {

        if (recorder == null || !recording) {
            stopSelf();
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("com.weltanix.core.extra.media.path", outputPath);
        Broadcaster.sendLocalBroadcastMsg(getApplicationContext(), "com.weltanix.core.action.article.audio_recorder_query", bundle);
    }

    private void sendProgress() {

        updateNotification();

        Bundle bundle = new Bundle();
        // getMaxAmplitude returns the peak since its previous call, so each 100 ms tick reports
        // the peak of that interval.
        bundle.putFloat("com.weltanix.core.extra.audio_recorder_amp", recorder.getMaxAmplitude());
        bundle.putLong("com.weltanix.core.extra.audio_recorder_progress", SystemClock.elapsedRealtime() - startTime);

        Broadcaster.sendLocalBroadcastMsg(getApplicationContext(), "com.weltanix.core.action.article.audio_recorder_progress", bundle);

        handler.postDelayed(progressRunnable, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases a recorder that is still set if the service is destroyed without going through
        // stopRecording.
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                // Ignore
            }
            recorder = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

        // Only the max-duration event is acted on, and it ends the recording the same way a stop
        // command does.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecording();
        }
    }
}
