/*
 * Room table of S3 transfer records. Each row holds a file, object key, mime type, ETag and
 * TransferState, with offset and byte-count fields. It also holds the bucket name, multipart
 * upload id and part number that a multipart upload uses. parent_uid links a row to another row in
 * the same table and stays -1 when unset.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.TypeConverters;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.weltanix.core.data.room.RoomConverters;
import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "upload_media_aws",
        indices = {@Index(value = {"uid", "parent_uid",})})
public class UploadAwsEntity extends BaseMojoEntity
{
    //Transfer Info
    public String file;
    public String key;
    @ColumnInfo(name = "mime_type")
    public String mimeType;
    @ColumnInfo(name = "etag")
    public String eTag;

    // Stored through RoomConverters, which must map TransferState to a column value and back.
    @TypeConverters(RoomConverters.class)
    public TransferState state;

    @ColumnInfo(name = "file_offset")
    public long fileOffset;
    @ColumnInfo(name = "bytes_current")
    public long bytesCurrent;
    @ColumnInfo(name = "bytes_total")
    public long bytesTotal;

    //Multipart Upload Specific
    @ColumnInfo(name = "is_multipart")
    public boolean isMultipart;
    @ColumnInfo(name = "is_last_part")
    public boolean isLastPart;
    @ColumnInfo(name = "bucket_name")
    public String bucketName;
    @ColumnInfo(name = "multi_part_id")
    public String multipartId;
    // Stays -1 until a part number is set. S3 part numbers start at 1, so -1 never matches a real
    // part.
    @ColumnInfo(name = "part_number")
    public int partNumber = -1;


    // -1 means the row has no parent row.
    @ColumnInfo(name = "parent_uid")
    public long parentUid = -1;

    public UploadAwsEntity()
    {
    }
}
