/*
 * Loads one local post into a single PostLoaderDto: the post entity, its category ids, a map built
 * from its metadata rows, and its media rows. The metadata and media lookups are scoped by the
 * inherited blogId as well as the uid.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.adapter.dto.PostLoaderDto;
import com.weltanix.core.data.server.MojoStuffs;
import com.weltanix.core.data.server.wordpress.WpDataUtils;
import com.weltanix.core.data.task.MojoAsyncTask;

public class LoadPostTask extends MojoAsyncTask<PostLoaderDto> {
  private long postUid;

  public LoadPostTask(Context context, long postUid, BaseTaskCallback<PostLoaderDto> callback) {
    super(context, callback);
    this.postUid = postUid;
  }

  @Override
  protected PostLoaderDto exec() throws Exception {
    // -1 is rejected with an exception. A uid that simply has no row gives a null result below
    // instead.
    if (this.postUid == -1L) {
      throw new IllegalArgumentException("Post id cannot be -1");
    }

    PostLoaderDto data = new PostLoaderDto();

    data.postEntity = getMojoDatabase().postDao().getPost(postUid);
    if (data.postEntity == null) {
      LogUtils.w("Unable to read post from db : Uid=" + postUid);
      // A missing row returns null rather than throwing, so the callback receives null data.
      return null;
    }

    data.categories = WpDataUtils.makeCategoryIdList(data.postEntity.categories);

    data.postExtras = MojoStuffs.makeMapFromExtras(getMojoDatabase().metadataDao().getMetadataForPost(blogId, postUid));

    data.mediaEntities = getMojoDatabase().postMediaDao().getAllForPost(blogId, postUid);

    return data;
  }
}
