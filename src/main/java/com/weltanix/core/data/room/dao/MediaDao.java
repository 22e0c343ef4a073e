/*
 * Declares the media queries that Room implements on the media table. Rows with is_variant=0 are
 * originals, and variants point at their original through parent_uid and carry a variant_type.
 * Some queries join media to posts through post_media.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.MediaEntity;

import java.util.List;

@Dao
public interface MediaDao {

    @Query("SELECT * FROM media")
    List<MediaEntity> getAll();

    /**
     * Returns only originals, newest first. getAllOriginalByType adds a type filter to the same
     * query.
     */
    @Query("SELECT * FROM media WHERE is_variant=0 ORDER BY date DESC")
    List<MediaEntity> getAllOriginalSortedByDate();

    @Query("SELECT * FROM media WHERE is_variant=0 AND type=:type ORDER BY date DESC")
    List<MediaEntity> getAllOriginalByType(String type);

    /**
     * Returns one entity, though more than one variant row could share this parent and type.
     */
    @Query("SELECT * FROM media WHERE parent_uid=:parentUid AND variant_type=:variant")
    MediaEntity getVariantForParentUid(String variant, long parentUid);

    @Query("SELECT * FROM media WHERE parent_uid=:parentUid")
    List<MediaEntity> getAllVariantsForParentUid(long parentUid);

    @Query("SELECT COUNT(uid) FROM media WHERE parent_uid=:parentUid AND variant_type=:type")
    int getVariantsCount(long parentUid, String type);

    @Query("SELECT COUNT(uid) FROM media WHERE parent_uid=:parentUid")
    int getAllCountForMediaId(long parentUid);

    @Query("UPDATE media SET visibility=:visibility WHERE uid=:mediaUid")
    void setMediaVisibility(long mediaUid, int visibility);

    @Query("UPDATE media SET thumbUrl=:thumbUrl WHERE uid=:mediaUid")
    void setMediaThumbUrl(long mediaUid, String thumbUrl);

    @Query("SELECT thumbUrl FROM media WHERE uid=:mediaUid")
    String getMediaThumbUrl(long mediaUid);

    @Query("SELECT * FROM media WHERE uid=:mediaUid")
    MediaEntity getMedia(long mediaUid);

    @Query("UPDATE media SET uri=:path WHERE uid=:mediaUid")
    void setMediaPath(long mediaUid, String path);

    @Query("SELECT uid FROM media WHERE type=:type AND uri=:uri")
    long getMediaId(String type, String uri);

    /**
     * The implicit join links media to posts through post_media and keeps only posts with
     * is_remote_post=0, so a media row attached to two local posts appears twice.
     */
    @Query("SELECT m.* FROM media m, posts p, post_media pm WHERE m.uid=pm.media_uid AND pm.post_uid=p.uid AND p.is_remote_post=0")
    List<MediaEntity> getAllForLocalPosts();

    /**
     * IGNORE skips any row that clashes on a unique key, with no exception, and the other rows are
     * still inserted.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(MediaEntity... media);

    /**
     * The returned value is the new rowid, or -1 when the row was ignored because of a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insert(MediaEntity media);

    @Delete
    void delete(MediaEntity media);

    @Delete
    void deleteAll(List<MediaEntity> mediaList);

    /**
     * This removes the rows whose parent_uid is this id, but not the parent row itself.
     */
    @Query("DELETE FROM media WHERE parent_uid=:parentUid")
    void deleteVariants(long parentUid);

    @Query("DELETE FROM media WHERE uri=:path")
    void deleteMediaWithPath(String path);

}
