/*
 * Records audio through a separate recorder service, lists saved recordings, plays a chosen one
 * back, and attaches the selected recording to a post. One integer state field drives the screen:
 * clicks, broadcasts and player callbacks change it, then updateButtonAnimations and
 * updateStatusText redraw the controls from it. Several steps also read the state back to learn
 * whether a start attempt failed. Recording progress, stop, query and reload events arrive as
 * broadcasts from the service, while playback progress is polled through the handler. audioFile
 * and audioId hold the current recording and its library id, which the save button hands to the
 * attach task.
 */
package com.weltanix.core.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.ArrayUtils;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.MediaUtil;
import com.symeria.athena.utils.PermissionUtil;
import com.symeria.iris.IrisAudioVisualizer;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.AudioListAdapter;
import com.weltanix.core.data.adapter.dto.AudioItemDto;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.service.MojoAudioRecorderService;
import com.weltanix.core.data.task.media.AddAudioMediaTask;
import com.weltanix.core.data.task.media.AddAudioToLibraryTask;
import com.weltanix.core.data.task.media.GetAudioMediaTask;
import com.weltanix.core.ui.dialog.AudioLabelDialog;
import com.weltanix.core.ui.widget.AudioRecordingVisualizer;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MediaAudioRecorderFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, ClickableRecyclerView.OnItemClickListener, ClickableRecyclerView.OnItemLongClickListener, AudioListAdapter.AudioListItemCallback {
  /**
   * Playback states follow the recording ones; updateButtonAnimations and updateStatusText both
   * switch on these values, so a new state needs a case in each.
   */
  private static final int STATE_READY = 1;
  private static final int STATE_RECORDING = 2;
  private static final int STATE_RECORDING_ENDED = 3;
  private static final int STATE_PLAYER_READY = 4;
  private static final int STATE_PLAYING = 5;
  private static final int STATE_PLAYING_ENDED = 6;

  private int state = STATE_READY;
  /**
   * Both values are in milliseconds as MediaPlayer reports them, and they double as the seek bar's
   * max and progress.
   */
  private int duration;
  private int currentPosition;
  /**
   * Library id of the current recording: set when AddAudioToLibraryTask returns or a list item is
   * clicked, and passed to AddAudioMediaTask on save.
   */
  private long audioId;
  /**
   * Target post read from the arguments; the value -1 hides the save button, so nothing is
   * attached.
   */
  private long postUid;

  /**
   * Replaced by a new file when recording starts, by the picked list item, or by the path the
   * service reports; the player and the status text read its path and name.
   */
  private File audioFile = null;
  private MediaPlayer mediaPlayer;
  /**
   * Formatted total length, computed once per prepare and reused by every progress tick.
   */
  private String durationText;

  private TextView statusText;
  private TextView progressText;
  private ImageButton recordButton;
  private ImageButton playButton;
  private ImageButton stopButton;
  private SeekBar seekBar;
  private AudioRecordingVisualizer recordingVisualizer;
  private IrisAudioVisualizer playerVisualizer;
  private Button saveButton;
  private Button resetButton;

  /**
   * Drives progressUpdater during playback; its pending callbacks are removed on release and on
   * completion.
   */
  private Handler handler = new Handler();
  private AudioListAdapter audioAdapter;

  /**
   * The post uid goes into the arguments so it survives recreation; onViewCreated reads it back
   * under the same key.
   */
  public static MediaAudioRecorderFragment newInstance(long postUid) {
    Bundle args = new Bundle();
    args.putLong("com.weltanix.core.extra.post_uid", postUid);

    MediaAudioRecorderFragment fragment = new MediaAudioRecorderFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_media_audio_recorder, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    postUid = getArguments().getLong("com.weltanix.core.extra.post_uid");

    statusText = view.findViewById(R.id.tv_audio_recorder_status);
    progressText = view.findViewById(R.id.tv_audio_progress);
    seekBar = view.findViewById(R.id.seekbar_audio_record);
    recordingVisualizer = view.findViewById(R.id.audio_recording_visualizer);
    playerVisualizer = view.findViewById(R.id.audio_player_visualizer);
    recordButton = view.findViewById(R.id.btn_audio_control_record);
    playButton = view.findViewById(R.id.btn_audio_control_play);
    stopButton = view.findViewById(R.id.btn_audio_control_stop);
    saveButton = view.findViewById(R.id.btn_audio_save);
    resetButton = view.findViewById(R.id.btn_audio_reset);

    if (postUid == -1) {
      saveButton.setVisibility(View.GONE);
    }

    seekBar.setOnSeekBarChangeListener(this);
    recordButton.setOnClickListener(this);
    playButton.setOnClickListener(this);
    stopButton.setOnClickListener(this);
    saveButton.setOnClickListener(this);
    resetButton.setOnClickListener(this);

    ClickableRecyclerView recyclerView = view.findViewById(R.id.recycler_view_audio);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    recyclerView.setOnItemClickListener(this);
    recyclerView.setOnItemLongClickListener(this);

    audioAdapter = new AudioListAdapter(getContext(), this);

    recyclerView.setAdapter(audioAdapter);

    // Disable unavailable buttons as they are not in use.
    playButton.setEnabled(false);
    stopButton.setEnabled(false);
    saveButton.setEnabled(false);
    resetButton.setEnabled(false);

    // Reassign the amplitudes from configuration changes
    if (savedInstanceState != null && savedInstanceState.containsKey("amps")) {
      float[] savedAmps = savedInstanceState.getFloatArray("amps");
      recordingVisualizer.setAmplitudes(ArrayUtils.fromArray(savedAmps));
    }
  }

  @Override
  public void onPause() {
    if (state != STATE_RECORDING) {
      try {
        releasePlayer();
        resetState();
      } catch (Exception e) {
      }
    }

    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Asks the service about a running recording; an answer arriving as the query broadcast puts
    // the screen back into RECORDING.
    MojoAudioRecorderService.queryRecorder(getContext());
    loadAudioList();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (state == STATE_RECORDING) {
      outState.putFloatArray("amps", ArrayUtils.toArray(recordingVisualizer.getAmplitudes()));
    }
  }

  private void loadAudioList() {
    // The task's result is cast to a list of AudioItemDto and replaces the adapter's data.
    new GetAudioMediaTask(getContext(), new SimpleTaskCallback() {
      @Override
      public void onTaskSuccess(Object result) {
        showAudioList((List<AudioItemDto>) result);
      }

      public void showAudioList(List<AudioItemDto> items) {
        audioAdapter.setData(items);
      }
    }).run();
  }

  @Override
  public void onClick(View v) {
    // record
    if (v == recordButton) {
      // From API 23 the audio permission must be granted at run time; the answer comes back in
      // onRequestPermissionsResult, which starts recording then.
      if (ApiUtil.supportsMarshmallow() && !PermissionUtil.with(getContext()).hasAudioPermission()) {
        PermissionUtil.with(getContext()).requestAudioPermission(this);
      } else {
        startRecording();
      }
    }
    // stop
    else if (v == stopButton) {
      stopRecordingOrPlayback();
    }
    // play
    else if (v == playButton) {
      startPlayback();
    }
    // save
    else if (v == saveButton) {
      attachAudioToPost();
    }
    // reset
    else if (v == resetButton) {
      resetState();
    }

    updateButtonAnimations();
    updateStatusText();
  }

  private void startRecording() {
    // The state is set before the service start so startRecorderService can roll it back to READY
    // on failure; the check below then skips the button changes and leaves the previous controls
    // in place.
    state = STATE_RECORDING;

    recordingVisualizer.setVisibility(View.VISIBLE);
    playerVisualizer.setVisibility(View.GONE);
    seekBar.setVisibility(View.GONE);

    startRecorderService();
    if (state != STATE_RECORDING) {
      return;
    }

    recordButton.setSelected(true);
    recordButton.setEnabled(false);
    playButton.setEnabled(false);
    stopButton.setEnabled(true);
    resetButton.setEnabled(false);
    saveButton.setEnabled(false);
  }

  private void startPlayback() {
    // preparePlayer sets PLAYER_READY when the file cannot be opened, so the check below leaves
    // the buttons unchanged in that case.
    state = STATE_PLAYING;
    preparePlayer();
    if (state != STATE_PLAYING) {
      return;
    }

    recordButton.setSelected(false);
    recordButton.setEnabled(false);
    playButton.setEnabled(false);
    stopButton.setEnabled(true);
    resetButton.setEnabled(false);
    saveButton.setEnabled(false);
  }

  private void stopRecordingOrPlayback() {
    // From RECORDING the service is stopped and the file is stored in the library; from PLAYING
    // the player is released. The button changes after the branch apply in every case, so play,
    // reset and save become enabled either way.
    if (state == STATE_RECORDING) {
      state = STATE_RECORDING_ENDED;
      stopRecorderService();
      saveRecordingToLibrary();
      recordButton.setSelected(false);
      recordButton.setEnabled(false);
    } else if (state == STATE_PLAYING) {
      state = STATE_PLAYING_ENDED;
      releasePlayer();
    }

    playButton.setEnabled(true);
    stopButton.setEnabled(false);
    resetButton.setEnabled(true);
    saveButton.setEnabled(true);
  }

  private void startRecorderService() {
    // Takes a new file path from MediaUtil and hands it to the service; any exception drops the
    // state back to READY, which startRecording checks.
    try {
      audioFile = MediaUtil.getAudioFilename(getContext());
      MojoAudioRecorderService.startRecorder(getContext(), audioFile.getPath());
    } catch (Exception e) {
      e.printStackTrace();
      state = STATE_READY;
    }
  }

  private void stopRecorderService() {
    MojoAudioRecorderService.stopRecorder(getContext());
  }

  private void preparePlayer() {
    // Does nothing when no file is chosen. The player reports to this fragment's onPrepared and
    // onCompletion; an IOException from setDataSource or prepare releases the half-built player
    // and returns to PLAYER_READY with a toast.
    if (audioFile != null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnCompletionListener(this);

      try {
        mediaPlayer.setDataSource(audioFile.getPath());
        mediaPlayer.prepare();
      } catch (IOException e) {
        e.printStackTrace();
        releasePlayer();
        state = STATE_PLAYER_READY;
        Toast.makeText(getContext(), "Unable to play audio file", Toast.LENGTH_LONG).show();
      }
    }
  }

  private void releasePlayer() {
    // Progress ticks are stopped first so progressUpdater never reads a released player. stop can
    // throw IllegalStateException when the player is not in a stoppable state; this is only logged
    // so release still runs. Nulling the field tells onProgressChanged and later calls that no
    // player exists.
    if (mediaPlayer != null) {
      handler.removeCallbacks(progressUpdater);
      try {
        mediaPlayer.stop();
      } catch (IllegalStateException e) {
        LogUtils.w("Unable to stop audio player", e);
      }
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  private void updateButtonAnimations() {
    // Scales the button for the next likely action to full size and shrinks the others to 0.75;
    // each animator has only an end value, so it starts from the button's current scale. For
    // example, entering RECORDING grows stop to 1 and shrinks record to 0.75, while play keeps
    // whatever scale it had.
    AnimatorSet set = new AnimatorSet();
    switch (state) {
      case STATE_RECORDING:
        set.play(ObjectAnimator.ofFloat(stopButton, "scaleX", 1))
            .with(ObjectAnimator.ofFloat(stopButton, "scaleY", 1))
            .with(ObjectAnimator.ofFloat(recordButton, "scaleX", 0.75f))
            .with(ObjectAnimator.ofFloat(recordButton, "scaleY", 0.75f));
        break;

      case STATE_PLAYING:
        set.play(ObjectAnimator.ofFloat(stopButton, "scaleX", 1))
            .with(ObjectAnimator.ofFloat(stopButton, "scaleY", 1))
            .with(ObjectAnimator.ofFloat(playButton, "scaleX", 0.75f))
            .with(ObjectAnimator.ofFloat(playButton, "scaleY", 0.75f));
        break;

      case STATE_PLAYER_READY:
        set.play(ObjectAnimator.ofFloat(playButton, "scaleX", 1))
            .with(ObjectAnimator.ofFloat(playButton, "scaleY", 1))
            .with(ObjectAnimator.ofFloat(stopButton, "scaleX", 0.75f))
            .with(ObjectAnimator.ofFloat(stopButton, "scaleY", 0.75f))
            .with(ObjectAnimator.ofFloat(recordButton, "scaleX", 0.75f))
            .with(ObjectAnimator.ofFloat(recordButton, "scaleY", 0.75f));
        break;

      case STATE_PLAYING_ENDED:
      case STATE_RECORDING_ENDED:
        set.play(ObjectAnimator.ofFloat(playButton, "scaleX", 1))
            .with(ObjectAnimator.ofFloat(playButton, "scaleY", 1))
            .with(ObjectAnimator.ofFloat(recordButton, "scaleX", 0.75f))
            .with(ObjectAnimator.ofFloat(recordButton, "scaleY", 0.75f))
            .with(ObjectAnimator.ofFloat(stopButton, "scaleX", 0.75f))
            .with(ObjectAnimator.ofFloat(stopButton, "scaleY", 0.75f));
        break;

      case STATE_READY:
        set.play(ObjectAnimator.ofFloat(recordButton, "scaleX", 1))
            .with(ObjectAnimator.ofFloat(recordButton, "scaleY", 1))
            .with(ObjectAnimator.ofFloat(playButton, "scaleX", 0.75f))
            .with(ObjectAnimator.ofFloat(playButton, "scaleY", 0.75f))
            .with(ObjectAnimator.ofFloat(stopButton, "scaleX", 0.75f))
            .with(ObjectAnimator.ofFloat(stopButton, "scaleY", 0.75f));
        break;

      default:
        break;
    }

    set.start();
  }

  private void updateStatusText() {
    // The player states put the file name into the text, so audioFile must be set in them; READY
    // and unknown values show the plain ready text.
    switch (state) {
      case STATE_RECORDING:
        statusText.setText(R.string.text_audio_state_recording);
        break;

      case STATE_RECORDING_ENDED:
        statusText.setText(R.string.text_audio_state_recording_ended);
        break;

      case STATE_PLAYER_READY:
        statusText.setText(getString(R.string.text_audio_state_player_ready, audioFile.getName()));
        break;

      case STATE_PLAYING:
        statusText.setText(getString(R.string.text_audio_state_playing, audioFile.getName()));
        break;

      case STATE_PLAYING_ENDED:
        statusText.setText(getString(R.string.text_audio_state_playing_ended, audioFile.getName()));
        break;

      case STATE_READY:
      default:
        statusText.setText(R.string.text_audio_state_ready);
        break;
    }
  }

  private void updateTimeDisplay(long duration) {
    // Used for recording progress from broadcasts and to clear the display to 0 on reset; playback
    // ticks write their own text in progressUpdater.
    progressText.setText(DateUtil.formatDuration(duration, DateUtil.PATTERN_TIME_MS));
  }

  private void resetState() {
    // Of play, record, reset and save only record is left enabled; the waveform is cleared and the
    // time shows zero.
    state = STATE_READY;
    playButton.setEnabled(false);
    recordButton.setEnabled(true);
    resetButton.setEnabled(false);
    saveButton.setEnabled(false);

    recordingVisualizer.reset();

    updateButtonAnimations();
    updateStatusText();
    updateTimeDisplay(0);
  }

  /**
   * Stores audioFile as an audio entity together with a snapshot of the waveform. The visualizer
   * must have a nonzero width and height, since Bitmap.createBitmap rejects zero dimensions. The
   * task's Long result becomes audioId, so a following save attaches this recording, and the list
   * is reloaded to show it.
   */
  private void saveRecordingToLibrary() {
    // Set up a new MediaEntity based on the current recording
    MediaEntity recording = new MediaEntity();
    recording.type = "audio";
    recording.uri = audioFile.getPath();

    // Render the recording visualizer into a bitmap
    Bitmap vizBitmap = Bitmap.createBitmap(recordingVisualizer.getWidth(), recordingVisualizer.getHeight(),
        Bitmap.Config.ARGB_8888);

    Canvas vizCanvas = new Canvas(vizBitmap);
    // draw renders the view's current content, so the snapshot holds the amplitudes gathered up to
    // the stop.
    recordingVisualizer.draw(vizCanvas);

    new AddAudioToLibraryTask(getContext(), recording, vizBitmap, new SimpleTaskCallback() {
      @Override
      public void onTaskSuccess(Object result) {
        onLibraryIdAdded((Long) result);
      }

      public void onLibraryIdAdded(Long id) {
        audioId = id;
        loadAudioList();
      }
    }).run();
  }

  /**
   * Links audioId to postUid through AddAudioMediaTask; once the task reports success, the
   * activity's back action leaves this screen.
   */
  private void attachAudioToPost() {
    SimpleTaskCallback callback = new SimpleTaskCallback() {
      @Override
      public void onTaskSuccess(Object result) {
        onMediaAttached((Boolean) result);
      }

      public void onMediaAttached(Boolean success) {
        getActivity().onBackPressed();
      }
    };

    AddAudioMediaTask task = new AddAudioMediaTask(getContext(), postUid, audioId, callback);
    task.run();
  }

  /**
   * Every 500 ms it copies the player position into the seek bar and into the progress text built
   * with durationText, then reposts itself. Only releasePlayer and onCompletion remove it, so it
   * must be removed before mediaPlayer becomes null.
   */
  Runnable progressUpdater = new Runnable() {
    @Override
    public void run() {
      currentPosition = mediaPlayer.getCurrentPosition();
      String currentTime = DateUtil.formatDuration(currentPosition, DateUtil.PATTERN_TIME);
      progressText.setText(getString(R.string.text_audio_player_duration, currentTime, durationText));
      seekBar.setProgress(currentPosition);

      handler.postDelayed(this, 500);
    }
  };

  /**************************************************************************************************
   * Audio Item List Callback
   *************************************************************************************************/
  @Override
  public void onItemClicked(int position, View view) {
    // Selections are ignored while recording so the recording's file and id are not replaced.
    if (state == STATE_RECORDING) {
      return;
    }
    AudioItemDto dto = audioAdapter.getItem(position);
    // Picking an item makes it the one the save button attaches.
    audioId = dto.uid;
    selectAudioFile(dto.uri);
  }

  @Override
  public boolean onItemLongClicked(int position, View view) {
    AudioLabelDialog.newInstance(audioAdapter.getItem(position)).show(getChildFragmentManager(),
        AudioLabelDialog.class.getSimpleName());
    return true;
  }

  /**************************************************************************************************
   * Audio List Item
   *************************************************************************************************/
  @Override
  public void onRenameAudio(int position) {
    AudioLabelDialog.newInstance(audioAdapter.getItem(position)).show(getChildFragmentManager(),
        AudioLabelDialog.class.getSimpleName());
  }

  private void selectAudioFile(String path) {
    // Any running playback is released before switching files; the state becomes PLAYER_READY, and
    // play, save and reset are enabled while record is disabled.
    releasePlayer();
    audioFile = new File(path);
    state = STATE_PLAYER_READY;

    playButton.setEnabled(true);
    recordButton.setEnabled(false);
    saveButton.setEnabled(true);
    resetButton.setEnabled(true);

    updateButtonAnimations();
    updateStatusText();
  }

  /**************************************************************************************************
   * Audio Player
   *************************************************************************************************/
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only user drags seek, because progressUpdater also sets the progress and would otherwise
    // feed back into seekTo. Progress is in milliseconds, since the max is the player's duration;
    // when playing, playback continues from the new point.
    if (fromUser && mediaPlayer != null) {
      mediaPlayer.seekTo(progress);
      if (state == STATE_PLAYING) {
        mediaPlayer.start();
      }
    }
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    recordingVisualizer.setVisibility(View.GONE);
    playerVisualizer.setVisibility(View.VISIBLE);
    seekBar.setVisibility(View.VISIBLE);
    try {
      playerVisualizer.setUpVisualizer(mediaPlayer.getAudioSessionId());
    } catch (Exception e) {
      LogUtils.w("Unable to setup audio visualizer", e);
    }

    this.mediaPlayer.start();
    duration = this.mediaPlayer.getDuration();
    seekBar.setMax(duration);
    durationText = DateUtil.formatDuration(duration, DateUtil.PATTERN_TIME);
    currentPosition = 0;

    handler.post(progressUpdater);
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    handler.removeCallbacks(progressUpdater);
    stopRecordingOrPlayback();
    updateButtonAnimations();
    updateStatusText();
  }

  /**************************************************************************************************
   * Broadcasts
   *************************************************************************************************/
  @Override
  public boolean hasBroadcasts() {
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // A granted result starts recording and redraws, as onClick would have; a denial only shows a
    // toast.
    if (PermissionUtil.with(getContext()).isPermissionResultSuccess(grantResults)) {
      startRecording();
      updateButtonAnimations();
      updateStatusText();
    } else {
      Toast.makeText(getContext(), getString(R.string.permission_result_denied), Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void onRegisterReceiver() {
    registerBroadcastAction(
        "com.weltanix.core.action.article.audio_recorder_progress",
        "com.weltanix.core.action.article.audio_recorder_query",
        "com.weltanix.core.action.article.audio_recorder_stop",
        "com.weltanix.core.action.article.audio_recorder_background",
        "com.weltanix.core.action.article.audio_recorder_reload"
    );
  }

  @Override
  public void onBroadcastReceived(String action, Bundle extras) throws Exception {
    if (action.equals("com.weltanix.core.action.article.audio_recorder_progress")) {
      long duration = extras.getLong("com.weltanix.core.extra.audio_recorder_progress");
      float amp = extras.getFloat("com.weltanix.core.extra.audio_recorder_amp");
      updateTimeDisplay(duration);
      recordingVisualizer.addAmplitude(amp);
    } else if (action.equals("com.weltanix.core.action.article.audio_recorder_query")) {
      audioFile = new File(extras.getString("com.weltanix.core.extra.media.path"));
      state = STATE_RECORDING;

      recordButton.setSelected(true);
      recordButton.setEnabled(false);
      playButton.setEnabled(false);
      stopButton.setEnabled(true);
      resetButton.setEnabled(false);
      saveButton.setEnabled(false);
      updateButtonAnimations();
      updateStatusText();
    } else if (action.equals("com.weltanix.core.action.article.audio_recorder_stop")) {
      stopRecordingOrPlayback();
      updateButtonAnimations();
      updateStatusText();
    } else if (action.equals("com.weltanix.core.action.article.audio_recorder_background")) {
      if (state == STATE_RECORDING) {
        Toast.makeText(getContext(), "Recording is still running", Toast.LENGTH_LONG).show();
      } else {
        saveRecordingToLibrary();
      }
    } else if (action.equals("com.weltanix.core.action.article.audio_recorder_reload")) {
      loadAudioList();
    }
  }
}
