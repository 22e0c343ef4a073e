/*
 * Stores and loads article rows in the SQLite table `articles` through Room, mapping each
 * ArticleEntity field to a column and back. The constructor builds the write statements once and
 * keeps them in fields. Each write method acquires one of them, binds its arguments in placeholder
 * order, runs it inside a transaction on the shared RoomDatabase, and releases it. Each read
 * borrows a pooled RoomSQLiteQuery, binds its arguments, and copies cursor rows into
 * ArticleEntity, String, long, int or ArticleNextDto results, closing the cursor and releasing the
 * query in a finally block. Most lookups identify an article by title_key, edition_id, dataset_key
 * and section_id, plus content_key when a single row is meant.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.symeria.hermes.base.data.dto.ArticleNextDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below are declared without type arguments, so passing an ArticleEntity to
 * their methods raises unchecked warnings, which this annotation silences.
 */
@SuppressWarnings("unchecked")
public class ArticleDao_Impl implements ArticleDao {
  /**
   * Database shared by every statement here: each write transaction begins and ends on it, and
   * each read cursor is opened through it.
   */
  private final RoomDatabase __db;

  /**
   * Holds the 37-column INSERT together with its binder; it is created once in the constructor and
   * reused by insert().
   */
  private final EntityInsertionAdapter __insertionAdapterOfArticleEntity;

