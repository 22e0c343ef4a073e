/*
 * Implements MetadataDao on Room. The constructor builds one insertion adapter, one delete-by-uid
 * adapter and three reusable SQL statements, all bound to the same RoomDatabase. Each write method
 * runs its statement inside a transaction on that database and marks it successful only after the
 * statement runs, so an exception rolls it back. Reads take a pooled RoomSQLiteQuery, bind
 * arguments by 1-based position, copy cursor rows into MetadataEntity objects or plain values, and
 * close the cursor and release the query in finally. Methods that take a varying number of keys or
 * post ids build their SQL text per call, with one placeholder per element.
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

import com.weltanix.core.data.room.entities.MetadataEntity;

import java.util.ArrayList;
import java.util.List;

public class MetadataDao_Impl implements MetadataDao {
  /**
   * Shared by every adapter and statement; it supplies the transactions and runs every query.
   */
  private final RoomDatabase __db;

  /**
   * Writes MetadataEntity rows with INSERT OR REPLACE for both insert methods.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMetadataEntity;

  /**
   * Deletes rows matched by uid alone; used only by delete(...).
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMetadataEntity;

  /**
   * Compiled once and reused; each setMetadataExtId call acquires it and releases it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateExtIdStatement;

  /**
   * Reused by deleteAllMetadataForPost under the same acquire and release pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForPostStatement;

  /**
   * Reused by deleteMetadataForPost under the same acquire and release pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForPostKeyStatement;

  public MetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMetadataEntity = new EntityInsertionAdapter<MetadataEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so SQLite assigns a new key instead of storing 0. Any
        // other uid is written as given, and OR REPLACE then overwrites the row that already has
        // it.
        return "INSERT OR REPLACE INTO `metadata`(`uid`,`key`,`value`,`blog_id`,`post_uid`,`ext_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MetadataEntity value) {
        // Bind positions follow the column list of the INSERT: 1 uid, 2 key, 3 value, 4 blog_id, 5
        // post_uid, 6 ext_id. Reordering either side would write values into the wrong columns.
        stmt.bindLong(1, value.uid);
        // Key and value are nullable strings, so a null is bound explicitly as SQL NULL rather
        // than passed to bindString.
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
        stmt.bindLong(5, value.postUid);
        stmt.bindLong(6, value.extId);
      }
    };
    this.__deletionAdapterOfMetadataEntity = new EntityDeletionOrUpdateAdapter<MetadataEntity>(__db) {
      @Override
      public String createQuery() {
        // Only uid identifies the row, so an entity is deleted even when its other fields differ
        // from the stored row.
        return "DELETE FROM `metadata` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MetadataEntity value) {
        stmt.bindLong(1, value.uid);
      }
    };
    this.__preparedStmtOfUpdateExtIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is ext_id first, then blog_id, post_uid and key; the binding in
        // setMetadataExtId must follow it.
        final String _query = "UPDATE metadata SET ext_id=? WHERE blog_id=? AND post_uid=? AND key=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForPostStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM metadata WHERE blog_id=? AND post_uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForPostKeyStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM metadata WHERE blog_id=? AND post_uid=? AND key=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(MetadataEntity metadata) {
    __db.beginTransaction();
    try {
      // The adapter binds this entity into its compiled INSERT. A REPLACE conflict removes the old
      // row inside this same transaction.
      __insertionAdapterOfMetadataEntity.insert(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<MetadataEntity> metadata) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any entity rolls back every insert
      // made for the list.
      __insertionAdapterOfMetadataEntity.insert(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(MetadataEntity... metadata) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity. With no arguments nothing runs, and the
      // empty transaction still commits.
      __deletionAdapterOfMetadataEntity.handleMultiple(metadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setMetadataExtId(long blogId, long postUid, String key, long extId) {
    // The shared statement is taken before the transaction opens. It is handed back in finally,
    // after the transaction ends, even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateExtIdStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Although ext_id is this method's last parameter, it binds at position 1 to match the
      // UPDATE text.
      _stmt.bindLong(_argIndex, extId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, postUid);
      _argIndex = 4;
      // A null key binds NULL, and key=NULL is never true in SQL, so no row is updated.
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      // The affected row count is discarded, so matching zero rows is not reported as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateExtIdStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAllMetadataForPost(long blogId, long postUid) {
    // Same acquire, bind, execute and release sequence as setMetadataExtId, but with only the blog
    // and post arguments.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForPostStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, postUid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForPostStatement.release(_stmt);
    }
  }

  @Override
  public void deleteMetadataForPost(long blogId, long postUid, String key) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForPostKeyStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, postUid);
      _argIndex = 3;
      // As in setMetadataExtId, a null key binds NULL and deletes nothing.
      if (key == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, key);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForPostKeyStatement.release(_stmt);
    }
  }

  @Override
  public List<MetadataEntity> getMetadataForPost(long blogId, long postUid) {
    final String _sql = "SELECT * FROM metadata WHERE blog_id=? AND post_uid=?";
    // The pooled query is sized for the 2 arguments bound below and is released in finally after
    // the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      // getCount only presizes the list. A post with no metadata yields an empty list, never null.
      final List<MetadataEntity> _result = new ArrayList<MetadataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MetadataEntity _item;
        _item = new MetadataEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MetadataEntity> getMetadataForPost(long blogId, long postUid, String... keys) {
    // The SQL is built per call. For keys {"a","b","c"} the text ends in key IN (?,?,?), the
    // argument count is 2 + 3 = 5, and the keys bind at positions 3 to 5 in array order.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM metadata WHERE blog_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_uid=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND key IN (");
    // Reading length directly means a null keys array throws here, before any query runs.
    final int _inputSize = keys.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    for (String _item : keys) {
      // A null element binds NULL, which never matches, since IN compares by equality.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final List<MetadataEntity> _result = new ArrayList<MetadataEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MetadataEntity _item_1;
        _item_1 = new MetadataEntity();
        _item_1.uid = _cursor.getLong(_cursorIndexOfUid);
        _item_1.key = _cursor.getString(_cursorIndexOfKey);
        _item_1.value = _cursor.getString(_cursorIndexOfValue);
        _item_1.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item_1.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item_1.extId = _cursor.getLong(_cursorIndexOfExtId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MetadataEntity getMetadataForKey(long blogId, long postUid, String key) {
    final String _sql = "SELECT * FROM metadata WHERE blog_id=? AND post_uid=? AND key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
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
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final MetadataEntity _result;
      // Only the first matching row is read; if no row matches, null is returned.
      if(_cursor.moveToFirst()) {
        _result = new MetadataEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.key = _cursor.getString(_cursorIndexOfKey);
        _result.value = _cursor.getString(_cursorIndexOfValue);
        _result.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _result.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _result.extId = _cursor.getLong(_cursorIndexOfExtId);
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
  public long getMetadataExtId(long blogId, long postUid, String key) {
    final String _sql = "SELECT ext_id FROM metadata WHERE blog_id=? AND post_uid=? AND key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // With no matching row the result is 0, so callers cannot tell a missing row from a stored
      // ext_id of 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getMetadataExtIds(long blogId, long postUid) {
    final String _sql = "SELECT ext_id FROM metadata WHERE blog_id=? AND post_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // ext_id may be NULL in a row. Each value is therefore boxed, and a NULL column becomes a
        // null element rather than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getMetadataValue(long blogId, long postUid, String key) {
    final String _sql = "SELECT value FROM metadata WHERE blog_id=? AND post_uid=? AND key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Null comes back both when no row matches and when the stored value is NULL.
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
  public void deleteAllMetadataForPosts(long blogId, List<Long> postUids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM metadata WHERE blog_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_uid IN (");
    // For postUids [7, 9] the text becomes post_uid IN (?,?): blogId binds at 1, 7 at 2 and 9 at
    // 3. A null list throws here.
    final int _inputSize = postUids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh on each call because its placeholder count follows the list
    // size. All arguments are bound before the transaction opens.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, blogId);
    _argIndex = 2;
    for (Long _item : postUids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only execution runs in the transaction, so the rows for all listed posts are removed
    // together or, on failure, not at all.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMetadatasForPost(long blogId, long postUid, List<String> keys) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM metadata WHERE blog_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_uid=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND key IN (");
    // For keys ["x","y"] the text ends in key IN (?,?), and the keys bind at positions 3 and 4
    // after blogId and postUid.
    final int _inputSize = keys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call like deleteAllMetadataForPosts, since the key count varies.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, postUid);
    _argIndex = 3;
    for (String _item : keys) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // One transaction covers the whole key set, so the matching rows are deleted together.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
