/*
 * Declares Room access to the post_extras table. Rows there are keyed extras attached to a post by
 * post_uid alone, with no blog in any filter. Inserts replace clashing rows; deletes and reads act
 * on all extras of a post or only on those with the given keys.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.PostExtrasEntity;

import java.util.List;

@Dao
public interface PostExtrasDao {

    /**
     * REPLACE overwrites a row that clashes on a unique constraint instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PostExtrasEntity postExtra);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PostExtrasEntity> postExtras);

    @Query("DELETE FROM post_extras WHERE post_uid=:postUid")
    void deleteAllExtrasForPost(long postUid);

    /**
     * A null key never matches key=NULL, so it deletes nothing.
     */
    @Query("DELETE FROM post_extras WHERE post_uid=:postUid AND key=:key")
    void deleteExtraForPost(long postUid, String key);

    /**
     * Each key becomes one placeholder; a null element matches nothing, since IN compares by
     * equality.
     */
    @Query("DELETE FROM post_extras WHERE post_uid=:postUid AND key IN (:keys)")
    void deleteExtrasForPost(long postUid, List<String> keys);

    @Query("SELECT * FROM post_extras WHERE post_uid=:postUid")
    List<PostExtrasEntity> getExtrasForPost(long postUid);

    /**
     * Varargs overload limited to the given keys of the same post.
     */
    @Query("SELECT * FROM post_extras WHERE post_uid=:postUid AND key IN (:keys)")
    List<PostExtrasEntity> getExtrasForPost(long postUid, String... keys);

    @Query("SELECT * FROM post_extras WHERE post_uid=:postUid AND key=:key")
    PostExtrasEntity getExtraForPost(long postUid, String key);

}
