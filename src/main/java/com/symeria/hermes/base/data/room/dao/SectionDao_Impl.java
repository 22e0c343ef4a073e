/*
 * Stores and reads rows of the `sections` table through a RoomDatabase, identifying a section
 * mostly by title key, edition id, dataset key and section id. The constructor builds one
 * insertion adapter and six shared write statements. Each write method acquires its statement,
 * binds the arguments, executes inside a transaction, and then ends the transaction and releases
 * the statement in a finally block. Each read acquires a RoomSQLiteQuery, binds its arguments,
 * walks a cursor into a single value or into SectionEntity objects, and then closes the cursor and
 * releases the query. Booleans travel as 1 and 0, and null strings are bound as SQL NULL.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.SectionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * SectionDao backed by SQL on the `sections` table. Every method runs on the caller's thread
 * through __db, and none of them caches rows between calls.
 */
public class SectionDao_Impl implements SectionDao {
  /**
   * Database that every statement and query runs against, and whose beginTransaction,
   * setTransactionSuccessful and endTransaction calls wrap each write.
   */
  private final RoomDatabase __db;
  /**
   * Adapter that binds a SectionEntity to the 16-column INSERT. It is used by insert and
   * insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSectionEntity;
  /**
   * Statement used by update to rewrite the label, icon, index and uri of one section.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;
  /**
   * Statement used by updateEtag to store a new etag for one section.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEtag;
  /**
   * Statement used by resetEtags to overwrite the etag of every section under a title key and
   * dataset key.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetEtags;
  /**
   * Statement used by setBookmarked to set the bookmark flag and the bookmark position together.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetBookmarked;
  /**
   * Statement used by setDownloaded to flip the downloaded flag of one section.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetDownloaded;
  /**
   * Statement used by delete to remove a section. It also matches on the parent id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;
  /**
   * Wires each statement to __db. Each anonymous class only supplies SQL text through createQuery,
   * so building the DAO runs no SQL.
   */
  public SectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The bind method below must fill placeholders in exactly the column order listed in the
    // INSERT text. Adding a column means changing both places in step.
    this.__insertionAdapterOfSectionEntity = new EntityInsertionAdapter<SectionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception rather than
        // replace or skip the row. nullif(?, 0) stores a uid of 0 as NULL and any other uid as
        // given. For example, uid 0 becomes NULL and uid 42 stays 42.
        return "INSERT OR ABORT INTO `sections`(`uid`,`title_key`,`edition_id`,`dataset_key`,`parent_id`,`section_id`,`section_label`,`section_icon`,`section_color`,`section_index`,`section_uri`,`downloaded`,`root`,`bookmarked`,`bookmarked_index`,`etag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SectionEntity value) {
        stmt.bindLong(1, value.uid);
        // A null string must go through bindNull, because bindString does not take null. The same
        // pattern repeats for every nullable text column.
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
        stmt.bindLong(5, value.parentId);
        stmt.bindLong(6, value.sectionId);
        if (value.sectionLabel == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.sectionLabel);
        }
        if (value.sectionIcon == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sectionIcon);
        }
        if (value.sectionColor == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sectionColor);
        }
        stmt.bindLong(10, value.sectionIndex);
        if (value.sectionUri == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.sectionUri);
        }
        final int _tmp;
        // The boolean columns are written as 1 or 0. The readers below turn any nonzero value back
        // into true.
        _tmp = value.downloaded ? 1 : 0;
        stmt.bindLong(12, _tmp);
        final int _tmp_1;
        _tmp_1 = value.root ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.bookmarked ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // bookmarkedIndex is bound as a long even though the readers read it back with getInt.
        stmt.bindLong(15, value.bookmarkedIndex);
        if (value.etag == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.etag);
        }
      }
    };
    // update changes only these four columns. Color, flags, bookmark data and etag on the matched
    // row stay as they were.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SET placeholders come first (1 to 4) and WHERE placeholders follow (5 to 8). update
        // binds in that order, not in its Java parameter order.
        final String _query = "UPDATE sections SET section_label=?, section_icon=?, section_index=?, section_uri=? WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
        return _query;
      }
    };
    // updateEtag touches only the etag column of the row matched by the four identifying keys.
    this.__preparedStmtOfUpdateEtag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE sections SET etag=? WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfResetEtags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no edition_id or section_id filter, so one call rewrites the etag of every
        // edition and section sharing this title key and dataset key.
        final String _query = "UPDATE sections SET etag='' WHERE title_key=? AND dataset_key=?";
        return _query;
      }
    };
    // Flag and position are written in one statement, so a row never holds a new flag with an old
    // position.
    this.__preparedStmtOfSetBookmarked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE sections SET bookmarked=?, bookmarked_index=? WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the downloaded column changes. The row is matched by the same four keys as
        // updateEtag.
        final String _query = "UPDATE sections SET downloaded=? WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the other writes, this WHERE also requires parent_id. A section with the same
        // keys under a different parent is left in place.
        final String _query = "DELETE FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND parent_id=? AND section_id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list inside one transaction. If any row aborts, the exception skips
   * setTransactionSuccessful, and endTransaction then rolls back the rows already inserted from
   * this list.
   */
  @Override
  public void insertAll(final List<SectionEntity> sections) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSectionEntity.insert(sections);
      // Marks the transaction successful only after every insert returned. Moving this call before
      // the insert would commit a partial list on failure.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insertAll, for a single entity. A conflict throws and nothing is
   * committed.
   */
  @Override
  public void insert(final SectionEntity section) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfSectionEntity.insert(section);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row count reported by executeUpdateDelete: 0 when no section matches the four
   * keys, and more than 1 if duplicates exist. A null title or dataset binds NULL, and an `=`
   * comparison with NULL is never true in SQL, so such a call matches no rows.
   */
  @Override
  public int update(final String title, final long editionId, final String dataset,
      final long sectionId, final String label, final String icon, final int order,
      final String uri) {
    // The shared statement is acquired before the transaction starts. The finally block releases
    // it after endTransaction, so it returns to the pool even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      if (label == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, label);
      }
      if (icon == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, icon);
      }
      // order is written to the section_index column, which getSectionsForRoot uses as its last
      // sort key.
      _stmt.bindLong(3, order);
      if (uri == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, uri);
      }
      if (title == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, title);
      }
      _stmt.bindLong(6, editionId);
      if (dataset == null) {
        _stmt.bindNull(7);
      } else {
        _stmt.bindString(7, dataset);
      }
      _stmt.bindLong(8, sectionId);
      // Executes before setTransactionSuccessful, so a failure leaves the transaction unmarked and
      // endTransaction rolls it back.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached; otherwise it rolls
      // back.
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * The row count from executeUpdateDelete is dropped. A caller gets no signal when no section
   * matched.
   */
  @Override
  public void updateEtag(final String title, final long editionId, final String dataset,
      final long sectionId, final String eTag) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEtag.acquire();
    __db.beginTransaction();
    try {
      // Placeholder 1 is the new etag value. The identifying keys follow at placeholders 2 to 5.
      if (eTag == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, eTag);
      }
      if (title == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, title);
      }
      _stmt.bindLong(3, editionId);
      if (dataset == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, dataset);
      }
      _stmt.bindLong(5, sectionId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEtag.release(_stmt);
    }
  }

  /**
   * Returns how many rows had their etag overwritten. The count covers all editions of the title
   * and dataset pair.
   */
  @Override
  public int resetEtags(final String title, final String dataset) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetEtags.acquire();
    __db.beginTransaction();
    try {
      if (title == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, title);
      }
      if (dataset == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, dataset);
      }
      // The result is captured before setTransactionSuccessful and returned from inside the try
      // block; the finally block still runs first.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetEtags.release(_stmt);
    }
  }

  /**
   * Writes the bookmark flag and its position together. The position is stored as given, including
   * when bookmarked is false.
   */
  @Override
  public void setBookmarked(final String title, final long editionId, final String dataset,
      final long sectionId, final boolean bookmarked, final int bookmarkedIndex) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetBookmarked.acquire();
    __db.beginTransaction();
    try {
      final int _tmp;
      // true is stored as 1 and false as 0. This matches the bookmarked=1 filters used by the
      // bookmark queries.
      _tmp = bookmarked ? 1 : 0;
      _stmt.bindLong(1, _tmp);
      _stmt.bindLong(2, bookmarkedIndex);
      if (title == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, title);
      }
      _stmt.bindLong(4, editionId);
      if (dataset == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, dataset);
      }
      _stmt.bindLong(6, sectionId);
      // The changed-row count is discarded, as in updateEtag.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetBookmarked.release(_stmt);
    }
  }

  /**
   * Sets only the downloaded flag. No other column of the row changes.
   */
  @Override
  public void setDownloaded(final String title, final long editionId, final String dataset,
      final long sectionId, final boolean downloaded) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDownloaded.acquire();
    __db.beginTransaction();
    try {
      final int _tmp;
      _tmp = downloaded ? 1 : 0;
      _stmt.bindLong(1, _tmp);
      if (title == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, title);
      }
      _stmt.bindLong(3, editionId);
      if (dataset == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, dataset);
      }
      _stmt.bindLong(5, sectionId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDownloaded.release(_stmt);
    }
  }

  /**
   * Deletes the matching section inside a transaction. Rows whose parent_id is this section's id
   * are not touched by this statement.
   */
  @Override
  public void delete(final String title, final long editionId, final String dataset,
      final long parentId, final long sectionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      if (title == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, title);
      }
      _stmt.bindLong(2, editionId);
      if (dataset == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, dataset);
      }
      _stmt.bindLong(4, parentId);
      _stmt.bindLong(5, sectionId);
      // The number of deleted rows is not returned. A miss and a hit look the same to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns the uid of the section matched by the four keys, or 0 when no row matches. If several
   * rows match, the first row the cursor yields wins.
   */
  @Override
  public long getUid(final String title, final long editionId, final String dataset,
      final long sectionId) {
    final String _sql = "SELECT uid FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
    // The second argument is the number of bind slots and must equal the count of ? marks in _sql,
    // which is 4 here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    // Reads run without beginTransaction, unlike the writes above.
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // moveToFirst is false on an empty result, which selects the 0 fallback.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released back for reuse, and both happen
      // even if reading the column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the section marked as the root of a title, edition and dataset: parent_id must be -1
   * and root must be 1. Returns 0 when no such row exists.
   */
  @Override
  public long getRootSectionId(final String title, final long editionId, final String dataset) {
    // Both conditions are needed. A row with parent_id -1 but root 0, or with root 1 under a real
    // parent, is not returned.
    final String _sql = "SELECT section_id FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND parent_id=-1 AND root=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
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

  /**
   * Filters on parent_id alone, so the ids come from every title, edition and dataset that use
   * this parent id.
   */
  @Override
  public List<Long> getSectionIdsForParent(final long parentId) {
    final String _sql = "SELECT section_id FROM sections WHERE parent_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount presizes the list to the number of rows, so it does not grow during the loop.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL section_id column yields a null element instead of 0, which is why the list holds
        // Long rather than long.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a fully populated SectionEntity for the four keys, or null when no row matches. Extra
   * matching rows are ignored.
   */
  @Override
  public SectionEntity getSectionById(final String title, final long editionId,
      final String dataset, final long sectionId) {
    final String _sql = "SELECT * FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing from the result.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEdition = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSet = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("section_label");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("section_icon");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("section_color");
      final int _cursorIndexOfSectionIndex = _cursor.getColumnIndexOrThrow("section_index");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("section_uri");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfBookmarkedIndex = _cursor.getColumnIndexOrThrow("bookmarked_index");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final SectionEntity _result;
      // Only the first row is mapped. An empty cursor leads to the null result.
      if(_cursor.moveToFirst()) {
        _result = new SectionEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.titleKey = _cursor.getString(_cursorIndexOfTitle);
        _result.editionId = _cursor.getLong(_cursorIndexOfEdition);
        _result.dataSetKey = _cursor.getString(_cursorIndexOfDataSet);
        _result.parentId = _cursor.getLong(_cursorIndexOfParentId);
        _result.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _result.sectionLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.sectionIcon = _cursor.getString(_cursorIndexOfIcon);
        _result.sectionColor = _cursor.getString(_cursorIndexOfColor);
        // section_index and bookmarked_index are read with getInt, so values outside the int range
        // do not survive the round trip.
        _result.sectionIndex = _cursor.getInt(_cursorIndexOfSectionIndex);
        _result.sectionUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        // Any nonzero stored value counts as true. For example, 1 and 2 both become true, and 0
        // becomes false.
        _result.downloaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoot);
        _result.root = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBookmarked);
        _result.bookmarked = _tmp_2 != 0;
        _result.bookmarkedIndex = _cursor.getInt(_cursorIndexOfBookmarkedIndex);
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the uri of one section. null means either that no row matched or that the stored
   * section_uri is NULL; the two cases look the same.
   */
  @Override
  public String getSectionUri(final String title, final long editionId, final String dataset,
      final long sectionId) {
    final String _sql = "SELECT section_uri FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // getString on a NULL column yields null, which is the same value returned when the cursor
        // is empty.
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

  /**
   * Matches on section_id only, so when several titles or editions share a section id, the label
   * comes from whichever row SQLite returns first.
   */
  @Override
  public String getSectionLabel(final long sectionId) {
    final String _sql = "SELECT section_label FROM sections WHERE section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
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

  /**
   * Returns the non-root children of parentId within one title, edition and dataset. Bookmarked
   * children come first in bookmark order, then the remaining children in section order.
   */
  @Override
  public List<SectionEntity> getSectionsForRoot(final String title, final long editionId,
      final String dataset, final long parentId) {
    // Sort example: A (bookmarked 0, section_index 1), B (bookmarked 1, bookmarked_index 2) and C
    // (bookmarked 1, bookmarked_index 0) come back as C, B, A, because DESC puts 1 before 0.
    final String _sql = "SELECT * FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND parent_id=? AND root=0 ORDER BY bookmarked DESC, bookmarked_index ASC, section_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, parentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEdition = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSet = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("section_label");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("section_icon");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("section_color");
      final int _cursorIndexOfSectionIndex = _cursor.getColumnIndexOrThrow("section_index");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("section_uri");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfBookmarkedIndex = _cursor.getColumnIndexOrThrow("bookmarked_index");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      // An empty cursor gives an empty list, not null.
      final List<SectionEntity> _result = new ArrayList<SectionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SectionEntity _item;
        _item = new SectionEntity();
        // Each row gets a fresh SectionEntity. The mapping below is the same field-by-field copy
        // as in getSectionById.
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitle);
        _item.editionId = _cursor.getLong(_cursorIndexOfEdition);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSet);
        _item.parentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.sectionLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.sectionIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.sectionColor = _cursor.getString(_cursorIndexOfColor);
        _item.sectionIndex = _cursor.getInt(_cursorIndexOfSectionIndex);
        _item.sectionUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoot);
        _item.root = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp_2 != 0;
        _item.bookmarkedIndex = _cursor.getInt(_cursorIndexOfBookmarkedIndex);
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every section of one title, edition and dataset, root rows included. The query has no
   * ORDER BY, so row order is whatever SQLite produces.
   */
  @Override
  public List<SectionEntity> getSections(final String title, final long editionId,
      final String dataset) {
    final String _sql = "SELECT * FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    // No rows gives an empty list rather than null.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEdition = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSet = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("section_label");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("section_icon");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("section_color");
      final int _cursorIndexOfSectionIndex = _cursor.getColumnIndexOrThrow("section_index");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("section_uri");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfBookmarkedIndex = _cursor.getColumnIndexOrThrow("bookmarked_index");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final List<SectionEntity> _result = new ArrayList<SectionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SectionEntity _item;
        _item = new SectionEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitle);
        _item.editionId = _cursor.getLong(_cursorIndexOfEdition);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSet);
        _item.parentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.sectionLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.sectionIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.sectionColor = _cursor.getString(_cursorIndexOfColor);
        _item.sectionIndex = _cursor.getInt(_cursorIndexOfSectionIndex);
        _item.sectionUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoot);
        _item.root = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp_2 != 0;
        _item.bookmarkedIndex = _cursor.getInt(_cursorIndexOfBookmarkedIndex);
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the bookmarked children of parentId, ordered by bookmarked_index ascending. There is
   * no root filter here, unlike getSectionsForRoot.
   */
  @Override
  public List<SectionEntity> getSectionsBookmarked(final String title, final long editionId,
      final String dataset, final long parentId) {
    // Only rows whose bookmarked column equals exactly 1 match. The entity readers would treat
    // other nonzero values as true, but this filter does not.
    final String _sql = "SELECT * FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND parent_id=? AND bookmarked=1 ORDER BY bookmarked_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, parentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEdition = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSet = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("section_label");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("section_icon");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("section_color");
      final int _cursorIndexOfSectionIndex = _cursor.getColumnIndexOrThrow("section_index");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("section_uri");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfBookmarkedIndex = _cursor.getColumnIndexOrThrow("bookmarked_index");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final List<SectionEntity> _result = new ArrayList<SectionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SectionEntity _item;
        _item = new SectionEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitle);
        _item.editionId = _cursor.getLong(_cursorIndexOfEdition);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSet);
        _item.parentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.sectionLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.sectionIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.sectionColor = _cursor.getString(_cursorIndexOfColor);
        _item.sectionIndex = _cursor.getInt(_cursorIndexOfSectionIndex);
        _item.sectionUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoot);
        _item.root = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp_2 != 0;
        _item.bookmarkedIndex = _cursor.getInt(_cursorIndexOfBookmarkedIndex);
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Takes no arguments and returns every bookmarked row across all titles, editions and datasets,
   * in no defined order.
   */
  @Override
  public List<SectionEntity> getVideoSectionsBookmarked() {
    final String _sql = "SELECT * FROM sections WHERE bookmarked=1";
    // Zero bind slots, because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEdition = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSet = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("section_label");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("section_icon");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("section_color");
      final int _cursorIndexOfSectionIndex = _cursor.getColumnIndexOrThrow("section_index");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("section_uri");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfBookmarkedIndex = _cursor.getColumnIndexOrThrow("bookmarked_index");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final List<SectionEntity> _result = new ArrayList<SectionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SectionEntity _item;
        _item = new SectionEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitle);
        _item.editionId = _cursor.getLong(_cursorIndexOfEdition);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSet);
        _item.parentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.sectionLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.sectionIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.sectionColor = _cursor.getString(_cursorIndexOfColor);
        _item.sectionIndex = _cursor.getInt(_cursorIndexOfSectionIndex);
        _item.sectionUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoot);
        _item.root = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp_2 != 0;
        _item.bookmarkedIndex = _cursor.getInt(_cursorIndexOfBookmarkedIndex);
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every direct child of parentId within one title, edition and dataset. Root and
   * bookmarked rows are included, and the order is unspecified.
   */
  @Override
  public List<SectionEntity> getSubsections(final String title, final long editionId,
      final String dataset, final long parentId) {
    final String _sql = "SELECT * FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND parent_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, parentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEdition = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSet = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("section_label");
      final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("section_icon");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("section_color");
      final int _cursorIndexOfSectionIndex = _cursor.getColumnIndexOrThrow("section_index");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("section_uri");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfRoot = _cursor.getColumnIndexOrThrow("root");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfBookmarkedIndex = _cursor.getColumnIndexOrThrow("bookmarked_index");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final List<SectionEntity> _result = new ArrayList<SectionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SectionEntity _item;
        _item = new SectionEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitle);
        _item.editionId = _cursor.getLong(_cursorIndexOfEdition);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSet);
        _item.parentId = _cursor.getLong(_cursorIndexOfParentId);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.sectionLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.sectionIcon = _cursor.getString(_cursorIndexOfIcon);
        _item.sectionColor = _cursor.getString(_cursorIndexOfColor);
        _item.sectionIndex = _cursor.getInt(_cursorIndexOfSectionIndex);
        _item.sectionUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRoot);
        _item.root = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp_2 != 0;
        _item.bookmarkedIndex = _cursor.getInt(_cursorIndexOfBookmarkedIndex);
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the direct children of parentId within one title, edition and dataset. It uses the same
   * filter as getSubsections, so the two agree on the same data.
   */
  @Override
  public int getSubsectionCount(final String title, final long editionId, final String dataset,
      final long parentId) {
    // COUNT without GROUP BY returns exactly one row, 0 when nothing matches. COUNT(uid) skips
    // rows whose uid is NULL.
    final String _sql = "SELECT COUNT(uid) FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND parent_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, parentId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // Because the count query returns one row, the else branch is only a fallback for an empty
      // cursor.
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

  /**
   * Returns the stored etag for one section. null covers both a missing row and a NULL etag
   * column, so a caller can't tell them apart.
   */
  @Override
  public String getEtag(final String title, final long editionId, final String dataset,
      final long sectionId) {
    final String _sql = "SELECT etag FROM sections WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (dataset == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dataset);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // getString returns whatever text is stored, including any value written by resetEtags.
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
