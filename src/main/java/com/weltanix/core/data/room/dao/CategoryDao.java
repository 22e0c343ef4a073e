package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.weltanix.core.data.room.entities.CategoryEntity;

import java.util.List;

@Dao
public interface CategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CategoryEntity categoryEntity);

    @Update
    void update(CategoryEntity categoryEntity);

    /**
     * 0 when the blog has no category with this external id.
     */
    @Query("SELECT uid FROM categories WHERE blog_id=:blogId AND ext_id=:extId")
    long getUidForCategory(long blogId, long extId);

    @Query("DELETE FROM categories WHERE blog_id=:blogId")
    void deleteAll(long blogId);

    /**
     * Delete all categories for blogs no longer available.
     * @param blogIds ids of the blogs whose categories are kept
     */
    @Query("DELETE FROM categories WHERE blog_id NOT IN (:blogIds)")
    void deleteAllForBlogs(List<Long> blogIds);

    /**
     * The external id of the category in the new blog that has the slug of the given category of
     * the old blog; 0 when there is none.
     */
    @Query("SELECT c2.ext_id FROM categories c1 INNER JOIN categories c2 ON c1.slug=c2.slug WHERE c1.blog_id=:oldBlogId AND c1.ext_id=:extId AND c2.blog_id=:newBlogId")
    long getRelatedCategoryId(long oldBlogId, long newBlogId, long extId);

    @Query("SELECT * FROM categories WHERE blog_id=:blogId ORDER BY title ASC")
    List<CategoryEntity> getAll(long blogId);
}
