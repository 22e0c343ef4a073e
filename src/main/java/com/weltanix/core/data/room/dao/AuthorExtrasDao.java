/*
 * Declares Room operations on author_extras, which holds key/value strings per author id and is
 * read either whole, per author, or for a single author and key.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.AuthorExtrasEntity;

import java.util.List;

@Dao
public interface AuthorExtrasDao {
    @Query("SELECT * FROM author_extras")
    List<AuthorExtrasEntity> getAll();

    @Query("SELECT * FROM author_extras WHERE author_id=:authorId")
    List<AuthorExtrasEntity> getAllExtrasForAuthor(long authorId);

    /**
     * key is backquoted because it is an SQL keyword. If several rows match, the value from the
     * first row is returned; if none match, null is returned.
     */
    @Query("SELECT value FROM author_extras WHERE author_id=:authorId AND `key`=:key")
    String getExtraForAuthor(long authorId, String key);

    /**
     * Without an onConflict setting Room uses ABORT, so inserting a row that clashes with a stored
     * key throws instead of being skipped.
     */
    @Insert
    void insert(AuthorExtrasEntity... extras);

    @Delete
    void delete(AuthorExtrasEntity... extras);
}
