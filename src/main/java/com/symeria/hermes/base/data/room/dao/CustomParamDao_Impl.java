/*
 * Reads and writes the custom_params table through a RoomDatabase. One insertion adapter, built in
 * the constructor, binds a CustomParamEntity's five fields to an INSERT OR REPLACE statement. It
 * serves both insert methods, and each call runs in its own transaction. The two reads bind type
 * and identifier, plus key for the single lookup, by position into a pooled RoomSQLiteQuery, then
 * read the Cursor. A finally block closes the cursor and releases the query whatever happens.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.CustomParamEntity;

import java.util.ArrayList;
import java.util.List;

public class CustomParamDao_Impl implements CustomParamDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfCustomParamEntity;

  public CustomParamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomParamEntity = new EntityInsertionAdapter<CustomParamEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes a row that clashes on a unique or primary key and inserts the new
        // one, so duplicates never make the write fail. nullif(?, 0) sends a uid of 0 as NULL
        // rather than storing 0.
        return "INSERT OR REPLACE INTO `custom_params`(`uid`,`type`,`identifier`,`key`,`value`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomParamEntity value) {
        // The binding order must follow the column list above: uid, type, identifier, key, value.
        stmt.bindLong(1, value.uid);
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.identifier == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.identifier);
        }
        if (value.key == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.value);
        }
      }
    };
  }

  @Override
  public void insertAll(final List<CustomParamEntity> customParamEntities) {
    // All entities in the list commit together. An exception from the adapter skips
    // setTransactionSuccessful, and the whole batch is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomParamEntity.insert(customParamEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final CustomParamEntity customParamEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomParamEntity.insert(customParamEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CustomParamEntity> getCustomParamsForObject(final String type,
      final String identifier) {
    final String _sql = "SELECT * FROM custom_params WHERE type=? AND identifier=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null type or identifier binds NULL, which equals nothing in SQL, so the result is then an
    // empty list.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Index lookups by name run once, before iterating; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      // The list starts sized to the row count and stays empty, not null, when no row matches.
      final List<CustomParamEntity> _result = new ArrayList<CustomParamEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomParamEntity _item;
        _item = new CustomParamEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.identifier = _cursor.getString(_cursorIndexOfIdentifier);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getCustomParam(final String type, final String identifier, final String key) {
    final String _sql = "SELECT value FROM custom_params WHERE type=? AND identifier=? AND key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 2;
    if (identifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, identifier);
    }
    _argIndex = 3;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first row's value is read, so with several rows for the same type, identifier and
      // key, the first one returned wins. With no matching row the result is null.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
