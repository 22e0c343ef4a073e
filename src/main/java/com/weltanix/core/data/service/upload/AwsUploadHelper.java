/*
 * Records S3 uploads of a local file as Room rows for later processing. Files over 5 MiB get a
 * parent row plus one row per part, and smaller files get a single row; either way an upload task
 * row then links the upload to the blog, post and post media. If a row already exists for the same
 * key and file path it is reset instead of inserted, and the task row is added only when absent,
 * so calling again for the same file acts as a retry.
 */
package com.weltanix.core.data.service.upload;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.services.s3.util.Mimetypes;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.UploadAwsEntity;
import com.weltanix.core.data.room.entities.UploadTaskEntity;

import java.io.File;

public class AwsUploadHelper
{
	//5mb in bytes
	public static void createUploadTask (MojoDatabase mojoDb, long blogId, long postUid,
										 long postMediaUid, String bucketName, String awsKey, File localFile)
	{
		// The limit is 5 * 1024 * 1024 = 5,242,880 bytes, so a file of exactly that size still
		// takes the single-part path.
		if (localFile.length () > (5 * 1024L * 1024L))
		{
			insertMultipartUpload (mojoDb, blogId, postUid, postMediaUid, bucketName, awsKey, localFile);
		}
		else
		{
			insertSinglePartUpload (mojoDb, blogId, postUid, postMediaUid, bucketName, awsKey, localFile);
		}
	}
	
	private static void insertSinglePartUpload (MojoDatabase mojoDb, long blogId, long postUid,
												long postMediaUid, String bucketName, String awsKey, File localFile)
	{
		UploadAwsEntity awsEntity = new UploadAwsEntity ();
		awsEntity.state = TransferState.WAITING;
		awsEntity.bucketName = bucketName;
		awsEntity.key = awsKey;
		awsEntity.file = localFile.getPath ();
		awsEntity.bytesTotal = localFile.length ();
		awsEntity.bytesCurrent = 0L;
		awsEntity.fileOffset = 0L;
		awsEntity.mimeType = Mimetypes.getInstance ().getMimetype (localFile);
		// A uid of 0 means no upload row exists yet for this key and file path.
		long awsUploadUid = mojoDb.uploadAwsDao ().getUidForUpload (awsKey, localFile.getPath ());
		
		if (awsUploadUid == 0L)
		{
			// new upload
			awsUploadUid = mojoDb.uploadAwsDao ().insert (awsEntity);
		}
		else
		{
			// retrying upload
			mojoDb.uploadAwsDao ().resetUpload (awsUploadUid);
		}
		
		// The lookup by blog, post and upload uid stops a retry from adding a second task for the
		// same upload.
		long uploadTaskUid = mojoDb.uploadTaskDao ().getUidForUploadEntry (blogId, postUid, awsUploadUid);
		
		if (uploadTaskUid == 0L)
		{
			UploadTaskEntity taskEntity = new UploadTaskEntity ();
			taskEntity.blogId = blogId;
			taskEntity.postUid = postUid;
			taskEntity.uploadUid = awsUploadUid;
			taskEntity.postMediaUid = postMediaUid;
			taskEntity.type = "aws";
			
			mojoDb.uploadTaskDao ().insert (taskEntity);
		}
	}
	
	private static void insertMultipartUpload (MojoDatabase mojoDb, long blogId, long postUid,
												long postMediaUid, String bucketName, String awsKey, File localFile)
	{
		final long fileLength = localFile.length ();
		// We set the chunk size to be 5MB or greater.
		// For very large files the part size grows so that
		// the upload never has more than 10000 parts.
		final long partSize = Math.max ((long) Math.ceil (fileLength / 10000.0), 5242880L);
		
		long filePosition = 0;
		long bytesLeft = fileLength;
		
		// the parent upload task, which will hold overall upload size/status
		UploadAwsEntity awsEntity = new UploadAwsEntity ();
		awsEntity.state = TransferState.WAITING;
		awsEntity.bucketName = bucketName;
		awsEntity.key = awsKey;
		awsEntity.file = localFile.getPath ();
		awsEntity.bytesTotal = localFile.length ();
		awsEntity.bytesCurrent = 0L;
		awsEntity.fileOffset = 0L;
		// The parent row holds part number 0 and the whole file size; each part points back to it
		// through parentUid.
		awsEntity.isMultipart = true;
		awsEntity.partNumber = 0;
		awsEntity.mimeType = Mimetypes.getInstance ().getMimetype (localFile);
		
		long awsUploadUid = mojoDb.uploadAwsDao ().getUidForUpload (awsKey, localFile.getPath ());
		
		if (awsUploadUid == 0L)
		{
			// new upload
			awsUploadUid = mojoDb.uploadAwsDao ().insert (awsEntity);
			
			int currentPartNumber = 1; // parts are numbered from 1
			
			while (filePosition < fileLength)
			{
				// Only the last part is shorter: a 12,000,000-byte file gives parts of 5,242,880,
				// 5,242,880 and 1,514,240 bytes.
				final long thisPartSize = Math.min (partSize, bytesLeft);
				
				// create an entity for every part
				UploadAwsEntity partEntity = new UploadAwsEntity ();
				partEntity.state = TransferState.WAITING;
				partEntity.parentUid = awsUploadUid;
				partEntity.bucketName = bucketName;
				partEntity.key = awsKey;
				partEntity.file = localFile.getPath ();
				partEntity.bytesTotal = thisPartSize;
				partEntity.bytesCurrent = 0;
				partEntity.fileOffset = filePosition;
				partEntity.isMultipart = true;
				partEntity.partNumber = currentPartNumber;
				
				// increase the file position..
				filePosition += partSize;
				currentPartNumber++;
				// .. and decrease the bytes left
				bytesLeft -= partSize;
				
				if (bytesLeft <= 0)
				{
					// set a flag on the last part of the upload
					partEntity.isLastPart = true;
				}
				partEntity.mimeType = awsEntity.mimeType;

				
				mojoDb.uploadAwsDao ().insert (partEntity);
			}
		}
		else
		{
			// retrying upload
			mojoDb.uploadAwsDao ().resetUpload (awsUploadUid);
		}
		
		long uploadTaskUid = mojoDb.uploadTaskDao ().getUidForUploadEntry (blogId, postUid, awsUploadUid);
		
		if (uploadTaskUid == 0L)
		{
			UploadTaskEntity taskEntity = new UploadTaskEntity ();
			taskEntity.blogId = blogId;
			taskEntity.postUid = postUid;
			taskEntity.uploadUid = awsUploadUid;
			taskEntity.postMediaUid = postMediaUid;
			taskEntity.type = "aws";
			
			mojoDb.uploadTaskDao ().insert (taskEntity);
		}
	}

}
