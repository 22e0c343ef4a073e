/*
 * Writes an edited post to the local database and returns the id from the insert. When a category
 * list is given, the selected categories replace the post's category string, and an empty status
 * becomes draft. The post is flagged as locally updated, with the current time, when its title,
 * content or categories differ from the stored row.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.adapter.dto.PostCategoryDto;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.server.wordpress.WpDataUtils;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SavePostTask extends MojoAsyncTask<Long> {

  private PostEntity post;
  private List<PostCategoryDto> categories;

  public SavePostTask(Context context, PostEntity post, List<PostCategoryDto> categories, BaseTaskCallback<Long> callback) {
    super(context, callback);
    this.post = post;
    this.categories = categories;
  }

  @Override
  protected Long exec() throws Exception {
    // Null categories leave post.categories as it is. An empty or fully unselected list yields the
    // string made from an empty id list.
    if (categories != null) {
      List<Long> categoryIds = new ArrayList<>();

      for (PostCategoryDto dto : categories) {
        if (dto.selected) {
          // The remote extId of each category is stored, not its local uid.
          categoryIds.add(dto.categoryEntity.extId);
        }
      }

      post.categories = WpDataUtils.makeCategoryString(categoryIds);
    }

    if (TextUtils.isEmpty(post.status)) {
      post.status = "draft";
    }

    boolean isUpdated = false;

    PostEntity existingPost = getMojoDatabase().postDao().getPost(post.uid);
    // A post with no stored row is never flagged here, so a new post keeps whatever updated flag
    // it arrived with.
    if (existingPost != null) {
      if (!TextUtils.equals(existingPost.title, post.title)) {
        isUpdated = true;
      }

      if (!TextUtils.equals(existingPost.content, post.content)) {
        isUpdated = true;
      }

      if (!TextUtils.equals(existingPost.categories, post.categories)) {
        isUpdated = true;
      }
    }

    // The flag is only ever set, never cleared, here. An unchanged post keeps the updated and
    // updateTime values it came in with.
    if (isUpdated) {
      post.updated = true;
      post.updateTime = System.currentTimeMillis();
    }

    return getMojoDatabase().postDao().insert(post);
  }
}
