/*
 * Stores and reads rows of the categories table, keyed by a local uid and grouped by blog_id, with
 * ext_id holding the category's id on the remote site. The constructor builds an insert adapter,
 * an update adapter and a shared delete statement once, and each call binds them again. Every
 * write runs in its own transaction on the shared database. Every read binds a pooled query, walks
 * the cursor and releases both in a finally block. Single-value lookups return 0 when no row
 * matches.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCategoryEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCategoryEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryEntity = new EntityInsertionAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL and keeps any other value, and OR REPLACE makes a row
        // whose key conflicts with an existing row overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `categories`(`uid`,`blog_id`,`ext_id`,`ext_parent_id`,`title`,`slug`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        // Parameters 1 to 6 follow the column list of the query above, and a null title or slug is
        // bound explicitly as SQL NULL.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        stmt.bindLong(3, value.extId);
        stmt.bindLong(4, value.extParentId);
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.slug == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.slug);
        }
      }
    };
    this.__updateAdapterOfCategoryEntity = new EntityDeletionOrUpdateAdapter<CategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column, uid included, is rewritten, and the row is found by its current uid; OR
        // ABORT stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `categories` SET `uid` = ?,`blog_id` = ?,`ext_id` = ?,`ext_parent_id` = ?,`title` = ?,`slug` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        stmt.bindLong(3, value.extId);
        stmt.bindLong(4, value.extParentId);
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.slug == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.slug);
        }
        // The seventh value is the WHERE key and is the same uid as the first, so the key never
        // changes, and an entity with no matching row updates nothing.
        stmt.bindLong(7, value.uid);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM categories WHERE blog_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(CategoryEntity categoryEntity) {
    // The transaction is marked successful only if the insert returns without throwing; otherwise
    // endTransaction rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryEntity.insert(categoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CategoryEntity categoryEntity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCategoryEntity.handle(categoryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(long blogId) {
    // The shared statement is acquired before the transaction and released in the finally after it
    // ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, blogId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public long getUidForCategory(long blogId, long extId) {
    final String _sql = "SELECT uid FROM categories WHERE blog_id=? AND ext_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, extId);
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
  public void deleteAllForBlogs(List<Long> blogIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // NOT IN keeps the categories of the listed blogs and deletes those of every other blog; for
    // ids [3, 7] the SQL reads blog_id NOT IN (?,?).
    _stringBuilder.append("DELETE FROM categories WHERE blog_id NOT IN (");
    final int _inputSize = blogIds.size();
    // An empty list appends no placeholders, and SQLite treats NOT IN () as true, so every
    // category is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : blogIds) {
      // A null id is bound as NULL; by SQL's NOT IN rules a NULL in the list makes the test
      // unknown for every unlisted row, so then nothing is deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long getRelatedCategoryId(long oldBlogId, long newBlogId, long extId) {
    // Joins the old blog's category to the new blog's categories on equal slug and returns the new
    // blog's ext_id, not a uid; a NULL slug equals nothing and never matches. E.g. old blog 1, ext
    // 12, slug news; new blog 2 holds ext 40 with slug news, giving 40.
    final String _sql = "SELECT c2.ext_id FROM categories c1 INNER JOIN categories c2 ON c1.slug=c2.slug WHERE c1.blog_id=? AND c1.ext_id=? AND c2.blog_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The bind order follows the placeholders, not the parameter list: oldBlogId, then extId, then
    // newBlogId.
    _statement.bindLong(_argIndex, oldBlogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, extId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, newBlogId);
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
  public List<CategoryEntity> getAll(long blogId) {
    // In ascending order SQLite sorts NULL titles before all others.
    final String _sql = "SELECT * FROM categories WHERE blog_id=? ORDER BY title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfExtParentId = _cursor.getColumnIndexOrThrow("ext_parent_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final List<CategoryEntity> _result = new ArrayList<CategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryEntity _item;
        _item = new CategoryEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.extParentId = _cursor.getLong(_cursorIndexOfExtParentId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
