/*
 * Reads and writes rows of the post_media table, which links a blog's posts to items in the media
 * table, through the Room persistence library on Android. The constructor builds one insert
 * adapter and six reusable update or delete statements on the shared RoomDatabase. Each fixed
 * update or delete borrows its statement, binds arguments by position, runs it inside a
 * transaction and hands the statement back. Read methods bind arguments into a pooled query, walk
 * the cursor, and copy columns into new PostMediaEntity objects or single values, closing the
 * cursor and returning the query in a finally block. The two list-based deletes build their SQL on
 * each call, because the number of placeholders follows the list size.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.PostMediaEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PostMediaDao_Impl implements PostMediaDao {
  /**
   * Database that every statement and query runs against; it also supplies the begin, success and
   * end transaction calls that wrap every write method below.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter for whole PostMediaEntity rows. Its query uses INSERT OR REPLACE, so a clash on
   * a key overwrites the old row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPostMediaEntity;

  /**
   * Each SharedSQLiteStatement below holds one fixed SQL text that is compiled once and reused.
   * acquire() hands out the compiled statement and release() must follow, so no method may keep
   * the statement past its own finally block.
   */
  private final SharedSQLiteStatement __updateMediaOnUploadStatement;

  private final SharedSQLiteStatement __updateMediaOnRenameStatement;

  private final SharedSQLiteStatement __updateMediaForVariantStatement;

  private final SharedSQLiteStatement __updateCaptionStatement;

  private final SharedSQLiteStatement __deleteMediaStatement;

  private final SharedSQLiteStatement __deleteVariantsStatement;

  /**
   * Only creates the adapter and statement holders; each one's SQL comes from its createQuery when
   * a statement is first needed.
   */
  public PostMediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPostMediaEntity = new EntityInsertionAdapter<PostMediaEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds a uid of 0 as SQL NULL instead of 0, so an entity still holding the
        // default uid does not claim key 0. Any nonzero uid is written as given. The other ten
        // values follow in column order.
        return "INSERT OR REPLACE INTO `post_media`(`uid`,`blog_id`,`post_uid`,`media_uid`,`ext_id`,`type`,`uri`,`caption`,`slug`,`is_variant`,`state`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostMediaEntity value) {
        // Parameter positions 1 to 11 must match the column list in createQuery. Reordering one
        // without the other stores values in the wrong columns.
        stmt.bindLong(1, value.uid);
        stmt.bindLong(2, value.blogId);
        stmt.bindLong(3, value.postUid);
        stmt.bindLong(4, value.mediaUid);
        stmt.bindLong(5, value.extId);
        // bindString rejects null, so null strings go through bindNull. This also overwrites
        // whatever the previous entity bound at that position when insertAll reuses the statement.
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.uri == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.uri);
        }
        if (value.caption == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.caption);
        }
        if (value.slug == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.slug);
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers below turn any nonzero value back into true.
        _tmp = value.is_variant ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.state);
      }
    };
    this.__updateMediaOnUploadStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets ext_id, slug and state of the row matched by uid in one statement, so the three
        // values never land separately.
        final String _query = "UPDATE post_media SET ext_id=?, slug=?, state=? WHERE uid=?";
        return _query;
      }
    };
    this.__updateMediaOnRenameStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on blog_id and media_uid rather than uid. Every post_media row in that blog that
        // points at the media item gets the new ext_id and uri, however many posts use it.
        final String _query = "UPDATE post_media SET ext_id=?, uri=? WHERE blog_id=? AND media_uid=?";
        return _query;
      }
    };
    this.__updateMediaForVariantStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Repoints one row, picked by blog, post and uid, at a different media item and resets its
        // other fields to fixed values: ext_id -1, empty caption and slug, state 0. The type and
        // is_variant columns are left as they were.
        final String _query = "UPDATE post_media SET media_uid=?, ext_id=-1, uri=?, caption='', slug='', state=0 WHERE blog_id=? AND post_uid=? AND uid=?";
        return _query;
      }
    };
    this.__updateCaptionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE post_media SET caption=? WHERE uid=?";
        return _query;
      }
    };
    this.__deleteMediaStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only media_uid is matched, so this removes every row that references the item across all
        // blogs and posts.
        final String _query = "DELETE FROM post_media WHERE media_uid=?";
        return _query;
      }
    };
    this.__deleteVariantsStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose media_uid belongs to any media row with the given parent_uid. The
        // media table is only read here, and rows that point at the parent itself are kept.
        final String _query = "DELETE FROM post_media WHERE media_uid IN (SELECT uid FROM media WHERE parent_uid=?)";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert in its own transaction and returns the row id that executeInsert
   * reports, or -1 if SQLite reports failure. If the insert throws, setTransactionSuccessful is
   * skipped and endTransaction rolls the write back.
   */
  @Override
  public long insert(PostMediaEntity media) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPostMediaEntity.insertAndReturnId(media);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All entities go in one transaction, so either every row is written or, if one insert throws,
   * none are. The adapter reuses one compiled statement for the whole batch.
   */
  @Override
  public void insertAll(PostMediaEntity... medias) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostMediaEntity.insert(medias);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same as the varargs form, for a List. An empty list still opens and commits a transaction that
   * writes nothing.
   */
  @Override
  public void insertAll(List<PostMediaEntity> medias) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostMediaEntity.insert(medias);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds in the order the SQL names its placeholders (ext_id, slug, state, uid), which differs
   * from the parameter order, so uid goes last at index 4. If no row has that uid, nothing changes
   * and no error is raised.
   */
  @Override
  public void updateMediaOnUpload(long uid, long extId, String slug, int state) {
    final SupportSQLiteStatement _stmt = __updateMediaOnUploadStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, extId);
      _argIndex = 2;
      if (slug == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, slug);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, state);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction inside finally, so the shared statement is returned
      // even when the update throws.
      __updateMediaOnUploadStatement.release(_stmt);
    }
  }

  /**
   * ext_id and uri take indexes 1 and 2 because the SET clause comes first. blogId and mediaUid
   * fill the WHERE clause at 3 and 4. A null uri writes NULL.
   */
  @Override
  public void updateMediaOnRename(long blogId, long mediaUid, long extId, String uri) {
    final SupportSQLiteStatement _stmt = __updateMediaOnRenameStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, extId);
      _argIndex = 2;
      if (uri == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uri);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, mediaUid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateMediaOnRenameStatement.release(_stmt);
    }
  }

  /**
   * Five placeholders: mediaUid and uri for SET, then blogId, postUid and uid for WHERE. Example:
   * updateMediaForVariant(7, 12, 40, 99, u) binds 99, u, 7, 12, 40 and changes only a row with uid
   * 40 that also has blog_id 7 and post_uid 12.
   */
  @Override
  public void updateMediaForVariant(long blogId, long postUid, long uid, long mediaUid, String uri) {
    final SupportSQLiteStatement _stmt = __updateMediaForVariantStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, mediaUid);
      _argIndex = 2;
      if (uri == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uri);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, blogId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, postUid);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateMediaForVariantStatement.release(_stmt);
    }
  }

  /**
   * Binds caption first and uid second, to match the SQL. A null caption is stored as NULL, and an
   * unknown uid changes nothing.
   */
  @Override
  public void updateCaption(long uid, String caption) {
    final SupportSQLiteStatement _stmt = __updateCaptionStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (caption == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, caption);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, uid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateCaptionStatement.release(_stmt);
    }
  }

  /**
   * Deletes by media_uid, not by this table's uid, so all of the item's links go regardless of
   * blog or post.
   */
  @Override
  public void delete(long mediaUid) {
    final SupportSQLiteStatement _stmt = __deleteMediaStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, mediaUid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteMediaStatement.release(_stmt);
    }
  }

  /**
   * One statement removes the links of all children of parentUid. A parent with no children in the
   * media table deletes nothing.
   */
  @Override
  public void deleteVariants(long parentUid) {
    final SupportSQLiteStatement _stmt = __deleteVariantsStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, parentUid);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteVariantsStatement.release(_stmt);
    }
  }

  /**
   * Reads the whole table with no ORDER BY, so row order is whatever SQLite returns. Column
   * indexes are looked up by name once before the loop, and getColumnIndexOrThrow fails at once if
   * the result lacks a column the entity needs.
   */
  @Override
  public List<PostMediaEntity> getAll() {
    final String _sql = "SELECT * FROM post_media";
    // The 0 is the number of bind arguments; the query object comes from a pool and must be
    // released once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfMediaUid = _cursor.getColumnIndexOrThrow("media_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      // getCount only sizes the list up front; the list still holds exactly the rows that
      // moveToNext visits.
      final List<PostMediaEntity> _result = new ArrayList<PostMediaEntity>(_cursor.getCount());
      // The cursor starts before the first row, so an empty result skips the loop and returns an
      // empty list, never null.
      while(_cursor.moveToNext()) {
        final PostMediaEntity _item;
        _item = new PostMediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item.mediaUid = _cursor.getLong(_cursorIndexOfMediaUid);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        // Any nonzero stored value reads as true, mirroring the 1 or 0 that bind() writes.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.is_variant = _tmp != 0;
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both happen in finally, so both are
      // freed even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same row mapping as getAll, limited to one blog and post. The 2 passed to acquire matches the
   * two placeholders bound below.
   */
  @Override
  public List<PostMediaEntity> getAllForPost(long blogId, long postUid) {
    final String _sql = "SELECT * FROM post_media WHERE blog_id=? AND post_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfMediaUid = _cursor.getColumnIndexOrThrow("media_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final List<PostMediaEntity> _result = new ArrayList<PostMediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostMediaEntity _item;
        _item = new PostMediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item.mediaUid = _cursor.getLong(_cursorIndexOfMediaUid);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.is_variant = _tmp != 0;
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the post's rows except those linked to mediaUid. Example: a post with links to media
   * 5, 6 and 7 and mediaUid 6 yields the rows for 5 and 7.
   */
  @Override
  public List<PostMediaEntity> getAllForPostExcluding(long blogId, long postUid, long mediaUid) {
    final String _sql = "SELECT * FROM post_media WHERE blog_id=? AND post_uid=? AND media_uid!=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, mediaUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfMediaUid = _cursor.getColumnIndexOrThrow("media_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final List<PostMediaEntity> _result = new ArrayList<PostMediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostMediaEntity _item;
        _item = new PostMediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item.mediaUid = _cursor.getLong(_cursorIndexOfMediaUid);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.is_variant = _tmp != 0;
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Keeps rows whose post has is_remote_post 0, across every blog, by joining on post_uid =
   * posts.uid. Selecting only m.* keeps the cursor's column names equal to this table's, so the
   * name lookups find post_media's uid and not posts.uid.
   */
  @Override
  public List<PostMediaEntity> getAllForLocalPosts() {
    final String _sql = "SELECT m.* FROM post_media m, posts p WHERE m.post_uid=p.uid AND p.is_remote_post=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfMediaUid = _cursor.getColumnIndexOrThrow("media_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final List<PostMediaEntity> _result = new ArrayList<PostMediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostMediaEntity _item;
        _item = new PostMediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item.mediaUid = _cursor.getLong(_cursorIndexOfMediaUid);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.is_variant = _tmp != 0;
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A null type binds NULL, and type = NULL is never true in SQL. Passing null therefore returns
   * an empty list rather than the rows whose type is null.
   */
  @Override
  public List<PostMediaEntity> getAllForPostWithType(long blogId, long postUid, String type) {
    final String _sql = "SELECT * FROM post_media WHERE blog_id=? AND post_uid=? AND type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfMediaUid = _cursor.getColumnIndexOrThrow("media_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final List<PostMediaEntity> _result = new ArrayList<PostMediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostMediaEntity _item;
        _item = new PostMediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item.mediaUid = _cursor.getLong(_cursorIndexOfMediaUid);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.is_variant = _tmp != 0;
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Filters the post's rows to one state value, which is bound and compared as an integer.
   */
  @Override
  public List<PostMediaEntity> getAllForPostWithState(long blogId, long postUid, int state) {
    final String _sql = "SELECT * FROM post_media WHERE blog_id=? AND post_uid=? AND state=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfMediaUid = _cursor.getColumnIndexOrThrow("media_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final List<PostMediaEntity> _result = new ArrayList<PostMediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostMediaEntity _item;
        _item = new PostMediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item.mediaUid = _cursor.getLong(_cursorIndexOfMediaUid);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.is_variant = _tmp != 0;
        _item.state = _cursor.getInt(_cursorIndexOfState);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Joins each row with its media row through media_uid and also selects media.is_variant. The
   * inner join drops rows whose media_uid has no media row.
   */
  @Override
  public List<PostMediaEntity> getAllForPostWithIsVariant(long blogId, long postUid) {
    final String _sql = "SELECT pm.*, m.is_variant FROM post_media pm, media m WHERE blog_id=? AND post_uid=? AND pm.media_uid=m.uid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfMediaUid = _cursor.getColumnIndexOrThrow("media_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      // Both lookups use the name is_variant, so they return the same index. The later read
      // therefore assigns the flag again from whichever is_variant column the cursor resolves that
      // name to.
      final int _cursorIndexOfIsVariant_1 = _cursor.getColumnIndexOrThrow("is_variant");
      final List<PostMediaEntity> _result = new ArrayList<PostMediaEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostMediaEntity _item;
        _item = new PostMediaEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _item.mediaUid = _cursor.getLong(_cursorIndexOfMediaUid);
        _item.extId = _cursor.getLong(_cursorIndexOfExtId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.uri = _cursor.getString(_cursorIndexOfUri);
        _item.caption = _cursor.getString(_cursorIndexOfCaption);
        _item.slug = _cursor.getString(_cursorIndexOfSlug);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _item.is_variant = _tmp != 0;
        _item.state = _cursor.getInt(_cursorIndexOfState);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsVariant_1);
        _item.is_variant = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the slug column, read by position 0 since it is the sole column selected. A row
   * with a NULL slug adds a null entry, and a null type matches nothing.
   */
  @Override
  public List<String> getMediaSlugsForPost(long blogId, long postUid, String type, int state) {
    final String _sql = "SELECT slug FROM post_media WHERE blog_id=? AND post_uid=? AND type=? AND state=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, state);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps only the first row if several rows share the blog and ext_id; the result is null when no
   * row matches.
   */
  @Override
  public PostMediaEntity getMediaForExtId(long blogId, long extId) {
    final String _sql = "SELECT * FROM post_media WHERE blog_id=? AND ext_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, extId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
      final int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
      final int _cursorIndexOfMediaUid = _cursor.getColumnIndexOrThrow("media_uid");
      final int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
      final int _cursorIndexOfCaption = _cursor.getColumnIndexOrThrow("caption");
      final int _cursorIndexOfSlug = _cursor.getColumnIndexOrThrow("slug");
      final int _cursorIndexOfIsVariant = _cursor.getColumnIndexOrThrow("is_variant");
      final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
      final PostMediaEntity _result;
      // moveToFirst returns false only on an empty result, which is the one path that yields null.
      if(_cursor.moveToFirst()) {
        _result = new PostMediaEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.blogId = _cursor.getLong(_cursorIndexOfBlogId);
        _result.postUid = _cursor.getLong(_cursorIndexOfPostUid);
        _result.mediaUid = _cursor.getLong(_cursorIndexOfMediaUid);
        _result.extId = _cursor.getLong(_cursorIndexOfExtId);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.uri = _cursor.getString(_cursorIndexOfUri);
        _result.caption = _cursor.getString(_cursorIndexOfCaption);
        _result.slug = _cursor.getString(_cursorIndexOfSlug);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsVariant);
        _result.is_variant = _tmp != 0;
        _result.state = _cursor.getInt(_cursorIndexOfState);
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
   * LIMIT 1 has no ORDER BY, so when several rows match, which media_uid comes back is not fixed.
   * An empty result gives 0, which callers cannot tell apart from a stored media_uid of 0.
   */
  @Override
  public long getMediaUidForFirstItem(long blogId, long postUid, String type) {
    final String _sql = "SELECT media_uid FROM post_media WHERE blog_id=? AND post_uid=? AND type=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
        _result = _tmp;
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
   * COUNT returns exactly one row even when nothing matches, so the result is the count itself. A
   * null type binds NULL, which type=? never matches, giving 0.
   */
  @Override
  public int getCountForPostMediaType(long blog_id, long post_uid, String type) {
    final String _sql = "SELECT COUNT(uid) FROM post_media WHERE blog_id=? AND post_uid=? AND type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blog_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, post_uid);
    _argIndex = 3;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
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
   * Returns this table's uid for the link between a post and a media item in a blog. It uses the
   * first row if several match, and returns 0 when none does.
   */
  @Override
  public long getUidForMediaUid(long blogId, long postUid, long mediaUid) {
    final String _sql = "SELECT uid FROM post_media WHERE blog_id=? AND post_uid=? AND media_uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, blogId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, postUid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, mediaUid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
        _result = _tmp;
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
   * Returns ext_id for one uid, or 0 when the uid is absent. A row reset by updateMediaForVariant
   * returns -1, so 0 and -1 are distinct answers.
   */
  @Override
  public long getExtMediaId(long uid) {
    final String _sql = "SELECT ext_id FROM post_media WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        final long _tmp;
        _tmp = _cursor.getLong(0);
        _result = _tmp;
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
   * Joins with media to read thumbUrl for the first linked item of the post. The filter is on
   * post_uid alone, with no blog or type check. The result is null when the post has no linked
   * media and also when that thumbUrl is NULL.
   */
  @Override
  public String getVideoThumb(long postUid) {
    final String _sql = "SELECT thumbUrl FROM media, post_media WHERE post_uid=? AND post_media.media_uid=media.uid LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, postUid);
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
   * Builds the SQL on each call because IN needs one placeholder per uid. Example: blogId 3 and
   * uids [10, 11, 12] give "DELETE FROM post_media WHERE blog_id=? AND uid IN (?,?,?)", with 3 at
   * index 1 and 10, 11, 12 at indexes 2 to 4.
   */
  @Override
  public void deleteMedia(long blogId, List<Long> uids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM post_media WHERE blog_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND uid IN (");
    final int _inputSize = uids.size();
    // appendPlaceholders writes _inputSize question marks separated by commas; this count must
    // equal the number of items bound in the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh rather than shared, since its text changes with the list
    // size. Its arguments are bound before the transaction begins.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, blogId);
    _argIndex = 2;
    for (Long _item : uids) {
      // A null element binds NULL, which uid IN (...) never matches, so it deletes nothing but
      // still uses a placeholder.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only the execution sits inside the transaction, so a failure there rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same pattern as deleteMedia, but the list holds post uids. Every link row of each listed post
   * in that blog is removed in one statement; for example, postUids [4, 9] bind blogId at 1 and 4,
   * 9 at indexes 2 and 3.
   */
  @Override
  public void deleteMediasForPostUids(long blogId, List<Long> postUids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM post_media WHERE blog_id=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND post_uid IN (");
    final int _inputSize = postUids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, blogId);
    _argIndex = 2;
    for (Long _item : postUids) {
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
}
