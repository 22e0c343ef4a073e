/*
 * Implements ArticleExtrasDao against the article_extras table. One prepared insert adapter serves
 * both insert methods, each wrapped in its own transaction. The lookup binds its argument, walks
 * the cursor and builds the entities field by field.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.symeria.hermes.base.data.room.entities.ArticleExtrasEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ArticleExtrasDao_Impl implements ArticleExtrasDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfArticleExtrasEntity;

  public ArticleExtrasDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO; the adapter reuses this SQL and bind step for every entity inserted.
    this.__insertionAdapterOfArticleExtrasEntity = new EntityInsertionAdapter<ArticleExtrasEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns a new row id for fresh
        // entities; OR ABORT makes a constraint violation throw.
        return "INSERT OR ABORT INTO `" + "article_extras" + "`(`" + "uid" + "`,`" + "content_key" + "`,`" + "type" + "`,`" + "extra" + "`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleExtrasEntity value) {
        stmt.bindLong(1, value.uid);
        // Null fields are bound as SQL NULL, since bindString does not accept null.
        if (value.contentKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.contentKey);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.extra == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.extra);
        }
      }
    };
  }

  @Override
  public void insertAll(List<ArticleExtrasEntity> articleExtrasEntities) {
    // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
    // insertAll stores all entities or none.
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticleExtrasEntity.insert(articleExtrasEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ArticleExtrasEntity articleExtrasEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticleExtrasEntity.insert(articleExtrasEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ArticleExtrasEntity> getExtrasForContent(String contentKey) {
    final String _sql = "SELECT * FROM article_extras WHERE content_key=?";
    // Takes a pooled query object with one argument slot; it is released in the finally block so
    // the pool gets it back even when reading fails.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (contentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once by name; a missing column throws IllegalArgumentException
      // before any row is read.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
      // Sized to the cursor's row count up front.
      final List<ArticleExtrasEntity> _result = new ArrayList<ArticleExtrasEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleExtrasEntity _item;
        _item = new ArticleExtrasEntity();
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.uid = _tmpUid;
        final String _tmpContentKey;
        // getString yields null for a NULL column, so null fields come back as null.
        _tmpContentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.contentKey = _tmpContentKey;
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmpExtra;
        _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        _item.extra = _tmpExtra;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
