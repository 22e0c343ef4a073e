/*
 * Lists the non-trashed local posts of the freelance site for the post manager. It builds one
 * summary item per post with its media rows, per-type media counts, local-update info and location
 * flag. Unlike PostListQueryTask, it takes no status filter, sets no link and computes no status
 * counts.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.adapter.dto.PostListItemDto;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class PostManagerQueryTask extends MojoAsyncTask<List<PostListItemDto>> {

  public PostManagerQueryTask(Context context, BaseTaskCallback<List<PostListItemDto>> callback) {
    super(context, callback);
  }

  @Override
  protected List<PostListItemDto> exec() throws Exception {
    List<PostListItemDto> list = new ArrayList<>();

    // This overwrites the inherited blogId before any query, so every lookup below uses the
    // freelance site rather than the value the field held before.
    blogId = SitePreferences.get().getFreelanceSiteId(context);

    List<PostEntity> postList = getMojoDatabase().postDao().getAllLocalExcludingStatus(blogId, authorId, "trash");

    for (PostEntity post : postList) {
      PostListItemDto item = new PostListItemDto();

      item.postUid = post.uid;
      item.title = post.title;
      item.date = post.dateCreated;
      item.modified = post.dateModified;
      item.status = post.status;

      // Drafts and posts with an empty status keep the item's default local-update values.
      if (!TextUtils.isEmpty(item.status) && !item.status.equals("draft")) {
        item.updatedLocally = post.updated;
        item.localUpdateTime = post.updateTime;
      }

      item.mediaList = getMojoDatabase().postMediaDao().getAllForPost(blogId, post.uid);

      for (PostMediaEntity mediaEntity : item.mediaList) {
        // Types other than the three listed are not counted. A null type throws
        // NullPointerException from the string switch.
        switch (mediaEntity.type) {
          case "image":
            item.imageCount += 1;
            break;

          case "audio":
            item.audioCount += 1;
            break;

          case "video":
            item.videoCount += 1;
            break;
        }
      }

      // True when any az_address entry exists for the post; its value is not read.
      item.hasLocation = getMojoDatabase().metadataDao().getMetadataForKey(blogId, post.uid, "az_address") != null;

      list.add(item);
    }

    return list;
  }
}
