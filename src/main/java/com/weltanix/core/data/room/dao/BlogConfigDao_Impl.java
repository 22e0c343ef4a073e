/*
 * Implements the blog configuration store over the blog_configs table, where each row holds one
 * key/value pair for one blog. The constructor prepares the reusable statements against the shared
 * RoomDatabase: two insert adapters that differ only in conflict handling, a delete-by-uid
 * adapter, and SharedSQLiteStatements for the fixed update and delete queries. Every write method
 * runs inside its own transaction, so a failure rolls the whole call back. Reads bind arguments
 * into a pooled RoomSQLiteQuery and map cursor rows to BlogConfigEntity objects or a single value
 * string.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.BlogConfigEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BlogConfigDao_Impl implements BlogConfigDao {
  private final RoomDatabase __db;

  /**
   * Used by both insert overloads; OR REPLACE removes any row that conflicts on a unique
   * constraint and writes the new one in its place.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBlogConfigEntity;

  /**
   * Used only by insertConfig; OR IGNORE leaves an existing conflicting row untouched and silently
   * skips the new one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBlogConfigEntity_1;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBlogConfigEntity;

  /**
   * Each SharedSQLiteStatement compiles its fixed SQL once and hands the compiled statement out
   * through acquire; every acquire must be paired with release when the call ends.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateConfigValue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForBlog;

  public BlogConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlogConfigEntity = new EntityInsertionAdapter<BlogConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so a new entity lets the database pick the key
        // when uid is an integer primary key.
        return "INSERT OR REPLACE INTO `blog_configs`(`uid`,`key`,`value`,`blog_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogConfigEntity value) {
        // Bind positions follow the column list (uid, key, value, blog_id), and the nullable
        // strings take the bindNull branch.
        stmt.bindLong(1, value.uid);
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        stmt.bindLong(4, value.blogId);
      }
    };
    this.__insertionAdapterOfBlogConfigEntity_1 = new EntityInsertionAdapter<BlogConfigEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `blog_configs`(`uid`,`key`,`value`,`blog_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogConfigEntity value) {
        // Same binding as the REPLACE adapter; only the conflict clause in the SQL differs.
        stmt.bindLong(1, value.uid);
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        stmt.bindLong(4, value.blogId);
      }
    };
    this.__deletionAdapterOfBlogConfigEntity = new EntityDeletionOrUpdateAdapter<BlogConfigEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `blog_configs` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogConfigEntity value) {
        // Rows are matched by uid alone, so an entity whose uid matches no row deletes nothing.
        stmt.bindLong(1, value.uid);
      }
    };
    this.__preparedStmtOfUpdateConfigValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE blog_configs SET value=? WHERE blog_id=? AND key=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blog_configs";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForBlog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blog_configs WHERE blog_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(BlogConfigEntity... blogConfigEntities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlogConfigEntity.insert(blogConfigEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<BlogConfigEntity> blogConfigEntities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlogConfigEntity.insert(blogConfigEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertConfig(BlogConfigEntity blogConfigEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlogConfigEntity_1.insert(blogConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BlogConfigEntity... blogConfigEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlogConfigEntity.handleMultiple(blogConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateConfigValue(long blogId, String key, String value) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateConfigValue.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // value is bound at position 1 because SET comes before WHERE in the SQL, then blog_id goes
      // to position 2 and key to position 3.
      if (value == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, value);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 3;
      // A null key binds NULL, and key=NULL is never true, so the update then changes no rows.
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      // The count of changed rows is returned, for example 0 for blogId 5 with a key that blog
      // lacks, which tells the caller nothing was stored.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction runs before release, so the shared statement is returned only after the
      // transaction finishes, even when executing throws.
      __db.endTransaction();
      __preparedStmtOfUpdateConfigValue.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAllForBlog(long blogId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForBlog.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, blogId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForBlog.release(_stmt);
    }
  }

  @Override
  public List<BlogConfigEntity> getConfigsForBlog(long blogId) {
    final String _sql = "SELECT * FROM blog_configs WHERE blog_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      // Columns are found by name once per query, key and value may come back null, and
      // getColumnIndexOrThrow throws if a column is missing.
      final List<BlogConfigEntity> _result = new ArrayList<BlogConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlogConfigEntity _item;
        _item = new BlogConfigEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfId);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor first and then releasing returns the query to Room's pool, and the same
      // happens if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getConfigValue(long blogId, String key) {
    final String _sql = "SELECT value FROM blog_configs WHERE blog_id=? AND key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    // A null key binds NULL, which matches no row, so the method then returns null.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first matching row is read; null is returned both when nothing matches and when
      // the stored value is NULL.
      if(_cursor.moveToFirst()) {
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

  @Override
  public List<BlogConfigEntity> getConfigsByKey(String key) {
    final String _sql = "SELECT * FROM blog_configs WHERE key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null key the WHERE clause is never true, so the list comes back empty.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final List<BlogConfigEntity> _result = new ArrayList<BlogConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlogConfigEntity _item;
        _item = new BlogConfigEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfId);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAllForBlogs(List<Long> blogIds) {
    // The SQL is built on every call with one ? per id, because the placeholder count depends on
    // the list size, so no SharedSQLiteStatement is kept for it. For blogIds [3, 7] the text
    // becomes NOT IN (?,?), with 3 and 7 bound at positions 1 and 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM blog_configs WHERE blog_id NOT IN (");
    final int _inputSize = blogIds.size();
    // With an empty list no placeholders are appended, and SQLite treats NOT IN () as true for
    // every row, so all configs are deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : blogIds) {
      // A null element binds NULL, and NOT IN over a list that holds NULL is never true, so such a
      // call deletes no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Compiling and binding happen before the transaction starts; only the delete itself runs
    // inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
