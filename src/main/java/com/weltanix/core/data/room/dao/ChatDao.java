/*
 * Declares Room queries on the chats table, each scoped by blog_id: they insert one or many rows,
 * delete a blog's rows, list them oldest first by date and read the newest date with a descending
 * single-row query.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.ChatEntity;

import java.util.List;

@Dao
public interface ChatDao {

    @Insert
    void insert(ChatEntity chatEntity);

    @Insert
    void insertAll(List<ChatEntity> chatEntityList);

    @Query("DELETE FROM chats WHERE blog_id=:blogId")
    void deleteAllForBlog(long blogId);

    @Query("SELECT * FROM chats WHERE blog_id=:blogId ORDER BY date ASC")
    List<ChatEntity> getAllForBlog(long blogId);

    @Query("SELECT date FROM chats WHERE blog_id=:blogId ORDER BY date DESC LIMIT 1")
    long getLastMessageDate(long blogId);
}
