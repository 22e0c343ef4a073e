/*
 * Stores and reads rows of the `blobs` table through a RoomDatabase. Writes go through two
 * adapters built once in the constructor, each pairing a SQL string with a bind method that maps
 * BlobEntity fields to numbered placeholders. Every write runs in its own transaction. Reads bind
 * arguments by position into a pooled RoomSQLiteQuery and walk the Cursor, and a finally block
 * closes the cursor and releases the query. Lookups select rows by title key and edition id, and
 * getUid also matches blob type and label.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.BlobEntity;

import java.util.ArrayList;
import java.util.List;

public class BlobDao_Impl implements BlobDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfBlobEntity;
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBlobEntity;

  public BlobDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlobEntity = new EntityInsertionAdapter<BlobEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a uid of 0, Java's default for an unset long, as NULL, so the row is
        // not stored with uid 0; when uid is an integer primary key, SQLite then assigns a fresh
        // rowid. OR ABORT makes a constraint conflict throw instead of overwriting a row.
        return "INSERT OR ABORT INTO `blobs`(`uid`,`title_key`,`edition_id`,`blob_type`,`blob_label`,`base_url`,`blob_url`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlobEntity value) {
        // Placeholder 1 is the nullif argument, so the raw uid goes here: uid 0 inserts with a
        // generated key, while uid 42 inserts as 42.
        stmt.bindLong(1, value.uid);
        // Absent string fields bind NULL explicitly. The primitive long fields uid and editionId
        // can't be null and are bound directly.
        if (value.titleKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.titleKey);
        }
        stmt.bindLong(3, value.editionId);
        if (value.blobType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.blobType);
        }
        if (value.blobLabel == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.blobLabel);
        }
        if (value.baseUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.baseUrl);
        }
        if (value.blobUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.blobUrl);
        }
      }
    };
    this.__updateAdapterOfBlobEntity = new EntityDeletionOrUpdateAdapter<BlobEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, uid included with its own value, and the row is chosen by
        // that same uid, bound again as argument 8. An entity whose uid matches no row changes
        // nothing.
        return "UPDATE OR ABORT `blobs` SET `uid` = ?,`title_key` = ?,`edition_id` = ?,`blob_type` = ?,`blob_label` = ?,`base_url` = ?,`blob_url` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlobEntity value) {
        stmt.bindLong(1, value.uid);
        if (value.titleKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.titleKey);
        }
        stmt.bindLong(3, value.editionId);
        if (value.blobType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.blobType);
        }
        if (value.blobLabel == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.blobLabel);
        }
        if (value.baseUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.baseUrl);
        }
        if (value.blobUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.blobUrl);
        }
        // Placeholder 8 feeds the WHERE clause and must stay the uid, or the update would target a
        // different row.
        stmt.bindLong(8, value.uid);
      }
    };
  }

  @Override
  public void insertAll(final List<BlobEntity> blobEntityList) {
    // If the adapter throws, for example on an OR ABORT conflict partway through the list,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row inserted so far
    // in this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlobEntity.insert(blobEntityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final BlobEntity blobEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlobEntity.insert(blobEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final BlobEntity blobEntity) {
    // handle returns the number of rows whose uid matched, so the result is 0 when no stored row
    // has the entity's uid.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfBlobEntity.handle(blobEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long getUid(final String titleKey, final long editionId, final String blobType,
      final String blobLabel) {
    // A NULL argument never compares equal in SQL, so a null titleKey, blobType or blobLabel
    // matches no row and yields 0.
    final String _sql = "SELECT uid FROM blobs WHERE title_key=? AND edition_id=? AND blob_type=? AND blob_label=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (blobType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blobType);
    }
    _argIndex = 4;
    if (blobLabel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, blobLabel);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Only the first returned row is read, so if several rows share the four values, that row's
      // uid wins; with no row the result is 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool on every exit path, including
      // when getLong throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BlobEntity> getBlobs(final String titleKey, final long editionId) {
    final String _sql = "SELECT * FROM blobs WHERE title_key=? AND edition_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfBlobType = _cursor.getColumnIndexOrThrow("blob_type");
      final int _cursorIndexOfBlobLabel = _cursor.getColumnIndexOrThrow("blob_label");
      final int _cursorIndexOfBaseUrl = _cursor.getColumnIndexOrThrow("base_url");
      final int _cursorIndexOfBlobUrl = _cursor.getColumnIndexOrThrow("blob_url");
      // The list is sized from the row count, and it is empty, never null, when nothing matches.
      final List<BlobEntity> _result = new ArrayList<BlobEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlobEntity _item;
        _item = new BlobEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.blobType = _cursor.getString(_cursorIndexOfBlobType);
        _item.blobLabel = _cursor.getString(_cursorIndexOfBlobLabel);
        _item.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        _item.blobUrl = _cursor.getString(_cursorIndexOfBlobUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
