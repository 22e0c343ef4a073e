/*
 * Declares Room queries over post_media, the table that links a post (blog_id and post_uid) to
 * media rows through media_uid, with per-row state, type, slug, caption, uri and ext_id. Most
 * reads filter on both blog_id and post_uid, and a few also join media or posts. Writes either
 * insert with replacement or update fields in place.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.PostMediaEntity;

import java.util.List;

@Dao
public interface PostMediaDao {

    @Query("SELECT * FROM post_media")
    List<PostMediaEntity> getAll();

    @Query("SELECT * FROM post_media WHERE blog_id=:blogId AND post_uid=:postUid")
    List<PostMediaEntity> getAllForPost(long blogId, long postUid);

    @Query("SELECT * FROM post_media WHERE blog_id=:blogId AND post_uid=:postUid AND state=:state")
    List<PostMediaEntity> getAllForPostWithState(long blogId, long postUid, int state);

    @Query("SELECT * FROM post_media WHERE blog_id=:blogId AND post_uid=:postUid AND type=:type")
    List<PostMediaEntity> getAllForPostWithType(long blogId, long postUid, String type);

    @Query("SELECT COUNT(uid) FROM post_media WHERE blog_id=:blogId AND post_uid=:postUid AND type=:type")
    int getCountForPostMediaType(long blogId, long postUid, String type);

    @Query("SELECT slug FROM post_media WHERE blog_id=:blogId AND post_uid=:postUid AND type=:mediaType AND state=:state")
    List<String> getMediaSlugsForPost(long blogId, long postUid, String mediaType, int state);

    /**
     * Joins media on media_uid to add that media's is_variant column to each post_media row.
     */
    @Query("SELECT pm.*, m.is_variant FROM post_media pm, media m WHERE blog_id=:blogId AND post_uid=:postUid AND pm.media_uid=m.uid")
    List<PostMediaEntity> getAllForPostWithIsVariant(long blogId, long postUid);

    @Query("SELECT * FROM post_media WHERE blog_id=:blogId AND post_uid=:postUid AND media_uid!=:mediaUid")
    List<PostMediaEntity> getAllForPostExcluding(long blogId, long postUid, long mediaUid);

    /**
     * LIMIT 1 makes this return the media_uid of just one matching row.
     */
    @Query("SELECT media_uid FROM post_media WHERE blog_id=:blogId AND post_uid=:postUid AND type=:type LIMIT 1")
    long getMediaUidForFirstItem(long blogId, long postUid, String type);

    /**
     * Joins posts on post_uid and keeps only links whose post has is_remote_post=0, across all
     * blogs.
     */
    @Query("SELECT m.* FROM post_media m, posts p WHERE m.post_uid=p.uid AND p.is_remote_post=0")
    List<PostMediaEntity> getAllForLocalPosts();

    @Query("SELECT uid FROM post_media WHERE blog_id=:blogId AND post_uid=:postUid AND media_uid=:mediaUid")
    long getUidForMediaUid(long blogId, long postUid, long mediaUid);

    @Query("SELECT * FROM post_media WHERE blog_id=:blogId AND ext_id=:extId")
    PostMediaEntity getMediaForExtId(long blogId, long extId);

    @Query("SELECT ext_id FROM post_media WHERE uid=:uid")
    long getExtMediaId(long uid);

    /**
     * Filters on post_uid only, not blog_id, and returns thumbUrl from a single joined media row.
     */
    @Query("SELECT thumbUrl FROM media, post_media WHERE post_uid=:postUid AND post_media.media_uid=media.uid LIMIT 1")
    String getVideoThumb(long postUid);

    /**
     * REPLACE deletes a clashing row before inserting; the returned long is the rowid of the
     * inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(PostMediaEntity postMediaEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(PostMediaEntity... postMedia);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PostMediaEntity> postMedia);

    /**
     * Room expands the list into one placeholder per element.
     */
    @Query("DELETE FROM post_media WHERE blog_id=:blogId AND uid IN (:mediaIds)")
    void deleteMedia(long blogId, List<Long> mediaIds);

    /**
     * Removes links to every media row whose parent_uid is mediaUid, but leaves links to mediaUid
     * itself, which delete handles.
     */
    @Query("DELETE FROM post_media WHERE media_uid IN (SELECT uid FROM media WHERE parent_uid=:mediaUid)")
    void deleteVariants(long mediaUid);

    @Query("DELETE FROM post_media WHERE media_uid=:mediaUid")
    void delete(long mediaUid);

    @Query("DELETE FROM post_media WHERE blog_id=:blogId AND post_uid IN (:postUids)")
    void deleteMediasForPostUids(long blogId, List<Long> postUids);

    /**
     * Points one link at the variant media and resets ext_id to -1, caption and slug to empty and
     * state to 0, the same fields that updateMediaOnUpload sets again later.
     */
    @Query("UPDATE post_media SET media_uid=:variantUid, ext_id=-1, uri=:uri, caption='', slug='', state=0 WHERE blog_id=:blogId AND post_uid=:postUid AND uid=:uid")
    void updateMediaForVariant(long blogId, long postUid, long uid, long variantUid, String uri);

    @Query("UPDATE post_media SET caption=:caption WHERE uid=:uid")
    void updateCaption(long uid, String caption);

    /**
     * Updates every link to mediaUid within the blog, across all of its posts.
     */
    @Query("UPDATE post_media SET ext_id=:extId, uri=:uri WHERE blog_id=:blogId AND media_uid=:mediaUid")
    void updateMediaOnRename(long blogId, long mediaUid, long extId, String uri);

    @Query("UPDATE post_media SET ext_id=:extId, slug=:slug, state=:state WHERE uid=:uid")
    void updateMediaOnUpload(long uid, long extId, String slug, int state);
}
