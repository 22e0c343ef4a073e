/*
 * Inserts a media variant record after reading its size and date from its file, and returns the id
 * the DAO gives back for the insert.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;

public class AddMediaVariantTask extends MojoAsyncTask<Long>
{
	private MediaEntity media;

	public AddMediaVariantTask(Context context, MediaEntity media, BaseTaskCallback<Long> callback)
	{
		super(context, callback);
		this.media = media;
	}

	@Override
	protected Long exec() throws Exception
	{
		File file = null;
		try
		{
			file = new File(media.uri);
			media.size = file.length();
			media.date = file.lastModified();
		}
		catch (Exception e)
		{
			LogUtils.w("Unable to read file for media variant", e);
		}

		// The insert result is the task's value, so the caller gets the variant's id directly.
		return getMojoDatabase().mediaDao().insert(media);
	}
}
