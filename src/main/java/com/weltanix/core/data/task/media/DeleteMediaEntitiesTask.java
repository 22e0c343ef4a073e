/*
 * Deletes media records together with the rows that point at them: for each entity, its post
 * links, the post links of its variants, its variant media rows and last the media row itself.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class  DeleteMediaEntitiesTask extends MojoAsyncTask<Boolean>
{
	private List<MediaEntity> mediaEntities;

	public DeleteMediaEntitiesTask(Context context, List<MediaEntity> mediaEntities, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);
		this.mediaEntities = mediaEntities;
	}

	public DeleteMediaEntitiesTask(Context context, MediaEntity mediaEntity, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);

		mediaEntities = new ArrayList<>();
		// The single-entity constructor wraps its argument in a one-element list so exec loops the
		// same way in both cases.
		mediaEntities.add(mediaEntity);
	}

	@Override
	protected Boolean exec() throws Exception
	{
		for (MediaEntity media : mediaEntities)
		{
			// Dependent rows go before the media row they refer to, so no link is left pointing at
			// a deleted media uid.
			getMojoDatabase().postMediaDao().delete(media.uid);
			getMojoDatabase().postMediaDao().deleteVariants(media.uid);
			getMojoDatabase().mediaDao().deleteVariants(media.uid);
			getMojoDatabase().mediaDao().delete(media);
		}

		return true;
	}
}
