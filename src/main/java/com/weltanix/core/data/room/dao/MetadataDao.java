/*
 * Declares the Room operations on the metadata table. Each row ties a key, a value and an ext_id
 * to a post named by the pair of blog_id and post_uid, and every @Query method filters on both
 * columns. Writes insert or replace whole entities, change one row's ext_id, or delete by uid, by
 * post, by key or by a set of posts or keys. Reads return whole rows, a single value, or the
 * ext_id list for one post.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.MetadataEntity;

import java.util.List;

@Dao
public interface MetadataDao {

    /**
     * With REPLACE, a row that clashes on a unique constraint is removed and the new one written,
     * so inserting an entity with an existing uid overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(MetadataEntity metadata);

    /**
     * All entities in the list go through the same REPLACE rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MetadataEntity> metadata);

    @Delete
    void delete(MetadataEntity... metadata);

    /**
     * Only changes rows that already exist; if no row has this blog, post and key, nothing is
     * written and no row is created.
     */
    @Query("UPDATE metadata SET ext_id=:extId WHERE blog_id=:blogId AND post_uid=:postUid AND key=:key")
    void setMetadataExtId(long blogId, long postUid, String key, long extId);

    @Query("DELETE FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid")
    void deleteAllMetadataForPost(long blogId, long postUid);

    @Query("DELETE FROM metadata WHERE blog_id=:blogId AND post_uid IN (:postUids)")
    void deleteAllMetadataForPosts(long blogId, List<Long> postUids);

    @Query("DELETE FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid AND key=:key")
    void deleteMetadataForPost(long blogId, long postUid, String key);

    @Query("DELETE FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid AND key IN (:keys)")
    void deleteMetadatasForPost(long blogId, long postUid, List<String> keys);

    @Query("SELECT * FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid")
    List<MetadataEntity> getMetadataForPost(long blogId, long postUid);

    /**
     * Varargs overload of the query above, limited to the given keys; each key becomes one
     * placeholder in the IN list.
     */
    @Query("SELECT * FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid AND key IN (:keys)")
    List<MetadataEntity> getMetadataForPost(long blogId, long postUid, String... keys);

    @Query("SELECT * FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid AND key=:key")
    MetadataEntity getMetadataForKey(long blogId, long postUid, String key);

    /**
     * Reads one key's ext_id only; the implementation decides what comes back when no row matches.
     */
    @Query("SELECT ext_id FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid AND key=:key")
    long getMetadataExtId(long blogId, long postUid, String key);

    @Query("SELECT ext_id FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid")
    List<Long> getMetadataExtIds(long blogId, long postUid);

    /**
     * Returns the raw value column, which may itself be NULL.
     */
    @Query("SELECT value FROM metadata WHERE blog_id=:blogId AND post_uid=:postUid AND key=:key")
    String getMetadataValue(long blogId, long postUid, String key);
}
