/*
 * Marks one local post as upload_queued for the current blog and author, then reports true.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.task.MojoAsyncTask;

public class SetPostQueuedTask extends MojoAsyncTask<Boolean> {

  private long postUid;

  public SetPostQueuedTask(Context context, long postUid, BaseTaskCallback<Boolean> callback) {
    super(context, callback);
    this.postUid = postUid;
  }

  @Override
  protected Boolean exec() throws Exception {
    // The status change is scoped by blogId and authorId as well as the uid.
    getMojoDatabase().postDao().updateStatus(blogId, authorId, postUid, "upload_queued");

    return true;
  }
}
