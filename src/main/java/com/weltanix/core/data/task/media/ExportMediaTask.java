/*
 * Copies a library media file into the shared public folder for its type and registers the copy
 * with the system media scanner. exec loads the media row, picks a public directory from its type,
 * makes sure an app-named subfolder exists and copies the file there under its original name
 * through copyFile. Only when the copy succeeds is the file scanned and the media visibility set
 * to 2. exec returns true whether or not the copy worked; only an unknown type or a folder that
 * cannot be created makes it throw.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExportMediaTask extends MojoAsyncTask<Boolean>
{
	private long mediaUid;

	public ExportMediaTask(Context context, long mediaUid, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);
		this.mediaUid = mediaUid;
	}

	@Override
	protected Boolean exec() throws Exception
	{
		MediaEntity media = getMojoDatabase().mediaDao().getMedia(mediaUid);

		// The type picks the folder: audio goes to Podcasts, video to Movies, image to Pictures;
		// any other type leaves dirType null and fails below.
		String dirType = null;
		if (media.type.equals("audio"))
			dirType = Environment.DIRECTORY_PODCASTS;
		else if (media.type.equals("video"))
			dirType = Environment.DIRECTORY_MOVIES;
		else if (media.type.equals("image"))
			dirType = Environment.DIRECTORY_PICTURES;

		if (dirType == null)
			throw new Exception("Files dir for media type : " + media.type + " returned null");

		File rootPath = Environment.getExternalStoragePublicDirectory(dirType);
		File path = new File(rootPath, context.getString(R.string.app_name));
		if (!path.exists())
		{
			boolean created = path.mkdirs();
			if (!created)
				throw new Exception("Unable to make export dir : " + path.getPath());
		}

		// The export name is the last path segment of the uri, e.g. /data/rec/clip.mp4 gives
		// clip.mp4; an existing file with that name is overwritten.
		String[] pathParts = media.uri.split("/");
		File exportFile = new File(path, pathParts[pathParts.length-1]);

		if (copyFile(media.uri, exportFile))
		{
			MediaScannerConnection.scanFile(context, new String[] {exportFile.getPath()}, null, null);
			// Scanning and the visibility change happen only when copyFile returned true.
			getMojoDatabase().mediaDao().setMediaVisibility(mediaUid, 2);
		}

		return true;
	}

	/**
	 * Streams sourceFile into destFile in 1 KB chunks and returns true only if the whole copy
	 * completes and both files end up the same length. Open, read and write errors are printed and
	 * give false, while a length mismatch throws to the caller.
	 */
	private boolean copyFile(String sourceFile, File destFile) throws Exception
	{
		InputStream inStream = null;
		OutputStream outStream = null;
		try
		{
			inStream = new FileInputStream(sourceFile);
			outStream = new FileOutputStream(destFile);

			byte[] buffer = new byte[1024];
			int length;

			while ((length = inStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, length);
			}

			inStream.close();

			outStream.flush();
			outStream.close();

			File inFile = new File(sourceFile);
			// Comparing lengths is the only check that the copy is complete.
			if (destFile.length() != inFile.length())
				throw new Exception("New file is not the same length as old");

			LogUtils.v("Copied file to : " + destFile.getPath());

			return true;
		}
		catch (FileNotFoundException fnfe1)
		{
			fnfe1.printStackTrace();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			// The streams are closed again here to release them when an exception skipped the
			// closes above; closing an already closed file stream has no effect.
			try { if (inStream != null) inStream.close(); } catch (IOException ignored) {}
			try { if (outStream != null) outStream.close(); } catch (IOException ignored) {}
		}

		return false;
	}
}