  /**
   * Deletes one row chosen only by its uid; delete() uses it, and the other key columns of the
   * entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfArticleEntity;

  /**
   * Reusable UPDATE for the listing columns of one article; updateContentMapping acquires it
   * before binding and releases it after each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateContentMapping;

  /**
   * Reusable UPDATE for the body and detail columns of one article, used by updateArticle.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateArticle;

  /**
   * Reusable UPDATE that sets downloaded to 1 for one article, used by setDownloaded.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetDownloaded;

  /**
   * Reusable UPDATE of the etag column for one article, used by setEtag.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetEtag;

  /**
   * Reusable UPDATE of the bookmarked flag for one article, used by setBookmarked.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetBookmarked;

  /**
   * Reusable DELETE that removes the rows of one section that are not bookmarked, used by
   * deleteOldSectionArticles.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteOldSectionArticles;

  /**
   * Builds every write statement once against the given database; nothing runs against the table
   * here, because each createQuery only returns SQL text to be used when the statement is first
   * needed.
   */
  public ArticleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs the SQL text with a bind method. The two must agree column for
    // column, because bind fills placeholders by position, 1 to 37, in the order of the column
    // list.
    this.__insertionAdapterOfArticleEntity = new EntityInsertionAdapter<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL before it is stored, so an entity whose uid is
        // still 0 is inserted without an explicit key value. OR ABORT makes a constraint violation
        // fail the statement with an exception instead of replacing or skipping the existing row.
        return "INSERT OR ABORT INTO `articles`(`uid`,`title_key`,`edition_id`,`dataset_key`,`section_id`,`type`,`content_key`,`headline`,`byline`,`summary_abstract`,`content_index`,`location`,`content_id`,`thumbnail_url`,`publish_date`,`last_modified_date`,`key_index`,`public_url`,`bookmarked`,`etag`,`downloaded`,`image_count`,`video_count`,`audio_count`,`summary_headline`,`abstract_html`,`original_content_id`,`can_comment`,`channel_name`,`template_key`,`topic`,`channel_id`,`sub_type`,`body_html`,`encrypted_body`,`body_elements`,`body_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleEntity value) {
        // Placeholder 1 is the uid; 0 here becomes NULL through the nullif in the SQL. Each
        // nullable string below is checked first, so a null field is stored as SQL NULL through
        // bindNull rather than passed to bindString.
        stmt.bindLong(1, value.uid);
        if (value.titleKey == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.titleKey);
        }
        // Key numbers and counts are Java primitives bound directly, so edition_id, section_id and
        // the counts are never NULL in a row written by this insert.
        stmt.bindLong(3, value.editionId);
        if (value.dataSetKey == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.dataSetKey);
        }
        stmt.bindLong(5, value.sectionId);
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.contentKey == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.contentKey);
        }
        if (value.headline == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.headline);
        }
        if (value.byline == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.byline);
        }
        if (value.summaryAbstract == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.summaryAbstract);
        }
        // The entity's index field fills the content_index column, which every section listing
        // below sorts on.
        stmt.bindLong(11, value.index);
        if (value.location == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.location);
        }
        if (value.contentId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.contentId);
        }
        if (value.thumbnailURL == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.thumbnailURL);
        }
        // Both dates are stored as plain long numbers; no unit or time zone conversion happens
        // here.
        stmt.bindLong(15, value.publishDate);
        stmt.bindLong(16, value.lastModifiedDate);
        if (value.keyIndex == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.keyIndex);
        }
        if (value.publicUrl == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.publicUrl);
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // reads turn it back with != 0, and the SQL elsewhere compares against the literal 1.
        final int _tmp;
        _tmp = value.bookmarked ? 1 : 0;
        stmt.bindLong(19, _tmp);
        if (value.etag == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.etag);
        }
        final int _tmp_1;
        _tmp_1 = value.downloaded ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        // The three media counts are stored as given, with no range check.
        stmt.bindLong(22, value.imageCount);
        stmt.bindLong(23, value.videoCount);
        stmt.bindLong(24, value.audioCount);
        if (value.summaryHeadline == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.summaryHeadline);
        }
        if (value.abstractHTML == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.abstractHTML);
        }
        if (value.originalContentId == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.originalContentId);
        }
        // can_comment uses the same 1 and 0 encoding, which updateArticle also applies when it
        // rewrites this column.
        final int _tmp_2;
        _tmp_2 = value.canComment ? 1 : 0;
        stmt.bindLong(28, _tmp_2);
        if (value.channelName == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.channelName);
        }
        if (value.templateKey == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.templateKey);
        }
        if (value.topic == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.topic);
        }
        if (value.channelId == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.channelId);
        }
        if (value.subType == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.subType);
        }
        if (value.bodyHTML == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.bodyHTML);
        }
        // The encrypted body is the only byte array column and is bound as a blob; body_html
        // beside it is plain text.
        if (value.encryptedBodyHTML == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindBlob(35, value.encryptedBodyHTML);
        }
        // The body field goes into the body_elements column. Because the field and column names
        // differ, this position has to stay in step with the column list by hand.
        if (value.body == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.body);
        }
        // Placeholder 37 is the last. Adding a column means extending both the column list in the
        // SQL and this sequence of binds.
        if (value.bodyType == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.bodyType);
        }
      }
    };
    // The deletion adapter binds only the uid, so an entity whose uid matches no stored row
    // deletes nothing.
    this.__deletionAdapterOfArticleEntity = new EntityDeletionOrUpdateAdapter<ArticleEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `articles` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleEntity value) {
        // Unlike the insert, no nullif is applied, so an entity whose uid is 0 is matched against
        // the literal value 0.
        stmt.bindLong(1, value.uid);
      }
    };
    // Shared statements are built from this text and handed out by acquire; the caller must bind
    // every placeholder before each execution.
    this.__preparedStmtOfUpdateContentMapping = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 15 are the SET values and 16 to 20 are the key, in the order of the
        // text. bookmarked, etag, downloaded and the body columns are not touched, so an update
        // through this statement keeps them.
        final String _query = "UPDATE articles SET type=?, headline=?, byline=?, summary_abstract=?, content_index=?, location=?, content_id=?, thumbnail_url=?, publish_date=?, last_modified_date=?, key_index=?, public_url=?, image_count=?, video_count=?, audio_count=? WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateArticle = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 13 are the new values and 14 to 18 are the key. The columns set here
        // and those set by the content-mapping update do not overlap, so neither statement
        // overwrites what the other wrote.
        final String _query = "UPDATE articles SET summary_headline=?, abstract_html=?, original_content_id=?,can_comment=?, channel_name=?, template_key=?, topic=?, channel_id=?,sub_type=?, body_html=?, encrypted_body=?, body_elements=?, body_type=? WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The value 1 is part of the SQL text, so only the five key values need binding. This
        // statement can only set the flag, never clear it.
        final String _query = "UPDATE articles SET downloaded=1 WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetEtag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The etag is placeholder 1 because SET comes before WHERE; the five key values follow at
        // 2 to 6.
        final String _query = "UPDATE articles SET etag=? WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfSetBookmarked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The flag is placeholder 1, bound as 1 or 0 by setBookmarked; the key values follow at 2
        // to 6.
        final String _query = "UPDATE articles SET bookmarked=? WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldSectionArticles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only four key parts are used, so every article of the section is a candidate. IS NOT 1,
        // unlike != 1, is also true when bookmarked is NULL, so rows holding 0 or NULL are removed
        // and only rows stored with 1 survive. For a section whose rows hold 1, 0 and NULL, only
        // the first remains.
        final String _query = "DELETE FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND bookmarked IS NOT 1";
        return _query;
      }
    };
  }

  /**
   * Inserts one row in its own transaction. If the insert aborts, the exception leaves this method
   * and the transaction ends without being marked successful, so nothing is committed.
   */
  @Override
  public void insert(final ArticleEntity articleEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticleEntity.insert(articleEntity);
      // Reached only after the insert returns. If the insert throws, this line is skipped and
      // endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert succeeded, so the transaction never stays open after this
      // method.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose uid equals the entity's uid, inside its own transaction. handle returns
   * a row count that is ignored here, so deleting a row that does not exist raises no error.
   */
  @Override
  public void delete(final ArticleEntity articleEntity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfArticleEntity.handle(articleEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the listing columns of the article keyed by title, edition, dataset, section and
   * content key, and returns how many rows changed. A result of 0 means no row had that key; this
   * also happens when a string key argument is null, because binding NULL makes a comparison such
   * as title_key=? unknown, so no row matches.
   */
  @Override
  public int updateContentMapping(final String titleKey, final long editionId,
      final String datasetKey, final long sectionId, final String contentKey, final String type,
      final String headline, final String byline, final String summaryAbstract,
      final int contentIndex, final String location, final String contentId,
      final String thumbnailUrl, final long publishDate, final long lastModifiedDate,
      final String keyIndex, final String publicUrl, final int imageCount, final int videoCount,
      final int audioCount) {
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it is given back on both the normal path and the failing path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateContentMapping.acquire();
    __db.beginTransaction();
    try {
      // _argIndex follows the placeholder order of the SQL text; reordering these blocks without
      // reordering the SQL would write values into the wrong columns.
      int _argIndex = 1;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _argIndex = 2;
      if (headline == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, headline);
      }
      _argIndex = 3;
      if (byline == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, byline);
      }
      _argIndex = 4;
      if (summaryAbstract == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, summaryAbstract);
      }
      _argIndex = 5;
      // contentIndex is an int bound as a long, so every value fits without loss.
      _stmt.bindLong(_argIndex, contentIndex);
      _argIndex = 6;
      if (location == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, location);
      }
      _argIndex = 7;
      if (contentId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contentId);
      }
      _argIndex = 8;
      if (thumbnailUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, thumbnailUrl);
      }
      _argIndex = 9;
      _stmt.bindLong(_argIndex, publishDate);
      _argIndex = 10;
      _stmt.bindLong(_argIndex, lastModifiedDate);
      _argIndex = 11;
      if (keyIndex == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, keyIndex);
      }
      _argIndex = 12;
      if (publicUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, publicUrl);
      }
      _argIndex = 13;
      _stmt.bindLong(_argIndex, imageCount);
      _argIndex = 14;
      _stmt.bindLong(_argIndex, videoCount);
      _argIndex = 15;
      _stmt.bindLong(_argIndex, audioCount);
      // From here on the bindings fill the WHERE clause at 16 to 20, in the order title_key,
      // edition_id, dataset_key, section_id, content_key.
      _argIndex = 16;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 17;
      _stmt.bindLong(_argIndex, editionId);
      _argIndex = 18;
      if (datasetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, datasetKey);
      }
      _argIndex = 19;
      _stmt.bindLong(_argIndex, sectionId);
      _argIndex = 20;
      if (contentKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contentKey);
      }
      // executeUpdateDelete reports how many rows the UPDATE changed: for example 0 when the key
      // is unknown and 1 when one row holds it. If several rows share the key, all of them are
      // updated and counted.
      final int _result = _stmt.executeUpdateDelete();
      // The count is captured before the transaction is marked successful; if execution throws,
      // this line and the return are skipped and the update is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction on success and on failure, before the statement is released on the
      // next line.
      __db.endTransaction();
      __preparedStmtOfUpdateContentMapping.release(_stmt);
    }
  }

  /**
   * Writes the body and detail columns of one article, matched by the same five key parts as
   * updateContentMapping, and returns the number of changed rows. canComment is stored as 1 or 0.
   * Null strings and a null encryptedBody become SQL NULL, which clears the stored value instead
   * of keeping it.
   */
  @Override
  public int updateArticle(final String titleKey, final long editionId, final String datasetKey,
      final long sectionId, final String contentKey, final String summaryHeadline,
      final String abstractHtml, final String originalContentId, final boolean canComment,
      final String channelName, final String templateKey, final String topic,
      final String channelId, final String subType, final String bodyHtml,
      final byte[] encryptedBody, final String body, final String bodyType) {
    // Follows the same acquire, transaction and release order as updateContentMapping, using its
    // own shared statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateArticle.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (summaryHeadline == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, summaryHeadline);
      }
      _argIndex = 2;
      if (abstractHtml == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, abstractHtml);
      }
      _argIndex = 3;
      if (originalContentId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, originalContentId);
      }
      _argIndex = 4;
      // Placeholder 4 holds can_comment; true binds 1 and false binds 0, the same encoding insert
      // uses.
      final int _tmp;
      _tmp = canComment ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 5;
      if (channelName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, channelName);
      }
      _argIndex = 6;
      if (templateKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, templateKey);
      }
      _argIndex = 7;
      if (topic == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, topic);
      }
      _argIndex = 8;
      if (channelId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, channelId);
      }
      _argIndex = 9;
      if (subType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, subType);
      }
      _argIndex = 10;
      if (bodyHtml == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bodyHtml);
      }
      // The encrypted body goes in as a blob at placeholder 11; a null array clears
      // encrypted_body.
      _argIndex = 11;
      if (encryptedBody == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindBlob(_argIndex, encryptedBody);
      }
      // The body parameter fills the body_elements column at placeholder 12.
      _argIndex = 12;
      if (body == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, body);
      }
      _argIndex = 13;
      if (bodyType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bodyType);
      }
      // The key bindings start at 14 here rather than 16, because this statement has thirteen SET
      // values instead of fifteen.
      _argIndex = 14;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 15;
      _stmt.bindLong(_argIndex, editionId);
      _argIndex = 16;
      if (datasetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, datasetKey);
      }
      _argIndex = 17;
      _stmt.bindLong(_argIndex, sectionId);
      _argIndex = 18;
      if (contentKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contentKey);
      }
      // Number of changed rows; it is 0 when no row matches the key, including when any string key
      // is null.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateArticle.release(_stmt);
    }
  }

  /**
   * Marks one article as downloaded inside a transaction. The changed-row count from
   * executeUpdateDelete is discarded, so the caller cannot tell from this method whether any row
   * matched.
   */
  @Override
  public void setDownloaded(final String titleKey, final long editionId, final String datasetKey,
      final long sectionId, final String contentKey) {
    // All five placeholders are in the WHERE clause, since the new value is the literal 1 in the
    // SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDownloaded.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, editionId);
      _argIndex = 3;
      if (datasetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, datasetKey);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, sectionId);
      _argIndex = 5;
      if (contentKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contentKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDownloaded.release(_stmt);
    }
  }

  /**
   * Stores a new etag for one article. A null etag binds NULL and clears the column. A key that
   * matches nothing changes no row, and the caller gets no signal of that.
   */
  @Override
  public void setEtag(final String titleKey, final long editionId, final String datasetKey,
      final long sectionId, final String contentKey, final String etag) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetEtag.acquire();
    __db.beginTransaction();
    try {
      // The etag is bound first, at placeholder 1, matching its place in the SET clause ahead of
      // the key.
      int _argIndex = 1;
      if (etag == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, etag);
      }
      // Key placeholders 2 to 6 run in the order title_key, edition_id, dataset_key, section_id,
      // content_key.
      _argIndex = 2;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, editionId);
      _argIndex = 4;
      if (datasetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, datasetKey);
      }
      _argIndex = 5;
      _stmt.bindLong(_argIndex, sectionId);
      _argIndex = 6;
      if (contentKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contentKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetEtag.release(_stmt);
    }
  }

  /**
   * Sets or clears the bookmarked flag of one article. Rows stored with 1 are the ones
   * getBookmarkedArticles selects and the ones deleteOldSectionArticles spares, so setting the
   * flag to true keeps the row when its section is cleared.
   */
  @Override
  public void setBookmarked(final String titleKey, final long editionId, final String datasetKey,
      final long sectionId, final String contentKey, final boolean bookmarked) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetBookmarked.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // true binds 1 and false binds 0. With 0 the row stops matching bookmarked=1 and can be
      // removed by deleteOldSectionArticles.
      final int _tmp;
      _tmp = bookmarked ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, editionId);
      _argIndex = 4;
      if (datasetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, datasetKey);
      }
      _argIndex = 5;
      _stmt.bindLong(_argIndex, sectionId);
      _argIndex = 6;
      if (contentKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, contentKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetBookmarked.release(_stmt);
    }
  }

  /**
   * Deletes, in one transaction, every article of one section that is not bookmarked with 1. No
   * content key is taken, and the count of deleted rows is discarded.
   */
  @Override
  public void deleteOldSectionArticles(final String titleKey, final long editionId,
      final String datasetKey, final long sectionId) {
    // Acquired before the transaction and released in finally after it ends, as in the other write
    // methods.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldSectionArticles.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (titleKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, titleKey);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, editionId);
      _argIndex = 3;
      if (datasetKey == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, datasetKey);
      }
      _argIndex = 4;
      _stmt.bindLong(_argIndex, sectionId);
      // All four placeholders are key values; the bookmarked test is written into the SQL, so
      // nothing is bound for it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldSectionArticles.release(_stmt);
    }
  }

  /**
   * Looks up the uid of the article with the given five-part key. Returns 0 when no row matches.
   * When several rows match, it returns the uid of the first row the cursor yields, which has no
   * defined order because the query has no ORDER BY. Reads open no transaction.
   */
  @Override
  public long getUid(final String titleKey, final long editionId, final String datasetKey,
      final long sectionId, final String contentKey) {
    // Uses the same WHERE clause as the write statements, so the row found here is the one those
    // setters change for the same arguments.
    final String _sql = "SELECT uid FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
    // The count 5 tells the pooled query how many arguments to expect and must equal the number of
    // placeholders in the SQL. The query object is borrowed from a pool, so it must be released,
    // which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null string key binds SQL NULL, and title_key=NULL is never true, so the lookup then finds
    // nothing and returns 0.
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 5;
    if (contentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentKey);
    }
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
      // The cursor is closed before the query is released, on both the return path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of the table as a fully populated entity, with no filter and no ORDER BY, so
   * the row order is whatever SQLite yields.
   */
  @Override
  public List<ArticleEntity> getAll() {
    final String _sql = "SELECT * FROM articles";
    // The argument count is zero because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a name is not in the result, so every name here must match a
      // column of the table.
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfByline = _cursor.getColumnIndexOrThrow("byline");
      final int _cursorIndexOfSummaryAbstract = _cursor.getColumnIndexOrThrow("summary_abstract");
      // The content_index column maps to the entity's index field. Several field and column names
      // differ in this way, for example dataset_key maps to dataSetKey.
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("content_index");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfLastModifiedDate = _cursor.getColumnIndexOrThrow("last_modified_date");
      final int _cursorIndexOfKeyIndex = _cursor.getColumnIndexOrThrow("key_index");
      final int _cursorIndexOfPublicUrl = _cursor.getColumnIndexOrThrow("public_url");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("image_count");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfAudioCount = _cursor.getColumnIndexOrThrow("audio_count");
      final int _cursorIndexOfSummaryHeadline = _cursor.getColumnIndexOrThrow("summary_headline");
      final int _cursorIndexOfAbstractHTML = _cursor.getColumnIndexOrThrow("abstract_html");
      final int _cursorIndexOfOriginalContentId = _cursor.getColumnIndexOrThrow("original_content_id");
      final int _cursorIndexOfCanComment = _cursor.getColumnIndexOrThrow("can_comment");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
      final int _cursorIndexOfTemplateKey = _cursor.getColumnIndexOrThrow("template_key");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
      final int _cursorIndexOfBodyHTML = _cursor.getColumnIndexOrThrow("body_html");
      // encrypted_body feeds encryptedBodyHTML and, on the next line, body_elements feeds body;
      // keep these pairs together when renaming either side.
      final int _cursorIndexOfEncryptedBodyHTML = _cursor.getColumnIndexOrThrow("encrypted_body");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body_elements");
      final int _cursorIndexOfBodyType = _cursor.getColumnIndexOrThrow("body_type");
      // The list is presized with the row count so adding rows does not grow it. An empty table
      // gives an empty list, never null.
      final List<ArticleEntity> _result = new ArrayList<ArticleEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // stops after the last.
      while(_cursor.moveToNext()) {
        final ArticleEntity _item;
        _item = new ArticleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.headline = _cursor.getString(_cursorIndexOfHeadline);
        _item.byline = _cursor.getString(_cursorIndexOfByline);
        _item.summaryAbstract = _cursor.getString(_cursorIndexOfSummaryAbstract);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.location = _cursor.getString(_cursorIndexOfLocation);
        _item.contentId = _cursor.getString(_cursorIndexOfContentId);
        _item.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.lastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        _item.keyIndex = _cursor.getString(_cursorIndexOfKeyIndex);
        _item.publicUrl = _cursor.getString(_cursorIndexOfPublicUrl);
        // Stored flags become booleans by comparing with 0, so any nonzero integer reads as true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp != 0;
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp_1 != 0;
        _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
        _item.videoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.audioCount = _cursor.getInt(_cursorIndexOfAudioCount);
        _item.summaryHeadline = _cursor.getString(_cursorIndexOfSummaryHeadline);
        _item.abstractHTML = _cursor.getString(_cursorIndexOfAbstractHTML);
        _item.originalContentId = _cursor.getString(_cursorIndexOfOriginalContentId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanComment);
        _item.canComment = _tmp_2 != 0;
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.templateKey = _cursor.getString(_cursorIndexOfTemplateKey);
        _item.topic = _cursor.getString(_cursorIndexOfTopic);
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.subType = _cursor.getString(_cursorIndexOfSubType);
        _item.bodyHTML = _cursor.getString(_cursorIndexOfBodyHTML);
        _item.encryptedBodyHTML = _cursor.getBlob(_cursorIndexOfEncryptedBodyHTML);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        _item.bodyType = _cursor.getString(_cursorIndexOfBodyType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the content keys of one section ordered by content_index ascending. For rows with
   * indices 2, 0 and 1 holding keys c, a and b, the list is a, b, c. An unknown section gives an
   * empty list.
   */
  @Override
  public List<String> getArticleIds(final String titleKey, final long editionId,
      final String datasetKey, final long sectionId) {
    // ORDER BY content_index makes the order independent of insertion order; rows that share an
    // index come back in no defined order among themselves.
    final String _sql = "SELECT content_key FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? ORDER BY content_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only content_key is selected, so it is read from column 0.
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
   * Loads every article of one section as a full entity, including the body columns, ordered by
   * content_index ascending.
   */
  @Override
  public List<ArticleEntity> getArticlesForSection(final String titleKey, final long editionId,
      final String datasetKey, final long sectionId) {
    // Uses the same filter and order as getArticleIds, so when content_index values are distinct
    // the two methods return matching sequences for the same arguments.
    final String _sql = "SELECT * FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? ORDER BY content_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfByline = _cursor.getColumnIndexOrThrow("byline");
      final int _cursorIndexOfSummaryAbstract = _cursor.getColumnIndexOrThrow("summary_abstract");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("content_index");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfLastModifiedDate = _cursor.getColumnIndexOrThrow("last_modified_date");
      final int _cursorIndexOfKeyIndex = _cursor.getColumnIndexOrThrow("key_index");
      final int _cursorIndexOfPublicUrl = _cursor.getColumnIndexOrThrow("public_url");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("image_count");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfAudioCount = _cursor.getColumnIndexOrThrow("audio_count");
      final int _cursorIndexOfSummaryHeadline = _cursor.getColumnIndexOrThrow("summary_headline");
      final int _cursorIndexOfAbstractHTML = _cursor.getColumnIndexOrThrow("abstract_html");
      final int _cursorIndexOfOriginalContentId = _cursor.getColumnIndexOrThrow("original_content_id");
      final int _cursorIndexOfCanComment = _cursor.getColumnIndexOrThrow("can_comment");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
      final int _cursorIndexOfTemplateKey = _cursor.getColumnIndexOrThrow("template_key");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
      final int _cursorIndexOfBodyHTML = _cursor.getColumnIndexOrThrow("body_html");
      final int _cursorIndexOfEncryptedBodyHTML = _cursor.getColumnIndexOrThrow("encrypted_body");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body_elements");
      final int _cursorIndexOfBodyType = _cursor.getColumnIndexOrThrow("body_type");
      // Produces one entity per row in section order; an unknown section, or a null string key,
      // gives an empty list.
      final List<ArticleEntity> _result = new ArrayList<ArticleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleEntity _item;
        _item = new ArticleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.headline = _cursor.getString(_cursorIndexOfHeadline);
        _item.byline = _cursor.getString(_cursorIndexOfByline);
        _item.summaryAbstract = _cursor.getString(_cursorIndexOfSummaryAbstract);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.location = _cursor.getString(_cursorIndexOfLocation);
        _item.contentId = _cursor.getString(_cursorIndexOfContentId);
        _item.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.lastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        _item.keyIndex = _cursor.getString(_cursorIndexOfKeyIndex);
        _item.publicUrl = _cursor.getString(_cursorIndexOfPublicUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp != 0;
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp_1 != 0;
        _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
        _item.videoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.audioCount = _cursor.getInt(_cursorIndexOfAudioCount);
        _item.summaryHeadline = _cursor.getString(_cursorIndexOfSummaryHeadline);
        _item.abstractHTML = _cursor.getString(_cursorIndexOfAbstractHTML);
        _item.originalContentId = _cursor.getString(_cursorIndexOfOriginalContentId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanComment);
        _item.canComment = _tmp_2 != 0;
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.templateKey = _cursor.getString(_cursorIndexOfTemplateKey);
        _item.topic = _cursor.getString(_cursorIndexOfTopic);
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.subType = _cursor.getString(_cursorIndexOfSubType);
        _item.bodyHTML = _cursor.getString(_cursorIndexOfBodyHTML);
        _item.encryptedBodyHTML = _cursor.getBlob(_cursorIndexOfEncryptedBodyHTML);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        _item.bodyType = _cursor.getString(_cursorIndexOfBodyType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads a lighter view of one section. Only the 19 listed columns are read, so type, location,
   * content_id, key_index, public_url, etag and every column written by updateArticle except
   * can_comment keep whatever value a newly constructed ArticleEntity holds. Passing such an
   * entity to insert would store those values.
   */
  @Override
  public List<ArticleEntity> getContentMappingForSection(final String titleKey,
      final long editionId, final String datasetKey, final long sectionId) {
    // This column list decides which getColumnIndexOrThrow calls below can succeed; asking for a
    // column that is not listed here would throw.
    final String _sql = "SELECT uid, title_key, edition_id, dataset_key, section_id, content_key, headline, byline, summary_abstract, publish_date, thumbnail_url, content_index, bookmarked, image_count, video_count, audio_count, last_modified_date, downloaded, can_comment FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? ORDER BY content_index ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfByline = _cursor.getColumnIndexOrThrow("byline");
      final int _cursorIndexOfSummaryAbstract = _cursor.getColumnIndexOrThrow("summary_abstract");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("content_index");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("image_count");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfAudioCount = _cursor.getColumnIndexOrThrow("audio_count");
      final int _cursorIndexOfLastModifiedDate = _cursor.getColumnIndexOrThrow("last_modified_date");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfCanComment = _cursor.getColumnIndexOrThrow("can_comment");
      // Follows the same order as getArticlesForSection, so entries correspond one for one when
      // content_index values are distinct.
      final List<ArticleEntity> _result = new ArrayList<ArticleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleEntity _item;
        _item = new ArticleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.headline = _cursor.getString(_cursorIndexOfHeadline);
        _item.byline = _cursor.getString(_cursorIndexOfByline);
        _item.summaryAbstract = _cursor.getString(_cursorIndexOfSummaryAbstract);
        _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp != 0;
        _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
        _item.videoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.audioCount = _cursor.getInt(_cursorIndexOfAudioCount);
        _item.lastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanComment);
        _item.canComment = _tmp_2 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like getArticlesForSection but stops after limit rows, keeping those with the lowest
   * content_index. For indices 0 to 9 and a limit of 3, the result holds indices 0, 1 and 2. A
   * limit of 0 returns an empty list, and because SQLite treats a negative LIMIT as no upper
   * bound, a negative limit returns every row of the section.
   */
  @Override
  public List<ArticleEntity> getArticlesWithLimit(final String titleKey, final long editionId,
      final String datasetKey, final long sectionId, final int limit) {
    final String _sql = "SELECT * FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? ORDER BY content_index ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 5;
    // The limit is the fifth placeholder, bound as a long after the four key values.
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfByline = _cursor.getColumnIndexOrThrow("byline");
      final int _cursorIndexOfSummaryAbstract = _cursor.getColumnIndexOrThrow("summary_abstract");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("content_index");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfLastModifiedDate = _cursor.getColumnIndexOrThrow("last_modified_date");
      final int _cursorIndexOfKeyIndex = _cursor.getColumnIndexOrThrow("key_index");
      final int _cursorIndexOfPublicUrl = _cursor.getColumnIndexOrThrow("public_url");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("image_count");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfAudioCount = _cursor.getColumnIndexOrThrow("audio_count");
      final int _cursorIndexOfSummaryHeadline = _cursor.getColumnIndexOrThrow("summary_headline");
      final int _cursorIndexOfAbstractHTML = _cursor.getColumnIndexOrThrow("abstract_html");
      final int _cursorIndexOfOriginalContentId = _cursor.getColumnIndexOrThrow("original_content_id");
      final int _cursorIndexOfCanComment = _cursor.getColumnIndexOrThrow("can_comment");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
      final int _cursorIndexOfTemplateKey = _cursor.getColumnIndexOrThrow("template_key");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
      final int _cursorIndexOfBodyHTML = _cursor.getColumnIndexOrThrow("body_html");
      final int _cursorIndexOfEncryptedBodyHTML = _cursor.getColumnIndexOrThrow("encrypted_body");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body_elements");
      final int _cursorIndexOfBodyType = _cursor.getColumnIndexOrThrow("body_type");
      // This row mapping copies the one in getAll field for field, so a new column has to be added
      // to every such block in this class.
      final List<ArticleEntity> _result = new ArrayList<ArticleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleEntity _item;
        _item = new ArticleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.headline = _cursor.getString(_cursorIndexOfHeadline);
        _item.byline = _cursor.getString(_cursorIndexOfByline);
        _item.summaryAbstract = _cursor.getString(_cursorIndexOfSummaryAbstract);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.location = _cursor.getString(_cursorIndexOfLocation);
        _item.contentId = _cursor.getString(_cursorIndexOfContentId);
        _item.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.lastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        _item.keyIndex = _cursor.getString(_cursorIndexOfKeyIndex);
        _item.publicUrl = _cursor.getString(_cursorIndexOfPublicUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp != 0;
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp_1 != 0;
        _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
        _item.videoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.audioCount = _cursor.getInt(_cursorIndexOfAudioCount);
        _item.summaryHeadline = _cursor.getString(_cursorIndexOfSummaryHeadline);
        _item.abstractHTML = _cursor.getString(_cursorIndexOfAbstractHTML);
        _item.originalContentId = _cursor.getString(_cursorIndexOfOriginalContentId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanComment);
        _item.canComment = _tmp_2 != 0;
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.templateKey = _cursor.getString(_cursorIndexOfTemplateKey);
        _item.topic = _cursor.getString(_cursorIndexOfTopic);
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.subType = _cursor.getString(_cursorIndexOfSubType);
        _item.bodyHTML = _cursor.getString(_cursorIndexOfBodyHTML);
        _item.encryptedBodyHTML = _cursor.getBlob(_cursorIndexOfEncryptedBodyHTML);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        _item.bodyType = _cursor.getString(_cursorIndexOfBodyType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the article with the given five-part key as a full entity, or null when no row matches.
   * If several rows share the key, only the first row the cursor returns is used, and that row has
   * no defined order.
   */
  @Override
  public ArticleEntity getArticleByContentKey(final String titleKey, final long editionId,
      final String datasetKey, final long sectionId, final String contentKey) {
    // SELECT * reads every column, so all 37 entity fields are filled, as in getAll.
    final String _sql = "SELECT * FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 5;
    if (contentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfByline = _cursor.getColumnIndexOrThrow("byline");
      final int _cursorIndexOfSummaryAbstract = _cursor.getColumnIndexOrThrow("summary_abstract");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("content_index");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfLastModifiedDate = _cursor.getColumnIndexOrThrow("last_modified_date");
      final int _cursorIndexOfKeyIndex = _cursor.getColumnIndexOrThrow("key_index");
      final int _cursorIndexOfPublicUrl = _cursor.getColumnIndexOrThrow("public_url");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("image_count");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfAudioCount = _cursor.getColumnIndexOrThrow("audio_count");
      final int _cursorIndexOfSummaryHeadline = _cursor.getColumnIndexOrThrow("summary_headline");
      final int _cursorIndexOfAbstractHTML = _cursor.getColumnIndexOrThrow("abstract_html");
      final int _cursorIndexOfOriginalContentId = _cursor.getColumnIndexOrThrow("original_content_id");
      final int _cursorIndexOfCanComment = _cursor.getColumnIndexOrThrow("can_comment");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
      final int _cursorIndexOfTemplateKey = _cursor.getColumnIndexOrThrow("template_key");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
      final int _cursorIndexOfBodyHTML = _cursor.getColumnIndexOrThrow("body_html");
      final int _cursorIndexOfEncryptedBodyHTML = _cursor.getColumnIndexOrThrow("encrypted_body");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body_elements");
      final int _cursorIndexOfBodyType = _cursor.getColumnIndexOrThrow("body_type");
      final ArticleEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new ArticleEntity();
        _result.uid = _cursor.getLong(_cursorIndexOfUid);
        _result.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _result.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _result.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _result.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _result.headline = _cursor.getString(_cursorIndexOfHeadline);
        _result.byline = _cursor.getString(_cursorIndexOfByline);
        _result.summaryAbstract = _cursor.getString(_cursorIndexOfSummaryAbstract);
        _result.index = _cursor.getInt(_cursorIndexOfIndex);
        _result.location = _cursor.getString(_cursorIndexOfLocation);
        _result.contentId = _cursor.getString(_cursorIndexOfContentId);
        _result.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _result.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _result.lastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        _result.keyIndex = _cursor.getString(_cursorIndexOfKeyIndex);
        _result.publicUrl = _cursor.getString(_cursorIndexOfPublicUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
        _result.bookmarked = _tmp != 0;
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _result.downloaded = _tmp_1 != 0;
        _result.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
        _result.videoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _result.audioCount = _cursor.getInt(_cursorIndexOfAudioCount);
        _result.summaryHeadline = _cursor.getString(_cursorIndexOfSummaryHeadline);
        _result.abstractHTML = _cursor.getString(_cursorIndexOfAbstractHTML);
        _result.originalContentId = _cursor.getString(_cursorIndexOfOriginalContentId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanComment);
        _result.canComment = _tmp_2 != 0;
        _result.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _result.templateKey = _cursor.getString(_cursorIndexOfTemplateKey);
        _result.topic = _cursor.getString(_cursorIndexOfTopic);
        _result.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.subType = _cursor.getString(_cursorIndexOfSubType);
        _result.bodyHTML = _cursor.getString(_cursorIndexOfBodyHTML);
        _result.encryptedBodyHTML = _cursor.getBlob(_cursorIndexOfEncryptedBodyHTML);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        _result.bodyType = _cursor.getString(_cursorIndexOfBodyType);
      } else {
        // Absence is signalled by null rather than by an empty entity, so callers must check the
        // result before reading its fields.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the location column of one article, or null when no row matches the five-part key.
   */
  @Override
  public String getContentPath(final String titleKey, final long editionId,
      final String datasetKey, final long sectionId, final String contentKey) {
    // Only location is selected, so its value is read from column 0 of the first row.
    final String _sql = "SELECT location FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 5;
    if (contentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentKey);
    }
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
   * Returns the stored etag of one article, or null when no row matches; setEtag writes the value
   * this method reads.
   */
  @Override
  public String getEtag(final String titleKey, final long editionId, final String datasetKey,
      final long sectionId, final String contentKey) {
    // Only etag is selected, so it is read from column 0 of the first row.
    final String _sql = "SELECT etag FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 5;
    if (contentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentKey);
    }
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
   * Returns the content_index of one article, or 0 when no row matches. Because 0 is also a real
   * index, and getArticlesForDash selects articles with content_index=0, this value alone cannot
   * tell a missing article from the first one in its section.
   */
  @Override
  public int getArticleIndex(final String titleKey, final long editionId, final String datasetKey,
      final long sectionId, final String contentKey) {
    // Only content_index is selected, so it is read from column 0 with getInt.
    final String _sql = "SELECT content_index FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_key=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 5;
    if (contentKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentKey);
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
   * Returns every bookmarked article whose dataset_key equals either argument, across all titles,
   * editions and sections. Rows are sorted by title_key, then section_id, and within each pair the
   * newest publish_date comes first.
   */
  @Override
  public List<ArticleEntity> getBookmarkedArticles(final String datasetKey,
      final String secondDatasetKey) {
    // Passing the same key twice returns each row once, because OR matches a row a single time.
    // Passing null for one key drops that branch, since dataset_key=NULL is never true, so only
    // the other dataset is returned.
    final String _sql = "SELECT * FROM articles WHERE bookmarked=1 AND (dataset_key=? OR dataset_key=?) ORDER BY title_key ASC, section_id ASC, publish_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 2;
    if (secondDatasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, secondDatasetKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfByline = _cursor.getColumnIndexOrThrow("byline");
      final int _cursorIndexOfSummaryAbstract = _cursor.getColumnIndexOrThrow("summary_abstract");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("content_index");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfLastModifiedDate = _cursor.getColumnIndexOrThrow("last_modified_date");
      final int _cursorIndexOfKeyIndex = _cursor.getColumnIndexOrThrow("key_index");
      final int _cursorIndexOfPublicUrl = _cursor.getColumnIndexOrThrow("public_url");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("image_count");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfAudioCount = _cursor.getColumnIndexOrThrow("audio_count");
      final int _cursorIndexOfSummaryHeadline = _cursor.getColumnIndexOrThrow("summary_headline");
      final int _cursorIndexOfAbstractHTML = _cursor.getColumnIndexOrThrow("abstract_html");
      final int _cursorIndexOfOriginalContentId = _cursor.getColumnIndexOrThrow("original_content_id");
      final int _cursorIndexOfCanComment = _cursor.getColumnIndexOrThrow("can_comment");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
      final int _cursorIndexOfTemplateKey = _cursor.getColumnIndexOrThrow("template_key");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
      final int _cursorIndexOfBodyHTML = _cursor.getColumnIndexOrThrow("body_html");
      final int _cursorIndexOfEncryptedBodyHTML = _cursor.getColumnIndexOrThrow("encrypted_body");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body_elements");
      final int _cursorIndexOfBodyType = _cursor.getColumnIndexOrThrow("body_type");
      // This row mapping copies the one in getAll field for field, so it changes together with the
      // others whenever a column is added or renamed.
      final List<ArticleEntity> _result = new ArrayList<ArticleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleEntity _item;
        _item = new ArticleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.headline = _cursor.getString(_cursorIndexOfHeadline);
        _item.byline = _cursor.getString(_cursorIndexOfByline);
        _item.summaryAbstract = _cursor.getString(_cursorIndexOfSummaryAbstract);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.location = _cursor.getString(_cursorIndexOfLocation);
        _item.contentId = _cursor.getString(_cursorIndexOfContentId);
        _item.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.lastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        _item.keyIndex = _cursor.getString(_cursorIndexOfKeyIndex);
        _item.publicUrl = _cursor.getString(_cursorIndexOfPublicUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp != 0;
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp_1 != 0;
        _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
        _item.videoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.audioCount = _cursor.getInt(_cursorIndexOfAudioCount);
        _item.summaryHeadline = _cursor.getString(_cursorIndexOfSummaryHeadline);
        _item.abstractHTML = _cursor.getString(_cursorIndexOfAbstractHTML);
        _item.originalContentId = _cursor.getString(_cursorIndexOfOriginalContentId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanComment);
        _item.canComment = _tmp_2 != 0;
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.templateKey = _cursor.getString(_cursorIndexOfTemplateKey);
        _item.topic = _cursor.getString(_cursorIndexOfTopic);
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.subType = _cursor.getString(_cursorIndexOfSubType);
        _item.bodyHTML = _cursor.getString(_cursorIndexOfBodyHTML);
        _item.encryptedBodyHTML = _cursor.getBlob(_cursorIndexOfEncryptedBodyHTML);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        _item.bodyType = _cursor.getString(_cursorIndexOfBodyType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to three articles that follow the given position in the same section, each as an
   * ArticleNextDto with uid, headline and thumbnail. For a section with content_index 0 to 5 and
   * contentIndex 2, the result holds the articles at 3, 4 and 5. With contentIndex 4 it holds only
   * the article at 5, and with the last index the list is empty.
   */
  @Override
  public List<ArticleNextDto> getNextArticles(final String titleKey, final long editionId,
      final String datasetKey, final long sectionId, final int contentIndex) {
    // content_index > ? is strict, so the article at the given index is never included; the limit
    // of 3 is fixed in the SQL text, not passed as a parameter.
    final String _sql = "SELECT uid, headline, thumbnail_url FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=? AND content_index > ? ORDER BY content_index ASC LIMIT 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 5;
    // The current position is the fifth placeholder, bound after the section key.
    _statement.bindLong(_argIndex, contentIndex);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final List<ArticleNextDto> _result = new ArrayList<ArticleNextDto>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleNextDto _item;
        _item = new ArticleNextDto();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.headline = _cursor.getString(_cursorIndexOfHeadline);
        // thumbnail_url is copied into the DTO field imageUrl; because the names differ, searching
        // for one will not find the other.
        _item.imageUrl = _cursor.getString(_cursorIndexOfThumbnailURL);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the articles of one section by counting its non-null uid values.
   */
  @Override
  public int getArticleCount(final String titleKey, final long editionId, final String datasetKey,
      final long sectionId) {
    // An aggregate without GROUP BY always yields one row, so for an unknown section the 0 comes
    // from COUNT itself rather than from the fallback below.
    final String _sql = "SELECT COUNT(uid) FROM articles WHERE title_key=? AND edition_id=? AND dataset_key=? AND section_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (titleKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, titleKey);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, editionId);
    _argIndex = 3;
    if (datasetKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, datasetKey);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, sectionId);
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
   * Returns the article at content_index 0 of every section marked bookmarked in the sections
   * table. The subquery matches on section_id only, so any article with that section_id and index
   * 0 is included whatever its title_key, edition_id or dataset_key.
   */
  @Override
  public List<ArticleEntity> getArticlesForDash() {
    // Reads the sections table as well as articles. A bookmarked section with no article at index
    // 0 contributes nothing, and since there is no ORDER BY the result order is not defined.
    final String _sql = "SELECT * FROM articles WHERE section_id IN (SELECT section_id FROM sections WHERE bookmarked=1) AND content_index=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTitleKey = _cursor.getColumnIndexOrThrow("title_key");
      final int _cursorIndexOfEditionId = _cursor.getColumnIndexOrThrow("edition_id");
      final int _cursorIndexOfDataSetKey = _cursor.getColumnIndexOrThrow("dataset_key");
      final int _cursorIndexOfSectionId = _cursor.getColumnIndexOrThrow("section_id");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfContentKey = _cursor.getColumnIndexOrThrow("content_key");
      final int _cursorIndexOfHeadline = _cursor.getColumnIndexOrThrow("headline");
      final int _cursorIndexOfByline = _cursor.getColumnIndexOrThrow("byline");
      final int _cursorIndexOfSummaryAbstract = _cursor.getColumnIndexOrThrow("summary_abstract");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("content_index");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("content_id");
      final int _cursorIndexOfThumbnailURL = _cursor.getColumnIndexOrThrow("thumbnail_url");
      final int _cursorIndexOfPublishDate = _cursor.getColumnIndexOrThrow("publish_date");
      final int _cursorIndexOfLastModifiedDate = _cursor.getColumnIndexOrThrow("last_modified_date");
      final int _cursorIndexOfKeyIndex = _cursor.getColumnIndexOrThrow("key_index");
      final int _cursorIndexOfPublicUrl = _cursor.getColumnIndexOrThrow("public_url");
      final int _cursorIndexOfBookmarked = _cursor.getColumnIndexOrThrow("bookmarked");
      final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
      final int _cursorIndexOfDownloaded = _cursor.getColumnIndexOrThrow("downloaded");
      final int _cursorIndexOfImageCount = _cursor.getColumnIndexOrThrow("image_count");
      final int _cursorIndexOfVideoCount = _cursor.getColumnIndexOrThrow("video_count");
      final int _cursorIndexOfAudioCount = _cursor.getColumnIndexOrThrow("audio_count");
      final int _cursorIndexOfSummaryHeadline = _cursor.getColumnIndexOrThrow("summary_headline");
      final int _cursorIndexOfAbstractHTML = _cursor.getColumnIndexOrThrow("abstract_html");
      final int _cursorIndexOfOriginalContentId = _cursor.getColumnIndexOrThrow("original_content_id");
      final int _cursorIndexOfCanComment = _cursor.getColumnIndexOrThrow("can_comment");
      final int _cursorIndexOfChannelName = _cursor.getColumnIndexOrThrow("channel_name");
      final int _cursorIndexOfTemplateKey = _cursor.getColumnIndexOrThrow("template_key");
      final int _cursorIndexOfTopic = _cursor.getColumnIndexOrThrow("topic");
      final int _cursorIndexOfChannelId = _cursor.getColumnIndexOrThrow("channel_id");
      final int _cursorIndexOfSubType = _cursor.getColumnIndexOrThrow("sub_type");
      final int _cursorIndexOfBodyHTML = _cursor.getColumnIndexOrThrow("body_html");
      final int _cursorIndexOfEncryptedBodyHTML = _cursor.getColumnIndexOrThrow("encrypted_body");
      final int _cursorIndexOfBody = _cursor.getColumnIndexOrThrow("body_elements");
      final int _cursorIndexOfBodyType = _cursor.getColumnIndexOrThrow("body_type");
      // Presized from the cursor count; when no section is bookmarked the list is empty rather
      // than null.
      final List<ArticleEntity> _result = new ArrayList<ArticleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleEntity _item;
        _item = new ArticleEntity();
        _item.uid = _cursor.getLong(_cursorIndexOfUid);
        _item.titleKey = _cursor.getString(_cursorIndexOfTitleKey);
        _item.editionId = _cursor.getLong(_cursorIndexOfEditionId);
        _item.dataSetKey = _cursor.getString(_cursorIndexOfDataSetKey);
        _item.sectionId = _cursor.getLong(_cursorIndexOfSectionId);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.contentKey = _cursor.getString(_cursorIndexOfContentKey);
        _item.headline = _cursor.getString(_cursorIndexOfHeadline);
        _item.byline = _cursor.getString(_cursorIndexOfByline);
        _item.summaryAbstract = _cursor.getString(_cursorIndexOfSummaryAbstract);
        _item.index = _cursor.getInt(_cursorIndexOfIndex);
        _item.location = _cursor.getString(_cursorIndexOfLocation);
        _item.contentId = _cursor.getString(_cursorIndexOfContentId);
        _item.thumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        _item.publishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.lastModifiedDate = _cursor.getLong(_cursorIndexOfLastModifiedDate);
        _item.keyIndex = _cursor.getString(_cursorIndexOfKeyIndex);
        _item.publicUrl = _cursor.getString(_cursorIndexOfPublicUrl);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBookmarked);
        _item.bookmarked = _tmp != 0;
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDownloaded);
        _item.downloaded = _tmp_1 != 0;
        _item.imageCount = _cursor.getInt(_cursorIndexOfImageCount);
        _item.videoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.audioCount = _cursor.getInt(_cursorIndexOfAudioCount);
        _item.summaryHeadline = _cursor.getString(_cursorIndexOfSummaryHeadline);
        _item.abstractHTML = _cursor.getString(_cursorIndexOfAbstractHTML);
        _item.originalContentId = _cursor.getString(_cursorIndexOfOriginalContentId);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCanComment);
        _item.canComment = _tmp_2 != 0;
        _item.channelName = _cursor.getString(_cursorIndexOfChannelName);
        _item.templateKey = _cursor.getString(_cursorIndexOfTemplateKey);
        _item.topic = _cursor.getString(_cursorIndexOfTopic);
        _item.channelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.subType = _cursor.getString(_cursorIndexOfSubType);
        _item.bodyHTML = _cursor.getString(_cursorIndexOfBodyHTML);
        _item.encryptedBodyHTML = _cursor.getBlob(_cursorIndexOfEncryptedBodyHTML);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        _item.bodyType = _cursor.getString(_cursorIndexOfBodyType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
