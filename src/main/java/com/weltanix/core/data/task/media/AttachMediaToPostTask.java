/*
 * Removes the post-media links for the given media uids within the current blog, then flags the
 * post as updated.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.List;

public class AttachMediaToPostTask extends MojoAsyncTask<Boolean>
{
	private long postUid;
	private List<Long> mediaUids;

	public AttachMediaToPostTask(Context context, long postUid, List<Long> mediaUids, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);
		this.postUid = postUid;
		this.mediaUids = mediaUids;
	}

	@Override
	protected Boolean exec() throws Exception
	{
		checkForPersistedPost(postUid);

		// A null or empty list skips the delete, but the post is still flagged as updated.
		if (mediaUids != null && mediaUids.size() > 0)
			getMojoDatabase().postMediaDao().deleteMedia(blogId, mediaUids);

		setUpdatedFlag(postUid, true);

		return true;
	}
}
