/*
 * Tags an upload error with the component it happened in and a message kept apart from Exception's
 * own message, which here comes from the cause.
 */
package com.weltanix.core.data.service.upload;

public class TaskException extends Exception
{
	// component on which the error occurred
	private String component;
	// error message
	private String errorMessage;

	public TaskException (String component, String message, Throwable cause)
	{
		super (cause);
		this.component = component;
		this.errorMessage = message;
	}
	
	public String getComponent ()
	{
		return component;
	}
	
	public String getErrorMessage ()
	{
		return errorMessage;
	}
	
	@Override
	public String toString ()
	{
		String where = "N/A";
		// With a null cause or an empty stack trace the lookup throws and "N/A" is kept, as
		// happens for warnings created without a cause.
		try
		{
			StackTraceElement e = this.getCause ().getStackTrace ()[0];
			where = e.getFileName () + ":" + e.getLineNumber ();
		}
		catch (Exception e)
		{
			// nothing
		}
		
		String cause = "N/A";
		try
		{
			cause = this.getCause ().toString ();
		}
		catch (Exception e)
		{
			// nothing
		}
		
		// The location is the file and line of the cause's top stack frame.
		return "TaskException{" +
				"component='" + component + '\'' +
				", errorMessage='" + errorMessage + '\'' +
				", cause='" + cause + '\'' +
				", where='" + where + '\'' +
				'}';
	}
}
