/*
 * Screen for trimming a stored video and picking an output size before converting it. onCreate
 * wires the views and loads a VideoConfig by the media id from the intent; loadVideo then points
 * the VideoView at the file and starts FrameExtractTask to fill the frame strip, and
 * onVideoPrepared sets the selection from the config or the full duration. Seek bar and frame
 * callbacks turn percents or times into outputStartMs and outputEndMs, which labels, playback and
 * export all read. A Timer polls playback to move the marker and stop at the selection end; export
 * hands the selection to VideoConvertTask and returns the new variant id.
 */
package com.weltanix.core.videos.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.MathUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.athena.utils.DateUtil;
import com.weltanix.core.R;
import com.weltanix.core.videos.VideoOutputDto;
import com.weltanix.core.videos.compression.EncodingType;
import com.weltanix.core.videos.compression.VideoConfig;
import com.weltanix.core.videos.task.LoadVideoConfigTask;
import com.weltanix.core.videos.task.VideoConvertTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class VideoEditingActivity extends BaseActivity implements RangeSeekBar.RangeSelectionListener,
    VideoConfigDialog.VideoConfigCallback, VideoFrameView.OnFrameInteraction {

  /**
   * Two fixed decimals with no forced leading zero: 6.7 formats as 6.70, 0.5 as .50.
   */
  private static final DecimalFormat sizeFormat = new DecimalFormat("#.00");
  /**
   * The duration is split into this many equal intervals, one strip frame at the start of each.
   */
  public static final int VIDEO_FRAME_COUNT = 8;

  private VideoFrameView frameView;
  private RangeSeekBar rangeSeekBar;
  private TextView startTimeLabel, endTimeLabel, sizeLabel;
  private VideoView videoView;
  private VideoConfig videoConfig;
  private long mediaUid;
  private FrameExtractTask frameExtractor;
  /**
   * -1 until loadVideo and onVideoPrepared fill them; all are ms from the video start.
   */
  private int durationMs = -1;
  private int outputStartMs = -1;
  private int outputEndMs = -1;
  private ImageView playButton;
  private Timer playbackTimer;
  private boolean isPlaying = false;
  /**
   * Size share in KB that depends only on the full duration; set in loadVideo and added to every
   * estimate.
   */
  private int baseSizeKb;
  private TextView currentTimeLabel;
  private ProgressDialog progressDialog;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_video_edit);
    setupToolbar();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    // -1 when the intent carries no id.
    mediaUid = getIntent().getLongExtra("com.weltanix.core.extra.media_item", -1);

    frameView = (VideoFrameView) findViewById(R.id.video_frame_view);
    frameView.setCallback(this);

    rangeSeekBar = (RangeSeekBar) findViewById(R.id.range_selector_video);
    rangeSeekBar.setRangeSelectionListener(this);

    startTimeLabel = (TextView) findViewById(R.id.tv_video_time_start);
    endTimeLabel = (TextView) findViewById(R.id.tv_video_time_end);
    sizeLabel = (TextView) findViewById(R.id.tv_video_size);
    currentTimeLabel = (TextView) findViewById(R.id.tv_video_current_time);

    playButton = (ImageView) findViewById(R.id.iv_video_view_play);
    playButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (isPlaying) {
          pausePlayback();
        } else {
          startPlayback();
        }
      }
    });

    videoView = (VideoView) findViewById(R.id.video_view);
    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mp) {
        onVideoPrepared();
      }
    });
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        pausePlayback();
        stopPlaybackTimer();
      }
    });

    new LoadVideoConfigTask(this, mediaUid, new SimpleTaskCallback<VideoConfig>() {
      @Override
      public void onTaskSuccess(VideoConfig config) {
        videoConfig = config;
        loadVideo();
      }
    }).run();
  }

  private void loadVideo() {
    if (videoConfig == null) {
      DialogUtil.getErrorDialog(this, "Unable to load video").show();
      return;
    }
    durationMs = videoConfig.inputDuration;
    // Integer math left to right: 90,500 ms gives 90 s, 90*96 = 8640, /8 = 1080 KB.
    baseSizeKb = durationMs / 1000 * 96 / 8;
    // inputPath is a plain file path, so the scheme is prefixed to form a URI.
    videoView.setVideoURI(Uri.parse("file://" + videoConfig.inputPath));
    frameExtractor = new FrameExtractTask(videoConfig.inputPath);
    frameExtractor.execute();
  }

  private void onVideoPrepared() {
    // configure based on existing inputs
    if (videoConfig.outputStartTime != -1) {
      outputStartMs = videoConfig.outputStartTime;
    } else {
      outputStartMs = 0;
    }
    if (videoConfig.outputEndTime != -1) {
      outputEndMs = videoConfig.outputEndTime;
    } else {
      outputEndMs = durationMs;
    }
    seekPlayback(outputStartMs);
    updateLabels();

    // Float math keeps the ratio from truncating to 0: 15,000 of 60,000 ms gives 25.
    int startPercent = (int) (((float) outputStartMs / (float) durationMs) * 100f);
    int endPercent = (int) (((float) outputEndMs / (float) durationMs) * 100f);

    rangeSeekBar.setThumbPositions(startPercent, endPercent);
  }

  @Override
  public void onStop() {
    super.onStop();
    // The timer is cancelled here only while video is playing; frame extraction is stopped by flag
    // and quits before its next frame.
    if (videoView != null && videoView.isPlaying()) {
      videoView.stopPlayback();
      playbackTimer.cancel();
    }
    if (frameExtractor != null) {
      frameExtractor.isCancelled = true;
    }
  }

  @Override
  public void onStartPositionChanged(int startPosition) {
    // Percent to ms in int math: 60,000 ms at 25 gives 15,000; durationMs * 100 must stay under
    // Integer.MAX_VALUE, about 21.4 million ms.
    outputStartMs = (durationMs * startPosition) / 100;
    updateLabels();
    if (isPlaying) {
      pausePlayback();
    }
    seekPlayback(outputStartMs);
  }

  @Override
  public void onEndPositionChanged(int endPosition) {
    outputEndMs = (durationMs * endPosition) / 100;
    updateLabels();
    if (isPlaying) {
      pausePlayback();
    }
    // Seeks to the new end so the preview shows where the clip will stop.
    seekPlayback(outputEndMs);
  }

  @Override
  public void onGlobalPositionsChanged(int start, int end) {
    outputStartMs = (durationMs * start) / 100;
    outputEndMs = (durationMs * end) / 100;
    updateLabels();
    if (isPlaying) {
      pausePlayback();
    }
    // Both ends change, but the preview shows the start.
    seekPlayback(outputStartMs);
  }

  private void seekPlayback(int toPosition) {
    videoView.seekTo(toPosition);
  }

  private void updateLabels() {
    startTimeLabel.setText(DateUtil.formatDuration(outputStartMs, DateUtil.PATTERN_TIME));
    endTimeLabel.setText(DateUtil.formatDuration(outputEndMs, DateUtil.PATTERN_TIME));
    int thisDuration = outputEndMs - outputStartMs;
    currentTimeLabel.setText(DateUtil.formatDuration(thisDuration, DateUtil.PATTERN_TIME));
    // Base plus whole seconds times bitrate / 8: base 1080, 30 s at bitrate 1600 gives 1080 + 6000
    // = 7080 KB, shown as ~7.08 MB.
    int sizeEstKb = baseSizeKb + ((thisDuration / 1000) * videoConfig.outputEnc.bitrate / 8);
    String text;
    // Below 1024 KB the size stays in KB; otherwise it is divided by 1000 for MB.
    if (sizeEstKb < 1024) {
      text = "~" + sizeEstKb + " KB @ " + videoConfig.outputEnc.height + "p";
    } else {
      text = "~" + sizeFormat.format(sizeEstKb / 1000f) + " MB @ " + videoConfig.outputEnc.height + "p";
    }
    sizeLabel.setText(text);
  }

  private void startPlayback() {
    playButton.setImageResource(R.drawable.ic_pause_black_24dp);
    // The marker is a percent of the selection, and playback starts at its start.
    rangeSeekBar.setPlayPosition(0);
    videoView.seekTo(outputStartMs);
    videoView.start();
    startPlaybackTimer();
    isPlaying = true;
  }

  private void pausePlayback() {
    videoView.pause();
    stopPlaybackTimer();
    playButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
    isPlaying = false;
  }

  /**
   * A new Timer per start; TimerTask runs on the timer's thread, so view and player calls are
   * posted to the UI thread. First tick after 500 ms, then every 250 ms.
   */
  private void startPlaybackTimer() {
    playbackTimer = new Timer();
    playbackTimer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            float playPercent = MathUtil.getPercentValue(outputStartMs, outputEndMs, videoView
                .getCurrentPosition());
            rangeSeekBar.setPlayPosition(playPercent);
            // Stops at the selection end only when that comes before the video's end; otherwise
            // the completion listener stops playback.
            if (outputEndMs < durationMs && videoView.getCurrentPosition() >= outputEndMs) {
              pausePlayback();
              seekPlayback(outputStartMs);
            }
          }
        });
      }
    }, 500, 250);
  }

  private void stopPlaybackTimer() {
    // A cancelled Timer cannot be scheduled again, which is why startPlaybackTimer builds a new
    // one.
    playbackTimer.cancel();
  }

  @Override
  public void onFrameClicked(int timeMs) {
    outputStartMs = timeMs;
    updateLabels();
    seekPlayback(outputStartMs);
  }

  /**
   * Background frame loader, stopped through its own isCancelled flag set in onStop and checked
   * before each frame, not through AsyncTask.cancel.
   */
  class FrameExtractTask extends AsyncTask<Void, Void, Boolean> {
    boolean isCancelled = false;
    String videoPath;
    private int frameIntervalMs;

    FrameExtractTask(String videoPath) {
      this.videoPath = videoPath;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
      MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
      metadataRetriever.setDataSource(videoPath);
      String durationMetaStr = metadataRetriever.extractMetadata(MediaMetadataRetriever
          .METADATA_KEY_DURATION);
      float videoDuration = (Float.parseFloat(durationMetaStr));
      // Interval from the file's own duration metadata: 80,000 ms gives 10,000, so frames sit at
      // 0, 10,000 … 70,000 ms.
      frameIntervalMs = ((int) videoDuration / VIDEO_FRAME_COUNT);

      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inSampleSize = 8;
      // Frames are cached as files named from the video path with slashes replaced plus the frame
      // number, so reopening the same video skips extraction.
      File frameCacheDir = new File(getExternalCacheDir(), "bitmaps");
      if (!frameCacheDir.exists()) {
        frameCacheDir.mkdirs();
      }
      String tmpPreamble = "PREVIEW" + videoPath.replace("/", "_");
      // The finally releases the retriever on every exit, including the cancelled return.
      try {
        // getFrameAtTime takes microseconds, so the ms offset is multiplied by 1000L: frame 3 at
        // 10,000 ms intervals is 30,000,000.
        for (int frameNo = 0; frameNo < VIDEO_FRAME_COUNT; frameNo++) {
          if (isCancelled) {
            return false;
          }
          File cachedBmp = new File(frameCacheDir, tmpPreamble + "_" + frameNo);
          Bitmap frameBmp;
          // Cached and fresh frames both decode with inSampleSize 8, one eighth of each dimension,
          // so the strip looks the same either way.
          if (cachedBmp.exists()) {
            // load cached frame bitmap
            frameBmp = BitmapFactory.decodeFile(cachedBmp.getPath(), options);
          } else {
            // extract frame and cache bitmap
            frameBmp = metadataRetriever.getFrameAtTime(frameNo * frameIntervalMs * 1000L, MediaMetadataRetriever
                .OPTION_CLOSEST);
            // Written as JPEG at quality 20, then read back from that file; failures here are only
            // logged, and if decodeFile yields null the frame is skipped.
            FileOutputStream outputStream = null;
            try {
              outputStream = new FileOutputStream(cachedBmp);
              frameBmp.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              if (outputStream != null) {
                try {
                  outputStream.close();
                } catch (IOException ex) {
                  ex.printStackTrace();
                }
              }
            }
            frameBmp = BitmapFactory.decodeFile(cachedBmp.getPath(), options);
          }
          // Final copies let the Runnable capture loop values; addFrame runs on the UI thread with
          // the slot index and the frame's time in ms.
          final int frameNoFinal = frameNo;
          final Bitmap finalFrame = frameBmp;
          if (frameBmp != null) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                frameView.addFrame(finalFrame, frameNoFinal, (frameNoFinal * frameIntervalMs));
              }
            });
          }
        }
      } finally {
        // release() declares IOException from API 29 on
        try {
          metadataRetriever.release();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return true;
    }

    @Override
    protected void onPostExecute(Boolean input) {
      super.onPostExecute(input);
    }
  }

  @Override
  public boolean hasBroadcasts() {
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_video_editing, menu);
    // Tints every inflated item.
    for (int i = 0; i < menu.size(); i++) {
      ResourceUtil.tintMenuItemWhite(getResources(), menu.getItem(i));
    }
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int menuId = item.getItemId();
    if (menuId == R.id.menu_item_video_edit_confirm) {
      exportVideo();
      return true;
    } else if (menuId == R.id.menu_item_video_config) {
      showConfigDialog();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void exportVideo() {
    // Non-cancelable, so the screen waits for the conversion callback, which dismisses it.
    progressDialog = new ProgressDialog(this);
    progressDialog.setTitle("Please wait");
    progressDialog.setMessage("Creating media variant...");
    progressDialog.setCancelable(false);
    progressDialog.show();

    VideoOutputDto videoOutputDto = new VideoOutputDto();
    videoOutputDto.mediaUid = mediaUid;
    // Only the chosen encoding's height is sent, along with the ms selection.
    videoOutputDto.encoding = videoConfig.outputEnc.height;
    videoOutputDto.startTime = outputStartMs;
    videoOutputDto.endTime = outputEndMs;

    new VideoConvertTask(this, videoOutputDto, new SimpleTaskCallback<Long>() {
      @Override
      public void onTaskSuccess(Long variantId) {
        // The result carries the media id and the new variant id with RESULT_OK; any exception
        // from dismiss is swallowed so finish still runs.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("com.weltanix.core.extra.media_item", mediaUid);
        resultIntent.putExtra("com.weltanix.core.extra.media_variant_uid", variantId);
        setResult(RESULT_OK, resultIntent);
        try {
          progressDialog.dismiss();
        } catch (Exception ex) {
        }
        finish();
      }
    }).run();
  }

  private void showConfigDialog() {
    VideoConfigDialog dialog = new VideoConfigDialog();
    dialog.setCallback(this);
    dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
  }

  @Override
  public void onEncodingSelected(EncodingType outputEnc) {
    // Changing the shared config also changes what exportVideo sends.
    videoConfig.outputEnc = outputEnc;
    updateLabels();
  }
}
