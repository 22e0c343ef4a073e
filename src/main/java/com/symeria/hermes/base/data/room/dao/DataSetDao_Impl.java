/*
 * Implements the DataSetDao queries on the `datasets` table of a Room database. Rows are found by
 * the triple title_key, edition_id and dataset_key, and getAll uses the first two only. Inserts
 * bind every DataSetEntity field into one INSERT OR ABORT. The three UPDATE methods reuse shared
 * prepared statements, and each write runs in its own transaction that commits only when
 * setTransactionSuccessful is reached, so an exception rolls it back. Reads acquire a pooled
 * RoomSQLiteQuery and release it, with its cursor, in a finally block. Booleans are stored as 1 or
 * 0 and read back as nonzero meaning true.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.DataSetEntity;

import java.util.ArrayList;
import java.util.List;

public class DataSetDao_Impl implements DataSetDao {
  /**
   * Database that runs every statement and owns the transactions; the adapter and the three shared
   * statements below are all bound to it.
   */
  private final RoomDatabase __db;

  /**
   * Compiled insert used by both insert and insertAll; it binds one DataSetEntity per execution.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDataSetEntity;

  /**
   * Each shared statement is compiled once and handed out by acquire; every acquire here is paired
   * with a release in a finally block so the statement is returned even when binding or execution
   * throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEtag;

  private final SharedSQLiteStatement __preparedStmtOfSetDownloaded;

  public DataSetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataSetEntity = new EntityInsertionAdapter<DataSetEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so a new entity with uid 0 lets SQLite choose
        // the value if uid is the integer primary key, while uid 7 is stored as 7; OR ABORT makes
        // a constraint conflict fail the statement instead of replacing the row.
        return "INSERT OR ABORT INTO `datasets`(`uid`,`title_key`,`edition_id`,`dataset_key`,`dataset_uri`,`type`,`requires_entitlement`,`dataset_downloaded`,`dataset_version`,`continuous_edition`,`dataset_zipped`,`etag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataSetEntity value) {
        // Indexes 1 to 12 follow the column list in the INSERT text; moving a column in one
        // without the other stores values in the wrong columns.
        stmt.bindLong(1, value.uid);
        if (value.titleKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.titleKey);
        }
        stmt.bindLong(3, value.editionId);
        if (value.dataSetKey == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.dataSetKey);
        }
        if (value.dataSetUri == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.dataSetUri);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        final int _tmp;
        // Booleans are bound as 1 or 0; the readers below decode any nonzero value as true, so
        // these two must stay in step.
        _tmp = value.requiresEntitlement ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.dataSetDownloaded ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.dataSetVersion);
        final int _tmp_2;
        _tmp_2 = value.continuousEdition ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.dataSetZipped ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        if (value.etag == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.etag);
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SET parameters come first (1 to 6), then the WHERE key (7 to 9); uid, dataset_downloaded
        // and etag are left untouched by this update.
        final String _query = "UPDATE datasets SET dataset_uri=?, type=?, requires_entitlement=?, dataset_version=?, continuous_edition=?, dataset_zipped=? WHERE title_key=? AND edition_id=? AND dataset_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEtag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only etag, so it can be written without rewriting the other columns of the row.
        final String _query = "UPDATE datasets SET etag=? WHERE title_key=? AND edition_id=? AND dataset_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag is set to the literal 1, so only the key is bound; no statement in this class
        // sets it back to 0.
        final String _query = "UPDATE datasets SET dataset_downloaded=1 WHERE title_key=? AND edition_id=? AND dataset_key=?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DataSetEntity> dataSets) {
    // The whole list goes in one transaction: if any row fails, endTransaction runs without the
    // success mark and the rows already inserted are rolled back, so the list is stored all or
    // nothing; an empty list commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataSetEntity.insert(dataSets);
      // Reached only when no exception was thrown; endTransaction in the finally then commits.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(DataSetEntity dataSet) {
    // Same transaction pattern as insertAll, for a single entity.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataSetEntity.insert(dataSet);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(String titleKey, long editionId, String dataSetKey, String dataSetUri,
      String type, boolean requiresEntitlement, int dataSetVersion, boolean continuousEdition,
      boolean dataSetZipped) {
    // The statement is acquired before the transaction begins and released after it ends, both in
    // the finally, so a failure still returns it to the pool.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (dataSetUri == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dataSetUri);
      }
      _argIndex = 2;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _argIndex = 3;
      final int _tmp;
      _tmp = requiresEntitlement ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, dataSetVersion);
      _argIndex = 5;
      final int _tmp_1;
      _tmp_1 = continuousEdition ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_1);
      _argIndex = 6;
      final int _tmp_2;
      _tmp_2 = dataSetZipped ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp_2);
      // Key parameters are bound last because their placeholders follow the SET placeholders in
      // the SQL.
      _argIndex = 7;
      // A null titleKey binds NULL, and `title_key=NULL` is never true in SQL, so no row matches
      // and the method returns 0.
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 8;
      _stmt.bindLong(_argIndex, editionId);
      _argIndex = 9;
      if (dataSetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dataSetKey);
      }
      // Number of rows changed: 0 when no row has this key triple, for example when the data set
      // was never inserted, and more than 1 if the triple is not unique in the table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returning inside the try still runs the finally, so the transaction ends and the statement
      // is released before the caller sees the count.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void updateEtag(String titleKey, long editionId, String dataSetKey, String etag) {
    // Same acquire, transaction and release order as update, but with one SET parameter ahead of
    // the key.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEtag.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (etag == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, etag);
      }
      _argIndex = 2;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, editionId);
      _argIndex = 4;
      if (dataSetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dataSetKey);
      }
      // The changed-row count is discarded, so a key that matches nothing leaves the table
      // unchanged without any signal to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEtag.release(_stmt);
    }
  }

  @Override
  public void setDownloaded(String titleKey, long editionId, String dataSetKey) {
    // Binds only the key triple, at indexes 1 to 3, because the new value is fixed in the SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDownloaded.acquire();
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
      _argIndex = 3;
      if (dataSetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, dataSetKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDownloaded.release(_stmt);
    }
  }

  @Override
  public long getUid(String titleKey, long editionId, String dataSetKey) {
    final String _sql = "SELECT uid FROM datasets WHERE title_key=? AND edition_id=? AND dataset_key=?";
    // The 3 is the number of argument slots and must equal the number of ? placeholders; the
    // pooled query is released in the finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataSetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataSetKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // With no matching row the method returns 0 instead of throwing; if several rows match, only
      // the first row the cursor yields is used.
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
  public List<DataSetEntity> getAll(String titleKey, long editionId) {
    final String _sql = "SELECT * FROM datasets WHERE title_key=? AND edition_id=?";
    // Two argument slots, for the title key and edition id only, so every data set of that edition
    // is returned.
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
      // Column indexes are looked up by name once, before the loop, so the column order of SELECT
      // * does not matter; a missing column makes getColumnIndexOrThrow throw
      // IllegalArgumentException.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfDataSetUri = _cursor.getColumnIndexOrThrow("dataset_uri");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRequiresEntitlement = _cursor.getColumnIndexOrThrow("requires_entitlement");
      final int _cursorIndexOfDataSetDownloaded = _cursor.getColumnIndexOrThrow("dataset_downloaded");
      final int _cursorIndexOfDataSetVersion = _cursor.getColumnIndexOrThrow("dataset_version");
      final int _cursorIndexOfContinuousEdition = _cursor.getColumnIndexOrThrow("continuous_edition");
      final int _cursorIndexOfDataSetZipped = _cursor.getColumnIndexOrThrow("dataset_zipped");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      // Sized to the row count; the list is empty, never null, when nothing matches.
      final List<DataSetEntity> _result = new ArrayList<DataSetEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataSetEntity _item;
        _item = new DataSetEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _item.dataSetUri = _cursor.getString(_cursorIndexOfDataSetUri);
        _item.type = _cursor.getString(_cursorIndexOfType);
        final int _tmp;
        // Decoded as nonzero means true, the inverse of the 1 or 0 binding in the insert adapter.
        _tmp = _cursor.getInt(_cursorIndexOfRequiresEntitlement);
        _item.requiresEntitlement = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDataSetDownloaded);
        _item.dataSetDownloaded = _tmp_1 != 0;
        _item.dataSetVersion = _cursor.getInt(_cursorIndexOfDataSetVersion);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfContinuousEdition);
        _item.continuousEdition = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDataSetZipped);
        _item.dataSetZipped = _tmp_3 != 0;
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSetEntity getDataSet(String titleKey, long editionId, String dataSetKey) {
    // Same key triple as getUid, but all columns are read so a full entity can be built.
    final String _sql = "SELECT * FROM datasets WHERE title_key=? AND edition_id=? AND dataset_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataSetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataSetKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfDataSetUri = _cursor.getColumnIndexOrThrow("dataset_uri");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfRequiresEntitlement = _cursor.getColumnIndexOrThrow("requires_entitlement");
      final int _cursorIndexOfDataSetDownloaded = _cursor.getColumnIndexOrThrow("dataset_downloaded");
      final int _cursorIndexOfDataSetVersion = _cursor.getColumnIndexOrThrow("dataset_version");
      final int _cursorIndexOfContinuousEdition = _cursor.getColumnIndexOrThrow("continuous_edition");
      final int _cursorIndexOfDataSetZipped = _cursor.getColumnIndexOrThrow("dataset_zipped");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final DataSetEntity _result;
      // Only the first row is mapped, so a key triple that matches several rows yields one of
      // them.
      if(_cursor.moveToFirst()) {
        _result = new DataSetEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _result.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _result.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _result.dataSetUri = _cursor.getString(_cursorIndexOfDataSetUri);
        _result.type = _cursor.getString(_cursorIndexOfType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRequiresEntitlement);
        _result.requiresEntitlement = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDataSetDownloaded);
        _result.dataSetDownloaded = _tmp_1 != 0;
        _result.dataSetVersion = _cursor.getInt(_cursorIndexOfDataSetVersion);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfContinuousEdition);
        _result.continuousEdition = _tmp_2 != 0;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDataSetZipped);
        _result.dataSetZipped = _tmp_3 != 0;
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
      } else {
        // Null signals that no row has this key triple.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDataSetUri(String titleKey, long editionId, String dataSetKey) {
    final String _sql = "SELECT dataset_uri FROM datasets WHERE title_key=? AND edition_id=? AND dataset_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataSetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataSetKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Null is returned both when no row matches and when the row's dataset_uri is NULL; a
        // caller cannot tell these apart from the result.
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
  public String getEtag(String titleKey, long editionId, String dataSetKey) {
    final String _sql = "SELECT etag FROM datasets WHERE title_key=? AND edition_id=? AND dataset_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataSetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataSetKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // As with getDataSetUri, a missing row and a NULL etag both give null.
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
  public boolean isDownloaded(String titleKey, long editionId, String dataSetKey) {
    final String _sql = "SELECT dataset_downloaded FROM datasets WHERE title_key=? AND edition_id=? AND dataset_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataSetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataSetKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // A missing row gives false, the same as a row whose flag is 0, so false does not prove the
      // data set exists.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
