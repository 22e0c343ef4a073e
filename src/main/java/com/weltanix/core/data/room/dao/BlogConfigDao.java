package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.BlogConfigEntity;

import java.util.List;

/**
 * Room generates the implementation from these annotations.
 */
@Dao
public interface BlogConfigDao {

    /**
     * REPLACE: on a uniqueness conflict the stored row is deleted and this one is inserted, so the
     * newest values win.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BlogConfigEntity... blogConfigEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<BlogConfigEntity> blogConfigEntities);

    /**
     * IGNORE: a conflicting row is dropped silently and the stored one is kept. Use
     * updateConfigValue to change an existing value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertConfig(BlogConfigEntity blogConfigEntity);

    /**
     * Rows are matched by uid only. The key, value and blog id of the passed entities are not
     * compared.
     */
    @Delete
    void delete(BlogConfigEntity... blogConfigEntity);

    /**
     * Will reset the value of a key.
     *
     * @param blogId current blog id
     * @param key    key name
     * @param value  value to be updated to
     * @return the number of updated rows
     */
    @Query("UPDATE blog_configs SET value=:value WHERE blog_id=:blogId AND key=:key")
    int updateConfigValue(long blogId, String key, String value);

    /**
     * Delete all configs
     */
    @Query("DELETE FROM blog_configs")
    void deleteAll();

    /**
     * Delete all configs for a specific blog
     *
     * @param blogId current blogId
     */
    @Query("DELETE FROM blog_configs WHERE blog_id=:blogId")
    void deleteAllForBlog(long blogId);

    /**
     * Get a config value.
     *
     * @param blogId current blogId
     * @param key    a given key
     * @return a string representing the corresponding configuration value for the given key
     */
    @Query("SELECT value FROM blog_configs WHERE blog_id=:blogId AND key=:key")
    String getConfigValue(long blogId, String key);

    /**
     * Get a list of blog configurations for a specific blog
     *
     * @param blogId current blogId
     * @return the configurations of the blog
     */
    @Query("SELECT * FROM blog_configs WHERE blog_id=:blogId")
    List<BlogConfigEntity> getConfigsForBlog(long blogId);

    /**
     * Retrieve the configurations with the given key across all blogs
     *
     * @param key a given key
     * @return the configurations with that key
     */
    @Query("SELECT * FROM blog_configs WHERE key=:key")
    List<BlogConfigEntity> getConfigsByKey(String key);

    /**
     * Delete all Blog configs for blogs no longer available.
     * @param blogIds ids of the blogs whose configs are kept
     */
    @Query("DELETE FROM blog_configs WHERE blog_id NOT IN (:blogIds)")
    void deleteAllForBlogs(List<Long> blogIds);
}
