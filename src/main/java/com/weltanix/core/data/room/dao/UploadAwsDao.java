/*
 * Tracks uploads in upload_media_aws, where part rows point to their parent upload through
 * parent_uid and each row carries a string state such as 'WAITING' or 'PART_COMPLETED', a
 * multipart id and an etag. Uploads are tied to blogs and posts through
 * upload_media_tasks.upload_uid.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.UploadAwsEntity;

import java.util.List;

@Dao
public interface UploadAwsDao {

    @Query("SELECT uid FROM upload_media_aws WHERE key=:key AND file=:file")
    long getUidForUpload(String key, String file);

    @Query("SELECT * FROM upload_media_aws WHERE parent_uid=:parentUid")
    List<UploadAwsEntity> getPartsForUpload(long parentUid);

    @Query("SELECT a.* FROM upload_media_aws a, upload_media_tasks t WHERE t.blog_id=:blogId AND t.post_uid=:postUid AND a.uid=t.upload_uid AND a.state='WAITING'")
    List<UploadAwsEntity> getUploadsForPost(long blogId, long postUid);

    @Query("SELECT DISTINCT a.* FROM upload_media_aws a, upload_media_tasks t WHERE t.blog_id=:blogId AND a.uid=t.upload_uid")
    List<UploadAwsEntity> getUploadsForBlog(long blogId);

    /**
     * COUNT(bytes_total) skips rows whose bytes_total is NULL, so it counts completed parts that
     * have a byte total.
     */
    @Query("SELECT COUNT(bytes_total) FROM upload_media_aws WHERE parent_uid=:uid AND state='PART_COMPLETED'")
    long getCompletedPartsForId(long uid);

    /**
     * IS NOT also matches parts whose state is NULL, which != would leave out.
     */
    @Query("SELECT * FROM upload_media_aws WHERE parent_uid=:parentUid AND state IS NOT 'PART_COMPLETED'")
    List<UploadAwsEntity> getNonCompletedParts(long parentUid);

    /**
     * With no conflict strategy given, Room uses ABORT, so a constraint clash throws instead of
     * replacing.
     */
    @Insert
    long insert(UploadAwsEntity upload);

    @Query("UPDATE upload_media_aws SET state=:state WHERE uid=:uid")
    void updateState(long uid, String state);

    @Query("UPDATE upload_media_aws SET multi_part_id=:multipartId WHERE uid=:uid")
    void updateMultipartId(long uid, String multipartId);

    @Query("UPDATE upload_media_aws SET etag=:etag WHERE uid=:uid")
    void updateEtag(long uid, String etag);

    /**
     * Clears the parent row and every part under it in one statement.
     */
    @Query("UPDATE upload_media_aws SET state='WAITING', multi_part_id=NULL, etag=NULL WHERE uid=:uid OR parent_uid=:uid")
    void resetUpload(long uid);
}
