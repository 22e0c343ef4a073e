/*
 * Reads the media row for one id from the app database and wraps its uri in a VideoConfig with the
 * WIDE_720p encoding, which the task returns to the callback it was given.
 */
package com.weltanix.core.videos.task;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;
import com.weltanix.core.videos.compression.EncodingType;
import com.weltanix.core.videos.compression.VideoConfig;

public class LoadVideoConfigTask extends MojoAsyncTask<VideoConfig> {

  private long mediaId;

  public LoadVideoConfigTask(Context mCtx, long mediaId, BaseTaskCallback<VideoConfig> callback) {
    super(mCtx, callback);
    this.mediaId = mediaId;
  }

  @Override
  protected VideoConfig exec() throws Exception {
    // If no row matches, entity is null and the next line throws.
    MediaEntity entity = getMojoDatabase().mediaDao().getMedia(mediaId);
    return new VideoConfig(entity.uri, "", EncodingType.WIDE_720p);
  }
}
