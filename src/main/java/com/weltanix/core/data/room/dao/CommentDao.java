/*
 * Declares the comment queries that Room backs with CommentDao_Impl. Rows are scoped by blog id
 * and post uid, and single deletes go by external id. Inserts overwrite rows they clash with
 * rather than failing.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.CommentEntity;

import java.util.List;

@Dao
public interface CommentDao {

    /**
     * With REPLACE, an insert that clashes with an existing row on a unique key removes that row
     * and writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CommentEntity comment);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CommentEntity> comments);

    /**
     * This matches on ext_id, not on the local uid, so every row with that external id is removed,
     * whatever its blog.
     */
    @Query("DELETE FROM comments WHERE ext_id=:extId")
    void delete(long extId);

    @Query("SELECT * FROM comments WHERE blog_id=:blogId AND post_uid=:postUid")
    List<CommentEntity> getAllCommentsForPost(long blogId, long postUid);

    /**
     * COUNT(uid) counts only rows whose uid is not NULL.
     */
    @Query("SELECT COUNT(uid) FROM comments WHERE blog_id=:blogId AND post_uid=:postUid")
    int getCommentCountForPost(long blogId, long postUid);

    @Query("SELECT ext_id FROM comments WHERE blog_id=:blogId AND post_uid=:postUid")
    List<Long> getCommentsIds(long blogId, long postUid);

}
