/*
 * Implements UploadTaskDao over the shared RoomDatabase. insert writes a task row through one
 * reusable insertion adapter inside a transaction. Each lookup binds blog, post and upload uids
 * into a pooled query and returns the first column of the first matching row, or 0 when none
 * matches.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.UploadTaskEntity;

@SuppressWarnings("unchecked")
public class UploadTaskDao_Impl implements UploadTaskDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUploadTaskEntity;

  public UploadTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadTaskEntity = new EntityInsertionAdapter<UploadTaskEntity>(__db) {
      public String createQuery() {
        // nullif(?, 0) stores a uid of 0 as NULL, leaving the key to the database. OR IGNORE
        // silently drops a row that breaks a constraint.
        return "INSERT OR IGNORE INTO `upload_media_tasks`(`uid`,`blog_id`,`post_uid`,`upload_uid`,`post_media_uid`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      // Indexes 1 to 6 follow the column list in order, and a null type is written as NULL.
      public void bind(SupportSQLiteStatement stmt, UploadTaskEntity value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        stmt.bindLong(3, value.postUid);
        stmt.bindLong(4, value.uploadUid);
        stmt.bindLong(5, value.postMediaUid);
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
      }
    };
  }

  @Override
  public void insert(UploadTaskEntity task) {
    __db.beginTransaction();
    try {
      // Unlike insertAndReturnId, insert returns no id, so this method cannot tell whether the row
      // was added or ignored; getUidForUploadEntry can look it up afterwards.
      __insertionAdapterOfUploadTaskEntity.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long getUidForUploadEntry(long blogId, long postUid, long uploadUid) {
    final String _sql = "SELECT uid FROM upload_media_tasks WHERE blog_id=? AND post_uid=? AND upload_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, uploadUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // If several rows match, the first in no set order wins; 0 is returned when no row matches.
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
  public long getPostMediaUidForUploadEntry(long blogId, long postUid, long uploadUid) {
    final String _sql = "SELECT post_media_uid FROM upload_media_tasks WHERE blog_id=? AND post_uid=? AND upload_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, uploadUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // A matching row whose post_media_uid is NULL also reads as 0, because getLong gives 0 for
      // NULL. A result of 0 therefore does not prove the row is missing.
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
}
