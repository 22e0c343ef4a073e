/*
 * Maps rows of the posts table to PostEntity objects and back through a Room RoomDatabase, using
 * one insertion adapter, separate delete and update adapters, and five reusable UPDATE statements,
 * all defined once in the constructor against the same database. Each write runs inside a database
 * transaction that is marked successful only after its statement executes, so a thrown exception
 * makes endTransaction roll the change back. Each read acquires a pooled RoomSQLiteQuery, binds
 * its arguments by 1-based position, walks the Cursor, then closes the cursor and releases the
 * query in a finally block. Every full-row read copies the same sixteen columns into PostEntity
 * fields and turns integer flags back into booleans. Methods that take a list or varargs build
 * their SQL at call time, with one placeholder per element.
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

import com.weltanix.core.data.room.dto.PostStatusDto;
import com.weltanix.core.data.room.entities.PostEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared with raw types, so calls such as insertAndReturnId(post)
 * are unchecked generic calls; the annotation silences those warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public class PostDao_Impl implements PostDao {
  /**
   * Database that every adapter and shared statement is bound to; it also opens the transactions
   * and runs the read queries, so all work in this class goes through this one instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole PostEntity with INSERT OR REPLACE. insert uses it for one row and its new row
   * id, and insertAll uses it for a batch.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPostEntity;

  /**
   * Deletes by uid alone; the other fields of the entity passed in are never read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPostEntity;

  /**
   * Rewrites all sixteen columns of the row whose uid equals the entity's uid.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPostEntity;

  /**
   * Reusable statement behind updateStatus. Each use is bracketed by acquire and release so the
   * same compiled statement can be handed out again on the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Reusable statement behind updatePostData; it matches a row only when blog, author and uid all
   * agree.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePostData;

  /**
   * Reusable statement behind setPostUpdated, which writes the updated flag and update_time
   * together.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPostUpdated;

  /**
   * Reusable statement behind updateFeedPostDownloaded; unlike the statements above, it finds rows
   * by blog_id and ext_id, not by uid.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFeedPostDownloaded;

  /**
   * Reusable statement behind setPostModifiedData, also keyed by blog_id and ext_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPostModifiedData;

  /**
   * Only stores the database and defines each statement's SQL and binding. For every statement,
   * the placeholder order in its SQL text must match the indexes its bind code fills, so the two
   * have to change together.
   */
  public PostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostEntity = new EntityInsertionAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that collides on a unique or primary key is removed and the new
        // one written in its place, rather than the insert being rejected. nullif(?, 0) stores a
        // uid of 0 as NULL; when uid is the table's integer primary key, SQLite then picks the id.
        // A nonzero uid such as 42 is written as 42 and replaces any existing row 42.
        return "INSERT OR REPLACE INTO `posts`(`uid`,`blog_id`,`author_id`,`ext_id`,`title`,`content`,`date_created`,`date_modified`,`status`,`featured_media`,`slug`,`categories`,`updated`,`update_time`,`is_remote_post`,`is_downloaded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        stmt.bindLong(3, value.authorId);
        stmt.bindLong(4, value.extId);
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.content);
        }
        stmt.bindLong(7, value.dateCreated);
        stmt.bindLong(8, value.dateModified);
        if (value.status == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.status);
        }
        stmt.bindLong(10, value.featuredMedia);
        if (value.slug == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.slug);
        }
        if (value.categories == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.categories);
        }
        final int _tmp;
        // updated is stored as 1 or 0. The read methods turn any nonzero value back into true.
        _tmp = value.updated ? 1 : 0;
        stmt.bindLong(13, _tmp);
        // update_time is bound as a plain long, with no conversion in either direction.
        stmt.bindLong(14, value.updateTime);
        final int _tmp_1;
        _tmp_1 = value.isRemotePost ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDownloaded ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
      }
    };
    this.__deletionAdapterOfPostEntity = new EntityDeletionOrUpdateAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // Removes at most the rows whose uid equals the bound value; an entity whose uid matches
        // nothing deletes nothing and raises no error.
        return "DELETE FROM `posts` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        // uid is the only value bound, which is why delete needs nothing more than a correct uid
        // on the entity.
        stmt.bindLong(1, value.uid);
      }
    };
    this.__updateAdapterOfPostEntity = new EntityDeletionOrUpdateAdapter<PostEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops and undoes this one statement if a constraint fails, for example
        // when the new uid is already taken. The exception then skips setTransactionSuccessful in
        // update or updateAll, so the transaction rolls back. A uid of 0, or any uid not in the
        // table, matches no row and changes nothing.
        return "UPDATE OR ABORT `posts` SET `uid` = ?,`blog_id` = ?,`author_id` = ?,`ext_id` = ?,`title` = ?,`content` = ?,`date_created` = ?,`date_modified` = ?,`status` = ?,`featured_media` = ?,`slug` = ?,`categories` = ?,`updated` = ?,`update_time` = ?,`is_remote_post` = ?,`is_downloaded` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostEntity value) {
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        stmt.bindLong(3, value.authorId);
        stmt.bindLong(4, value.extId);
        if (value.title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.content);
        }
        stmt.bindLong(7, value.dateCreated);
        stmt.bindLong(8, value.dateModified);
        if (value.status == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.status);
        }
        stmt.bindLong(10, value.featuredMedia);
        if (value.slug == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.slug);
        }
        if (value.categories == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.categories);
        }
        final int _tmp;
        _tmp = value.updated ? 1 : 0;
        stmt.bindLong(13, _tmp);
        stmt.bindLong(14, value.updateTime);
        final int _tmp_1;
        _tmp_1 = value.isRemotePost ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isDownloaded ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        // uid is bound twice: at index 1 to set the column and at index 17 for the WHERE clause,
        // so the matched row keeps the same id while every other column is rewritten.
        stmt.bindLong(17, value.uid);
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binding a null status writes NULL into the column. The WHERE needs all three ids to
        // match, so a uid that belongs to another blog or author is left untouched.
        final String _query = "UPDATE posts SET status=? WHERE blog_id=? AND author_id=? AND uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePostData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value passed to updatePostData as datePublished is written into date_created; the
        // WHERE clause again needs blog, author and uid to match together.
        final String _query = "UPDATE posts SET ext_id=?, date_created=?, date_modified=?, slug=?, featured_media=? WHERE blog_id=? AND author_id=? AND uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPostUpdated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // updated and update_time change in one statement, so both are written or neither is.
        final String _query = "UPDATE posts SET updated=?, update_time=? WHERE blog_id=? AND author_id=? AND uid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFeedPostDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed on blog_id and ext_id, so every row in that blog with the same ext_id is changed.
        // is_downloaded is set to 1 directly in the SQL text and needs no binding.
        final String _query = "UPDATE posts SET content=?, slug=?, categories=?, is_downloaded=1 WHERE blog_id=? AND ext_id=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPostModifiedData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the same blog_id and ext_id key as the statement above. It sets is_downloaded back
        // to 0 and leaves content, slug and categories as they are.
        final String _query = "UPDATE posts SET title=?, date_modified=?, featured_media=?, is_downloaded=0 WHERE blog_id=? AND ext_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(PostEntity post) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPostEntity.insertAndReturnId(post);
      // Reached only if the insert did not throw. endTransaction in the finally block then
      // commits, or rolls back if this line was skipped.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final PostEntity... posts) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostEntity.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PostEntity post) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPostEntity.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PostEntity post) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPostEntity.handle(post);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final PostEntity... posts) {
    __db.beginTransaction();
    try {
      __updateAdapterOfPostEntity.handleMultiple(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateStatus(final long blogId, final long authorId, final long postId,
      final String status) {
    // acquire hands out the compiled shared statement before the transaction opens. The finally
    // block returns it with release after endTransaction, even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    __db.beginTransaction();
    try {
      // Bind indexes follow the placeholder order in the SQL: status first, then blogId, authorId
      // and postId for the WHERE clause.
      int _argIndex = 1;
      if (status == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, status);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, authorId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, postId);
      // executeUpdateDelete returns the number of rows affected, and that count becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void updatePostData(final long blogId, final long authorId, final long postId,
      final long extId, final long datePublished, final long dateModified, final String slug,
      final long featuredMedia) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePostData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, extId);
      _argIndex = 2;
      // datePublished fills the second placeholder, which is date_created in the SQL.
      _stmt.bindLong(_argIndex, datePublished);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, dateModified);
      _argIndex = 4;
      if (slug == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, slug);
      }
      _argIndex = 5;
      // featured_media is placeholder 5, the last SET value; indexes 6 to 8 belong to the WHERE
      // ids.
      _stmt.bindLong(_argIndex, featuredMedia);
      _argIndex = 6;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 7;
      _stmt.bindLong(_argIndex, authorId);
      _argIndex = 8;
      _stmt.bindLong(_argIndex, postId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePostData.release(_stmt);
    }
  }

  @Override
  public void setPostUpdated(final long blogId, final long authorId, final long postId,
      final boolean updated, final long updateTime) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPostUpdated.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // true becomes 1 and false becomes 0, the same encoding the entity adapters use.
      _tmp = updated ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, updateTime);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, authorId);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, postId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPostUpdated.release(_stmt);
    }
  }

  @Override
  public void updateFeedPostDownloaded(final long blogId, final long extId, final String content,
      final String slug, final String categories) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFeedPostDownloaded.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // content, slug and categories take placeholders 1 to 3, followed by blogId at 4 and extId
      // at 5.
      if (content == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, content);
      }
      _argIndex = 2;
      if (slug == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, slug);
      }
      _argIndex = 3;
      if (categories == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, categories);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, extId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFeedPostDownloaded.release(_stmt);
    }
  }

  @Override
  public void setPostModifiedData(final long blogId, final long extId, final String title,
      final long dateModified, final long featuredMedia) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPostModifiedData.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null title is written as SQL NULL; the two long values that follow are bound as given.
      if (title == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, title);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, dateModified);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, featuredMedia);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, extId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPostModifiedData.release(_stmt);
    }
  }

  @Override
  public List<PostEntity> getAll() {
    final String _sql = "SELECT * FROM posts";
    // Takes a pooled query object sized for zero arguments. It must not be released until the
    // cursor is finished, which is why release comes after close in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs outside any transaction. Once the cursor exists, the finally block closes it
    // even if a column lookup below throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if the result lacks one of these columns, so a schema mismatch
      // fails before any row is read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      // getCount sizes the list up front, so adding the rows does not regrow it.
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        // Flags are read as integers and compared with 0, so any nonzero stored value, 2 included,
        // reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item.updated = _tmp != 0;
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.isDownloaded = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getAllForBlog(final long blogId) {
    final String _sql = "SELECT * FROM posts WHERE blog_id=?";
    // The pooled query is sized for exactly one argument, matching the single placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item.updated = _tmp != 0;
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.isDownloaded = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getAllForAuthor(final long blogId, final long authorId) {
    final String _sql = "SELECT * FROM posts WHERE blog_id=? AND author_id=?";
    // Two arguments: blogId at index 1 and authorId at index 2, in the order the placeholders
    // appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, authorId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item.updated = _tmp != 0;
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.isDownloaded = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getAllPosts(final List<Long> postUids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM posts WHERE uid IN (");
    final int _inputSize = postUids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the list, so the count is just the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : postUids) {
      // A null element is bound as NULL. IN never matches NULL, so that element drops out instead
      // of causing a failure.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The query runs only after every list element is bound, from index 1 up to the list size.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item_1;
        _item_1 = new PostEntity();
        _item_1.uid = _cursor.getLong(_cursorIndexOfUid);
        _item_1.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item_1.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item_1.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        _item_1.content = _cursor.getString(_cursorIndexOfContent);
        _item_1.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item_1.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        _item_1.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item_1.slug = _cursor.getString(_cursorIndexOfSlug);
        _item_1.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item_1.updated = _tmp != 0;
        _item_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item_1.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item_1.isDownloaded = _tmp_2 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getAllLocalPosts() {
    final String _sql = "SELECT * FROM posts WHERE is_remote_post=0";
    // No arguments are bound, because the filter value is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item.updated = _tmp != 0;
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.isDownloaded = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getAllLocalForStatus(final long blogId, final long authorId,
      final String status) {
    final String _sql = "SELECT * FROM posts WHERE blog_id=? AND author_id=? AND status=? AND is_remote_post=0 ORDER BY uid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, authorId);
    _argIndex = 3;
    // Only the status can be null; the two ids are primitive longs and are always bound as
    // numbers.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item.updated = _tmp != 0;
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.isDownloaded = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getAllLocalExcludingStatus(final long blogId, final long authorId,
      final String excludingStatus) {
    final String _sql = "SELECT * FROM posts WHERE blog_id=? AND author_id=? AND status IS NOT ? AND is_remote_post=0 ORDER BY uid DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, authorId);
    _argIndex = 3;
    // Binding NULL here is meaningful, unlike in getAllLocalForStatus, because IS NOT compares it
    // as a value.
    if (excludingStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludingStatus);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item.updated = _tmp != 0;
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.isDownloaded = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getPostsForFeed(final long blogId, final int limit,
      final String... filterStatus) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The blog id placeholder is appended separately so the variable-length status list can follow
    // it.
    _stringBuilder.append("SELECT * FROM posts WHERE blog_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND status IN (");
    final int _inputSize = filterStatus.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY date_created DESC");
    _stringBuilder.append(" LIMIT ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // One argument for blog_id, one per status and one for LIMIT. With the statuses 'publish' and
    // 'draft' that makes 4 arguments, with blog_id at 1, the statuses at 2 and 3, and the limit at
    // 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    // Statuses are bound from index 2 onward, in array order; a null entry is bound as NULL and
    // matches nothing inside IN.
    for (String _item : filterStatus) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Recomputed from the size instead of taken from the loop counter; both equal 1 + n + 1 after
    // the loop.
    _argIndex = 1 + _inputSize + 1;
    // The limit is bound as a number. SQLite treats a negative LIMIT as no limit, and 0 returns no
    // rows.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item_1;
        _item_1 = new PostEntity();
        _item_1.uid = _cursor.getLong(_cursorIndexOfUid);
        _item_1.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item_1.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item_1.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        _item_1.content = _cursor.getString(_cursorIndexOfContent);
        _item_1.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item_1.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        _item_1.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item_1.slug = _cursor.getString(_cursorIndexOfSlug);
        _item_1.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item_1.updated = _tmp != 0;
        _item_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item_1.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item_1.isDownloaded = _tmp_2 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PostEntity getPost(final long uid) {
    final String _sql = "SELECT * FROM posts WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final PostEntity _result;
      // The list-building loop is replaced by a single moveToFirst check, and any further rows are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new PostEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _result.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _result.extId = _cursor.getLong(_cursorIndexOfExtId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _result.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _result.slug = _cursor.getString(_cursorIndexOfSlug);
        _result.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _result.updated = _tmp != 0;
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _result.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _result.isDownloaded = _tmp_2 != 0;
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
  public PostEntity getPostForExtId(final long blogId, final long authorId, final long extId) {
    final String _sql = "SELECT * FROM posts WHERE blog_id=? AND author_id=? AND ext_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, authorId);
    _argIndex = 3;
    // All three keys are longs, so none can be bound as NULL here.
    _statement.bindLong(_argIndex, extId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final PostEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new PostEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _result.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _result.extId = _cursor.getLong(_cursorIndexOfExtId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _result.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        _result.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _result.slug = _cursor.getString(_cursorIndexOfSlug);
        _result.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _result.updated = _tmp != 0;
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _result.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _result.isDownloaded = _tmp_2 != 0;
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
  public Cursor getPostStatusCounts(final long blogId, final long authorId) {
    final String _sql = "SELECT status, COUNT(status) AS status_count FROM posts WHERE blog_id=? AND author_id=? AND is_remote_post=0 GROUP BY status";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, authorId);
    // No try/finally here, because the cursor outlives this method.
    final Cursor _result = __db.query(_statement);
    return _result;
  }

  @Override
  public String getCategories(final long uid) {
    final String _sql = "SELECT categories FROM posts WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The query selects one column, so index 0 is read directly without a name lookup.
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
  public PostStatusDto getPostStatus(final long uid) {
    final String _sql = "SELECT uid, ext_id, status FROM posts WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Names are looked up because this query selects a subset of columns, so their positions
      // differ from the full-row queries.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final PostStatusDto _result;
      if(_cursor.moveToFirst()) {
        _result = new PostStatusDto();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.extId = _cursor.getLong(_cursorIndexOfExtId);
        _result.status = _cursor.getString(_cursorIndexOfStatus);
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
  public long getPostExtId(final long uid) {
    final String _sql = "SELECT ext_id FROM posts WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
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
  public List<Long> getRemotePostIds(final long blogId) {
    final String _sql = "SELECT uid FROM posts WHERE blog_id=? AND is_remote_post=1 ORDER BY date_created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Each uid is checked for NULL, so a NULL would appear as a null element rather than as 0.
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

  @Override
  public List<Long> getPostIdsForFeed(final long blogId, final String... status) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT uid FROM posts WHERE blog_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND status IN (");
    final int _inputSize = status.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY date_created DESC");
    final String _sql = _stringBuilder.toString();
    // blog_id takes index 1, and the statuses fill indexes 2 to n+1.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    for (String _item : status) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item_1;
        if (_cursor.isNull(0)) {
          _item_1 = null;
        } else {
          _item_1 = _cursor.getLong(0);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean getPostDownloadState(final long uid) {
    final String _sql = "SELECT is_downloaded FROM posts WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Any nonzero stored value reads as downloaded, matching the flag rule used by the
        // full-row reads.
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

  @Override
  public List<PostEntity> getPostsWithUploadStatus(final long blogId,
      final List<Long> excludingUids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM posts WHERE blog_id=");
    _stringBuilder.append("?");
    // An empty list gives "uid NOT IN ()", which is true for every row, so all matching posts are
    // returned. If the list holds a null, NOT IN yields NULL for every row whose uid is not in the
    // list, and those rows are filtered out.
    _stringBuilder.append(" AND uid NOT IN (");
    final int _inputSize = excludingUids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND (status='uploading' OR status='upload_queued')");
    final String _sql = _stringBuilder.toString();
    // The blog id comes first at index 1, then the uids from index 2. Two excluded uids give 3
    // arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    for (Long _item : excludingUids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item_1;
        _item_1 = new PostEntity();
        _item_1.uid = _cursor.getLong(_cursorIndexOfUid);
        _item_1.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item_1.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item_1.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        _item_1.content = _cursor.getString(_cursorIndexOfContent);
        _item_1.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item_1.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        _item_1.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item_1.slug = _cursor.getString(_cursorIndexOfSlug);
        _item_1.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item_1.updated = _tmp != 0;
        _item_1.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item_1.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item_1.isDownloaded = _tmp_2 != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostEntity> getPostsExcludingBlog(final long targetBlogId, final long authorId,
      final String status) {
    final String _sql = "SELECT * FROM posts WHERE blog_id IS NOT ? AND author_id=? AND status IS NOT ? AND is_remote_post=0 ORDER BY uid ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The target blog is bound for the IS NOT test, so a row is excluded only when its blog_id
    // equals this value exactly.
    _statement.bindLong(_argIndex, targetBlogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, authorId);
    _argIndex = 3;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfDateCreated = _cursor.getColumnIndexOrThrow("date_created");
      final int _cursorIndexOfDateModified = _cursor.getColumnIndexOrThrow("date_modified");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfFeaturedMedia = _cursor.getColumnIndexOrThrow("featured_media");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      final int _cursorIndexOfIsRemotePost = _cursor.getColumnIndexOrThrow("is_remote_post");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("is_downloaded");
      final List<PostEntity> _result = new ArrayList<PostEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostEntity _item;
        _item = new PostEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
        _item.dateModified = _cursor.getLong(_cursorIndexOfDateModified);
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        _item.featuredMedia = _cursor.getLong(_cursorIndexOfFeaturedMedia);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        _item.categories = _cursor.getString(_cursorIndexOfCategories);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _item.updated = _tmp != 0;
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRemotePost);
        _item.isRemotePost = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDownloaded);
        _item.isDownloaded = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deletePosts(final List<Long> uids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM posts WHERE uid IN (");
    StringUtil.appendPlaceholders(_stringBuilder, uids.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The SQL text changes with the list size, so the statement is compiled on each call instead
    // of held in a shared statement like the fixed updates.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Arguments are bound before the transaction opens; only the execution itself runs inside it.
    for (Long _item : uids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so a caller cannot tell how many of the uids
      // existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
