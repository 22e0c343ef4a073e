/*
 * Links an existing audio media record to a post by inserting a PostMediaEntity of type audio that
 * copies the media's uid and uri. The media row is loaded by uid first; if there is none, a
 * warning is logged and false is returned without writing anything.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

public class AddAudioMediaTask extends MojoAsyncTask<Boolean>
{
	private long postUid;
	private long mediaUid;


	public AddAudioMediaTask(Context context, long postUid, long mediaUid, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);
		this.postUid = postUid;
		this.mediaUid = mediaUid;
	}

	@Override
	protected Boolean exec() throws Exception
	{
		// The value checkForPersistedPost returns is not kept; the link below uses the postUid
		// given to the constructor.
		checkForPersistedPost(postUid);

		MediaEntity mediaEntity = getMojoDatabase().mediaDao().getMedia(mediaUid);
		if (mediaEntity == null)
		{
			LogUtils.w("Unable to read media for uid=" + mediaUid);
			return false;
		}

		// When postUid is -1 no link is written, yet the task still returns true.
		if (postUid != -1)
		{
			PostMediaEntity entity = new PostMediaEntity();
			entity.blogId = blogId;
			entity.postUid = postUid;
			entity.mediaUid = mediaEntity.uid;
			entity.extId = mediaEntity.uri.hashCode(); // Generate one from the uri hash
			entity.type = "audio";
			entity.uri = mediaEntity.uri;

			getMojoDatabase().postMediaDao().insert(entity);
		}

		return true;
	}
}
