/*
 * Declares Room access to the posts table: whole-entity inserts, updates and deletes, targeted
 * column updates, and reads filtered by blog, author, status, remote flag or uid. Many reads keep
 * only local posts (is_remote_post=0), and the feed methods order rows by date_created, newest
 * first. setPostModifiedData clears the is_downloaded flag and updateFeedPostDownloaded sets it;
 * both match on blog_id and ext_id rather than uid, and getPostDownloadState reads the flag back
 * by uid.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;
import android.database.Cursor;

import com.weltanix.core.data.room.dto.PostStatusDto;
import com.weltanix.core.data.room.entities.PostEntity;

import java.util.List;

@Dao
public interface PostDao {

    /**
     * REPLACE overwrites a clashing row; the returned long is the row id of the row written.
     */
    @Insert (onConflict = OnConflictStrategy.REPLACE)
    long insert(PostEntity post);

    @Insert (onConflict = OnConflictStrategy.REPLACE)
    void insertAll(PostEntity... posts);

    @Update
    void update(PostEntity post);

    @Update
    void updateAll(PostEntity... tasks);

    /**
     * Returns the number of rows changed, which is 0 unless blog, author and uid all match.
     */
    @Query("UPDATE posts SET status=:status WHERE blog_id=:blogId AND author_id=:authorId AND uid=:postUid")
    int updateStatus(long blogId, long authorId, long postUid, String status);

    /**
     * Changes only the updated flag and update_time; all three keys must match.
     */
    @Query("UPDATE posts SET updated=:updated, update_time=:updateTime WHERE blog_id=:blogId AND author_id=:authorId AND uid=:postUid")
    void setPostUpdated(long blogId, long authorId, long postUid, boolean updated, long updateTime);

    @Delete
    void delete(PostEntity post);

    /**
     * Deletes by uid alone, across all blogs and authors.
     */
    @Query("DELETE FROM posts WHERE uid IN (:postUids)")
    void deletePosts(List<Long> postUids);

    @Query("SELECT * FROM posts")
    List<PostEntity> getAll();

    @Query("SELECT * FROM posts WHERE uid IN (:uids)")
    List<PostEntity> getAllPosts(List<Long> uids);

    /**
     * IS NOT is null-safe. With a non-null status, rows whose status is NULL are still returned;
     * passing null drops only the NULL-status rows.
     */
    @Query("SELECT * FROM posts WHERE blog_id=:blogId AND author_id=:authorId AND status IS NOT :status AND is_remote_post=0 ORDER BY uid DESC")
    List<PostEntity> getAllLocalExcludingStatus(long blogId, long authorId, String status);

    /**
     * Plain equality here, so a null status matches no rows.
     */
    @Query("SELECT * FROM posts WHERE blog_id=:blogId AND author_id=:authorId AND status=:status AND is_remote_post=0 ORDER BY uid DESC")
    List<PostEntity> getAllLocalForStatus(long blogId, long authorId, String status);

    /**
     * blog_id IS NOT picks the author's local posts in every other blog, oldest uid first, unlike
     * the uid DESC order of the two queries above.
     */
    @Query("SELECT * FROM posts WHERE blog_id IS NOT :blogId AND author_id=:authorId AND status IS NOT :status AND is_remote_post=0 ORDER BY uid ASC")
    List<PostEntity> getPostsExcludingBlog(long blogId, long authorId, String status);

    @Query("SELECT * FROM posts WHERE blog_id=:blogId AND author_id=:authorId")
    List<PostEntity>
    getAllForAuthor(long blogId, long authorId);

    /**
     * Reads only uid, ext_id and status into PostStatusDto instead of loading the full entity.
     */
    @Query("SELECT uid, ext_id, status FROM posts WHERE uid=:postUid")
    PostStatusDto getPostStatus(long postUid);

    @Query("SELECT * FROM posts WHERE is_remote_post=0")
    List<PostEntity> getAllLocalPosts();

    @Query("SELECT * FROM posts WHERE blog_id=:blogId")
    List<PostEntity> getAllForBlog(long blogId);

    /**
     * Only remote posts of the blog, newest date_created first, as bare uids.
     */
    @Query("SELECT uid FROM posts WHERE blog_id=:blogId AND is_remote_post=1 ORDER BY date_created DESC")
    List<Long> getRemotePostIds(long blogId);

    /**
     * Each status expands to one placeholder, and the newest date_created comes first.
     */
    @Query("SELECT uid FROM posts WHERE blog_id=:blogId AND status IN (:statuses) ORDER BY date_created DESC")
    List<Long> getPostIdsForFeed(long blogId, String... statuses);

    /**
     * limit caps the rows after they are ordered by date_created, newest first.
     */
    @Query("SELECT * FROM posts WHERE blog_id=:blogId AND status IN (:strings) ORDER BY date_created DESC LIMIT :limit")
    List<PostEntity> getPostsForFeed(long blogId, int limit, String... strings);

    /**
     * Matches on ext_id within one blog and author rather than on uid.
     */
    @Query("SELECT * FROM posts WHERE blog_id=:blogId AND author_id=:authorId AND ext_id=:extId")
    PostEntity getPostForExtId(long blogId, long authorId, long extId);

    @Query("SELECT categories FROM posts WHERE uid=:postUid")
    String getCategories(long postUid);

    @Query("SELECT ext_id FROM posts WHERE uid=:postUid")
    long getPostExtId(long postUid);

    @Query("SELECT * FROM posts WHERE uid=:postUid")
    PostEntity getPost(long postUid);

    /**
     * Grab post status and count for provided blog and author ids
     * @return cursor with Status (String), Count (Integer)
     */
    @Query("SELECT status, COUNT(status) AS status_count FROM posts WHERE blog_id=:blogId AND author_id=:authorId AND is_remote_post=0 GROUP BY status")
    Cursor getPostStatusCounts(long blogId, long authorId);

    /**
     * Clears is_downloaded while storing the new title, date and media. updateFeedPostDownloaded
     * sets the flag back to 1 when content is stored.
     */
    @Query("UPDATE posts SET title=:title, date_modified=:dateModified, featured_media=:featuredMedia, is_downloaded=0 WHERE blog_id=:blogId AND ext_id=:extId")
    void setPostModifiedData(long blogId, long extId, String title, long dateModified, long featuredMedia);

    /**
     * Excludes the given uids and keeps posts in either upload status. A NULL in postIds makes NOT
     * IN unknown for every row, so nothing comes back.
     */
    @Query("SELECT * FROM posts WHERE blog_id=:blogId AND uid NOT IN (:postIds) AND (status='uploading' OR status='upload_queued')")
    List<PostEntity> getPostsWithUploadStatus(long blogId, List<Long> postIds);


    /**
     * Writes the listed fields for one post named by blog, author and uid; other columns stay
     * unchanged.
     */
    @Query("UPDATE posts SET ext_id=:extId, date_created=:dateCreated, date_modified=:dateModified, slug=:slug, featured_media=:featuredMedia WHERE blog_id=:blogId AND author_id=:authorId AND uid=:postUid")
    void updatePostData(long blogId, long authorId, long postUid, long extId, long dateCreated, long dateModified, String slug, long featuredMedia);

    /**
     * Stores content, slug and categories for the post with this ext_id, and sets is_downloaded to
     * 1.
     */
    @Query("UPDATE posts SET content=:content, slug=:slug, categories=:categories, is_downloaded=1 WHERE blog_id=:blogId AND ext_id=:extId")
    void updateFeedPostDownloaded(long blogId, long extId, String content, String slug, String categories);

    @Query("SELECT is_downloaded FROM posts WHERE uid=:postUid")
    boolean getPostDownloadState(long postUid);

}
