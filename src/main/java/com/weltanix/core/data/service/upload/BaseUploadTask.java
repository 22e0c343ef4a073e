/*
 * Base for post upload tasks run as a MojoAsyncTask. It copies the upload options from a
 * TaskConfig and registers a local receiver for the upload-cancelled broadcast. It also offers
 * database lookups for the post, its media, extras and metadata, a lazily built S3 client,
 * notification updates, and error and warning lists. Cancelling only sets a flag when the
 * broadcast's post uid matches; nothing stops until code checks isCancelRequested. The receiver
 * stays registered until unregisterReceiver is called.
 */
package com.weltanix.core.data.service.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.symeria.athena.aws.AwsUtil;
import com.symeria.athena.crypto.CryptoException;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.MetadataEntity;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.server.MojoStuffs;
import com.weltanix.core.data.task.MojoAsyncTask;
import com.weltanix.core.preferences.MojoAwsPreferences;
import com.weltanix.core.util.notifications.PostUploadNotification;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseUploadTask extends MojoAsyncTask<TaskResult>
{
	boolean uploadImages;
	boolean uploadVideos;
	boolean uploadAudio;
	
	boolean autoLocation;
	boolean compressVideos;
	boolean resizeImages;
	boolean statusPrivate;
	
	protected long postUid;

	/**
	 * Only ever set to true; nothing in this class clears it.
	 */
	private boolean cancelled;
	/**
	 * Stays null until the first addError call, and warnings likewise until the first addWarning,
	 * so readers must handle null.
	 */
	List<TaskException> errors;

	List<TaskException> warnings;
	private AmazonS3Client s3Client;
	
	private PostUploadNotification m_aPostNotification;
	private BroadcastReceiver cancelReceiver;
	
	/**
	 * Registering in the constructor ties one LocalBroadcastManager registration to each instance
	 * until unregisterReceiver runs.
	 */
	BaseUploadTask (Context context, TaskConfig taskConfig, BaseTaskCallback<TaskResult> taskCallback)
	{
		super (context, taskCallback);
		
		postUid = taskConfig.postUid;
		uploadImages = taskConfig.uploadImages;
		uploadVideos = taskConfig.uploadVideos;
		uploadAudio = taskConfig.uploadAudio;
		autoLocation = taskConfig.autoLocation;
		compressVideos = taskConfig.compressVideos;
		resizeImages = taskConfig.resizeImages;
		statusPrivate = taskConfig.statusPrivate;
		
		registerCancelReceiver ();
	}
	
	/**
	 * Clearing the field makes a second call do nothing.
	 */
	public void unregisterReceiver ()
	{
		if (cancelReceiver != null)
		{
			LocalBroadcastManager.getInstance (context).unregisterReceiver (cancelReceiver);
			this.cancelReceiver = null;
		}
	}

	private void registerCancelReceiver ()
	{
		cancelReceiver = new BroadcastReceiver ()
		{
			@Override
			public void onReceive (Context context, Intent intent)
			{
				// Exceptions are caught both here and in handleBroadcast, so a malformed broadcast
				// is only logged.
				if (intent != null)
				{
					try
					{
						LogUtils.v ("Received broadcast : " + intent.getAction ());
						handleBroadcast (intent.getAction (), intent.getExtras ());
					}
					catch (Exception e)
					{
						LogUtils.w ("Error while receiving broadcast!", e);
					}
				}
			}
		};
		LocalBroadcastManager.getInstance (context).registerReceiver (
				cancelReceiver, new IntentFilter ("com.weltanix.core.action.upload_cancelled")
		);
	}
	
	private void handleBroadcast (String action, Bundle bundle)
	{
		try
		{
			if (action.equals ("com.weltanix.core.action.upload_cancelled"))
			{
				// Bundle.getLong returns 0 when the extra is missing, so such a broadcast cancels
				// only a task whose postUid is 0; a null bundle throws and is logged.
				long cancelPostUid = bundle.getLong ("com.weltanix.core.extra.post_uid");
				
				if (postUid == cancelPostUid)
				{
					markCancelled ();
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.w ("Unable to execute broadcast", e);
		}
	}

	void markCancelled ()
	{
		cancelled = true;
	}
	
	boolean isCancelRequested ()
	{
		return cancelled;
	}
	
	TaskResult buildCancelledResult ()
	{
		// The notification switches to its cancelled state before the result is returned.
		cancelNotification ();
		return TaskResult.onCancelled (postUid);
	}
	
	/* --- Below are utility/helper methods --- */
	
	AmazonS3Client getS3Client ()
	{
		// The client is built once and then reused; if a CryptoException occurs the field stays
		// null, and the next call tries again.
		if (s3Client == null)
		{
			try
			{
				s3Client = AwsUtil.getS3Client (
						MojoAwsPreferences.get ().getKey (context),
						MojoAwsPreferences.get ().getSecret (context)
				);
				// An S3 endpoint setting (empty: the SDK's own) is addressed path-style.
				String endpoint = context.getString (R.string.mojo_s3_endpoint);
				if (!TextUtils.isEmpty (endpoint))
				{
					s3Client.setEndpoint (endpoint);
					s3Client.setS3ClientOptions (S3ClientOptions.builder ().setPathStyleAccess (true).build ());
				}
			}
			catch (CryptoException e)
			{
				e.printStackTrace ();
			}
		}
		
		return s3Client;
	}
	
	protected Map<String, String> getBlogExtras ()
	{
		// Turns the blog's config rows into a key/value map.
		return MojoStuffs.makeMapFromExtras (getMojoDatabase ().blogConfigDao ().getConfigsForBlog (blogId));
	}
	
	protected PostEntity getPost ()
	{
		return getMojoDatabase ().postDao ().getPost (postUid);
	}
	
	protected List<PostMediaEntity> getPostMedia ()
	{
		return getMojoDatabase ().postMediaDao ().getAllForPost (blogId, postUid);
	}
	
	protected Map<String, String> getPostExtras ()
	{
		return MojoStuffs.makeMapFromExtras (getMojoDatabase ().postExtrasDao ().getExtrasForPost (postUid));
	}
	
	protected List<MetadataEntity> getMetadata ()
	{
		return getMojoDatabase ().metadataDao ().getMetadataForPost (blogId, postUid);
	}
	
	protected MetadataEntity getMetadata (String metaKey)
	{
		return getMojoDatabase ().metadataDao ().getMetadataForKey (blogId, postUid, metaKey);
	}
	
	// hook for subclasses; does nothing by default
	@SuppressWarnings ("unused")
	void onUploadMessage (String taskType, String status)
	{
	
	}
	
	/*** Below are utility methods for creating notifications ***/
	void createNotification (long postUid, String postTitle)
	{
		// Only the first call creates the notification; later calls with another post uid or title
		// are ignored.
		if (this.m_aPostNotification == null)
		{
			this.m_aPostNotification = new PostUploadNotification (context, postUid, postTitle);
		}
	}
	
	private void showNotification ()
	{
		// Every update method below does nothing until createNotification has run.
		if (this.m_aPostNotification != null)
		{
			this.m_aPostNotification.showNotification (this.context);
		}
	}
	
	void updateTaskInfo (String uploadInfo)
	{
		if (this.m_aPostNotification != null)
		{
			this.m_aPostNotification.updateTaskInfoText (uploadInfo);

			showNotification ();
		}
	}
	
	void updateTaskAndInfo (String taskText, String taskInfo)
	{
		if (this.m_aPostNotification != null)
		{
			// The suffix marks a cancel request that the upload code has not yet acted on.
			if (isCancelRequested ())
			{
				this.m_aPostNotification.updateTaskText (taskText + " (Cancel pending)");
			}
			else
			{
				this.m_aPostNotification.updateTaskText (taskText);
			}
			this.m_aPostNotification.updateTaskInfoText (taskInfo);

			showNotification ();
		}
	}
	
	void finishNotification (String postSubmitted, String postAndMediaUploaded, long postUid, String postTitle, String postLink)
	{
		if (this.m_aPostNotification != null)
		{
			this.m_aPostNotification.updateTaskText (postSubmitted);
			this.m_aPostNotification.updateTaskInfoText (postAndMediaUploaded);
			// Progress is forced to 100 and the notification is made auto-cancel before
			// PostUploadNotification is given the post link for its finished state.
			this.m_aPostNotification.updateProgress (100);

			this.m_aPostNotification.updateCancelled ();
			this.m_aPostNotification.setAutoCancel ();
			this.m_aPostNotification.finishTask (context, postUid, postTitle, postLink);
			showNotification ();
		}
	}

	public void cancelNotification ()
	{
		// Does nothing when no notification was ever created.
		if (this.m_aPostNotification != null)
		{
			this.m_aPostNotification.updateTaskText ("Post upload has been cancelled");
			this.m_aPostNotification.updateTaskInfoText ("");
			this.m_aPostNotification.updateProgress (100);
			this.m_aPostNotification.updateCancelled ();
			showNotification ();
		}
	}
	
	/**
	 * Errors keep the exception as their cause; warnings have none, so TaskException.toString
	 * reports N/A for both cause and location.
	 */
	void addError (String component, String message, Exception e)
	{
		LogUtils.e ("====== " + component + " : " + message, e);
		if (errors == null)
		{
			errors = new ArrayList<> ();
		}
		errors.add (new TaskException (component, message, e));
	}

	void addWarning (String component, String message)
	{
		LogUtils.w ("====== " + component + " : " + message);
		if (warnings == null)
		{
			warnings = new ArrayList<> ();
		}
		warnings.add (new TaskException (component, message, null));
	}
	
	abstract void prepareUpload ();
	abstract void uploadMedia ();
	abstract void finishUpload ();
	abstract void onUploadComplete ();
}
