/*
 * Stores and reads MediaEntity rows in the media table through one RoomDatabase, implementing
 * MediaDao. The constructor builds an insertion adapter, a deletion adapter and five reusable
 * update or delete statements, all tied to the same database. Every write method runs its
 * statement inside its own transaction and marks it successful only after the statement has run,
 * so an exception rolls the change back. Every read method takes a pooled RoomSQLiteQuery, binds
 * its arguments in placeholder order, copies each cursor row field by field into a new
 * MediaEntity, and closes the cursor and releases the query in a finally block. Rows with
 * is_variant set point through parent_uid at an original media row, and several queries filter on
 * those two columns.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.MediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are raw types, so passing MediaEntity values to their methods raises
 * unchecked warnings, which this annotation silences.
 */
@SuppressWarnings("unchecked")
public class MediaDao_Impl implements MediaDao {
  /**
   * Database shared by every adapter and statement below; all transactions and queries in this
   * class run on it.
   */
  private final RoomDatabase __db;

  /**
   * Runs the INSERT OR IGNORE statement built in the constructor; insert and insertAll both go
   * through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMediaEntity;

  /**
   * Deletes by uid alone; delete and deleteAll both go through it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMediaEntity;

  /**
   * Each SharedSQLiteStatement hands out its compiled statement through acquire, and every caller
   * must call release afterwards so the statement can be reused.
   */
  private final SharedSQLiteStatement __updateMediaPathStatement;

  private final SharedSQLiteStatement __updateMediaThumbUrlStatement;

  private final SharedSQLiteStatement __updateMediaVisibilityStatement;

  /**
   * Removes the rows whose parent_uid matches the bound value, which leaves the parent row itself
   * in place.
   */
  private final SharedSQLiteStatement __deleteVariantsStatement;

  private final SharedSQLiteStatement __deleteMediaWithPathStatement;

