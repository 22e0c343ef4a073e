/*
 * Moves posts to trash, on the server when they exist there and then locally. Each post is handled
 * on its own: a rejected server call is logged and leaves that post's local status unchanged. It
 * also makes the result false, while the loop goes on with the remaining posts.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.dto.PostStatusDto;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class TrashPostTask extends MojoAsyncTask<Boolean> {
  private List<Long> postUids;

  public TrashPostTask(Context context, List<Long> postUids, BaseTaskCallback<Boolean> callback) {
    super(context, callback);
    this.postUids = postUids;
  }

  public TrashPostTask(Context context, long postUid, BaseTaskCallback<Boolean> callback) {
    super(context, callback);

    this.postUids = new ArrayList<>();
    postUids.add(postUid);
  }

  @Override
  protected Boolean exec() throws Exception {
    boolean allTrashed = true;
    for (long postUid : postUids) {
      PostStatusDto postStatus = getMojoDatabase().postDao().getPostStatus(postUid);

      // Drafts and posts without a remote id (-1) only get the local status change; no server
      // call is made for them.
      if (!TextUtils.equals(postStatus.status, "draft") && postStatus.extId != -1) {
        Response response = getClientRetrofit().deletePost(postStatus.extId, false).execute();
        if (response.isSuccessful()) {
          LogUtils.v("Post " + postStatus.extId + " moved to TRASH");
        }
        else {
          LogUtils.w("Unable to set Post " + postStatus.extId + " as TRASH : " + parseErrorResponse(response));
          allTrashed = false;
          // Skipping here keeps the local row at its current status, so it is not marked as trash
          // while the server still has it.
          continue;
        }
      }

      getMojoDatabase().postDao().updateStatus(blogId, authorId, postUid, "trash");
    }

    // True only when no server call was rejected; an empty uid list also gives true.
    return allTrashed;
  }
}
