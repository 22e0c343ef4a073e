/*
 * Builds the post list screen's data for the current blog and author: one summary item per local
 * post, plus a count of posts per status. With a null status, every post except trashed ones is
 * listed; otherwise only posts with that exact status are listed. Each item carries its media
 * rows, per-type media counts, and whether an az_address metadata entry exists.
 */
package com.weltanix.core.data.task.post;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.adapter.dto.PostListDto;
import com.weltanix.core.data.adapter.dto.PostListItemDto;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PostListQueryTask extends MojoAsyncTask<PostListDto> {

  private String status;

  public PostListQueryTask(Context context, String status, BaseTaskCallback<PostListDto> callback) {
    super(context, callback);
    this.status = status;
  }

  @Override
  protected PostListDto exec() throws Exception {
    PostListDto dto = new PostListDto();

    List<PostEntity> postList;

    // A null filter means "all statuses", with trash as the one status left out of that view.
    if (status == null) {
      postList = getMojoDatabase().postDao().getAllLocalExcludingStatus(blogId, authorId, "trash");
    }
    else {
      postList = getMojoDatabase().postDao().getAllLocalForStatus(blogId, authorId, status);
    }

    dto.postList = new ArrayList<>();

    for (PostEntity post : postList) {
      PostListItemDto item = new PostListItemDto();

      item.postUid = post.uid;
      item.title = post.title;
      item.date = post.dateCreated;
      item.modified = post.dateModified;
      item.status = post.status;
      item.link = post.slug;

      // The local-update fields are copied only for non-empty, non-draft statuses, so drafts keep
      // the item's default values for them.
      if (!TextUtils.isEmpty(item.status) && !item.status.equals("draft")) {
        item.updatedLocally = post.updated;
        item.localUpdateTime = post.updateTime;
      }

      item.mediaList = getMojoDatabase().postMediaDao().getAllForPost(blogId, post.uid);

      for (PostMediaEntity mediaEntity : item.mediaList) {
        // Types other than image, audio and video add to none of the counters. A null type would
        // throw NullPointerException from the string switch.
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

      // Only the presence of the address entry is checked; its value is not read.
      item.hasLocation = getMojoDatabase().metadataDao().getMetadataForKey(blogId, post.uid, "az_address") != null;

      dto.postList.add(item);
    }

    dto.postCounts = new HashMap<>();

    Cursor c = getMojoDatabase().postDao().getPostStatusCounts(blogId, authorId);

    if (c != null) {
      // Column 0 of each row is read as the status and column 1 as its count.
      while (c.moveToNext()) {
        String postStatus = c.getString(0);
        // Null or empty statuses are skipped, so they never appear as keys in postCounts.
        if (TextUtils.isEmpty(postStatus)) {
          continue;
        }

        int count = c.getInt(1);

        dto.postCounts.put(postStatus, count);
      }

      c.close();
    }

    return dto;
  }
}
