/*
 * Adds one or more media files to the library and links each one to a post, returning the post's
 * existing links plus the new ones. Existing links are fetched first; then, for each entity, size
 * and date are read from its file, the media row is inserted, and a PostMediaEntity is built from
 * the resulting uid and inserted as well.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddMediaEntityTask extends MojoAsyncTask<List<PostMediaEntity>>
{

	private long postUid;
	private List<MediaEntity> mediaList;


	/**
	 * The single-media constructor wraps its argument in a one-element list so exec handles both
	 * cases alike.
	 */
	public AddMediaEntityTask(Context context, long postUid, MediaEntity media, BaseTaskCallback<List<PostMediaEntity>> callback)
	{
		super(context, callback);
		this.postUid = postUid;
		this.mediaList = new ArrayList<>();
		mediaList.add(media);
	}

	public AddMediaEntityTask(Context context, long postUid, List<MediaEntity> mediaList, BaseTaskCallback<List<PostMediaEntity>> callback)
	{
		super(context, callback);

		this.postUid = postUid;
		this.mediaList = mediaList;
	}

	@Override
	protected List<PostMediaEntity> exec() throws Exception
	{
		List<PostMediaEntity> postMediaList = getMojoDatabase().postMediaDao().getAllForPostWithIsVariant(blogId, postUid);

		PostMediaEntity postMedia;
		for (MediaEntity mediaEntity : mediaList)
		{
			File file = null;
			try
			{
				file = new File(mediaEntity.uri);
				mediaEntity.size = file.length();
				mediaEntity.date = file.lastModified();

				// The returned row id is written back into the entity so the link built below
				// points at it.
				mediaEntity.uid = getMojoDatabase().mediaDao().insert(mediaEntity);
			}
			catch (Exception e)
			{
				LogUtils.w("Unable to read file for new media", e);
			}

			// When the uid is -1 after the insert step, it is looked up by type and uri instead,
			// so the link refers to the stored media row.
			if (mediaEntity.uid == -1)
			{
				mediaEntity.uid = getMojoDatabase().mediaDao().getMediaId(mediaEntity.type, mediaEntity.uri);
			}

			postMedia = new PostMediaEntity();
			postMedia.blogId = blogId;
			postMedia.postUid = postUid;
			postMedia.uri = mediaEntity.uri;
			postMedia.type = mediaEntity.type;
			postMedia.mediaUid = mediaEntity.uid;

			getMojoDatabase().postMediaDao().insert(postMedia);

			postMediaList.add(postMedia);
		}

		// New links are appended to the list the DAO returned, so the result lists existing links
		// first and new ones in input order.
		return postMediaList;
	}
}
