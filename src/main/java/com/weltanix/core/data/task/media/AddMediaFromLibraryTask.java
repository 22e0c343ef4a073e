/*
 * Links media already in the library to a post and creates a new draft post first when postUid is
 * -1. One PostMediaEntity is built per media entity from its type, uri and uid, and all links are
 * inserted in one call.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class AddMediaFromLibraryTask extends MojoAsyncTask<Boolean>
{
	private List<MediaEntity> mediaList;
	private long postUid;

	public AddMediaFromLibraryTask(Context context, long postUid, List<MediaEntity> mediaList, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);

		this.postUid = postUid;
		this.mediaList = mediaList;
	}

	@Override
	protected Boolean exec() throws Exception
	{
		// -1 marks a post that does not exist yet; a draft is inserted with the task's blogId and
		// authorId, and its returned id is used for every link.
		if (postUid == -1)
		{
			PostEntity post = new PostEntity();
			post.blogId = blogId;
			post.authorId = authorId;
			post.status = "draft";

			postUid = getMojoDatabase().postDao().insert(post);
		}

		List<PostMediaEntity> postMediaEntities = new ArrayList<>();

		PostMediaEntity postMedia;
		for (MediaEntity mediaEntity : mediaList)
		{
			postMedia = new PostMediaEntity();
			postMedia.blogId = blogId;
			postMedia.postUid = postUid;
			postMedia.type = mediaEntity.type;
			postMedia.uri = mediaEntity.uri;
			postMedia.mediaUid = mediaEntity.uid;

			postMediaEntities.add(postMedia);
		}

		// An empty mediaList still creates the draft when postUid is -1 and then inserts an empty
		// list.
		getMojoDatabase().postMediaDao().insertAll(postMediaEntities);

		return true;
	}
}
