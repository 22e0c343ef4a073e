/*
 * Sets the local status of one post to the given string, scoped by the current blog and author,
 * with no server call, and reports true.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.task.MojoAsyncTask;

public class UpdatePostStatusTask extends MojoAsyncTask<Boolean> {

  private long postUid;
  private String status;

  public UpdatePostStatusTask(Context context, long postuid, String status, BaseTaskCallback<Boolean> callback) {
    super(context, callback);
    this.postUid = postuid;
    this.status = status;
  }

  @Override
  protected Boolean exec() throws Exception {
    // The status is written exactly as passed in, with no check against known values.
    getMojoDatabase().postDao().updateStatus(blogId, authorId, postUid, status);

    return true;
  }
}
