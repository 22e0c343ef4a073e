/*
 * Stores and reads rows of the upload_media_aws table for UploadAwsDao through Room. A row can
 * point at another row through parent_uid, and the part queries use that link to group the pieces
 * of one upload. Writes use one insertion adapter and four UPDATE statements that are built once
 * in the constructor and reused, each run in its own transaction on the shared RoomDatabase. Reads
 * bind their arguments into a pooled RoomSQLiteQuery and copy each cursor row field by field into
 * a new UploadAwsEntity. Queries compare state with literal text such as 'WAITING' and
 * 'PART_COMPLETED', so written states must use those spellings to be matched.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weltanix.core.data.room.RoomConverters;
import com.weltanix.core.data.room.entities.UploadAwsEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class UploadAwsDao_Impl implements UploadAwsDao {
  /**
   * Every statement and query here uses this database, and all transactions and cursors come from
   * it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for a whole entity. It is declared as a raw type, and the calls on
   * it are what the class-level unchecked suppression covers.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUploadAwsEntity;

  /**
   * Each SharedSQLiteStatement keeps a compiled UPDATE. Callers borrow it with acquire and must
   * hand it back with release, so the SQL need not be compiled on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetUpload;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMultipartId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEtag;

  public UploadAwsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadAwsEntity = new EntityInsertionAdapter<UploadAwsEntity>(__db) {
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so an entity whose uid was never set is not
        // stored with a literal key of 0 and the key is left to the database. OR ABORT makes a
        // constraint conflict fail the statement with an exception instead of replacing or
        // skipping the row.
        return "INSERT OR ABORT INTO `upload_media_aws`(`uid`,`parent_uid`,`state`,`bucket_name`,`key`,`file`,`bytes_total`,`bytes_current`,`is_multipart`,`part_number`,`is_last_part`,`file_offset`,`multi_part_id`,`etag`,`mime_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter indexes 1 to 15 follow the column list above in order, so adding or moving a
      // column means changing both together. Nullable text fields bind NULL explicitly when the
      // field is null.
      public void bind(SupportSQLiteStatement stmt, UploadAwsEntity value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.parentUid);
        final String _tmp;
        // State is stored as the text RoomConverters.fromTransferState returns, and a null result
        // is written as NULL.
        _tmp = RoomConverters.fromTransferState(value.state);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.bucketName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.bucketName);
        }
        if (value.key == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.key);
        }
        if (value.file == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.file);
        }
        stmt.bindLong(7, value.bytesTotal);
        stmt.bindLong(8, value.bytesCurrent);
        final int _tmp_1;
        // Booleans are stored as 1 or 0, and the readers below treat any nonzero value as true.
        _tmp_1 = value.isMultipart ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        stmt.bindLong(10, value.partNumber);
        final int _tmp_2;
        _tmp_2 = value.isLastPart ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        stmt.bindLong(12, value.fileOffset);
        if (value.multipartId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.multipartId);
        }
        if (value.eTag == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.eTag);
        }
        if (value.mimeType == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.mimeType);
        }
      }
    };
    // Puts an upload back to 'WAITING' and clears its multipart id and etag, both on the row
    // itself and on every row whose parent_uid equals it. One call therefore resets a parent and
    // all its parts; for example, resetUpload(7) changes row 7 and each row with parent_uid 7.
    this.__preparedStmtOfResetUpload = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        _sb.append("UPDATE upload_media_aws SET state='WAITING', multi_part_id=NULL, etag=NULL WHERE uid=? OR parent_uid=?");
        return _sb.toString();
      }
    };
    // Sets only the state column of one row and leaves its parts and parent alone, unlike
    // resetUpload.
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        _sb.append("UPDATE upload_media_aws SET state=? WHERE uid=?");
        return _sb.toString();
      }
    };
    // Stores the multipart id for one row; like the etag statement below, it touches no other
    // column.
    this.__preparedStmtOfUpdateMultipartId = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        _sb.append("UPDATE upload_media_aws SET multi_part_id=? WHERE uid=?");
        return _sb.toString();
      }
    };
    this.__preparedStmtOfUpdateEtag = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final StringBuilder _sb = new StringBuilder();
        _sb.append("UPDATE upload_media_aws SET etag=? WHERE uid=?");
        return _sb.toString();
      }
    };
  }

  @Override
  public long insert(UploadAwsEntity upload) {
    // If insertAndReturnId throws, setTransactionSuccessful is skipped, and endTransaction in
    // finally rolls the insert back before the exception propagates.
    __db.beginTransaction();
    try {
      // Returns the new row id. With OR ABORT, a conflicting row throws rather than yielding an
      // id.
      long _result = __insertionAdapterOfUploadAwsEntity.insertAndReturnId(upload);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void resetUpload(long uid) {
    // The shared statement is taken before the transaction starts and handed back in finally after
    // it ends, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetUpload.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The same uid fills both placeholders: one matches the row's own uid, the other its parts'
      // parent_uid.
      _stmt.bindLong(_argIndex, uid);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      // Rows reset this way match the 'WAITING' filter of getUploadsForPost and are again returned
      // by getNonCompletedParts.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetUpload.release(_stmt);
    }
  }

  /**
   * Writes the state text exactly as given, without RoomConverters, so the caller supplies the
   * stored spelling directly.
   */
  @Override
  public void updateState(long uid, String state) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null state is written as SQL NULL. Such a row then never equals 'WAITING' or
      // 'PART_COMPLETED', but it is still picked up by getNonCompletedParts.
      if (state == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, state);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      // A uid with no row updates nothing and raises no error, and the affected-row count is
      // discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateState.release(_stmt);
    }
  }

  @Override
  public void updateMultipartId(long uid, String multipartId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMultipartId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id clears the stored multipart id of this one row, as resetUpload does for a parent
      // and all its parts.
      if (multipartId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, multipartId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMultipartId.release(_stmt);
    }
  }

  @Override
  public void updateEtag(long uid, String eTag) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEtag.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null etag clears the stored etag for this row only.
      if (eTag == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, eTag);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEtag.release(_stmt);
    }
  }

  /**
   * Counts the done parts of parentUid rather than listing them.
   */
  @Override
  public long getCompletedPartsForId(long parentUid) {
    // COUNT(bytes_total) counts rows whose bytes_total is not NULL. Insert always binds a number
    // there, so for rows written by insert this is the number of completed parts. Example: parent
    // 5 with parts in states PART_COMPLETED, PART_COMPLETED and WAITING gives 2.
    final String _sql = "SELECT COUNT(bytes_total) FROM upload_media_aws WHERE parent_uid=? AND state='PART_COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentUid);
    // Runs outside any explicit transaction, so the count reflects the table at the moment of the
    // query.
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate query always yields one row, so the 0 branch is only a fallback; a parent
      // with no completed parts already gets COUNT's own 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the query is returned to its pool in finally, even if reading
      // fails.
      _statement.release();
    }
  }

  @Override
  public List<UploadAwsEntity> getNonCompletedParts(long parentUid) {
    // IS NOT, unlike !=, is true when state is NULL, so rows with no state are returned as not
    // completed instead of being dropped.
    final String _sql = "SELECT * FROM upload_media_aws WHERE parent_uid=? AND state IS NOT 'PART_COMPLETED'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once per call rather than per row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks one of these
      // columns.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfBytesTotal = _cursor.getColumnIndexOrThrow("bytes_total");
      final int _cursorIndexOfBytesCurrent = _cursor.getColumnIndexOrThrow("bytes_current");
      final int _cursorIndexOfMultipart = _cursor.getColumnIndexOrThrow("is_multipart");
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_number");
      final int _cursorIndexOfLastPart = _cursor.getColumnIndexOrThrow("is_last_part");
      final int _cursorIndexOfFileOffset = _cursor.getColumnIndexOrThrow("file_offset");
      final int _cursorIndexOfMultipartId = _cursor.getColumnIndexOrThrow("multi_part_id");
      final int _cursorIndexOfETag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      // The list is sized to the row count; no matching rows gives an empty list, never null.
      final List<UploadAwsEntity> _result = new ArrayList<UploadAwsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadAwsEntity _item;
        _item = new UploadAwsEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        // Turns the stored state text back into a value, and NULL text reaches the converter as
        // null.
        _item.state = RoomConverters.fromString(_cursor.getString(_cursorIndexOfState));
        _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.bytesTotal = _cursor.getLong(_cursorIndexOfBytesTotal);
        _item.bytesCurrent = _cursor.getLong(_cursorIndexOfBytesCurrent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultipart);
        // Any nonzero stored value reads as true, matching the 1 or 0 written by insert.
        _item.isMultipart = _tmp != 0;
        _item.partNumber = _cursor.getInt(_cursorIndexOfPartNumber);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLastPart);
        _item.isLastPart = _tmp_1 != 0;
        _item.fileOffset = _cursor.getLong(_cursorIndexOfFileOffset);
        // getString returns null for a NULL column, so an unset multipart id, etag or mime type
        // comes back as null.
        _item.multipartId = _cursor.getString(_cursorIndexOfMultipartId);
        _item.eTag = _cursor.getString(_cursorIndexOfETag);
        _item.mimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadAwsEntity> getPartsForUpload(long uid) {
    // Returns every row whose parent_uid is uid, in any state. The row with that uid itself is not
    // included unless it names itself as parent.
    final String _sql = "SELECT * FROM upload_media_aws WHERE parent_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfBytesTotal = _cursor.getColumnIndexOrThrow("bytes_total");
      final int _cursorIndexOfBytesCurrent = _cursor.getColumnIndexOrThrow("bytes_current");
      final int _cursorIndexOfMultipart = _cursor.getColumnIndexOrThrow("is_multipart");
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_number");
      final int _cursorIndexOfLastPart = _cursor.getColumnIndexOrThrow("is_last_part");
      final int _cursorIndexOfFileOffset = _cursor.getColumnIndexOrThrow("file_offset");
      final int _cursorIndexOfMultipartId = _cursor.getColumnIndexOrThrow("multi_part_id");
      final int _cursorIndexOfETag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final List<UploadAwsEntity> _result = new ArrayList<UploadAwsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadAwsEntity _item;
        _item = new UploadAwsEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _item.state = RoomConverters.fromString(_cursor.getString(_cursorIndexOfState));
        _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.bytesTotal = _cursor.getLong(_cursorIndexOfBytesTotal);
        _item.bytesCurrent = _cursor.getLong(_cursorIndexOfBytesCurrent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultipart);
        _item.isMultipart = _tmp != 0;
        _item.partNumber = _cursor.getInt(_cursorIndexOfPartNumber);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLastPart);
        _item.isLastPart = _tmp_1 != 0;
        _item.fileOffset = _cursor.getLong(_cursorIndexOfFileOffset);
        _item.multipartId = _cursor.getString(_cursorIndexOfMultipartId);
        _item.eTag = _cursor.getString(_cursorIndexOfETag);
        _item.mimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadAwsEntity> getUploadsForPost(long blogId, long postUid) {
    // Joins through upload_media_tasks to find uploads linked to this blog and post that are still
    // 'WAITING'. With no DISTINCT, an upload linked by more than one matching task row appears
    // once per such row.
    final String _sql = "SELECT a.* FROM upload_media_aws a, upload_media_tasks t WHERE t.blog_id=? AND t.post_uid=? AND a.uid=t.upload_uid AND a.state='WAITING'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfBytesTotal = _cursor.getColumnIndexOrThrow("bytes_total");
      final int _cursorIndexOfBytesCurrent = _cursor.getColumnIndexOrThrow("bytes_current");
      final int _cursorIndexOfMultipart = _cursor.getColumnIndexOrThrow("is_multipart");
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_number");
      final int _cursorIndexOfLastPart = _cursor.getColumnIndexOrThrow("is_last_part");
      final int _cursorIndexOfFileOffset = _cursor.getColumnIndexOrThrow("file_offset");
      final int _cursorIndexOfMultipartId = _cursor.getColumnIndexOrThrow("multi_part_id");
      final int _cursorIndexOfETag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      // The list holds one entity per joined row, in no set order.
      final List<UploadAwsEntity> _result = new ArrayList<UploadAwsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadAwsEntity _item;
        _item = new UploadAwsEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _item.state = RoomConverters.fromString(_cursor.getString(_cursorIndexOfState));
        _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.bytesTotal = _cursor.getLong(_cursorIndexOfBytesTotal);
        _item.bytesCurrent = _cursor.getLong(_cursorIndexOfBytesCurrent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultipart);
        _item.isMultipart = _tmp != 0;
        _item.partNumber = _cursor.getInt(_cursorIndexOfPartNumber);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLastPart);
        _item.isLastPart = _tmp_1 != 0;
        _item.fileOffset = _cursor.getLong(_cursorIndexOfFileOffset);
        _item.multipartId = _cursor.getString(_cursorIndexOfMultipartId);
        _item.eTag = _cursor.getString(_cursorIndexOfETag);
        _item.mimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadAwsEntity> getUploadsForBlog(long blogId) {
    // DISTINCT keeps each upload once, even when several task rows, for example for different
    // posts of the blog, link to it. No state filter is applied.
    final String _sql = "SELECT DISTINCT a.* FROM upload_media_aws a, upload_media_tasks t WHERE t.blog_id=? AND a.uid=t.upload_uid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfParentUid = _cursor.getColumnIndexOrThrow("parent_uid");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final int _cursorIndexOfBucketName = _cursor.getColumnIndexOrThrow("bucket_name");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfFile = _cursor.getColumnIndexOrThrow("file");
      final int _cursorIndexOfBytesTotal = _cursor.getColumnIndexOrThrow("bytes_total");
      final int _cursorIndexOfBytesCurrent = _cursor.getColumnIndexOrThrow("bytes_current");
      final int _cursorIndexOfMultipart = _cursor.getColumnIndexOrThrow("is_multipart");
      final int _cursorIndexOfPartNumber = _cursor.getColumnIndexOrThrow("part_number");
      final int _cursorIndexOfLastPart = _cursor.getColumnIndexOrThrow("is_last_part");
      final int _cursorIndexOfFileOffset = _cursor.getColumnIndexOrThrow("file_offset");
      final int _cursorIndexOfMultipartId = _cursor.getColumnIndexOrThrow("multi_part_id");
      final int _cursorIndexOfETag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfMimeType = _cursor.getColumnIndexOrThrow("mime_type");
      final List<UploadAwsEntity> _result = new ArrayList<UploadAwsEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UploadAwsEntity _item;
        _item = new UploadAwsEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.parentUid = _cursor.getLong(_cursorIndexOfParentUid);
        _item.state = RoomConverters.fromString(_cursor.getString(_cursorIndexOfState));
        _item.bucketName = _cursor.getString(_cursorIndexOfBucketName);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.file = _cursor.getString(_cursorIndexOfFile);
        _item.bytesTotal = _cursor.getLong(_cursorIndexOfBytesTotal);
        _item.bytesCurrent = _cursor.getLong(_cursorIndexOfBytesCurrent);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMultipart);
        _item.isMultipart = _tmp != 0;
        _item.partNumber = _cursor.getInt(_cursorIndexOfPartNumber);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfLastPart);
        _item.isLastPart = _tmp_1 != 0;
        _item.fileOffset = _cursor.getLong(_cursorIndexOfFileOffset);
        _item.multipartId = _cursor.getString(_cursorIndexOfMultipartId);
        _item.eTag = _cursor.getString(_cursorIndexOfETag);
        _item.mimeType = _cursor.getString(_cursorIndexOfMimeType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getUidForUpload(String key, String file) {
    // With SQL =, a bound NULL never matches, so a null key or file always returns 0.
    final String _sql = "SELECT uid FROM upload_media_aws WHERE key=? AND file=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    if (file == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, file);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Returns the uid of the first matching row, in no set order if several match, and 0 when
      // none does.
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
