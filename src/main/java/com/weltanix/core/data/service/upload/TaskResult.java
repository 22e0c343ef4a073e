/*
 * Result of an upload task for one post: one of four status codes set only through the static
 * factories, plus an optional list of exceptions.
 */
package com.weltanix.core.data.service.upload;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TaskResult
{
	private static final int RESULT_CANCELLED = 1;
	private static final int RESULT_SUCCESS = 0;
	private static final int RESULT_ERROR = 2;
	private static final int RESULT_WARNING = 3;
	private List<TaskException> uploadExceptions = null;
	private long postUid;
	/**
	 * The -1 matches none of the checks, but every constructor overwrites it, so each result
	 * answers true to exactly one of the four.
	 */
	private int status = -1;

	public static TaskResult onSuccess (long postUid)
	{
		return new TaskResult (postUid, RESULT_SUCCESS);
	}
	
	/**
	 * A null exception still produces a one-element list that holds null.
	 */
	public static TaskResult onError (long postUid, @Nullable TaskException e)
	{
		return new TaskResult (postUid, RESULT_ERROR, e);
	}
	
	public static TaskResult onError (long postUid, String component, String msg, Exception e)
	{
		return onError (postUid, new TaskException (component, msg, e));
	}
	
	public static TaskResult onUploadedWithErrors (long postUid, List<TaskException> exceptions)
	{
		// The caller's list is stored as passed, not copied.
		return new TaskResult (postUid, RESULT_WARNING, exceptions);
	}
	
	public static TaskResult onCancelled (long postUid)
	{
		return new TaskResult (postUid, RESULT_CANCELLED);
	}
	
	private TaskResult (long postUid, int status)
	{
		this.postUid = postUid;
		this.status = status;
	}
	
	private TaskResult (long postUid, int status, @Nullable TaskException e)
	{
		this.postUid = postUid;
		this.status = status;
		this.uploadExceptions = new ArrayList<> ();
		uploadExceptions.add (e);
	}
	
	private TaskResult (long postUid, int status, @Nullable List<TaskException> uploadExceptions)
	{
		this.postUid = postUid;
		this.status = status;
		this.uploadExceptions = uploadExceptions;
	}

	public long getPostUid ()
	{
		return postUid;
	}
	
	public boolean isSuccess ()
	{
		return status == RESULT_SUCCESS;
	}
	
	public boolean isCancelled ()
	{
		return status == RESULT_CANCELLED;
	}
		
	public boolean isFailure ()
	{
		return status == RESULT_ERROR;
	}

	public boolean isUploadedWithErrors ()
	{
		return status == RESULT_WARNING;
	}

	/**
	 * Returns null for success and cancelled results, and may return a list that contains null for
	 * errors.
	 */
	public List<TaskException> getUploadExceptions ()
	{
		return this.uploadExceptions;
	}

}