  /**
   * Only builds the adapters and statements and keeps the database reference; no SQL runs here.
   */
  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaEntity = new EntityInsertionAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of a uid of 0, so a new entity whose uid is still 0 is
        // not stored under the literal key 0. OR IGNORE skips a row that would break a constraint,
        // such as a repeated uid, without raising an error, and leaves the existing row unchanged.
        return "INSERT OR IGNORE INTO `media`(`uid`,`type`,`uri`,`thumbUrl`,`date`,`size`,`visibility`,`is_variant`,`parent_uid`,`variant_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // Bind indexes must follow the column list in createQuery: 1 is uid, 2 is type, and so on
        // up to 10 for variant_type.
        stmt.bindLong(1, value.uid);
        // Nullable strings are bound as SQL NULL explicitly, because Android's bindString rejects
        // a null value.
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.uri == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uri);
        }
        if (value.thumbUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.thumbUrl);
        }
        stmt.bindLong(5, value.date);
        stmt.bindLong(6, value.size);
        stmt.bindLong(7, value.visibility);
        final int _tmp;
        // The boolean is stored as the integer 1 or 0; the read methods turn any nonzero value
        // back into true.
        _tmp = value.isVariant ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // parentUid is a primitive long, so parent_uid is never bound as NULL here; an entity
        // without a parent stores whatever number its field holds.
        stmt.bindLong(9, value.parentUid);
        if (value.variantType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.variantType);
        }
      }
    };
    this.__deletionAdapterOfMediaEntity = new EntityDeletionOrUpdateAdapter<MediaEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `media` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaEntity value) {
        // Only uid is bound, so the entity's other fields play no part, and an entity whose uid is
        // not in the table deletes nothing.
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateMediaPathStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE media SET uri=? WHERE uid=?";
        return _query;
      }
    };
    this.__updateMediaThumbUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE media SET thumbUrl=? WHERE uid=?";
        return _query;
      }
    };
    this.__updateMediaVisibilityStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "UPDATE media SET visibility=? WHERE uid=?";
        return _query;
      }
    };
    this.__deleteVariantsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM media WHERE parent_uid=?";
        return _query;
      }
    };
    this.__deleteMediaWithPathStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM media WHERE uri=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final MediaEntity media) {
    // Returns the row id from insertAndReturnId. When OR IGNORE skips the row, Android's
    // executeInsert reports -1 rather than throwing.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMediaEntity.insertAndReturnId(media);
      // Marking the transaction successful before endTransaction is what commits it; if the insert
      // throws, this step is skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final MediaEntity... media) {
    __db.beginTransaction();
    try {
      // All entities are inserted in one transaction, so an exception partway through undoes the
      // whole batch, while rows skipped by OR IGNORE do not stop it. An empty array inserts
      // nothing.
      __insertionAdapterOfMediaEntity.insert(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MediaEntity media) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but that count is dropped here, so a caller
      // cannot tell whether any row matched.
      __deletionAdapterOfMediaEntity.handle(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<MediaEntity> media) {
    __db.beginTransaction();
    try {
      // Deletes every listed entity inside one transaction, so a failure on any of them rolls back
      // the earlier deletions as well.
      __deletionAdapterOfMediaEntity.handleMultiple(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setMediaPath(final long uid, final String path) {
    // The statement is acquired before the transaction begins and released in finally after it
    // ends, so it goes back for reuse even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __updateMediaPathStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null path is written as NULL into uri rather than leaving the old value in place.
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      // If no row has this uid, nothing changes and no error is raised.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateMediaPathStatement.release(_stmt);
    }
  }

  @Override
  public void setMediaThumbUrl(final long uid, final String thumbUrl) {
    final SupportSQLiteStatement _stmt = __updateMediaThumbUrlStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null thumbUrl clears the column; after that, getMediaThumbUrl returns null just as it
      // does for a missing row.
      if (thumbUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, thumbUrl);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateMediaThumbUrlStatement.release(_stmt);
    }
  }

  @Override
  public void setMediaVisibility(final long uid, final int visibility) {
    final SupportSQLiteStatement _stmt = __updateMediaVisibilityStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int visibility is widened to long for binding, so the stored value is the same number.
      _stmt.bindLong(_argIndex, visibility);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateMediaVisibilityStatement.release(_stmt);
    }
  }

  @Override
  public void deleteVariants(final long parentUid) {
    // Removes only the rows whose parent_uid equals parentUid; the parent row stays, and so do
    // rows whose parent_uid points at one of the removed variants.
    final SupportSQLiteStatement _stmt = __deleteVariantsStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, parentUid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteVariantsStatement.release(_stmt);
    }
  }

  @Override
  public void deleteMediaWithPath(final String path) {
    final SupportSQLiteStatement _stmt = __deleteMediaWithPathStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null path binds NULL, and uri=NULL is never true under SQL comparison rules, so
      // deleteMediaWithPath(null) removes nothing. A non-null path deletes every row sharing that
      // uri.
      if (path == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, path);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteMediaWithPathStatement.release(_stmt);
    }
  }

  @Override
  public List<MediaEntity> getAll() {
    // Loads the whole table into one list, originals and variants alike, in no guaranteed order.
    final String _sql = "SELECT * FROM media";
    // The query object comes from Room's shared pool with zero arguments and must not be used
    // after release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks any of these columns.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfVariantType = _cursor.getColumnIndexOrThrow("variant_type");
      // Sized to the row count; an empty table gives an empty list, never null.
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        _item = new MediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.visibility = _cursor.getInt(_cursorIndexOfVisibility);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        // Any nonzero stored value reads as true, for example 1 gives true and 0 gives false.
        _item.isVariant = _tmp != 0;
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _item.variantType = _cursor.getString(_cursorIndexOfVariantType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, also when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaEntity> getAllForLocalPosts() {
    // Joins media to posts through post_media and keeps only posts whose is_remote_post is 0. A
    // media row linked to two such posts appears twice, and media linked to no post is left out.
    // Selecting m.* keeps the media column names, so the name lookups below still find them.
    final String _sql = "SELECT m.* FROM media m, posts p, post_media pm WHERE m.uid=pm.media_uid AND pm.post_uid=p.uid AND p.is_remote_post=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfVariantType = _cursor.getColumnIndexOrThrow("variant_type");
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        _item = new MediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.visibility = _cursor.getInt(_cursorIndexOfVisibility);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.isVariant = _tmp != 0;
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _item.variantType = _cursor.getString(_cursorIndexOfVariantType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaEntity> getAllOriginalSortedByDate() {
    // Only rows with is_variant 0 are returned, with the largest date first.
    final String _sql = "SELECT * FROM media WHERE is_variant=0 ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfVariantType = _cursor.getColumnIndexOrThrow("variant_type");
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        _item = new MediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.visibility = _cursor.getInt(_cursorIndexOfVisibility);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.isVariant = _tmp != 0;
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _item.variantType = _cursor.getString(_cursorIndexOfVariantType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MediaEntity> getAllOriginalByType(final String type) {
    // A null type binds NULL, and type=NULL matches no row, so the result is then an empty list.
    final String _sql = "SELECT * FROM media WHERE is_variant=0 AND type=? ORDER BY date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfVariantType = _cursor.getColumnIndexOrThrow("variant_type");
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        _item = new MediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.visibility = _cursor.getInt(_cursorIndexOfVisibility);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.isVariant = _tmp != 0;
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _item.variantType = _cursor.getString(_cursorIndexOfVariantType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MediaEntity getMedia(final long mediaId) {
    final String _sql = "SELECT * FROM media WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only the first row of the cursor is read; the method returns null when no row has this uid.
    _statement.bindLong(_argIndex, mediaId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfVariantType = _cursor.getColumnIndexOrThrow("variant_type");
      final MediaEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new MediaEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.uri = _cursor.getString(_cursorIndexOfUri);
        _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        _result.size = _cursor.getLong(_cursorIndexOfSize);
        _result.visibility = _cursor.getInt(_cursorIndexOfVisibility);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _result.isVariant = _tmp != 0;
        _result.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _result.variantType = _cursor.getString(_cursorIndexOfVariantType);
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
  public long getMediaId(final String type, final String src) {
    // Returns the uid of the first matching row, and the order is unspecified when several rows
    // share type and uri. When nothing matches, or either argument is null so the comparison
    // fails, the result is 0.
    final String _sql = "SELECT uid FROM media WHERE type=? AND uri=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (src == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, src);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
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
  public String getMediaThumbUrl(final long mediaId) {
    // Returns null both when no row has this uid and when that row's thumbUrl is NULL, so a caller
    // cannot tell these two cases apart.
    final String _sql = "SELECT thumbUrl FROM media WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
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
  public List<MediaEntity> getAllVariantsForParentUid(final long mediaId) {
    // Filters on parent_uid alone, not on is_variant, so any row pointing at mediaId is returned,
    // in no guaranteed order.
    final String _sql = "SELECT * FROM media WHERE parent_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfVariantType = _cursor.getColumnIndexOrThrow("variant_type");
      final List<MediaEntity> _result = new ArrayList<MediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MediaEntity _item;
        _item = new MediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _item.date = _cursor.getLong(_cursorIndexOfDate);
        _item.size = _cursor.getLong(_cursorIndexOfSize);
        _item.visibility = _cursor.getInt(_cursorIndexOfVisibility);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.isVariant = _tmp != 0;
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _item.variantType = _cursor.getString(_cursorIndexOfVariantType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MediaEntity getVariantForParentUid(final String variantType, final long parentUid) {
    final String _sql = "SELECT * FROM media WHERE parent_uid=? AND variant_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments are bound in placeholder order, not parameter order: parentUid goes to index 1 and
    // variantType to index 2.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentUid);
    _argIndex = 2;
    if (variantType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, variantType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfThumbUrl = _cursor.getColumnIndexOrThrow("thumbUrl");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfVariantType = _cursor.getColumnIndexOrThrow("variant_type");
      final MediaEntity _result;
      // When several rows share the parent and variant type, only the first one the query returns
      // is used; the method returns null when none match or when variantType is null.
      if(_cursor.moveToFirst()) {
        _result = new MediaEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.uri = _cursor.getString(_cursorIndexOfUri);
        _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        _result.date = _cursor.getLong(_cursorIndexOfDate);
        _result.size = _cursor.getLong(_cursorIndexOfSize);
        _result.visibility = _cursor.getInt(_cursorIndexOfVisibility);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _result.isVariant = _tmp != 0;
        _result.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _result.variantType = _cursor.getString(_cursorIndexOfVariantType);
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
  public int getAllCountForMediaId(final long mediaId) {
    // COUNT always yields one row, so a parent with no variants gets 0 from the cursor itself; the
    // else branch covers only an empty cursor.
    final String _sql = "SELECT COUNT(uid) FROM media WHERE parent_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
  public int getVariantsCount(final long mediaId, final String variantType) {
    // Counts one parent's variants of a single type. For example, with two rows of parent_uid 7
    // whose variant_type values are "a" and "b", getVariantsCount(7, "a") returns 1 while
    // getAllCountForMediaId(7) returns 2. A null variantType matches nothing and gives 0.
    final String _sql = "SELECT COUNT(uid) FROM media WHERE parent_uid=? AND variant_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaId);
    _argIndex = 2;
    if (variantType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, variantType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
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
