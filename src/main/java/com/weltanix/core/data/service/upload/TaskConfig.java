/*
 * Carries one post upload's settings, a post uid, a job id and seven option flags, through an
 * Android Parcel.
 */
package com.weltanix.core.data.service.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskConfig implements Parcelable
{
	public long postUid;
	public int jobId;

	public boolean uploadImages;
	public boolean uploadVideos;
	public boolean uploadAudio;
	
	public boolean autoLocation;
	public boolean compressVideos;
	public boolean resizeImages;
	public boolean statusPrivate;

	public TaskConfig () {}

	public TaskConfig (Parcel in)
	{
		// Fields must be read in exactly the order writeToParcel writes them, a long, an int and
		// then seven bytes; any mismatch would shift every later value.
		postUid = in.readLong ();
		jobId = in.readInt ();
		// Each flag travels as one byte, 1 for true and 0 for false; any other byte reads as
		// false.
		uploadImages = in.readByte () == 1;
		uploadVideos = in.readByte () == 1;
		uploadAudio = in.readByte () == 1;
		autoLocation = in.readByte () == 1;
		compressVideos = in.readByte () == 1;
		resizeImages = in.readByte () == 1;
		statusPrivate = in.readByte () == 1;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags)
	{
		dest.writeLong (postUid);
		dest.writeInt (jobId);
		dest.writeByte ((byte) (uploadImages ? 1 : 0));
		dest.writeByte ((byte) (uploadVideos ? 1 : 0));
		dest.writeByte ((byte) (uploadAudio ? 1 : 0));
		dest.writeByte ((byte) (autoLocation ? 1 : 0));
		dest.writeByte ((byte) (compressVideos ? 1 : 0));
		dest.writeByte ((byte) (resizeImages ? 1 : 0));
		dest.writeByte ((byte) (statusPrivate ? 1 : 0));
	}

	@Override
	public int describeContents ()
	{
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	public static final Creator<TaskConfig> CREATOR = new Creator<TaskConfig> ()
	{
		@Override
		public TaskConfig createFromParcel (Parcel source)
		{
			return new TaskConfig (source);
		}

		@Override
		public TaskConfig[] newArray (int size)
		{
			return new TaskConfig[size];
		}
	};
}
