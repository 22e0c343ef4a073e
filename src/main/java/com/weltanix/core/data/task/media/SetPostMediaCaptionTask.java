/*
 * Background task that writes a new caption onto one post media row in the local database through
 * the post media DAO and reports true to the callback.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.task.MojoAsyncTask;

public class SetPostMediaCaptionTask extends MojoAsyncTask<Boolean> {

  private long mediaId;
  private String caption;

  public SetPostMediaCaptionTask(Context context, long mediaId, String caption, BaseTaskCallback<Boolean> callback) {
    super(context, callback);
    this.mediaId = mediaId;
    this.caption = caption;
  }

  @Override
  protected Boolean exec() throws Exception {
    // The result is true whenever the DAO call returns; a failure shows only as an exception.
    getMojoDatabase().postMediaDao().updateCaption(mediaId, caption);

    return true;
  }
}
