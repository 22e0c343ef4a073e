/*
 * Builds and opens the app's SQLite database through Room's support library and hands out the
 * data-access objects that run queries against it. createOpenHelper wraps a RoomOpenHelper
 * delegate whose callbacks do four jobs: create the fourteen tables and their indexes in a new
 * file, drop them for a rebuild, switch on foreign-key enforcement at every open, and compare the
 * live schema with the expected one after migrations. createInvalidationTracker registers the same
 * fourteen table names so writes can be observed, and clearAllTables empties them in one
 * transaction. Each DAO getter builds its implementation once, on first call, and passes in this
 * database instance.
 */
package com.weltanix.core.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import com.weltanix.core.data.room.dao.AuthorDao;
import com.weltanix.core.data.room.dao.AuthorDao_Impl;
import com.weltanix.core.data.room.dao.AuthorExtrasDao;
import com.weltanix.core.data.room.dao.AuthorExtrasDao_Impl;
import com.weltanix.core.data.room.dao.BlogConfigDao;
import com.weltanix.core.data.room.dao.BlogConfigDao_Impl;
import com.weltanix.core.data.room.dao.BlogDao;
import com.weltanix.core.data.room.dao.BlogDao_Impl;
import com.weltanix.core.data.room.dao.CategoryDao;
import com.weltanix.core.data.room.dao.CategoryDao_Impl;
import com.weltanix.core.data.room.dao.ChatDao;
import com.weltanix.core.data.room.dao.ChatDao_Impl;
import com.weltanix.core.data.room.dao.CommentDao;
import com.weltanix.core.data.room.dao.CommentDao_Impl;
import com.weltanix.core.data.room.dao.MediaDao;
import com.weltanix.core.data.room.dao.MediaDao_Impl;
import com.weltanix.core.data.room.dao.MetadataDao;
import com.weltanix.core.data.room.dao.MetadataDao_Impl;
import com.weltanix.core.data.room.dao.PostDao;
import com.weltanix.core.data.room.dao.PostDao_Impl;
import com.weltanix.core.data.room.dao.PostExtrasDao;
import com.weltanix.core.data.room.dao.PostExtrasDao_Impl;
import com.weltanix.core.data.room.dao.PostMediaDao;
import com.weltanix.core.data.room.dao.PostMediaDao_Impl;
import com.weltanix.core.data.room.dao.UploadAwsDao;
import com.weltanix.core.data.room.dao.UploadAwsDao_Impl;
import com.weltanix.core.data.room.dao.UploadTaskDao;
import com.weltanix.core.data.room.dao.UploadTaskDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * createAllTables, validateMigration, createInvalidationTracker and clearAllTables each list the
 * same tables by name. Changing a table in one of them without the others leaves it unvalidated,
 * unobserved or uncleared.
 */
