/*
 * Moves selected posts into the current blog by rewriting each one in place as an unsynced draft
 * under its existing uid. Each post loses its remote id, dates, slug and update flags, and its
 * categories are mapped to the target blog's related ones. Its media rows are then rewritten for
 * the new blog with no remote id and the new state.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.server.wordpress.WpDataUtils;
import com.weltanix.core.data.task.MojoAsyncTask;
import com.weltanix.core.data.server.MojoStuffs;

import java.util.ArrayList;
import java.util.List;

public class PostMoveTask extends MojoAsyncTask<Boolean> {
  private List<Long> postUids;

  public PostMoveTask(Context context, List<Long> postUids, BaseTaskCallback<Boolean> callback) {
    super(context, callback);
    this.postUids = postUids;
  }

  @Override
  protected Boolean exec() throws Exception {
    List<PostEntity> posts = getMojoDatabase().postDao().getAllPosts(postUids);

    for (PostEntity post : posts) {
      // The source blog id must be saved before post.blogId is overwritten, because both the
      // category mapping and the media lookup below need it.
      long oldBlogId = post.blogId;
      // Update post details
      post.blogId = this.blogId;
      // -1 is the value TrashPostTask and RestorePostTask treat as "no remote id", so the moved
      // post is handled as never uploaded.
      post.extId = -1L;
      post.dateCreated = -1L;
      post.dateModified = -1L;
      post.status = "draft";
      post.slug = null;
      post.updated = false;
      post.updateTime = -1L;
      post.isDownloaded = false;

      List<Long> categoryIds = WpDataUtils.makeCategoryIdList(post.categories);
      List<Long> relatedCategories = new ArrayList<>();
      for (long id : categoryIds) {
        long catId = getMojoDatabase().categoryDao().getRelatedCategoryId(oldBlogId, blogId, id);
        // A result of 0 means no related category in the target blog, and that id is dropped from
        // the post.
        if (catId != 0L) {
          relatedCategories.add(catId);
        }
      }

      post.categories = WpDataUtils.makeCategoryString(relatedCategories);

      getMojoDatabase().postDao().update(post);

      // Update post media
      List<PostMediaEntity> media = getMojoDatabase().postMediaDao().getAllForPost(oldBlogId, post.uid);
      List<PostMediaEntity> mediaMoves = new ArrayList<>();

      for (PostMediaEntity pme : media) {
        pme.blogId = blogId;
        pme.extId = -1L;
        pme.state = MojoStuffs.MEDIA_STATE_NEW;
        mediaMoves.add(pme);
      }

      // Unlike PostCopyTask, the media keep their uid and postUid. As the note there describes,
      // these rows are the moved originals rather than new copies.
      getMojoDatabase().postMediaDao().insertAll(mediaMoves);
    }

    return true;
  }
}
