/*
 * Declares the Room operations on upload_media_tasks, whose rows tie a blog and post to an upload
 * uid and a post media uid.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.UploadTaskEntity;

@Dao
public interface UploadTaskDao {

    /**
     * IGNORE skips a row that breaks a table constraint without throwing, so inserting an existing
     * link is not an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(UploadTaskEntity task);

    @Query("SELECT uid FROM upload_media_tasks WHERE blog_id=:blogId AND post_uid=:postUid AND upload_uid=:uploadUid")
    long getUidForUploadEntry(long blogId, long postUid, long uploadUid);

    @Query("SELECT post_media_uid FROM upload_media_tasks WHERE blog_id=:blogId AND post_uid=:postUid AND upload_uid=:uploadUid")
    long getPostMediaUidForUploadEntry(long blogId, long postUid, long uploadUid);

}
