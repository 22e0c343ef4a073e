/*
 * Backs the `blogs` table. The constructor builds insert, delete and update adapters and two
 * shared statements once, and the DAO methods reuse them. Each write runs inside a transaction and
 * marks it successful only after the statement completes, so a thrown exception ends the
 * transaction without commit. Reads run a query, look up the column positions by name and copy
 * each row into a new BlogEntity. Pooled statements are released in finally blocks after the
 * transaction or cursor is closed.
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

import com.weltanix.core.data.room.entities.BlogEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class BlogDao_Impl implements BlogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBlogEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBlogEntity;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBlogEntity;

  /**
   * Shared statements are compiled once and lent out by acquire(); each user must hand them back
   * with release().
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBlog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BlogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlogEntity = new EntityInsertionAdapter<BlogEntity>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR IGNORE skips a row that violates a constraint and raises no error. nullif(?,
        // 0) stores a uid of 0 as NULL; with an INTEGER PRIMARY KEY column, SQLite then assigns a
        // fresh rowid.
        return "INSERT OR IGNORE INTO `blogs`(`uid`,`blog_id`,`title`,`base_url`,`base_url_staging`,`blog_type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogEntity value) {
        // Bind positions 1 to 6 follow the column list in the query, and null strings are bound as
        // SQL NULL.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.baseUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.baseUrl);
        }
        if (value.baseUrlStaging == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.baseUrlStaging);
        }
        if (value.blogType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.blogType);
        }
      }
    };
    this.__deletionAdapterOfBlogEntity = new EntityDeletionOrUpdateAdapter<BlogEntity>(__db) {
      @Override
      public String createQuery() {
        // Only uid identifies the row; the entity's other fields play no part in the delete.
        return "DELETE FROM `blogs` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogEntity value) {
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateAdapterOfBlogEntity = new EntityDeletionOrUpdateAdapter<BlogEntity>(__db) {
      @Override
      public String createQuery() {
        // uid is bound twice, once as the new value and once in WHERE, so it never changes. An
        // entity whose uid has no row updates nothing. OR ABORT rolls back this statement if a
        // constraint is violated.
        return "UPDATE OR ABORT `blogs` SET `uid` = ?,`blog_id` = ?,`title` = ?,`base_url` = ?,`base_url_staging` = ?,`blog_type` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlogEntity value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.baseUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.baseUrl);
        }
        if (value.baseUrlStaging == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.baseUrlStaging);
        }
        if (value.blogType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.blogType);
        }
        // Position 7 is the WHERE uid, matching the first binding.
        stmt.bindLong(7, value.uid);
      }
    };
    this.__preparedStmtOfUpdateBlog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This matches on blog_id rather than uid and sets only the three columns bound below,
        // leaving uid, blog_id and blog_type as stored.
        final String _query = "UPDATE blogs SET title=?, base_url=?, base_url_staging=? WHERE blog_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM blogs";
        return _query;
      }
    };
  }

  @Override
  public void insert(BlogEntity... blogEntity) {
    // The same begin, mark successful and end pattern wraps every write method.
    __db.beginTransaction();
    try {
      // All entities given are inserted in one transaction; an empty varargs array writes nothing.
      __insertionAdapterOfBlogEntity.insert(blogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(BlogEntity blogEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfBlogEntity.handle(blogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(BlogEntity blogEntity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBlogEntity.handle(blogEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBlog(long blogId, String title, String baseUrl, String baseStagingUrl) {
    // The statement is taken from the pool before the transaction and returned only after it ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBlog.acquire();
    __db.beginTransaction();
    try {
      // Bind positions follow the SET list, then the WHERE blog_id.
      int _argIndex = 1;
      if (title == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, title);
      }
      _argIndex = 2;
      if (baseUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, baseUrl);
      }
      _argIndex = 3;
      if (baseStagingUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, baseStagingUrl);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, blogId);
      // The changed-row count is discarded, so matching zero rows passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBlog.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, for example 4 when the table held four blogs.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<BlogEntity> getAll() {
    final String _sql = "SELECT * FROM blogs";
    // No arguments are bound, so the query is acquired with 0 slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
      // result.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfBaseUrl = _cursor.getColumnIndexOrThrow("base_url");
      final int _cursorIndexOfBaseUrlStaging = _cursor.getColumnIndexOrThrow("base_url_staging");
      final int _cursorIndexOfBlogType = _cursor.getColumnIndexOrThrow("blog_type");
      // The list is pre-sized to the row count; an empty table yields an empty list, never null.
      final List<BlogEntity> _result = new ArrayList<BlogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlogEntity _item;
        _item = new BlogEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        _item.baseUrlStaging = _cursor.getString(_cursorIndexOfBaseUrlStaging);
        _item.blogType = _cursor.getString(_cursorIndexOfBlogType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BlogEntity getBlogById(long blogId) {
    final String _sql = "SELECT * FROM blogs WHERE blog_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfBaseUrl = _cursor.getColumnIndexOrThrow("base_url");
      final int _cursorIndexOfBaseUrlStaging = _cursor.getColumnIndexOrThrow("base_url_staging");
      final int _cursorIndexOfBlogType = _cursor.getColumnIndexOrThrow("blog_type");
      final BlogEntity _result;
      // Only the first row is read, so if several rows share the blog_id the others are ignored.
      // When nothing matches, the method returns null.
      if(_cursor.moveToFirst()) {
        final BlogEntity _item;
        _item = new BlogEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        _item.baseUrlStaging = _cursor.getString(_cursorIndexOfBaseUrlStaging);
        _item.blogType = _cursor.getString(_cursorIndexOfBlogType);
        _result = _item;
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
  public List<BlogEntity> getBlogsForSelector(long blogId) {
    // IS NOT differs from != when blog_id is NULL. Such rows are returned here, whereas != would
    // drop them. With blogId 5, the query returns every blog except those with blog_id 5.
    final String _sql = "SELECT * FROM blogs WHERE blogs.blog_id IS NOT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex;
    _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfBaseUrl = _cursor.getColumnIndexOrThrow("base_url");
      final int _cursorIndexOfBaseUrlStaging = _cursor.getColumnIndexOrThrow("base_url_staging");
      final int _cursorIndexOfBlogType = _cursor.getColumnIndexOrThrow("blog_type");
      final List<BlogEntity> _result = new ArrayList<BlogEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlogEntity _item;
        _item = new BlogEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.baseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        _item.baseUrlStaging = _cursor.getString(_cursorIndexOfBaseUrlStaging);
        _item.blogType = _cursor.getString(_cursorIndexOfBlogType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteOldBlogs(List<Long> blogIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM blogs WHERE blog_id NOT IN (");
    final int _inputSize = blogIds.size();
    // One placeholder is added per id, so three ids give "NOT IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call because its text depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : blogIds) {
      // If a NULL is bound into the list, NOT IN evaluates to NULL for every row and nothing is
      // deleted.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Returns how many blogs were removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> getBlogIds() {
    final String _sql = "SELECT blog_id FROM blogs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A NULL blog_id becomes a null element, so the list keeps one entry per row.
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
}
