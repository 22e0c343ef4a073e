/*
 * Inserts a media record into the library after filling in its size and modification date from the
 * file at media.uri, and returns true once the insert call returns.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;

public class AddMediaToLibraryTask extends MojoAsyncTask<Boolean>
{
	private MediaEntity media;

	public AddMediaToLibraryTask(Context context, MediaEntity media, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);
		this.media = media;
	}

	@Override
	protected Boolean exec() throws Exception
	{
		File file = null;
		try
		{
			// An error while reading the file is only logged; the insert still runs with whatever
			// size and date the entity already holds.
			file = new File(media.uri);
			media.size = file.length();
			media.date = file.lastModified();
		}
		catch (Exception e)
		{
			LogUtils.w("Unable to read file for new media", e);
		}

		getMojoDatabase().mediaDao().insert(media);

		return true;
	}
}
