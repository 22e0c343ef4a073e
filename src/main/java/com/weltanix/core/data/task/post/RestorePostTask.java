/*
 * Republishes posts on the remote site and marks them published locally. A post whose remote id is
 * -1 is skipped entirely, with no server call and no local change. The first rejected request
 * makes exec throw, so earlier posts stay restored and later ones are not attempted.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.server.wordpress.dto.WpPost;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RestorePostTask extends MojoAsyncTask<Boolean> {

  private List<Long> postUids;

  public RestorePostTask(Context context, List<Long> postUids, BaseTaskCallback<Boolean> callback) {
    super(context, callback);
    this.postUids = postUids;
  }

  public RestorePostTask(Context context, long postUid, BaseTaskCallback<Boolean> callback) {
    super(context, callback);

    this.postUids = new ArrayList<>();
    postUids.add(postUid);
  }

  @Override
  protected Boolean exec() throws Exception {
    for (long postUid : postUids) {
      long postExtId = getMojoDatabase().postDao().getPostExtId(postUid);
      if (postExtId != -1L) {
        WpPost wpPost = new WpPost();
        wpPost.id = postExtId;
        wpPost.status = "publish";
        // Only the remote id and the publish status are filled in on the outgoing post.
        Response response = getClientRetrofit().updatePost(wpPost).execute();

        if (!response.isSuccessful()) {
          throw new Exception("Unable to set Post " + postUid + " as PUBLISHED : " + parseErrorResponse(response));
        }

        // The local status changes only after the server accepted the update, scoped by the
        // current blog and author.
        getMojoDatabase().postDao().updateStatus(blogId, authorId, postUid, "publish");
      }
    }

    return true;
  }
}
