/*
 * Stores and reads media resource rows in `media_resources`, each tied to a content key, through
 * one RoomDatabase handle. Inserts and the delete by content key each run in their own
 * transaction, so a failure keeps nothing. Reads bind a pooled query, map every column of each row
 * onto a new MediaResourceEntity, and release the cursor and query in finally. Lookups filter by
 * content key alone or by content key plus resource type.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;

import java.util.ArrayList;
import java.util.List;

public class MediaResourceDao_Impl implements MediaResourceDao {
  private final RoomDatabase __db;

  /**
   * Reusable insert statement that insert and insertAll both use.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMediaResourceEntity;

  /**
   * Reusable delete-by-content-key statement; deleteForArticle acquires it and releases it around
   * each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForArticle;

  public MediaResourceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaResourceEntity = new EntityInsertionAdapter<MediaResourceEntity>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is written as NULL through nullif so the database assigns one; a nonzero uid
        // is kept. OR ABORT makes a constraint conflict throw rather than overwrite.
        return "INSERT OR ABORT INTO `media_resources`(`uid`,`content_key`,`resource_type`,`resource_index`,`resource_uri`,`thumbnail_url`,`caption`,`resource_width`,`resource_height`,`crop_width`,`crop_height`,`crop_x_offset`,`crop_y_offset`,`duration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaResourceEntity value) {
        // Fourteen placeholders in the order of the column list; nullable strings bind as NULL,
        // and the integer fields bind as longs.
        stmt.bindLong(1, value.uid);
        if (value.contentKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.contentKey);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        stmt.bindLong(4, value.index);
        if (value.resourceUri == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.resourceUri);
        }
        if (value.thumbnailURL == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.thumbnailURL);
        }
        if (value.caption == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.caption);
        }
        stmt.bindLong(8, value.resourceWidth);
        stmt.bindLong(9, value.resourceHeight);
        stmt.bindLong(10, value.cropWidth);
        stmt.bindLong(11, value.cropHeight);
        stmt.bindLong(12, value.cropOffsetX);
        stmt.bindLong(13, value.cropOffsetY);
        // duration is held as text rather than a number, so it is bound as a string and may be
        // NULL.
        if (value.duration == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.duration);
        }
      }
    };
    this.__preparedStmtOfDeleteForArticle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all media for one content key; a null key matches nothing, because = never
        // matches NULL.
        final String _query = "DELETE FROM media_resources WHERE content_key=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<MediaResourceEntity> mediaResources) {
    // The whole list goes in one transaction: if any row fails, the rollback in endTransaction
    // discards all of them.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaResourceEntity.insert(mediaResources);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(MediaResourceEntity mediaResource) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaResourceEntity.insert(mediaResource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForArticle(String contentKey) {
    // Taken before the transaction and released in finally after it ends, so the shared statement
    // is always handed back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForArticle.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (contentKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contentKey);
      }
      // Any number of rows, including none, may be removed; no count is returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForArticle.release(_stmt);
    }
  }

  @Override
  public List<MediaResourceEntity> getMediaForContent(String contentKey) {
    // No ORDER BY, so the database picks the row order; resource_index is read back but not used
    // for sorting.
    final String _sql = "SELECT * FROM media_resources WHERE content_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are resolved by name once per query; a missing column throws before any row is
      // read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("resource_type");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("resource_index");
      final int _cursorIndexOfResourceUri = _cursor.getColumnIndexOrThrow("resource_uri");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfResourceWidth = _cursor.getColumnIndexOrThrow("resource_width");
      final int _cursorIndexOfResourceHeight = _cursor.getColumnIndexOrThrow("resource_height");
      final int _cursorIndexOfCropWidth = _cursor.getColumnIndexOrThrow("crop_width");
      final int _cursorIndexOfCropHeight = _cursor.getColumnIndexOrThrow("crop_height");
      final int _cursorIndexOfCropOffsetX = _cursor.getColumnIndexOrThrow("crop_x_offset");
      final int _cursorIndexOfCropOffsetY = _cursor.getColumnIndexOrThrow("crop_y_offset");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      // getCount presizes the list to the number of matching rows.
      final List<MediaResourceEntity> _result = new ArrayList<MediaResourceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaResourceEntity _item;
        _item = new MediaResourceEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.resourceUri = _cursor.getString(_cursorIndexOfResourceUri);
        _item.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.resourceWidth = _cursor.getInt(_cursorIndexOfResourceWidth);
        _item.resourceHeight = _cursor.getInt(_cursorIndexOfResourceHeight);
        _item.cropWidth = _cursor.getInt(_cursorIndexOfCropWidth);
        _item.cropHeight = _cursor.getInt(_cursorIndexOfCropHeight);
        _item.cropOffsetX = _cursor.getInt(_cursorIndexOfCropOffsetX);
        _item.cropOffsetY = _cursor.getInt(_cursorIndexOfCropOffsetY);
        // Read back as a string, matching how bind stored it; a NULL column gives null.
        _item.duration = _cursor.getString(_cursorIndexOfDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaResourceEntity> getMediaByType(String contentKey, String mediaType) {
    // Both arguments must match; a null contentKey or mediaType is bound as NULL and yields an
    // empty list.
    final String _sql = "SELECT * FROM media_resources WHERE content_key=? AND resource_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (contentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentKey);
    }
    _argIndex = 2;
    if (mediaType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mediaType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same by-name column mapping as getMediaForContent, applied to the rows narrowed by type.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("resource_type");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("resource_index");
      final int _cursorIndexOfResourceUri = _cursor.getColumnIndexOrThrow("resource_uri");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfResourceWidth = _cursor.getColumnIndexOrThrow("resource_width");
      final int _cursorIndexOfResourceHeight = _cursor.getColumnIndexOrThrow("resource_height");
      final int _cursorIndexOfCropWidth = _cursor.getColumnIndexOrThrow("crop_width");
      final int _cursorIndexOfCropHeight = _cursor.getColumnIndexOrThrow("crop_height");
      final int _cursorIndexOfCropOffsetX = _cursor.getColumnIndexOrThrow("crop_x_offset");
      final int _cursorIndexOfCropOffsetY = _cursor.getColumnIndexOrThrow("crop_y_offset");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final List<MediaResourceEntity> _result = new ArrayList<MediaResourceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaResourceEntity _item;
        _item = new MediaResourceEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.resourceUri = _cursor.getString(_cursorIndexOfResourceUri);
        _item.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.resourceWidth = _cursor.getInt(_cursorIndexOfResourceWidth);
        _item.resourceHeight = _cursor.getInt(_cursorIndexOfResourceHeight);
        _item.cropWidth = _cursor.getInt(_cursorIndexOfCropWidth);
        _item.cropHeight = _cursor.getInt(_cursorIndexOfCropHeight);
        _item.cropOffsetX = _cursor.getInt(_cursorIndexOfCropOffsetX);
        _item.cropOffsetY = _cursor.getInt(_cursorIndexOfCropOffsetY);
        _item.duration = _cursor.getString(_cursorIndexOfDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
