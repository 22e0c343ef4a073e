/*
 * Stores or updates a post's location as metadata rows: address, latitude, longitude and, when a
 * map bitmap is given and written to disk, the path of that PNG. Each key is looked up first, so
 * an existing row is reused and given the new value, while a missing one is created with blogId,
 * postUid and key filled in. All rows are collected into one list, written in a single insertAll
 * call, and then the post is flagged as updated.
 */
package com.weltanix.core.data.task.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.support.annotation.Nullable;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MetadataEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SavePostLocationTask extends MojoAsyncTask<Boolean>
{
	private long postUid;

	private String address;
	private Location location;
	private Bitmap mapBitmap;

	public SavePostLocationTask(Context context, long postUid, String address, Location location, @Nullable Bitmap mapBitmap, BaseTaskCallback<Boolean> callback)
	{
		super(context, callback);
		this.postUid = postUid;
		this.address = address;
		this.location = location;
		this.mapBitmap = mapBitmap;
	}

	@Override
	protected Boolean exec() throws Exception
	{
		// postUid is replaced by the value checkForPersistedPost returns, and every lookup and row
		// below uses that value, so this must run first.
		postUid = checkForPersistedPost(postUid);

		List<MetadataEntity> metadataEntities = new ArrayList<>();

		MetadataEntity addressMeta = getMojoDatabase().metadataDao().getMetadataForKey(blogId, postUid, "az_address");
		if (addressMeta == null)
		{
			addressMeta = new MetadataEntity();
			addressMeta.blogId = blogId;
			addressMeta.postUid = postUid;
			addressMeta.key = "az_address";
		}
		addressMeta.value = address;
		metadataEntities.add(addressMeta);

		MetadataEntity latitudeMeta = getMojoDatabase().metadataDao().getMetadataForKey(blogId, postUid, "az_latitude");
		if (latitudeMeta == null)
		{
			latitudeMeta = new MetadataEntity();
			latitudeMeta.blogId = blogId;
			latitudeMeta.postUid = postUid;
			latitudeMeta.key = "az_latitude";
		}
		// Coordinates are stored as the string form of the double, e.g. 48.8566 becomes "48.8566".
		latitudeMeta.value = location.getLatitude() + "";
		metadataEntities.add(latitudeMeta);

		MetadataEntity longitudeMeta = getMojoDatabase().metadataDao().getMetadataForKey(blogId, postUid, "az_longitude");
		if (longitudeMeta == null)
		{
			longitudeMeta = new MetadataEntity();
			longitudeMeta.blogId = blogId;
			longitudeMeta.postUid = postUid;
			longitudeMeta.key = "az_longitude";
		}
		longitudeMeta.value = location.getLongitude() + "";
		metadataEntities.add(longitudeMeta);

		// With a null bitmap no map row or file is touched, so any earlier map stays as it was.
		if (mapBitmap != null)
		{
			File file = null;
			FileOutputStream out = null;
			try
			{
				File dir = new File(context.getExternalFilesDir(null), "maps");
				if (!dir.exists()) {
					dir.mkdirs();
				}

				// The file name depends only on blog and post, e.g. blog 3 and post 42 give
				// map_3_42.png, so saving again overwrites the earlier image.
				String nameStr = "map_" + blogId + "_" + postUid + ".png";
				file = new File(dir, nameStr);
				out = new FileOutputStream(file);
				mapBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

			}
			catch (Exception e)
			{
				// A failed write is only printed; the size check below decides whether a map row
				// is saved.
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (out != null)
					{
						out.close();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			// Only a file that exists and has more than zero bytes counts as saved; otherwise the
			// location rows are still written, without a map row.
			if (file != null && file.exists() && file.length() > 0)
			{
				MetadataEntity mapMeta = getMojoDatabase().metadataDao().getMetadataForKey(blogId, postUid, "az_map");
				if (mapMeta == null)
				{
					mapMeta = new MetadataEntity();
					mapMeta.blogId = blogId;
					mapMeta.postUid = postUid;
					mapMeta.key = "az_map";
				}
				mapMeta.value = file.getPath();
				metadataEntities.add(mapMeta);
			}
		}

		getMojoDatabase().metadataDao().insertAll(metadataEntities);
		// The post is flagged only after the insert call returns; an exception from insertAll ends
		// exec before this line.
		setUpdatedFlag(postUid, true);

		return true;
	}
}
