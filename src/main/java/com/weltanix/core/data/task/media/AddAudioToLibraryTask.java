/*
 * Adds an audio media record to the library, saves a PNG thumbnail for it and returns the new
 * media uid. Size and modification time are read from the file at media.uri, the row is inserted,
 * and then the thumbnail is written to the app's external thumb directory and its path stored
 * against that uid.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AddAudioToLibraryTask extends MojoAsyncTask<Long>
{
	private MediaEntity media;
	private Bitmap thumbnail;

	public AddAudioToLibraryTask(Context context, MediaEntity media, Bitmap thumbnail, BaseTaskCallback<Long> callback)
	{
		super(context, callback);

		this.media = media;
		this.thumbnail = thumbnail;
	}

	@Override
	protected Long exec() throws Exception
	{
		File file = null;
		try
		{
			// File.length and lastModified return 0 for a missing file, so a bad path gives size
			// and date 0 rather than an exception.
			file = new File(media.uri);
			media.size = file.length();
			media.date = file.lastModified();
		}
		catch (Exception e)
		{
			LogUtils.w("Unable to read file for new media", e);
		}

		// The row is inserted before the thumbnail is written so the uid exists for
		// setMediaThumbUrl; a thumbnail failure does not undo the insert.
		long uid = getMojoDatabase().mediaDao().insert(media);

		FileOutputStream out = null;
		try
		{
			File dir = new File(context.getExternalFilesDir(null), "thumb");
			if (!dir.exists()) {
				if (!dir.mkdirs()) {
					throw new IOException("Unable to create parent dirs for image file.");
				}

				LogUtils.d("Created parent dir structure for file.");

				// The .nomedia marker is created only when the directory is first made.
				File noMedia = new File(dir, ".nomedia");
				noMedia.createNewFile();
			}

			// The thumbnail is named after the audio file plus .png, e.g. rec1.m4a gives
			// rec1.m4a.png.
			File newFile = new File(dir, file.getName() + ".png");

			out = new FileOutputStream(newFile.getPath());
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);

			//TODO: check if file successfully written?
			System.out.println("============== newPath : " + newFile.getPath());
			getMojoDatabase().mediaDao().setMediaThumbUrl(uid, newFile.getPath());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try {
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// The uid is returned even when the thumbnail step failed and was only printed.
		return uid;
	}
}
