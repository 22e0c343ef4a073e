/*
 * Stores and reads edition rows in the `editions` table through one RoomDatabase handle that every
 * method shares. The constructor prepares three reusable write statements: an insert, an update
 * keyed on uid and a delete keyed on title key plus edition id. Each write runs inside its own
 * transaction, so a failure rolls the change back. Reads build a pooled query, bind its arguments
 * and walk the cursor, then close the cursor and release the query in a finally block. Rows are
 * found either by uid or by the pair of title key and edition id.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.EditionEntity;

import java.util.ArrayList;
import java.util.List;

public class EditionDao_Impl implements EditionDao {
  /**
   * Database that every statement and query runs on; it also supplies the begin and end
   * transaction calls around each write.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert statement, filled by bind for each entity; insert and insertAll both use it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEditionEntity;

  /**
   * Reusable update statement; its handle call returns how many rows it changed.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEditionEntity;

  /**
   * Delete statement reused across calls: delete acquires it and must release it afterwards, even
   * when the delete fails.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public EditionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEditionEntity = new EntityInsertionAdapter<EditionEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL so the database assigns the key, while a nonzero
        // uid is stored as given. OR ABORT makes a constraint conflict throw instead of replacing
        // the existing row.
        return "INSERT OR ABORT INTO `editions`(`uid`,`title_key`,`edition_id`,`edition_name`,`product_key`,`edition_date`,`import_date`,`publish_date`,`subtitle`,`version`,`visible`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EditionEntity value) {
        // Placeholder positions follow the column list in createQuery, uid at 1 through visible at
        // 11; string fields that are null are stored as SQL NULL.
        stmt.bindLong(1, value.uid);
        if (value.titleKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.titleKey);
        }
        stmt.bindLong(3, value.editionId);
        if (value.editionName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.editionName);
        }
        if (value.productKey == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.productKey);
        }
        stmt.bindLong(6, value.editionDate);
        stmt.bindLong(7, value.importDate);
        stmt.bindLong(8, value.publishDate);
        if (value.subtitle == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.subtitle);
        }
        stmt.bindLong(10, value.version);
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; the readers turn any
        // nonzero value back into true.
        _tmp = value.visible ? 1 : 0;
        stmt.bindLong(11, _tmp);
      }
    };
    this.__updateAdapterOfEditionEntity = new EntityDeletionOrUpdateAdapter<EditionEntity>(__db) {
      @Override
      public String createQuery() {
        // uid is set to its own value and also used in WHERE, so the row's key never changes; if
        // no row has that uid, nothing is updated.
        return "UPDATE OR ABORT `editions` SET `uid` = ?,`title_key` = ?,`edition_id` = ?,`edition_name` = ?,`product_key` = ?,`edition_date` = ?,`import_date` = ?,`publish_date` = ?,`subtitle` = ?,`version` = ?,`visible` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EditionEntity value) {
        stmt.bindLong(1, value.uid);
        if (value.titleKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.titleKey);
        }
        stmt.bindLong(3, value.editionId);
        if (value.editionName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.editionName);
        }
        if (value.productKey == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.productKey);
        }
        stmt.bindLong(6, value.editionDate);
        stmt.bindLong(7, value.importDate);
        stmt.bindLong(8, value.publishDate);
        if (value.subtitle == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.subtitle);
        }
        stmt.bindLong(10, value.version);
        final int _tmp;
        _tmp = value.visible ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // Same uid as position 1, but this binding chooses which row the update changes.
        stmt.bindLong(12, value.uid);
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions use =, so a null title key matches no row and nothing is deleted.
        final String _query = "DELETE FROM editions WHERE title_key=? AND edition_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<EditionEntity> editions) {
    // One transaction covers the whole list. If any insert throws, for example on an OR ABORT
    // conflict, setTransactionSuccessful is skipped and endTransaction rolls back every row
    // inserted so far.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEditionEntity.insert(editions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(EditionEntity edition) {
    __db.beginTransaction();
    try {
      // Single-row insert; on failure the transaction is not marked successful, so nothing is
      // kept.
      __insertionAdapterOfEditionEntity.insert(edition);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(EditionEntity edition) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the rows changed: 1 when a row with edition.uid exists, 0 when none does.
      _total +=__updateAdapterOfEditionEntity.handle(edition);
      __db.setTransactionSuccessful();
      // The return value is computed first, then finally ends and commits the transaction before
      // the caller receives it.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(String titleKey, long editionId) {
    // Acquired before the transaction starts, so the finally block can release it whatever happens
    // afterwards.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, editionId);
      // Removes every row matching both values; matching no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, which hands the shared statement back for the next
      // delete call.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public long getUid(String titleKey, long editionId) {
    // Returns the uid of the first matching row, or 0 when none matches; a null titleKey never
    // matches, so it also gives 0.
    final String _sql = "SELECT uid FROM editions WHERE title_key=? AND edition_id=?";
    // Pooled query sized for two arguments; it must be released after use, which the finally block
    // does.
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
  public List<EditionEntity> getAll() {
    final String _sql = "SELECT * FROM editions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are resolved by name once before the loop, so the mapping does not depend
      // on column order; a missing column throws before any row is read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfEditionName = _cursor.getColumnIndexOrThrow("edition_name");
      final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("product_key");
      final int _cursorIndexOfEditionDate = _cursor.getColumnIndexOrThrow("edition_date");
      final int _cursorIndexOfImportDate = _cursor.getColumnIndexOrThrow("import_date");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
      // getCount presizes the list so it does not grow while rows are added.
      final List<EditionEntity> _result = new ArrayList<EditionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EditionEntity _item;
        _item = new EditionEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.editionName = _cursor.getString(_cursorIndexOfEditionName);
        _item.productKey = _cursor.getString(_cursorIndexOfProductKey);
        _item.editionDate = _cursor.getLong(_cursorIndexOfEditionDate);
        _item.importDate = _cursor.getLong(_cursorIndexOfImportDate);
        _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        // Reverses the 1/0 encoding used by bind: any nonzero stored value reads back as true.
        _item.visible = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EditionEntity> getEditionsForTitle(String titleKey) {
    // Newest edition_date first; rows with equal dates come back in an order the database chooses.
    final String _sql = "SELECT * FROM editions WHERE title_key=? ORDER BY edition_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same by-name column mapping as getAll, applied to the filtered and sorted rows.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfEditionName = _cursor.getColumnIndexOrThrow("edition_name");
      final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("product_key");
      final int _cursorIndexOfEditionDate = _cursor.getColumnIndexOrThrow("edition_date");
      final int _cursorIndexOfImportDate = _cursor.getColumnIndexOrThrow("import_date");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfSubtitle = _cursor.getColumnIndexOrThrow("subtitle");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
      final List<EditionEntity> _result = new ArrayList<EditionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EditionEntity _item;
        _item = new EditionEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.editionName = _cursor.getString(_cursorIndexOfEditionName);
        _item.productKey = _cursor.getString(_cursorIndexOfProductKey);
        _item.editionDate = _cursor.getLong(_cursorIndexOfEditionDate);
        _item.importDate = _cursor.getLong(_cursorIndexOfImportDate);
        _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.subtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.version = _cursor.getInt(_cursorIndexOfVersion);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        _item.visible = _tmp != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getLatestEditionDate(String titleKey) {
    // Highest edition_date for the title, or 0 when the title has no editions. Example: dates 100,
    // 300 and 200 give 300.
    final String _sql = "SELECT edition_date FROM editions WHERE title_key=? ORDER BY edition_date DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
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
}
