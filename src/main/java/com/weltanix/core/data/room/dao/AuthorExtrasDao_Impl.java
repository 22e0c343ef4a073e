/*
 * Stores and reads key/value extras attached to authors in the author_extras table through Room.
 * The constructor builds two reusable adapters over the shared RoomDatabase, one for inserts and
 * one for deletes by uid. insert and delete wrap them in a transaction, so a batch commits or
 * rolls back as a whole. The read methods acquire a pooled RoomSQLiteQuery, bind arguments and map
 * each cursor row into a new AuthorExtrasEntity or a single string. They then close the cursor and
 * release the query in finally, whether or not reading throws.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.AuthorExtrasEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AuthorExtrasDao_Impl implements AuthorExtrasDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfAuthorExtrasEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfAuthorExtrasEntity;

  public AuthorExtrasDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthorExtrasEntity = new EntityInsertionAdapter<AuthorExtrasEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a uid of 0 as NULL, so an entity not yet saved lets the database
        // choose the key when uid is an integer primary key; OR ABORT makes a constraint conflict
        // throw instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `author_extras`(`uid`,`key`,`value`,`author_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthorExtrasEntity value) {
        // Bind positions must follow the column list above (uid, key, value, author_id), and the
        // nullable strings take the bindNull branch instead of bindString.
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
        stmt.bindLong(4, value.authorId);
      }
    };
    this.__deletionAdapterOfAuthorExtrasEntity = new EntityDeletionOrUpdateAdapter<AuthorExtrasEntity>(__db) {
      @Override
      public String createQuery() {
        // Only uid identifies the row, so the other fields of a passed entity are ignored and an
        // entity whose uid matches no row deletes nothing.
        return "DELETE FROM `author_extras` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AuthorExtrasEntity value) {
        stmt.bindLong(1, value.uid);
      }
    };
  }

  @Override
  public void insert(AuthorExtrasEntity... authorExtrasEntity) {
    // If any entity fails to insert, the exception skips setTransactionSuccessful and
    // endTransaction rolls back the rows already inserted in this same call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAuthorExtrasEntity.insert(authorExtrasEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(AuthorExtrasEntity... authorExtrasEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfAuthorExtrasEntity.handleMultiple(authorExtrasEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AuthorExtrasEntity> getAll() {
    final String _sql = "SELECT * FROM author_extras";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      // Column positions are looked up by name once per query, getColumnIndexOrThrow throws if the
      // table lacks one, and the list is presized to the row count.
      final List<AuthorExtrasEntity> _result = new ArrayList<AuthorExtrasEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AuthorExtrasEntity _item;
        _item = new AuthorExtrasEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfId);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The query object goes back to Room's pool only after the cursor is closed, and this also
      // happens when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AuthorExtrasEntity> getAllExtrasForAuthor(long authorId) {
    final String _sql = "SELECT * FROM author_extras WHERE author_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, authorId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final List<AuthorExtrasEntity> _result = new ArrayList<AuthorExtrasEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AuthorExtrasEntity _item;
        _item = new AuthorExtrasEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfId);
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.value = _cursor.getString(_cursorIndexOfValue);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getExtraForAuthor(long authorId, String key) {
    final String _sql = "SELECT value FROM author_extras WHERE author_id=? AND `key`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, authorId);
    _argIndex = 2;
    // A null key is bound as NULL, and `key`=NULL is never true in SQL, so a null key always
    // yields null here.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Only the first matching row's value is read; null is returned both when no row matches and
      // when that row's value is NULL.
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
}
