/*
 * Reads a post's address, latitude and longitude metadata rows for the current blog and turns them
 * into a key-to-value map through MojoStuffs.makeMapFromExtras.
 */
package com.weltanix.core.data.task.location;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.server.MojoStuffs;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.Map;

public class LoadPostLocationTask extends MojoAsyncTask<Map<String, String>>
{
	private long postUid;

	public LoadPostLocationTask(Context context, long postUid, BaseTaskCallback<Map<String, String>> callback)
	{
		super(context, callback);
		this.postUid = postUid;
	}

	@Override
	protected Map<String, String> exec() throws Exception
	{
		// Only these three keys are requested, so the stored map-image key is never part of this
		// result.
		return MojoStuffs.makeMapFromExtras(getMojoDatabase().metadataDao().getMetadataForPost(blogId, postUid, "az_address", "az_latitude", "az_longitude"));
	}
}
