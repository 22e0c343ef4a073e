/*
 * Declares the Room operations on the authors table, where authors are found by external id and,
 * for renames, by blog id together with external id.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.weltanix.core.data.room.entities.AuthorEntity;

import java.util.List;

@Dao
public interface AuthorDao {
    @Query("SELECT * FROM authors")
    List<AuthorEntity> getAll();

    /**
     * Matches on ext_id alone; if several blogs hold that id, the first row returned is used.
     */
    @Query("SELECT * FROM authors WHERE ext_id=:authorId")
    AuthorEntity getAuthor(long authorId);

    @Query("SELECT username FROM authors WHERE ext_id=:authorId")
    String getAuthorName(long authorId);

    /**
     * With IGNORE, a row that conflicts with a stored one is skipped silently, so this call never
     * changes an existing username; use update for that.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(AuthorEntity... authors);

    @Delete
    void delete(AuthorEntity author);

    /**
     * Returns the number of rows changed, which is 0 when no author matches.
     */
    @Query("UPDATE authors SET username=:name WHERE blog_id=:blogId AND ext_id=:authorId")
    int update(long blogId, long authorId, String name);
}
