/*
 * Stores, reads and deletes key-value extras for a post in the post_extras table, where each row
 * holds a uid, a key, a string value and the owning post_uid. The constructor builds one insertion
 * adapter and two reusable delete statements, all tied to the same database. Each write method
 * runs its statement inside a transaction that commits only if setTransactionSuccessful is reached
 * before endTransaction. Reads bind their arguments into a pooled query, turn the cursor rows into
 * PostExtrasEntity objects, and then close the cursor and release the query in a finally block.
 * The two IN-list methods build their SQL on each call because the placeholder count follows the
 * number of keys.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.PostExtrasEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PostExtrasDao_Impl implements PostExtrasDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPostExtrasEntity;

  /**
   * Both delete statements are compiled once and reused through acquire and release, which works
   * because their SQL never changes, unlike the IN-list delete in deleteExtrasForPost.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExtrasForPost;

  private final SharedSQLiteStatement __preparedStmtOfDeleteExtraForPost;

  public PostExtrasDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostExtrasEntity = new EntityInsertionAdapter<PostExtrasEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so an entity whose uid is still 0 is written
        // with a NULL uid instead of 0; OR REPLACE deletes any existing row that clashes on a
        // unique constraint before inserting.
        return "INSERT OR REPLACE INTO `post_extras`(`uid`,`key`,`value`,`post_uid`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostExtrasEntity value) {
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
        stmt.bindLong(4, value.postUid);
      }
    };
    this.__preparedStmtOfDeleteAllExtrasForPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM post_extras WHERE post_uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExtraForPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM post_extras WHERE post_uid=? AND key=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(PostExtrasEntity postExtras) {
    // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostExtrasEntity.insert(postExtras);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<PostExtrasEntity> postExtras) {
    __db.beginTransaction();
    try {
      // Every entity in the list is written inside this one transaction, so a failure on any
      // element also undoes the ones written before it.
      __insertionAdapterOfPostExtrasEntity.insert(postExtras);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllExtrasForPost(long postUid) {
    // The shared statement is acquired before the transaction opens and released after
    // endTransaction in the finally block, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExtrasForPost.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, postUid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExtrasForPost.release(_stmt);
    }
  }

  @Override
  public void deleteExtraForPost(long postUid, String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExtraForPost.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, postUid);
      _argIndex = 2;
      // A null key binds NULL, and under SQL comparison rules key=NULL is never true, so no row is
      // deleted in that case.
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExtraForPost.release(_stmt);
    }
  }

  @Override
  public List<PostExtrasEntity> getExtrasForPost(long postUid) {
    final String _sql = "SELECT * FROM post_extras WHERE post_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when the result lacks a column, so a
      // missing column fails here before any row is read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      // The list is presized from getCount; a post with no extras yields an empty list, never
      // null.
      final List<PostExtrasEntity> _result = new ArrayList<PostExtrasEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostExtrasEntity _item;
        _item = new PostExtrasEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the query object back to RoomSQLiteQuery's pool, so it must not be used
      // after this point.
      _statement.release();
    }
  }

  @Override
  public List<PostExtrasEntity> getExtrasForPost(long postUid, String... keys) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM post_extras WHERE post_uid=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND key IN (");
    final int _inputSize = keys.length;
    // appendPlaceholders writes one comma-separated '?' per key; for keys "a","b" the SQL ends in
    // post_uid=? AND key IN (?,?) and _argCount is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postUid);
    // Keys are bound from index 2 upward in array order, after postUid at index 1; a null key
    // binds NULL and matches no row.
    _argIndex = 2;
    for (String _item : keys) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final List<PostExtrasEntity> _result = new ArrayList<PostExtrasEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostExtrasEntity _item_1;
        _item_1 = new PostExtrasEntity();
        _item_1.uid = _cursor.getLong(_cursorIndexOfUid);
        _item_1.key = _cursor.getString(_cursorIndexOfKey);
        _item_1.value = _cursor.getString(_cursorIndexOfValue);
        _item_1.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PostExtrasEntity getExtraForPost(long postUid, String key) {
    final String _sql = "SELECT * FROM post_extras WHERE post_uid=? AND key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 2;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final PostExtrasEntity _result;
      // Only the first matching row is read; when nothing matches the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new PostExtrasEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.value = _cursor.getString(_cursorIndexOfValue);
        _result.postUid = _cursor.getLong(_cursorIndexOfPostUid);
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
  public void deleteExtrasForPost(long postUid, List<String> keys) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM post_extras WHERE post_uid=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND key IN (");
    final int _inputSize = keys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A new statement is compiled on every call because the placeholder count changes with
    // keys.size(), so this delete cannot use a shared statement like the fixed deletes.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, postUid);
    _argIndex = 2;
    for (String _item : keys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens, and only the execute runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
