/*
 * Room table tying a blog, a post, a post-media row and an upload row together, with a type string
 * such as TYPE_AWS.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "upload_media_tasks",
        indices = {
                @Index(value = {"blog_id", "post_uid", "upload_uid"}, unique = true)
        })
public class UploadTaskEntity extends BaseMojoEntity
{
    public static final String TYPE_AWS = "aws";

    @ColumnInfo(name = "blog_id")
    public long blogId;
    @ColumnInfo(name = "post_uid")
    public long postUid;
    @ColumnInfo(name = "post_media_uid")
    public long postMediaUid;
    @ColumnInfo(name = "upload_uid")
    public long uploadUid;
    public String type;
}
