/*
 * Keeps rows of the `titles` SQLite table in step with TitleEntity objects through a RoomDatabase,
 * covering inserts, deletes, targeted updates and reads by title key. The constructor builds an
 * insert adapter, a delete adapter and four reusable update/delete statements, and all of them
 * share the one database handle. Each write method runs inside a transaction that commits only if
 * the statement did not throw, then releases any shared statement so the next call can reuse it.
 * Each read method binds the key into a pooled query, copies cursor columns into entities (stored
 * 0/1 integers become booleans), then closes the cursor and returns the query to its pool.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.TitleEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TitleDao_Impl implements TitleDao {
  /**
   * Every adapter, shared statement and query in this class runs against this handle, and its
   * begin/end transaction calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole TitleEntity as a new row. INSERT OR ABORT makes a constraint conflict, such as
   * a repeated uid, throw instead of replacing the existing row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTitleEntity;

  /**
   * Deletes by uid alone; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTitleEntity;

  /**
   * Each shared statement is compiled once and handed out by acquire(); every acquire in this
   * class is paired with a release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSelection;

  private final SharedSQLiteStatement __preparedStmtOfSetAllSelected;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForTitleKey;

  public TitleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTitleEntity = new EntityInsertionAdapter<TitleEntity>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders must stay in the same order as the column list, because bind()
        // fills them by position. nullif turns a uid of 0 into NULL, which lets SQLite choose the
        // key when uid is the integer primary key.
        return "INSERT OR ABORT INTO `titles`(`uid`,`title_key`,`tenant_key`,`title_label`,`title_type`,`visible`,`title_index`,`selected`,`selected_order`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TitleEntity value) {
        // An entity that has not been saved yet is expected to carry uid 0 here, so that nullif in
        // the SQL turns it into NULL.
        stmt.bindLong(1, value.uid);
        // Each nullable string is bound as SQL NULL rather than skipped, so the positions of the
        // later parameters do not shift.
        if (value.titleKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.titleKey);
        }
        if (value.tenantKey == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tenantKey);
        }
        if (value.titleLabel == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.titleLabel);
        }
        if (value.titleType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.titleType);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read methods turn
        // any non-zero value back into true.
        final int _tmp;
        _tmp = value.visible ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.titleIndex);
        final int _tmp_1;
        _tmp_1 = value.selected ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.selectedOrder);
      }
    };
    this.__deletionAdapterOfTitleEntity = new EntityDeletionOrUpdateAdapter<TitleEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `titles` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TitleEntity value) {
        stmt.bindLong(1, value.uid);
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites the four display fields of every row with the given key; uid, tenant_key,
        // selected and selected_order are left as they are.
        final String _query = "UPDATE titles SET title_label=?, title_type=?, visible=?, title_index=? WHERE title_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSelection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only the two selection columns, so it can run without reading or rewriting the
        // rest of the row.
        final String _query = "UPDATE titles SET selected=?, selected_order=? WHERE title_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAllSelected = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS NOT is null-safe, unlike !=. With key "a", a row whose title_key is NULL also gets
        // selected=1, because NULL IS NOT 'a' is true. Binding null selects every row whose key is
        // not NULL.
        final String _query = "UPDATE titles SET selected=1 WHERE title_key IS NOT ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForTitleKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this key, including duplicates. A null key deletes nothing,
        // because title_key = NULL is never true.
        final String _query = "DELETE FROM titles WHERE title_key=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TitleEntity title) {
    // setTransactionSuccessful is reached only if the insert did not throw, so endTransaction in
    // finally either commits or rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTitleEntity.insert(title);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<TitleEntity> title) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction. If any row aborts, the rows already inserted from
      // the same list are rolled back too.
      __insertionAdapterOfTitleEntity.insert(title);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TitleEntity title) {
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle() returns is discarded, so a uid with no matching
      // row passes silently.
      __deletionAdapterOfTitleEntity.handle(title);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final String titleKey, final String titleLabel, final String titleType,
      final boolean visible, final int titleIndex) {
    // The statement is taken from the shared pool before the transaction begins. It is released
    // only after endTransaction, so it is never reused while its transaction is still open.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      // Parameters are bound in the SQL's placeholder order (label, type, visible, index, key),
      // not in the method's argument order. Moving a column in the query means moving these
      // indices with it.
      int _argIndex = 1;
      if (titleLabel == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleLabel);
      }
      _argIndex = 2;
      if (titleType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleType);
      }
      _argIndex = 3;
      final int _tmp;
      _tmp = visible ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, titleIndex);
      _argIndex = 5;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      // The number of rows changed: 0 when no row has the key (always 0 for a null key), and more
      // than 1 if the key is repeated.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void updateTitleSelection(final String titleKey, final boolean selected,
      final int selectedOrder) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSelection.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = selected ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      // selectedOrder goes into selected_order, which getTitlesSelection and
      // getTitlesSelectionFavs sort by.
      _stmt.bindLong(_argIndex, selectedOrder);
      _argIndex = 3;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      // The changed-row count is dropped, so the caller cannot tell whether the key existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSelection.release(_stmt);
    }
  }

  @Override
  public void setAllTitlesSelected(final String titleKey) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAllSelected.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The key passed here is the one row left alone; passing null selects every row whose key is
      // not NULL.
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      // The result is dropped, just as in updateTitleSelection.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAllSelected.release(_stmt);
    }
  }

  @Override
  public void deleteForTitleKey(final String titleKey) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForTitleKey.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForTitleKey.release(_stmt);
    }
  }

  @Override
  public long getUid(final String titleKey) {
    // Returns the uid of the first matching row, or 0 when none matches. Since nullif stops stored
    // uids from being 0, a result of 0 means no row was found.
    final String _sql = "SELECT uid FROM titles WHERE title_key=?";
    // The second argument is the number of bind parameters the pooled query must hold. It must
    // equal the count of ? in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    // Reads run without a transaction; each is a single SELECT.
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
  public List<TitleEntity> getAll() {
    // Columns are looked up by name, so a change in column order does not matter. A missing column
    // makes getColumnIndexOrThrow throw IllegalArgumentException.
    final String _sql = "SELECT * FROM titles";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfTenantKey = _cursor.getColumnIndexOrThrow("tenant_key");
      final int _cursorIndexOfTitleLabel = _cursor.getColumnIndexOrThrow("title_label");
      final int _cursorIndexOfTitleType = _cursor.getColumnIndexOrThrow("title_type");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
      final int _cursorIndexOfTitleIndex = _cursor.getColumnIndexOrThrow("title_index");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final int _cursorIndexOfSelectedOrder = _cursor.getColumnIndexOrThrow("selected_order");
      // The row count is used only to size the list; an empty table returns an empty list, never
      // null.
      final List<TitleEntity> _result = new ArrayList<TitleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TitleEntity _item;
        _item = new TitleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.tenantKey = _cursor.getString(_cursorIndexOfTenantKey);
        _item.titleLabel = _cursor.getString(_cursorIndexOfTitleLabel);
        _item.titleType = _cursor.getString(_cursorIndexOfTitleType);
        final int _tmp;
        // Any non-zero stored value reads as true, not just 1.
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        _item.visible = _tmp != 0;
        _item.titleIndex = _cursor.getInt(_cursorIndexOfTitleIndex);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _item.selected = _tmp_1 != 0;
        _item.selectedOrder = _cursor.getInt(_cursorIndexOfSelectedOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TitleEntity getTitle(final String titleKey) {
    // If the key is repeated, only the cursor's first row is mapped. With no ORDER BY, which of
    // those rows comes first is not fixed.
    final String _sql = "SELECT * FROM titles WHERE title_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfTenantKey = _cursor.getColumnIndexOrThrow("tenant_key");
      final int _cursorIndexOfTitleLabel = _cursor.getColumnIndexOrThrow("title_label");
      final int _cursorIndexOfTitleType = _cursor.getColumnIndexOrThrow("title_type");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
      final int _cursorIndexOfTitleIndex = _cursor.getColumnIndexOrThrow("title_index");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final int _cursorIndexOfSelectedOrder = _cursor.getColumnIndexOrThrow("selected_order");
      final TitleEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new TitleEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _result.tenantKey = _cursor.getString(_cursorIndexOfTenantKey);
        _result.titleLabel = _cursor.getString(_cursorIndexOfTitleLabel);
        _result.titleType = _cursor.getString(_cursorIndexOfTitleType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        _result.visible = _tmp != 0;
        _result.titleIndex = _cursor.getInt(_cursorIndexOfTitleIndex);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _result.selected = _tmp_1 != 0;
        _result.selectedOrder = _cursor.getInt(_cursorIndexOfSelectedOrder);
      } else {
        // No matching row gives null, so callers must check before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getAllTitleKeys() {
    final String _sql = "SELECT title_key FROM titles";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column. A row with a NULL title_key adds a null element to
        // the list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getTitleLabel(final String titleKey) {
    final String _sql = "SELECT title_label FROM titles WHERE title_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Null is returned both when no row has the key and when the row's label is NULL, and the
        // caller cannot tell the two apart.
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
  public TitleEntity getSingleEditionTitle(final String titleKey) {
    // Returns one row whose key differs from the given one. For example, with rows "a" and "b" and
    // key "a", the "b" row comes back. With no ORDER BY, which row is returned when several
    // qualify is not fixed.
    final String _sql = "SELECT * FROM titles WHERE title_key IS NOT ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfTenantKey = _cursor.getColumnIndexOrThrow("tenant_key");
      final int _cursorIndexOfTitleLabel = _cursor.getColumnIndexOrThrow("title_label");
      final int _cursorIndexOfTitleType = _cursor.getColumnIndexOrThrow("title_type");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
      final int _cursorIndexOfTitleIndex = _cursor.getColumnIndexOrThrow("title_index");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final int _cursorIndexOfSelectedOrder = _cursor.getColumnIndexOrThrow("selected_order");
      final TitleEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new TitleEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _result.tenantKey = _cursor.getString(_cursorIndexOfTenantKey);
        _result.titleLabel = _cursor.getString(_cursorIndexOfTitleLabel);
        _result.titleType = _cursor.getString(_cursorIndexOfTitleType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        _result.visible = _tmp != 0;
        _result.titleIndex = _cursor.getInt(_cursorIndexOfTitleIndex);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _result.selected = _tmp_1 != 0;
        _result.selectedOrder = _cursor.getInt(_cursorIndexOfSelectedOrder);
      } else {
        // An empty table, or one holding only rows with the excluded key, gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TitleEntity> getTitlesSelection(final String titleKey) {
    // Every row except the excluded key is returned, selected or not, in ascending selected_order.
    // Rows with equal selected_order have no fixed relative order.
    final String _sql = "SELECT * FROM titles WHERE title_key IS NOT ? ORDER BY selected_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfTenantKey = _cursor.getColumnIndexOrThrow("tenant_key");
      final int _cursorIndexOfTitleLabel = _cursor.getColumnIndexOrThrow("title_label");
      final int _cursorIndexOfTitleType = _cursor.getColumnIndexOrThrow("title_type");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
      final int _cursorIndexOfTitleIndex = _cursor.getColumnIndexOrThrow("title_index");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final int _cursorIndexOfSelectedOrder = _cursor.getColumnIndexOrThrow("selected_order");
      final List<TitleEntity> _result = new ArrayList<TitleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TitleEntity _item;
        _item = new TitleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.tenantKey = _cursor.getString(_cursorIndexOfTenantKey);
        _item.titleLabel = _cursor.getString(_cursorIndexOfTitleLabel);
        _item.titleType = _cursor.getString(_cursorIndexOfTitleType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        _item.visible = _tmp != 0;
        _item.titleIndex = _cursor.getInt(_cursorIndexOfTitleIndex);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _item.selected = _tmp_1 != 0;
        _item.selectedOrder = _cursor.getInt(_cursorIndexOfSelectedOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TitleEntity> getTitlesSelectionFavs(final String titleKey) {
    // Like getTitlesSelection, but only rows stored with selected=1. The visible flag is not
    // filtered, so hidden titles can appear.
    final String _sql = "SELECT * FROM titles WHERE title_key IS NOT ? AND selected=1 ORDER BY selected_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfTenantKey = _cursor.getColumnIndexOrThrow("tenant_key");
      final int _cursorIndexOfTitleLabel = _cursor.getColumnIndexOrThrow("title_label");
      final int _cursorIndexOfTitleType = _cursor.getColumnIndexOrThrow("title_type");
      final int _cursorIndexOfVisible = _cursor.getColumnIndexOrThrow("visible");
      final int _cursorIndexOfTitleIndex = _cursor.getColumnIndexOrThrow("title_index");
      final int _cursorIndexOfSelected = _cursor.getColumnIndexOrThrow("selected");
      final int _cursorIndexOfSelectedOrder = _cursor.getColumnIndexOrThrow("selected_order");
      // An empty result comes back as an empty list, never null.
      final List<TitleEntity> _result = new ArrayList<TitleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TitleEntity _item;
        _item = new TitleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.tenantKey = _cursor.getString(_cursorIndexOfTenantKey);
        _item.titleLabel = _cursor.getString(_cursorIndexOfTitleLabel);
        _item.titleType = _cursor.getString(_cursorIndexOfTitleType);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisible);
        _item.visible = _tmp != 0;
        _item.titleIndex = _cursor.getInt(_cursorIndexOfTitleIndex);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
        _item.selected = _tmp_1 != 0;
        _item.selectedOrder = _cursor.getInt(_cursorIndexOfSelectedOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
