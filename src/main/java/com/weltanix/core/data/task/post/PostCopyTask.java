/*
 * Duplicates each selected post into the current blog as a new draft. For each source post it
 * builds a fresh entity with the author, title and content, and maps its categories through
 * related-category lookups. It inserts the entity to get the new uid, then re-inserts the source's
 * media rows pointing at that uid. Fields not set here, such as the remote id, dates and slug,
 * keep PostEntity's defaults.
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

public class PostCopyTask extends MojoAsyncTask<Boolean> {
  private List<Long> postUids;

  public PostCopyTask(Context context, List<Long> postUids, BaseTaskCallback<Boolean> callback) {
    super(context, callback);
    this.postUids = postUids;
  }

  @Override
  protected Boolean exec() throws Exception {
    List<PostEntity> posts = getMojoDatabase().postDao().getAllPosts(postUids);
    for (PostEntity post : posts) {
      PostEntity copy = new PostEntity();

      // The target is the task's blogId. The source's own blogId is kept in post.blogId and passed
      // below, so the lookup maps categories from the source site to the target.
      copy.blogId = blogId;
      copy.authorId = post.authorId;
      copy.title = post.title;
      copy.content = post.content;
      copy.status = "draft";

      List<Long> categoryIds = WpDataUtils.makeCategoryIdList(post.categories);
      List<Long> relatedCategories = new ArrayList<>();
      for (long id : categoryIds) {
        long catId = getMojoDatabase().categoryDao().getRelatedCategoryId(post.blogId, blogId, id);
        // A lookup result of 0 means no related category exists in the target blog, and that
        // category is dropped. For example, source categories 3 and 7 with only 7 mapped to 12
        // give a copy whose category string is built from [12].
        if (catId != 0L) {
          relatedCategories.add(catId);
        }
      }

      copy.categories = WpDataUtils.makeCategoryString(relatedCategories);

      // The insert has to come before the media loop because its returned uid is what every media
      // copy points to.
      long newPostUid = getMojoDatabase().postDao().insert(copy);

      List<PostMediaEntity> media = getMojoDatabase().postMediaDao().getAllForPost(post.blogId, post.uid);
      List<PostMediaEntity> mediaCopies = new ArrayList<>();

      for (PostMediaEntity pme : media) {
        // A new row for the copy; keeping the uid would move the source's media row instead.
        pme.uid = 0;
        pme.blogId = blogId;
        pme.postUid = newPostUid;
        // -1 is the remote-id value the other tasks treat as "not on the server". Together with
        // the new state, this keeps the copy from being tied to the source's uploaded media.
        pme.extId = -1L;
        pme.state = MojoStuffs.MEDIA_STATE_NEW;
        mediaCopies.add(pme);
      }

      getMojoDatabase().postMediaDao().insertAll(mediaCopies);
    }

    return true;
  }
}
