/*
 * Declares the queries Room implements for the blogs table. Inserts skip conflicting rows,
 * updateBlog changes selected fields by blog_id, and the reads return all blogs, one blog, or
 * every blog but one. Blogs missing from a given id list can be pruned.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.weltanix.core.data.room.entities.BlogEntity;

import java.util.List;

@Dao
public interface BlogDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(BlogEntity... blogEntity);

    @Update
    void update(BlogEntity blogEntity);

    @Query("UPDATE blogs SET title=:title, base_url=:baseUrl, base_url_staging=:baseStagingUrl WHERE blog_id=:blogId")
    void updateBlog(long blogId, String title, String baseUrl, String baseStagingUrl);

    @Delete
    void delete(BlogEntity blogEntity);

    @Query("SELECT * FROM blogs")
    List<BlogEntity> getAll();

    @Query("SELECT * FROM blogs WHERE blog_id=:blogId")
    BlogEntity getBlogById(long blogId);

    /**
     * IS NOT differs from != only for NULL: a row whose blog_id is NULL still counts as different
     * from blogId and is returned.
     */
    @Query("SELECT * FROM blogs WHERE blogs.blog_id IS NOT :blogId")
    List<BlogEntity> getBlogsForSelector(long blogId);

    @Query("DELETE FROM blogs WHERE blog_id NOT IN (:blogIds)")
    int deleteOldBlogs(List<Long> blogIds);

    @Query("DELETE FROM blogs")
    int deleteAll();

    @Query("SELECT blog_id FROM blogs")
    List<Long> getBlogIds();
}
