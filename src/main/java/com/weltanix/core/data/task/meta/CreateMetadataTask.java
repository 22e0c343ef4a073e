/*
 * Records one more like for a post as the az_post_likes meta entry on the remote site, through the
 * admin client. It maps the local post uid to its remote id and fetches that post's metas. If no
 * likes entry exists, it creates one with value "1"; otherwise it increments the existing value
 * and sends an update. A failed fetch makes exec throw, while a failure while parsing or sending
 * the increment is only logged and the task still returns true.
 */
package com.weltanix.core.data.task.meta;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.server.wordpress.dto.WpMetadata;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.List;

import retrofit2.Response;

public class CreateMetadataTask extends MojoAsyncTask<Boolean> {

  private long postUid;

  public CreateMetadataTask(Context context, long postUid, BaseTaskCallback<Boolean> callback) {
    super(context, callback);
    this.postUid = postUid;
  }

  @Override
  protected Boolean exec() throws Exception {
    long postExtId = getMojoDatabase().postDao().getPostExtId(postUid);
    WpMetadata meta = findLikesMetadata(postExtId);

    // Null means no likes entry exists, so a new
    // entry is created.
    if (meta == null) {
      meta = new WpMetadata();
      meta.key = "az_post_likes";
      meta.value = "1";

      getAdminClientRetrofit().createPostMeta(postExtId, meta).execute();
    }
    else {
      try {
        // A value that is not an integer makes parseInt throw, so the catch below logs it and no
        // update is sent. For example, a stored "4" is sent back as "5".
        int val = Integer.parseInt(meta.value);
        val++;

        meta.value = val + "";

        getAdminClientRetrofit().updatePostMeta(postExtId, meta).execute();
      }
      catch (Exception e) {
        LogUtils.w("Unable to update metadata", e);
      }
    }

    return true;
  }

  /**
   * Returns the first entry whose key is az_post_likes, or null if none matches; throws if the
   * request fails.
   */
  private WpMetadata findLikesMetadata(long postId) {
    WpMetadata likes = null;

    try {
      Response<List<WpMetadata>> response = getAdminClientRetrofit().getPostMetas(postId).execute();

      if (response.isSuccessful()) {
        List<WpMetadata> metaList = response.body();

        for (WpMetadata meta : metaList) {
          if (TextUtils.equals(meta.key, "az_post_likes")) {
            likes = meta;
            break;
          }
        }
      }
      else {
        // A non-2xx status becomes an exception, so exec fails rather than treating the post as
        // having no likes and creating a second entry.
        throw new IllegalStateException("Unsuccessful response: " + response.code());
      }
    }
    catch (Exception e) {
      // The message logs the postUid field, not the remote postId this method was given.
      LogUtils.w("Unable to get metas for post: " + postUid, e);
      throw new RuntimeException(e);
    }

    return likes;
  }
}
