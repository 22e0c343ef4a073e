/*
 * Removes a post's location metadata: the address, latitude and longitude rows, plus the map row
 * and its image file when a map row exists. The map row is read first because its value is the
 * image file path, which is lost once the row is deleted.
 */
package com.weltanix.core.data.task.location;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MetadataEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeletePostLocationTask extends MojoAsyncTask<Boolean>
{
	private long postUid;

	public DeletePostLocationTask(Context context, long postUid, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);
		this.postUid = postUid;
	}

	@Override
	protected Boolean exec() throws Exception
	{
		List<String> keys = new ArrayList<>();
		keys.add("az_address");
		keys.add("az_latitude");
		keys.add("az_longitude");

		MetadataEntity mapMeta = getMojoDatabase().metadataDao().getMetadataForKey(blogId, postUid, "az_map");
		if (mapMeta != null)
		{
			File mapFile = new File(mapMeta.value);
			if (mapFile.exists())
				mapFile.delete();

			// The map key is added only when a row exists, so for a post without a map the delete
			// covers just the three location keys.
			keys.add("az_map");
		}

		getMojoDatabase().metadataDao().deleteMetadatasForPost(blogId, postUid, keys);

		return true;
	}
}