public class MojoDatabase_Impl extends MojoDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its getter, under the lock on this
   * instance. Because the field is volatile, the unlocked first check in a getter sees a reference
   * written by another thread only after that DAO's constructor has finished.
   */
  private volatile BlogDao _blogDao;

  private volatile BlogConfigDao _blogConfigDao;

  private volatile AuthorDao _authorDao;

  private volatile AuthorExtrasDao _authorExtrasDao;

  private volatile PostDao _postDao;

  private volatile PostExtrasDao _postExtrasDao;

  private volatile PostMediaDao _postMediaDao;

  private volatile CategoryDao _categoryDao;

  private volatile MediaDao _mediaDao;

  private volatile MetadataDao _metadataDao;

  private volatile ChatDao _chatDao;

  private volatile CommentDao _commentDao;

  private volatile UploadAwsDao _uploadAwsDao;

  private volatile UploadTaskDao _uploadTaskDao;

  /**
   * Returns the helper that opens the database file named in configuration. All schema creation,
   * upgrade checks and open-time setup go through the RoomOpenHelper callback built below, while
   * the helper itself comes from the configuration's factory.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 13 passed to the delegate is the schema version that RoomOpenHelper compares with the
    // version stored in the file. The two hash strings at the end of this call are checked against
    // the identity_hash row in room_master_table, and if the stored value matches neither,
    // RoomOpenHelper refuses to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      // Runs on a brand-new database file, before onCreate. Every table statement uses IF NOT
      // EXISTS but the index statements do not, so running this where the indexes already exist
      // stops at the first CREATE INDEX with an SQLite error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Other tables point at a blog through blog_id, not through the autoincrement uid.
        // AUTOINCREMENT means a uid value is never handed out twice, even after the row holding
        // the largest uid is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blogs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blog_id` INTEGER NOT NULL, `title` TEXT, `base_url` TEXT, `base_url_staging` TEXT, `blog_type` TEXT)");
        // The unique index allows one row per blog_id value, and it is also what lets blog_configs
        // and categories use blog_id as a foreign-key parent column. SQLite requires a parent
        // column to be a primary key or carry a unique index, so without UNIQUE, writes to both
        // child tables fail with a foreign key mismatch error.
        _db.execSQL("CREATE UNIQUE INDEX `index_blogs_blog_id` ON `blogs` (`blog_id`)");
        // With foreign keys on, deleting a blogs row also deletes every blog_configs row with the
        // same blog_id, and inserting a config for a blog_id missing from blogs fails. ON UPDATE
        // NO ACTION means that changing a blog's blog_id is rejected while configs still hold the
        // old value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blog_configs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `blog_id` INTEGER NOT NULL, FOREIGN KEY(`blog_id`) REFERENCES `blogs`(`blog_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A plain, non-unique index on the child column lets lookups and cascading deletes by
        // blog_id avoid a full table scan. A blog may have any number of config rows, including
        // several with the same key.
        _db.execSQL("CREATE  INDEX `index_blog_configs_blog_id` ON `blog_configs` (`blog_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `authors` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blog_id` INTEGER NOT NULL, `ext_id` INTEGER NOT NULL, `username` TEXT)");
        // An author is unique per (blog_id, ext_id) pair. For example, rows (1, 7) and (2, 7) can
        // coexist, but a second (1, 7) row violates the index.
        _db.execSQL("CREATE UNIQUE INDEX `index_authors_blog_id_ext_id` ON `authors` (`blog_id`, `ext_id`)");
        // author_extras declares no foreign key, so author_id is not checked against any table and
        // rows stay when other rows are deleted. Its index on author_id is non-unique, so one
        // author_id can carry many key/value rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `author_extras` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `author_id` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_author_extras_author_id` ON `author_extras` (`author_id`)");
        // All date, count and is_ columns are INTEGER NOT NULL and need a value on every insert,
        // while the text columns may be null. categories is stored in a single TEXT column on the
        // post row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `posts` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blog_id` INTEGER NOT NULL, `author_id` INTEGER NOT NULL, `ext_id` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `date_created` INTEGER NOT NULL, `date_modified` INTEGER NOT NULL, `status` TEXT, `featured_media` INTEGER NOT NULL, `slug` TEXT, `categories` TEXT, `updated` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `is_remote_post` INTEGER NOT NULL, `is_downloaded` INTEGER NOT NULL)");
        // This index does not stop two posts from sharing the same blog_id, author_id and ext_id,
        // because their uids still differ.
        _db.execSQL("CREATE UNIQUE INDEX `index_posts_uid_blog_id_author_id_ext_id` ON `posts` (`uid`, `blog_id`, `author_id`, `ext_id`)");
        // While foreign keys are on, post_uid must match an existing posts.uid. With ON DELETE NO
        // ACTION, deleting a post that still has extras fails rather than cascading, so its extras
        // have to be removed first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post_extras` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `post_uid` INTEGER NOT NULL, FOREIGN KEY(`post_uid`) REFERENCES `posts`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE  INDEX `index_post_extras_post_uid` ON `post_extras` (`post_uid`)");
        // Together with the plain post_uid index, this allows each key at most once per post.
        // SQLite treats NULLs as distinct in unique indexes, so several rows with the same
        // post_uid and a null key are still allowed.
        _db.execSQL("CREATE UNIQUE INDEX `index_post_extras_post_uid_key` ON `post_extras` (`post_uid`, `key`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `post_media` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blog_id` INTEGER NOT NULL, `post_uid` INTEGER NOT NULL, `media_uid` INTEGER NOT NULL, `ext_id` INTEGER NOT NULL, `type` TEXT, `uri` TEXT, `caption` TEXT, `slug` TEXT, `is_variant` INTEGER NOT NULL, `state` INTEGER NOT NULL)");
        // Uniqueness is per (post_uid, media_uid, ext_id), so one media_uid can be linked to many
        // posts, and to the same post more than once if ext_id differs. post_media has no foreign
        // keys, so none of these ids is checked against another table.
        _db.execSQL("CREATE UNIQUE INDEX `index_post_media_post_uid_media_uid_ext_id` ON `post_media` (`post_uid`, `media_uid`, `ext_id`)");
        // categories refers to blogs by blog_id without cascade. With foreign keys on, deleting a
        // blog that still has categories fails, and because the whole statement is undone, that
        // blog's blog_configs rows also stay.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blog_id` INTEGER NOT NULL, `ext_id` INTEGER NOT NULL, `ext_parent_id` INTEGER NOT NULL, `title` TEXT, `slug` TEXT, FOREIGN KEY(`blog_id`) REFERENCES `blogs`(`blog_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // (blog_id, ext_id) is unique within a blog. Because blog_id is the leading column, the
        // same index also serves lookups by blog_id alone.
        _db.execSQL("CREATE UNIQUE INDEX `index_categories_blog_id_ext_id` ON `categories` (`blog_id`, `ext_id`)");
        // parent_uid and is_variant are plain NOT NULL integers with no foreign key, so SQLite
        // does not check that a row's parent_uid names another media row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `uri` TEXT, `thumbUrl` TEXT, `date` INTEGER NOT NULL, `size` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `is_variant` INTEGER NOT NULL, `parent_uid` INTEGER NOT NULL, `variant_type` TEXT)");
        // Rows are unique by (type, uri). Both columns are nullable and SQLite counts NULLs as
        // distinct, so rows with a null type or uri never collide; for example, two rows ('image',
        // NULL) can coexist.
        _db.execSQL("CREATE UNIQUE INDEX `index_media_type_uri` ON `media` (`type`, `uri`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `metadata` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `blog_id` INTEGER NOT NULL, `post_uid` INTEGER NOT NULL, `ext_id` INTEGER NOT NULL)");
        // The unique key is (blog_id, post_uid, key), with ext_id outside the index. A second
        // plain insert of the same key for the same blog and post therefore violates the
        // constraint.
        _db.execSQL("CREATE UNIQUE INDEX `index_metadata_blog_id_post_uid_key` ON `metadata` (`blog_id`, `post_uid`, `key`)");
        // chats has no index besides its primary key, and validateMigration expects none, so any
        // index a migration adds to chats makes validation throw.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blog_id` INTEGER NOT NULL, `mojo_site` TEXT, `author_id` INTEGER NOT NULL, `author_name` TEXT, `date` INTEGER NOT NULL, `message` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blog_id` INTEGER NOT NULL, `author_id` INTEGER NOT NULL, `post_uid` INTEGER NOT NULL, `ext_id` INTEGER NOT NULL, `content` TEXT, `date` INTEGER NOT NULL)");
        // A comment row is unique over all four id columns taken together. post_uid and author_id
        // carry no foreign keys, so comments are not removed or checked when posts or authors
        // change.
        _db.execSQL("CREATE UNIQUE INDEX `index_comments_blog_id_author_id_post_uid_ext_id` ON `comments` (`blog_id`, `author_id`, `post_uid`, `ext_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_media_aws` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parent_uid` INTEGER NOT NULL, `state` TEXT, `bucket_name` TEXT, `key` TEXT, `file` TEXT, `bytes_total` INTEGER NOT NULL, `bytes_current` INTEGER NOT NULL, `is_multipart` INTEGER NOT NULL, `part_number` INTEGER NOT NULL, `is_last_part` INTEGER NOT NULL, `file_offset` INTEGER NOT NULL, `multi_part_id` TEXT, `etag` TEXT, `mime_type` TEXT)");
        // This index is non-unique and parent_uid is its second column, so a query filtering only
        // on parent_uid cannot use it as a prefix lookup. bytes_total, bytes_current, part_number
        // and file_offset are NOT NULL integers that every insert must supply.
        _db.execSQL("CREATE  INDEX `index_upload_media_aws_uid_parent_uid` ON `upload_media_aws` (`uid`, `parent_uid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_media_tasks` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `blog_id` INTEGER NOT NULL, `post_uid` INTEGER NOT NULL, `upload_uid` INTEGER NOT NULL, `post_media_uid` INTEGER NOT NULL, `type` TEXT)");
        // An upload task is unique per (blog_id, post_uid, upload_uid). post_media_uid and type
        // lie outside the index, so one upload_uid can be tied to a given post only once, even
        // with a different post_media_uid.
        _db.execSQL("CREATE UNIQUE INDEX `index_upload_media_tasks_blog_id_post_uid_upload_uid` ON `upload_media_tasks` (`blog_id`, `post_uid`, `upload_uid`)");
        // room_master_table is Room's own bookkeeping table. It is not dropped by dropAllTables,
        // emptied by clearAllTables or tracked for invalidation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes into the single row with id 42 the same hash string that is passed first to
        // RoomOpenHelper. INSERT OR REPLACE keeps this at one row if the statement ever runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f3247394182c937f94b88f84c649f23f\")");
      }

      // Drops the fourteen app tables, and with them their indexes, so that createAllTables can
      // rebuild them from scratch. room_master_table is kept, and because every statement uses IF
      // EXISTS, a partly created database can be dropped without errors.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `blogs`");
        _db.execSQL("DROP TABLE IF EXISTS `blog_configs`");
        _db.execSQL("DROP TABLE IF EXISTS `authors`");
        _db.execSQL("DROP TABLE IF EXISTS `author_extras`");
        _db.execSQL("DROP TABLE IF EXISTS `posts`");
        _db.execSQL("DROP TABLE IF EXISTS `post_extras`");
        _db.execSQL("DROP TABLE IF EXISTS `post_media`");
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `media`");
        _db.execSQL("DROP TABLE IF EXISTS `metadata`");
        _db.execSQL("DROP TABLE IF EXISTS `chats`");
        _db.execSQL("DROP TABLE IF EXISTS `comments`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_media_aws`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_media_tasks`");
      }

      // Runs once, after createAllTables, when the file has just been created. It only forwards to
      // each RoomDatabase.Callback registered on the builder, in list order, and does nothing when
      // mCallbacks is null.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // The list size is read once before the loop, and callbacks are called in list order
          // with the same connection.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs each time a connection is opened, after any creation or migration. DAO queries depend
      // on what it sets up: the stored connection, constraint enforcement and change tracking.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the RoomDatabase field that the rest of the database uses
        // for this file.
        mDatabase = _db;
        // SQLite starts every connection with foreign-key enforcement off, so it has to be
        // switched on at each open. Without this, the REFERENCES clauses in blog_configs,
        // post_extras and categories would be ignored, including the cascade from blogs to
        // blog_configs.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the invalidation tracker on this connection. It runs before the user callbacks
        // below, so those callbacks get a fully set-up database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // RoomOpenHelper calls this after running migrations. For each table it rebuilds the
      // expected shape, compares it with what TableInfo.read finds in the file, and throws
      // IllegalStateException with both descriptions at the first table that differs. A migration
      // that forgets a column, index or foreign key therefore fails when the file is opened, not
      // later in a query.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the number of columns. Each Column gives the name, the declared
        // type, whether the column is NOT NULL, and its position in the primary key, where 0 means
        // it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsBlogs = new HashMap<String, TableInfo.Column>(6);
        // uid is NOT NULL and is column 1 of the primary key, matching INTEGER PRIMARY KEY
        // AUTOINCREMENT. Every table below declares uid the same way.
        _columnsBlogs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsBlogs.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        // TEXT columns are expected to be nullable (false), so a migration that made title NOT
        // NULL would make the blogs check throw.
        _columnsBlogs.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsBlogs.put("base_url", new TableInfo.Column("base_url", "TEXT", false, 0));
        _columnsBlogs.put("base_url_staging", new TableInfo.Column("base_url_staging", "TEXT", false, 0));
        _columnsBlogs.put("blog_type", new TableInfo.Column("blog_type", "TEXT", false, 0));
        // An empty set, because blogs is expected to have no foreign keys of its own even though
        // other tables point at it.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlogs = new HashSet<TableInfo.Index>(1);
        // The index must be named index_blogs_blog_id, be unique and cover blog_id only. For
        // example, a migration that created it without UNIQUE would produce a different Index and
        // fail the comparison.
        _indicesBlogs.add(new TableInfo.Index("index_blogs_blog_id", true, Arrays.asList("blog_id")));
        final TableInfo _infoBlogs = new TableInfo("blogs", _columnsBlogs, _foreignKeysBlogs, _indicesBlogs);
        // Reads the live columns, foreign keys and indexes of blogs. If the table is missing, the
        // result has no columns, so the comparison below fails.
        final TableInfo _existingBlogs = TableInfo.read(_db, "blogs");
        // Equality is structural across the table name, columns, foreign keys and indexes. The
        // exception message prints both descriptions so the differing part can be read off
        // directly.
        if (! _infoBlogs.equals(_existingBlogs)) {
          throw new IllegalStateException("Migration didn't properly handle blogs(com.weltanix.core.data.room.entities.BlogEntity).\n"
                  + " Expected:\n" + _infoBlogs + "\n"
                  + " Found:\n" + _existingBlogs);
        }
        final HashMap<String, TableInfo.Column> _columnsBlogConfigs = new HashMap<String, TableInfo.Column>(4);
        _columnsBlogConfigs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsBlogConfigs.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsBlogConfigs.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsBlogConfigs.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlogConfigs = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the parent table, the ON DELETE action, the ON UPDATE action, the
        // child columns and the parent columns. This expects blog_id to reference blogs.blog_id
        // with CASCADE on delete, exactly as created above.
        _foreignKeysBlogConfigs.add(new TableInfo.ForeignKey("blogs", "CASCADE", "NO ACTION",Arrays.asList("blog_id"), Arrays.asList("blog_id")));
        final HashSet<TableInfo.Index> _indicesBlogConfigs = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, matching the CREATE INDEX without UNIQUE in
        // createAllTables.
        _indicesBlogConfigs.add(new TableInfo.Index("index_blog_configs_blog_id", false, Arrays.asList("blog_id")));
        final TableInfo _infoBlogConfigs = new TableInfo("blog_configs", _columnsBlogConfigs, _foreignKeysBlogConfigs, _indicesBlogConfigs);
        final TableInfo _existingBlogConfigs = TableInfo.read(_db, "blog_configs");
        if (! _infoBlogConfigs.equals(_existingBlogConfigs)) {
          throw new IllegalStateException("Migration didn't properly handle blog_configs(com.weltanix.core.data.room.entities.BlogConfigEntity).\n"
                  + " Expected:\n" + _infoBlogConfigs + "\n"
                  + " Found:\n" + _existingBlogConfigs);
        }
        final HashMap<String, TableInfo.Column> _columnsAuthors = new HashMap<String, TableInfo.Column>(4);
        _columnsAuthors.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsAuthors.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        _columnsAuthors.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 0));
        _columnsAuthors.put("username", new TableInfo.Column("username", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthors = new HashSet<TableInfo.Index>(1);
        // The column list is compared in order, so an index on (ext_id, blog_id) with the same
        // name would not equal this one.
        _indicesAuthors.add(new TableInfo.Index("index_authors_blog_id_ext_id", true, Arrays.asList("blog_id","ext_id")));
        final TableInfo _infoAuthors = new TableInfo("authors", _columnsAuthors, _foreignKeysAuthors, _indicesAuthors);
        final TableInfo _existingAuthors = TableInfo.read(_db, "authors");
        if (! _infoAuthors.equals(_existingAuthors)) {
          throw new IllegalStateException("Migration didn't properly handle authors(com.weltanix.core.data.room.entities.AuthorEntity).\n"
                  + " Expected:\n" + _infoAuthors + "\n"
                  + " Found:\n" + _existingAuthors);
        }
        final HashMap<String, TableInfo.Column> _columnsAuthorExtras = new HashMap<String, TableInfo.Column>(4);
        _columnsAuthorExtras.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsAuthorExtras.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsAuthorExtras.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsAuthorExtras.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 0));
        // No foreign keys are expected on author_extras, so a migration that adds one makes this
        // check throw.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthorExtras = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthorExtras = new HashSet<TableInfo.Index>(1);
        _indicesAuthorExtras.add(new TableInfo.Index("index_author_extras_author_id", false, Arrays.asList("author_id")));
        final TableInfo _infoAuthorExtras = new TableInfo("author_extras", _columnsAuthorExtras, _foreignKeysAuthorExtras, _indicesAuthorExtras);
        final TableInfo _existingAuthorExtras = TableInfo.read(_db, "author_extras");
        if (! _infoAuthorExtras.equals(_existingAuthorExtras)) {
          throw new IllegalStateException("Migration didn't properly handle author_extras(com.weltanix.core.data.room.entities.AuthorExtrasEntity).\n"
                  + " Expected:\n" + _infoAuthorExtras + "\n"
                  + " Found:\n" + _existingAuthorExtras);
        }
        // Sixteen columns are expected, matching the posts definition: dates and integer fields
        // NOT NULL, text fields nullable.
        final HashMap<String, TableInfo.Column> _columnsPosts = new HashMap<String, TableInfo.Column>(16);
        _columnsPosts.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsPosts.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        _columnsPosts.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 0));
        _columnsPosts.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 0));
        _columnsPosts.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPosts.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsPosts.put("date_created", new TableInfo.Column("date_created", "INTEGER", true, 0));
        _columnsPosts.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", true, 0));
        _columnsPosts.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsPosts.put("featured_media", new TableInfo.Column("featured_media", "INTEGER", true, 0));
        _columnsPosts.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        _columnsPosts.put("categories", new TableInfo.Column("categories", "TEXT", false, 0));
        _columnsPosts.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsPosts.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsPosts.put("is_remote_post", new TableInfo.Column("is_remote_post", "INTEGER", true, 0));
        _columnsPosts.put("is_downloaded", new TableInfo.Column("is_downloaded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPosts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPosts = new HashSet<TableInfo.Index>(1);
        _indicesPosts.add(new TableInfo.Index("index_posts_uid_blog_id_author_id_ext_id", true, Arrays.asList("uid","blog_id","author_id","ext_id")));
        final TableInfo _infoPosts = new TableInfo("posts", _columnsPosts, _foreignKeysPosts, _indicesPosts);
        final TableInfo _existingPosts = TableInfo.read(_db, "posts");
        if (! _infoPosts.equals(_existingPosts)) {
          throw new IllegalStateException("Migration didn't properly handle posts(com.weltanix.core.data.room.entities.PostEntity).\n"
                  + " Expected:\n" + _infoPosts + "\n"
                  + " Found:\n" + _existingPosts);
        }
        final HashMap<String, TableInfo.Column> _columnsPostExtras = new HashMap<String, TableInfo.Column>(4);
        _columnsPostExtras.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsPostExtras.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsPostExtras.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsPostExtras.put("post_uid", new TableInfo.Column("post_uid", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostExtras = new HashSet<TableInfo.ForeignKey>(1);
        // Expects post_uid to reference posts.uid with NO ACTION for both delete and update.
        _foreignKeysPostExtras.add(new TableInfo.ForeignKey("posts", "NO ACTION", "NO ACTION",Arrays.asList("post_uid"), Arrays.asList("uid")));
        // Two indexes are expected on post_extras, and each must be present with its own
        // uniqueness flag: the plain one on post_uid and the unique one on (post_uid, key).
        final HashSet<TableInfo.Index> _indicesPostExtras = new HashSet<TableInfo.Index>(2);
        _indicesPostExtras.add(new TableInfo.Index("index_post_extras_post_uid", false, Arrays.asList("post_uid")));
        _indicesPostExtras.add(new TableInfo.Index("index_post_extras_post_uid_key", true, Arrays.asList("post_uid","key")));
        final TableInfo _infoPostExtras = new TableInfo("post_extras", _columnsPostExtras, _foreignKeysPostExtras, _indicesPostExtras);
        final TableInfo _existingPostExtras = TableInfo.read(_db, "post_extras");
        if (! _infoPostExtras.equals(_existingPostExtras)) {
          throw new IllegalStateException("Migration didn't properly handle post_extras(com.weltanix.core.data.room.entities.PostExtrasEntity).\n"
                  + " Expected:\n" + _infoPostExtras + "\n"
                  + " Found:\n" + _existingPostExtras);
        }
        final HashMap<String, TableInfo.Column> _columnsPostMedia = new HashMap<String, TableInfo.Column>(11);
        _columnsPostMedia.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsPostMedia.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        _columnsPostMedia.put("post_uid", new TableInfo.Column("post_uid", "INTEGER", true, 0));
        _columnsPostMedia.put("media_uid", new TableInfo.Column("media_uid", "INTEGER", true, 0));
        _columnsPostMedia.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 0));
        _columnsPostMedia.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsPostMedia.put("uri", new TableInfo.Column("uri", "TEXT", false, 0));
        _columnsPostMedia.put("caption", new TableInfo.Column("caption", "TEXT", false, 0));
        _columnsPostMedia.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        _columnsPostMedia.put("is_variant", new TableInfo.Column("is_variant", "INTEGER", true, 0));
        _columnsPostMedia.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPostMedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPostMedia = new HashSet<TableInfo.Index>(1);
        _indicesPostMedia.add(new TableInfo.Index("index_post_media_post_uid_media_uid_ext_id", true, Arrays.asList("post_uid","media_uid","ext_id")));
        final TableInfo _infoPostMedia = new TableInfo("post_media", _columnsPostMedia, _foreignKeysPostMedia, _indicesPostMedia);
        final TableInfo _existingPostMedia = TableInfo.read(_db, "post_media");
        if (! _infoPostMedia.equals(_existingPostMedia)) {
          throw new IllegalStateException("Migration didn't properly handle post_media(com.weltanix.core.data.room.entities.PostMediaEntity).\n"
                  + " Expected:\n" + _infoPostMedia + "\n"
                  + " Found:\n" + _existingPostMedia);
        }
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(6);
        _columnsCategories.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsCategories.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        _columnsCategories.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 0));
        _columnsCategories.put("ext_parent_id", new TableInfo.Column("ext_parent_id", "INTEGER", true, 0));
        _columnsCategories.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsCategories.put("slug", new TableInfo.Column("slug", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(1);
        // categories must reference blogs.blog_id with NO ACTION on delete, unlike the CASCADE
        // expected for blog_configs.
        _foreignKeysCategories.add(new TableInfo.ForeignKey("blogs", "NO ACTION", "NO ACTION",Arrays.asList("blog_id"), Arrays.asList("blog_id")));
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(1);
        _indicesCategories.add(new TableInfo.Index("index_categories_blog_id_ext_id", true, Arrays.asList("blog_id","ext_id")));
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          throw new IllegalStateException("Migration didn't properly handle categories(com.weltanix.core.data.room.entities.CategoryEntity).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        // Ten columns are expected. Column names are compared as strings, so thumbUrl has to match
        // that exact spelling.
        final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<String, TableInfo.Column>(10);
        _columnsMedia.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsMedia.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsMedia.put("uri", new TableInfo.Column("uri", "TEXT", false, 0));
        _columnsMedia.put("thumbUrl", new TableInfo.Column("thumbUrl", "TEXT", false, 0));
        _columnsMedia.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsMedia.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsMedia.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0));
        _columnsMedia.put("is_variant", new TableInfo.Column("is_variant", "INTEGER", true, 0));
        _columnsMedia.put("parent_uid", new TableInfo.Column("parent_uid", "INTEGER", true, 0));
        _columnsMedia.put("variant_type", new TableInfo.Column("variant_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedia = new HashSet<TableInfo.Index>(1);
        // type and uri are expected in that order, in one unique index.
        _indicesMedia.add(new TableInfo.Index("index_media_type_uri", true, Arrays.asList("type","uri")));
        final TableInfo _infoMedia = new TableInfo("media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
        final TableInfo _existingMedia = TableInfo.read(_db, "media");
        if (! _infoMedia.equals(_existingMedia)) {
          throw new IllegalStateException("Migration didn't properly handle media(com.weltanix.core.data.room.entities.MediaEntity).\n"
                  + " Expected:\n" + _infoMedia + "\n"
                  + " Found:\n" + _existingMedia);
        }
        final HashMap<String, TableInfo.Column> _columnsMetadata = new HashMap<String, TableInfo.Column>(6);
        _columnsMetadata.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsMetadata.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsMetadata.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        _columnsMetadata.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        _columnsMetadata.put("post_uid", new TableInfo.Column("post_uid", "INTEGER", true, 0));
        _columnsMetadata.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetadata = new HashSet<TableInfo.Index>(1);
        _indicesMetadata.add(new TableInfo.Index("index_metadata_blog_id_post_uid_key", true, Arrays.asList("blog_id","post_uid","key")));
        final TableInfo _infoMetadata = new TableInfo("metadata", _columnsMetadata, _foreignKeysMetadata, _indicesMetadata);
        final TableInfo _existingMetadata = TableInfo.read(_db, "metadata");
        if (! _infoMetadata.equals(_existingMetadata)) {
          throw new IllegalStateException("Migration didn't properly handle metadata(com.weltanix.core.data.room.entities.MetadataEntity).\n"
                  + " Expected:\n" + _infoMetadata + "\n"
                  + " Found:\n" + _existingMetadata);
        }
        final HashMap<String, TableInfo.Column> _columnsChats = new HashMap<String, TableInfo.Column>(7);
        _columnsChats.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsChats.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        _columnsChats.put("mojo_site", new TableInfo.Column("mojo_site", "TEXT", false, 0));
        _columnsChats.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 0));
        _columnsChats.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0));
        _columnsChats.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsChats.put("message", new TableInfo.Column("message", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChats = new HashSet<TableInfo.ForeignKey>(0);
        // A zero-capacity set, because chats is expected to have no indexes at all.
        final HashSet<TableInfo.Index> _indicesChats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChats = new TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats);
        final TableInfo _existingChats = TableInfo.read(_db, "chats");
        if (! _infoChats.equals(_existingChats)) {
          throw new IllegalStateException("Migration didn't properly handle chats(com.weltanix.core.data.room.entities.ChatEntity).\n"
                  + " Expected:\n" + _infoChats + "\n"
                  + " Found:\n" + _existingChats);
        }
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(7);
        _columnsComments.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsComments.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        _columnsComments.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 0));
        _columnsComments.put("post_uid", new TableInfo.Column("post_uid", "INTEGER", true, 0));
        _columnsComments.put("ext_id", new TableInfo.Column("ext_id", "INTEGER", true, 0));
        _columnsComments.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        _columnsComments.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(1);
        _indicesComments.add(new TableInfo.Index("index_comments_blog_id_author_id_post_uid_ext_id", true, Arrays.asList("blog_id","author_id","post_uid","ext_id")));
        final TableInfo _infoComments = new TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final TableInfo _existingComments = TableInfo.read(_db, "comments");
        if (! _infoComments.equals(_existingComments)) {
          throw new IllegalStateException("Migration didn't properly handle comments(com.weltanix.core.data.room.entities.CommentEntity).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
        // Fifteen columns are expected, matching upload_media_aws as created, and the index below
        // must be non-unique.
        final HashMap<String, TableInfo.Column> _columnsUploadMediaAws = new HashMap<String, TableInfo.Column>(15);
        _columnsUploadMediaAws.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUploadMediaAws.put("parent_uid", new TableInfo.Column("parent_uid", "INTEGER", true, 0));
        _columnsUploadMediaAws.put("state", new TableInfo.Column("state", "TEXT", false, 0));
        _columnsUploadMediaAws.put("bucket_name", new TableInfo.Column("bucket_name", "TEXT", false, 0));
        _columnsUploadMediaAws.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsUploadMediaAws.put("file", new TableInfo.Column("file", "TEXT", false, 0));
        _columnsUploadMediaAws.put("bytes_total", new TableInfo.Column("bytes_total", "INTEGER", true, 0));
        _columnsUploadMediaAws.put("bytes_current", new TableInfo.Column("bytes_current", "INTEGER", true, 0));
        _columnsUploadMediaAws.put("is_multipart", new TableInfo.Column("is_multipart", "INTEGER", true, 0));
        _columnsUploadMediaAws.put("part_number", new TableInfo.Column("part_number", "INTEGER", true, 0));
        _columnsUploadMediaAws.put("is_last_part", new TableInfo.Column("is_last_part", "INTEGER", true, 0));
        _columnsUploadMediaAws.put("file_offset", new TableInfo.Column("file_offset", "INTEGER", true, 0));
        _columnsUploadMediaAws.put("multi_part_id", new TableInfo.Column("multi_part_id", "TEXT", false, 0));
        _columnsUploadMediaAws.put("etag", new TableInfo.Column("etag", "TEXT", false, 0));
        _columnsUploadMediaAws.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadMediaAws = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadMediaAws = new HashSet<TableInfo.Index>(1);
        _indicesUploadMediaAws.add(new TableInfo.Index("index_upload_media_aws_uid_parent_uid", false, Arrays.asList("uid","parent_uid")));
        final TableInfo _infoUploadMediaAws = new TableInfo("upload_media_aws", _columnsUploadMediaAws, _foreignKeysUploadMediaAws, _indicesUploadMediaAws);
        final TableInfo _existingUploadMediaAws = TableInfo.read(_db, "upload_media_aws");
        if (! _infoUploadMediaAws.equals(_existingUploadMediaAws)) {
          throw new IllegalStateException("Migration didn't properly handle upload_media_aws(com.weltanix.core.data.room.entities.UploadAwsEntity).\n"
                  + " Expected:\n" + _infoUploadMediaAws + "\n"
                  + " Found:\n" + _existingUploadMediaAws);
        }
        // Six columns are expected: every id NOT NULL and type nullable.
        final HashMap<String, TableInfo.Column> _columnsUploadMediaTasks = new HashMap<String, TableInfo.Column>(6);
        _columnsUploadMediaTasks.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsUploadMediaTasks.put("blog_id", new TableInfo.Column("blog_id", "INTEGER", true, 0));
        _columnsUploadMediaTasks.put("post_uid", new TableInfo.Column("post_uid", "INTEGER", true, 0));
        _columnsUploadMediaTasks.put("upload_uid", new TableInfo.Column("upload_uid", "INTEGER", true, 0));
        _columnsUploadMediaTasks.put("post_media_uid", new TableInfo.Column("post_media_uid", "INTEGER", true, 0));
        _columnsUploadMediaTasks.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadMediaTasks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadMediaTasks = new HashSet<TableInfo.Index>(1);
        // The last table checked. Reaching the end of the method without an exception means every
        // table matched.
        _indicesUploadMediaTasks.add(new TableInfo.Index("index_upload_media_tasks_blog_id_post_uid_upload_uid", true, Arrays.asList("blog_id","post_uid","upload_uid")));
        final TableInfo _infoUploadMediaTasks = new TableInfo("upload_media_tasks", _columnsUploadMediaTasks, _foreignKeysUploadMediaTasks, _indicesUploadMediaTasks);
        final TableInfo _existingUploadMediaTasks = TableInfo.read(_db, "upload_media_tasks");
        if (! _infoUploadMediaTasks.equals(_existingUploadMediaTasks)) {
          throw new IllegalStateException("Migration didn't properly handle upload_media_tasks(com.weltanix.core.data.room.entities.UploadTaskEntity).\n"
                  + " Expected:\n" + _infoUploadMediaTasks + "\n"
                  + " Found:\n" + _existingUploadMediaTasks);
        }
      }
    }, "f3247394182c937f94b88f84c649f23f", "52d80d05933fe0e80e7787f31939bf93");
    // The callback passed here is how every create, upgrade and open event reaches the delegate
    // above, and the name picks the database file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration creates the actual helper. No connection is opened here;
    // that happens only when a readable or writable database is first requested.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the tracker that records which of these tables a write touched, so observers of queries
   * on those tables can be told to run them again.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables exactly, because a table left out would never
    // trigger invalidation for queries that read it.
    return new InvalidationTracker(this, "blogs","blog_configs","authors","author_extras","posts","post_extras","post_media","categories","media","metadata","chats","comments","upload_media_aws","upload_media_tasks");
  }

  /**
   * Deletes every row from all fourteen tables in one transaction, then checkpoints and vacuums
   * the file. The schema and room_master_table are kept.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and VACUUM below block on disk
    // I/O.
    super.assertNotMainThread();
    // Getting the writable database may first trigger creation or migration if the file has not
    // been opened yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign keys are used from API 21 (Lollipop) on; on older releases, enforcement is
    // switched off instead.
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // defer_foreign_keys resets when a transaction ends, so it is set after beginTransaction. It
      // postpones constraint checks to commit, when referencing and referenced rows are both gone.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The deletes need not follow parent-child order because checks are deferred or off. Where
      // enforcement is on, deleting blogs also cascades to blog_configs.
      _db.execSQL("DELETE FROM `blogs`");
      _db.execSQL("DELETE FROM `blog_configs`");
      _db.execSQL("DELETE FROM `authors`");
      _db.execSQL("DELETE FROM `author_extras`");
      _db.execSQL("DELETE FROM `post_extras`");
      _db.execSQL("DELETE FROM `posts`");
      _db.execSQL("DELETE FROM `post_media`");
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `media`");
      _db.execSQL("DELETE FROM `metadata`");
      _db.execSQL("DELETE FROM `chats`");
      _db.execSQL("DELETE FROM `comments`");
      _db.execSQL("DELETE FROM `upload_media_aws`");
      _db.execSQL("DELETE FROM `upload_media_tasks`");
      // Reached only if every DELETE succeeded. An exception skips it, so endTransaction in the
      // finally block rolls all the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in every case, and commits only when it was marked successful.
      super.endTransaction();
      // On releases below API 21, restores the enforcement turned off before the transaction,
      // whether or not the deletes committed.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already holds
      // one. Otherwise it rebuilds the file to reclaim the space of the deleted rows.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the single BlogDao for this database. The first check avoids locking once the field is
   * set, and the second check inside the lock stops two threads that both saw null from building
   * two instances.
   */
  @Override
  public BlogDao blogDao() {
    if (_blogDao != null) {
      return _blogDao;
    } else {
      // Locks on the database object itself, so all fourteen getters share one lock and a first
      // call to one briefly waits on a first call to another.
      synchronized(this) {
        if(_blogDao == null) {
          _blogDao = new BlogDao_Impl(this);
        }
        // Returning from inside the lock hands back the instance that won, whether this thread
        // built it or another did.
        return _blogDao;
      }
    }
  }

  /**
   * Same double-checked creation as blogDao. The object is built with this database and cached for
   * every later call.
   */
  @Override
  public BlogConfigDao blogConfigDao() {
    if (_blogConfigDao != null) {
      return _blogConfigDao;
    } else {
      synchronized(this) {
        if(_blogConfigDao == null) {
          _blogConfigDao = new BlogConfigDao_Impl(this);
        }
        return _blogConfigDao;
      }
    }
  }

  /**
   * Builds AuthorDao_Impl on the first call, under the instance lock. Later calls return the
   * cached field without synchronising.
   */
  @Override
  public AuthorDao authorDao() {
    if (_authorDao != null) {
      return _authorDao;
    } else {
      synchronized(this) {
        if(_authorDao == null) {
          _authorDao = new AuthorDao_Impl(this);
        }
        return _authorDao;
      }
    }
  }

  /**
   * One AuthorExtrasDao per database instance, created lazily; concurrent first callers all
   * receive the same object.
   */
  @Override
  public AuthorExtrasDao authorExtrasDao() {
    if (_authorExtrasDao != null) {
      return _authorExtrasDao;
    } else {
      synchronized(this) {
        if(_authorExtrasDao == null) {
          _authorExtrasDao = new AuthorExtrasDao_Impl(this);
        }
        return _authorExtrasDao;
      }
    }
  }

  /**
   * Lazily creates the PostDao the first time it is requested and returns that same instance
   * afterwards.
   */
  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDao_Impl(this);
        }
        return _postDao;
      }
    }
  }

  /**
   * Returns the cached PostExtrasDao, building it under the lock only while the field is still
   * null.
   */
  @Override
  public PostExtrasDao postExtrasDao() {
    if (_postExtrasDao != null) {
      return _postExtrasDao;
    } else {
      synchronized(this) {
        if(_postExtrasDao == null) {
          _postExtrasDao = new PostExtrasDao_Impl(this);
        }
        return _postExtrasDao;
      }
    }
  }

  /**
   * Same pattern for PostMediaDao: an unlocked fast path, then a locked recheck before
   * construction.
   */
  @Override
  public PostMediaDao postMediaDao() {
    if (_postMediaDao != null) {
      return _postMediaDao;
    } else {
      synchronized(this) {
        if(_postMediaDao == null) {
          _postMediaDao = new PostMediaDao_Impl(this);
        }
        return _postMediaDao;
      }
    }
  }

  /**
   * Creates CategoryDao_Impl at most once per database and returns it on every call.
   */
  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  /**
   * MediaDao is created on first demand and then reused, so every caller shares one implementation
   * object.
   */
  @Override
  public MediaDao mediaDao() {
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }

  /**
   * Returns the one MetadataDao for this database, building it under the shared lock on first use.
   */
  @Override
  public MetadataDao metadataDao() {
    if (_metadataDao != null) {
      return _metadataDao;
    } else {
      synchronized(this) {
        if(_metadataDao == null) {
          _metadataDao = new MetadataDao_Impl(this);
        }
        return _metadataDao;
      }
    }
  }

  /**
   * Lazily constructs ChatDao_Impl with this database and caches it in the volatile field.
   */
  @Override
  public ChatDao chatDao() {
    if (_chatDao != null) {
      return _chatDao;
    } else {
      synchronized(this) {
        if(_chatDao == null) {
          _chatDao = new ChatDao_Impl(this);
        }
        return _chatDao;
      }
    }
  }

  /**
   * CommentDao follows the same double-checked creation as the other getters, so there is one
   * instance per database object.
   */
  @Override
  public CommentDao commentDao() {
    if (_commentDao != null) {
      return _commentDao;
    } else {
      synchronized(this) {
        if(_commentDao == null) {
          _commentDao = new CommentDao_Impl(this);
        }
        return _commentDao;
      }
    }
  }

  /**
   * Builds UploadAwsDao_Impl once, on the first call, and returns the cached reference after that.
   */
  @Override
  public UploadAwsDao uploadAwsDao() {
    if (_uploadAwsDao != null) {
      return _uploadAwsDao;
    } else {
      synchronized(this) {
        if(_uploadAwsDao == null) {
          _uploadAwsDao = new UploadAwsDao_Impl(this);
        }
        return _uploadAwsDao;
      }
    }
  }

  /**
   * The last lazily created DAO. As with the others, a null field is rechecked inside the lock
   * before construction, so only one instance is ever stored.
   */
  @Override
  public UploadTaskDao uploadTaskDao() {
    if (_uploadTaskDao != null) {
      return _uploadTaskDao;
    } else {
      synchronized(this) {
        if(_uploadTaskDao == null) {
          _uploadTaskDao = new UploadTaskDao_Impl(this);
        }
        return _uploadTaskDao;
      }
    }
  }
}
