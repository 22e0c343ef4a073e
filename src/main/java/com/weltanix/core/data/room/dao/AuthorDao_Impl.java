/*
 * Implements the author DAO on Room's statement helpers. Writes go through a prepared insertion
 * adapter, a uid-keyed deletion adapter or one shared UPDATE statement, each wrapped in a
 * transaction. Reads bind parameters to a pooled RoomSQLiteQuery and copy cursor columns onto
 * AuthorEntity fields. Each path closes its cursor or releases its statement in a finally block,
 * so the resources are returned even when a query throws.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.AuthorEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class AuthorDao_Impl implements AuthorDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertionAdapter;

  private final EntityDeletionOrUpdateAdapter deletionOrUpdateAdapter;

  private final SharedSQLiteStatement updateStatement;

  public AuthorDao_Impl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AuthorEntity>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset uid into NULL, so SQLite assigns a fresh one: uid 0 becomes
        // a new rowid, while uid 7 is stored as 7.
        return "INSERT OR IGNORE INTO `authors`(`uid`,`blog_id`,`ext_id`,`username`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthorEntity value) {
        // Binding positions 1 to 4 follow the column order in the INSERT text above.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        stmt.bindLong(3, value.extId);
        // A null username has to be bound explicitly as NULL, since bindString does not accept
        // null.
        if (value.username == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.username);
        }
      }
    };
    this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<AuthorEntity>(database) {
      @Override
      public String createQuery() {
        // Matches rows by uid alone, so only the entity's uid matters for a delete.
        return "DELETE FROM `authors` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthorEntity value) {
        stmt.bindLong(1, value.uid);
      }
    };
    // Compiled once and reused across update calls; each call must acquire it and then release it.
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "UPDATE authors SET username=? WHERE blog_id=? AND ext_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(AuthorEntity... authors) {
    // All varargs entities share one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls the whole batch back.
    database.beginTransaction();
    try {
      insertionAdapter.insert(authors);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(AuthorEntity author) {
    database.beginTransaction();
    try {
      deletionOrUpdateAdapter.handle(author);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public int update(long blogId, long authorId, final String name) {
    // The statement is acquired before the transaction begins and released in finally, after the
    // transaction ends.
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    database.beginTransaction();
    try {
      // Parameter indexes follow the placeholders in the UPDATE text: name at 1, blogId at 2 and
      // authorId at 3.
      int _argIndex = 1;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, authorId);
      // Returns the changed-row count; for example, no matching blog and author pair yields 0.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateStatement.release(_stmt);
    }
  }

  @Override
  public List<AuthorEntity> getAll() {
    final String _sql = "SELECT * FROM authors";
    // The 0 is the number of bind arguments; the query object comes from a pool and goes back to
    // it in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
      // mismatch between the schema and these names fails here.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      // Sized from the row count up front; an empty table yields an empty list, not null.
      final List<AuthorEntity> _result = new ArrayList<AuthorEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AuthorEntity _item;
        _item = new AuthorEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.username = _cursor.getString(_cursorIndexOfUsername);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AuthorEntity getAuthor(long authorId) {
    final String _sql = "SELECT * FROM authors WHERE ext_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, authorId);
    final Cursor _cursor = database.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final AuthorEntity _result;
      // Only the first row is read; when nothing matches, null is returned.
      if(_cursor.moveToFirst()) {
        _result = new AuthorEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _result.extId = _cursor.getLong(_cursorIndexOfExtId);
        _result.username = _cursor.getString(_cursorIndexOfUsername);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getAuthorName(long authorId) {
    final String _sql = "SELECT username FROM authors WHERE ext_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, authorId);
    final Cursor _cursor = database.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is username, the only column selected. Null is returned both when no author
        // exists and when the stored username is NULL, so callers can't tell these cases apart.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
