/*
 * Implements the chat data-access methods on a RoomDatabase, storing messages in the chats table
 * grouped by blog id. The constructor builds one insertion adapter and one shared delete
 * statement, and every write reuses them. Each write runs in its own transaction and commits only
 * when no exception escapes before setTransactionSuccessful. Reads take a pooled query, bind the
 * blog id, read the cursor, and close the cursor and release the query in finally, whether the
 * read succeeds or throws.
 */
package com.weltanix.core.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.weltanix.core.data.room.entities.ChatEntity;

import java.util.ArrayList;
import java.util.List;

public class ChatDao_Impl implements ChatDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfChatEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllForBlog;

    public ChatDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChatEntity = new EntityInsertionAdapter<ChatEntity>(__db) {
            public String createQuery() {
                // nullif(?, 0) binds NULL instead of a uid of 0, so an entity with no id set does
                // not pass 0 as its key; OR ABORT makes a conflicting row fail the statement with
                // an exception instead of replacing the stored row.
                return "INSERT OR ABORT INTO `chats`(`uid`,`blog_id`,`mojo_site`,`author_id`,`author_name`,`date`,`message`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            // Bind indexes follow the column order in createQuery. Each nullable string is bound
            // with bindNull when it is null, because SupportSQLiteStatement.bindString does not
            // accept null.
            public void bind(SupportSQLiteStatement stmt, ChatEntity value) {
                stmt.bindLong(1, value.uid);
                stmt.bindLong(2, value.blogId);
                if (value.mojoSite == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.mojoSite);
                }
                stmt.bindLong(4, value.authorId);
                if (value.authorName == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.authorName);
                }
                stmt.bindLong(6, value.date);
                if (value.message == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.message);
                }
            }
        };
        // This statement is compiled once and shared; callers must acquire it and later release it
        // so it can be used again.
        this.__preparedStmtOfDeleteAllForBlog = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM chats WHERE blog_id=?";
            }
        };
    }

    public void insert(ChatEntity chatEntity) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfChatEntity.insert(chatEntity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void insertAll(List<ChatEntity> chatEntityList) {
        this.__db.beginTransaction();
        try {
            // The whole list goes in under one transaction, so if any row aborts, the exception
            // skips setTransactionSuccessful and none of the rows are committed.
            this.__insertionAdapterOfChatEntity.insert(chatEntityList);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public void deleteAllForBlog(long blogId) {
        // The statement is acquired before the transaction begins and released in finally after
        // endTransaction, so it is returned to the pool even when the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllForBlog.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.bindLong(1, blogId);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAllForBlog.release(_stmt);
        }
    }

    public List<ChatEntity> getAllForBlog(long blogId) {
        // Rows come back oldest first. The 1 is the number of bind arguments the pooled query must
        // hold.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM chats WHERE blog_id=? ORDER BY date ASC", 1);
        _statement.bindLong(1, blogId);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfBlogId = _cursor.getColumnIndexOrThrow("blog_id");
            int _cursorIndexOfMojoSite = _cursor.getColumnIndexOrThrow("mojo_site");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
            int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("author_name");
            int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            int _cursorIndexOfMessage = _cursor.getColumnIndexOrThrow("message");
            // The list is sized to the row count up front, so an unknown blog gives an empty list,
            // not null.
            List<ChatEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ChatEntity _item = new ChatEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.blogId = _cursor.getLong(_cursorIndexOfBlogId);
                // getString yields null for a NULL column, which matches the bindNull path used on
                // insert.
                _item.mojoSite = _cursor.getString(_cursorIndexOfMojoSite);
                _item.authorId = _cursor.getLong(_cursorIndexOfAuthorId);
                _item.authorName = _cursor.getString(_cursorIndexOfAuthorName);
                _item.date = _cursor.getLong(_cursorIndexOfDate);
                _item.message = _cursor.getString(_cursorIndexOfMessage);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    public long getLastMessageDate(long blogId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT date FROM chats WHERE blog_id=? ORDER BY date DESC LIMIT 1", 1);
        _statement.bindLong(1, blogId);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // The result stays 0 when the blog has no chats; otherwise the single row from ORDER
            // BY date DESC LIMIT 1 holds the newest date.
            long lastDate = 0;
            if (_cursor.moveToFirst()) {
                lastDate = _cursor.getLong(0);
            }
            return lastDate;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
