/*
 * Implements CommentDao on a RoomDatabase, holding comments in the comments table keyed by blog id
 * and post uid. The constructor builds one insert-or-replace adapter and one shared
 * delete-by-ext_id statement, and the write methods reuse them inside their own transactions. The
 * three readers acquire a pooled query with two bind arguments, bind blog id then post uid, read
 * the cursor, and close the cursor and release the query in finally.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.CommentEntity;

import java.util.ArrayList;
import java.util.List;

public class CommentDao_Impl implements CommentDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfCommentEntity;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public CommentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCommentEntity = new EntityInsertionAdapter<CommentEntity>(__db) {
            public String createQuery() {
                // nullif(?, 0) binds NULL for a uid of 0. OR REPLACE means a clash on a unique key
                // deletes the existing row and inserts this one instead of throwing.
                return "INSERT OR REPLACE INTO `comments`(`uid`,`blog_id`,`author_id`,`post_uid`,`ext_id`,`content`,`date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            // Bind indexes must follow the column list above. Only content can be null, so it
            // alone is bound with bindNull.
            public void bind(SupportSQLiteStatement stmt, CommentEntity value) {
                stmt.bindLong(1, value.uid);
                stmt.bindLong(2, value.blogId);
                stmt.bindLong(3, value.authorId);
                stmt.bindLong(4, value.postUid);
                stmt.bindLong(5, value.extId);
                if (value.content == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.content);
                }
                stmt.bindLong(7, value.date);
            }
        };
        // This compiled statement is shared across calls to delete through acquire and release.
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM comments WHERE ext_id=?";
            }
        };
    }

    public void insert(CommentEntity comment) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfCommentEntity.insert(comment);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void insertAll(List<CommentEntity> comments) {
        this.__db.beginTransaction();
        try {
            // The list is written in one transaction, so a failure on any row rolls back the rows
            // already written in this call.
            this.__insertionAdapterOfCommentEntity.insert(comments);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void delete(long extId) {
        // Acquire comes before the transaction and release follows endTransaction in finally, so
        // the statement is returned even if the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDelete.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.bindLong(1, extId);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDelete.release(_stmt);
        }
    }

    public List<CommentEntity> getAllCommentsForPost(long blogId, long postUid) {
        // No ORDER BY is given, so the order of comments is whatever SQLite returns.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM comments WHERE blog_id=? AND post_uid=?", 2);
        _statement.bindLong(1, blogId);
        _statement.bindLong(2, postUid);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
            int _cursorIndexOfPostUid = _cursor.getColumnIndexOrThrow("post_uid");
            int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            List<CommentEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CommentEntity _item = new CommentEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
                _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
                _item.postUid = _cursor.getLong(_cursorIndexOfPostUid);
                _item.extId = _cursor.getLong(_cursorIndexOfExtId);
                _item.content = _cursor.getString(_cursorIndexOfContent);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public int getCommentCountForPost(long blogId, long postUid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(uid) FROM comments WHERE blog_id=? AND post_uid=?", 2);
        _statement.bindLong(1, blogId);
        _statement.bindLong(2, postUid);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // COUNT always yields one row, so the 0 default only stands if moveToFirst fails. A
            // post with no comments reads 0 from the row itself.
            int count = 0;
            if (_cursor.moveToFirst()) {
                count = _cursor.getInt(0);
            }
            return count;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the external ids of a post's comments, with one entry per row, duplicates included.
     */
    public List<Long> getCommentsIds(long blogId, long postUid) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT ext_id FROM comments WHERE blog_id=? AND post_uid=?", 2);
        _statement.bindLong(1, blogId);
        _statement.bindLong(2, postUid);
        Cursor _cursor = this.__db.query(_statement);
        try {
            List<Long> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A NULL ext_id becomes a null element rather than 0, because getLong alone would
                // report NULL as 0.
                Long _item = _cursor.isNull(0) ? null : Long.valueOf(_cursor.getLong(0));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
