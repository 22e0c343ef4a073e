/*
 * Deletes an audio file from disk, removes its media row by path and sends a local broadcast so
 * listeners can react to the deleted recording.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.utils.Broadcaster;
import com.symeria.athena.utils.MediaUtil;
import com.weltanix.core.data.task.MojoAsyncTask;

public class DeleteAudioMediaTask extends MojoAsyncTask<Boolean>
{
	private String path;

	public DeleteAudioMediaTask(Context context, String path)
	{
		// No callback is given, so outside code learns of completion only through the broadcast.
		super(context, null);
		this.path = path;
	}

	@Override
	protected Boolean exec() throws Exception
	{
		MediaUtil.deleteFile(path);
		getMojoDatabase().mediaDao().deleteMediaWithPath(path);

		Broadcaster.sendLocalBroadcastMsg(context, "com.weltanix.core.action.article.audio_recorder_delete", null);

		return true;
	}
}
