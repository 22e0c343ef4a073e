/*
 * Defines the SQLite schema of ten content tables and hands out one shared DAO per table.
 * createOpenHelper builds a RoomOpenHelper delegate that creates, drops and validates the tables,
 * turns on foreign keys at every open and starts invalidation tracking. The configured factory
 * then turns that callback into the helper that later opens the file. Titles, editions, datasets,
 * sections and articles form a cascade chain in which each child row points at its parent by a
 * composite key, while the other five tables stand alone. clearAllTables empties every table off
 * the main thread, and each DAO getter builds its DAO lazily, once, under the instance lock.
 */
package com.symeria.hermes.base.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.os.Build;

import com.symeria.hermes.base.data.room.dao.ArticleDao;
import com.symeria.hermes.base.data.room.dao.ArticleDao_Impl;
import com.symeria.hermes.base.data.room.dao.ArticleExtrasDao;
import com.symeria.hermes.base.data.room.dao.ArticleExtrasDao_Impl;
import com.symeria.hermes.base.data.room.dao.BlobDao;
import com.symeria.hermes.base.data.room.dao.BlobDao_Impl;
import com.symeria.hermes.base.data.room.dao.CustomParamDao;
import com.symeria.hermes.base.data.room.dao.CustomParamDao_Impl;
import com.symeria.hermes.base.data.room.dao.DataSetDao;
import com.symeria.hermes.base.data.room.dao.DataSetDao_Impl;
import com.symeria.hermes.base.data.room.dao.EditionDao;
import com.symeria.hermes.base.data.room.dao.EditionDao_Impl;
import com.symeria.hermes.base.data.room.dao.MediaResourceDao;
import com.symeria.hermes.base.data.room.dao.MediaResourceDao_Impl;
import com.symeria.hermes.base.data.room.dao.ProductDao;
import com.symeria.hermes.base.data.room.dao.ProductDao_Impl;
import com.symeria.hermes.base.data.room.dao.SectionDao;
import com.symeria.hermes.base.data.room.dao.SectionDao_Impl;
import com.symeria.hermes.base.data.room.dao.TitleDao;
import com.symeria.hermes.base.data.room.dao.TitleDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Every DAO returned below is constructed with this instance, so all of them share the one open
 * helper and invalidation tracker set up here.
 */
public class HermesDatabase_Impl extends HermesDatabase {
  /**
   * Cached DAOs, one per field, each null until its getter first runs and then set at most once.
   * They are volatile so that a DAO assigned inside the synchronized block is seen fully built by
   * threads reading the field on the unlocked fast path.
   */
  private volatile ArticleDao _articleDao;

  private volatile ArticleExtrasDao _articleExtrasDao;

  private volatile BlobDao _blobDao;

  private volatile CustomParamDao _customParamDao;

  private volatile DataSetDao _dataSetDao;

  private volatile EditionDao _editionDao;

  private volatile MediaResourceDao _mediaResourceDao;

  private volatile ProductDao _productDao;

  private volatile SectionDao _sectionDao;

  private volatile TitleDao _titleDao;

  /**
   * No file is opened here. The callback built below runs later, when the returned helper first
   * opens a connection, and it then creates, migrates or validates the schema.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 is the schema version the delegate reports. The first string after the delegate is the
    // same value createAllTables stores in room_master_table, and RoomOpenHelper compares an
    // existing file's stored value with it when opening. The second string is handed to
    // RoomOpenHelper as given.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Builds the whole schema on a brand-new file. Articles is created before sections even
      // though it references that table, because SQLite resolves a foreign key target only when
      // rows are written. Each referenced column set still needs a unique index, and the UNIQUE
      // indexes below provide one for every parent.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each article belongs to one section through a four-column key, and deleting that section
        // deletes its articles. Because the constraint is deferred, a section may be inserted
        // after its articles within one transaction, as long as it exists at commit. SQLite does
        // not check a row whose title_key or dataset_key is NULL against sections at all.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title_key` TEXT, `edition_id` INTEGER NOT NULL, `dataset_key` TEXT, `section_id` INTEGER NOT NULL, `type` TEXT, `content_key` TEXT, `headline` TEXT, `byline` TEXT, `summary_abstract` TEXT, `content_index` INTEGER NOT NULL, `location` TEXT, `content_id` TEXT, `thumbnail_url` TEXT, `publish_date` INTEGER NOT NULL, `last_modified_date` INTEGER NOT NULL, `key_index` TEXT, `public_url` TEXT, `bookmarked` INTEGER NOT NULL, `etag` TEXT, `downloaded` INTEGER NOT NULL, `image_count` INTEGER NOT NULL, `video_count` INTEGER NOT NULL, `audio_count` INTEGER NOT NULL, `summary_headline` TEXT, `abstract_html` TEXT, `original_content_id` TEXT, `can_comment` INTEGER NOT NULL, `channel_name` TEXT, `template_key` TEXT, `topic` TEXT, `channel_id` TEXT, `sub_type` TEXT, `body_html` TEXT, `encrypted_body` BLOB, `body_elements` TEXT, `body_type` TEXT, FOREIGN KEY(`title_key`, `edition_id`, `dataset_key`, `section_id`) REFERENCES `sections`(`title_key`, `edition_id`, `dataset_key`, `section_id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        // A second article with the same content_key in the same title, edition, dataset and
        // section is rejected by this index. SQLite treats NULLs as distinct here, so two rows
        // with a NULL content_key in one section do not collide.
        _db.execSQL("CREATE UNIQUE INDEX `index_articles_title_key_edition_id_dataset_key_section_id_content_key` ON `articles` (`title_key`, `edition_id`, `dataset_key`, `section_id`, `content_key`)");
        // Extras link to articles only through content_key text with no foreign key. Article
        // cascades therefore never reach them, and they must be deleted separately.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `article_extras` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_key` TEXT, `type` TEXT, `extra` TEXT)");
        // Not unique: several extras may share one content_key and type. The index only speeds
        // lookups on those two columns, or on content_key alone as its leading column.
        _db.execSQL("CREATE  INDEX `index_article_extras_content_key_type` ON `article_extras` (`content_key`, `type`)");
        // Blobs carry title_key and edition_id but no foreign key, so deleting an edition or title
        // leaves its blobs in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blobs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title_key` TEXT, `edition_id` INTEGER NOT NULL, `blob_type` TEXT, `blob_label` TEXT, `base_url` TEXT, `blob_url` TEXT)");
        // Allows at most one blob per title, edition, blob_type and blob_label, with NULL values
        // counting as distinct.
        _db.execSQL("CREATE UNIQUE INDEX `index_blobs_title_key_edition_id_blob_type_blob_label` ON `blobs` (`title_key`, `edition_id`, `blob_type`, `blob_label`)");
        // A free-form key/value store scoped by type and identifier, with no link to any other
        // table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `custom_params` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT, `identifier` TEXT, `key` TEXT, `value` TEXT)");
        // Because this index is not unique, the same (type, identifier, key) triple may appear on
        // several rows. Code that reads a single value must cope with more than one match.
        _db.execSQL("CREATE  INDEX `index_custom_params_type_identifier_key` ON `custom_params` (`type`, `identifier`, `key`)");
        // Each dataset belongs to an edition through (title_key, edition_id), and deleting the
        // edition deletes its datasets. The check is deferred to commit.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `datasets` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title_key` TEXT, `edition_id` INTEGER NOT NULL, `dataset_key` TEXT, `dataset_uri` TEXT, `type` TEXT, `requires_entitlement` INTEGER NOT NULL, `dataset_downloaded` INTEGER NOT NULL, `dataset_version` INTEGER NOT NULL, `continuous_edition` INTEGER NOT NULL, `dataset_zipped` INTEGER NOT NULL, `etag` TEXT, FOREIGN KEY(`title_key`, `edition_id`) REFERENCES `editions`(`title_key`, `edition_id`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        // Besides keeping dataset_key unique within an edition, this index is the unique parent
        // key that the foreign key in sections requires.
        _db.execSQL("CREATE UNIQUE INDEX `index_datasets_title_key_edition_id_dataset_key` ON `datasets` (`title_key`, `edition_id`, `dataset_key`)");
        // Editions hang off a title through title_key and cascade away with it. The product_key
        // column is plain text and is not a constraint on products.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `editions` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title_key` TEXT, `edition_id` INTEGER NOT NULL, `edition_name` TEXT, `product_key` TEXT, `edition_date` INTEGER NOT NULL, `import_date` INTEGER NOT NULL, `publish_date` INTEGER NOT NULL, `subtitle` TEXT, `version` INTEGER NOT NULL, `visible` INTEGER NOT NULL, FOREIGN KEY(`title_key`) REFERENCES `titles`(`title_key`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        // An edition_id such as 5 may repeat across titles but only once per title. The index also
        // serves as the parent key for the foreign key in datasets.
        _db.execSQL("CREATE UNIQUE INDEX `index_editions_title_key_edition_id` ON `editions` (`title_key`, `edition_id`)");
        // Media rows are tied to content only through content_key text, without a foreign key, so
        // article deletion does not remove them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_resources` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content_key` TEXT, `resource_type` TEXT, `resource_index` INTEGER NOT NULL, `resource_uri` TEXT, `thumbnail_url` TEXT, `caption` TEXT, `resource_width` INTEGER NOT NULL, `resource_height` INTEGER NOT NULL, `crop_width` INTEGER NOT NULL, `crop_height` INTEGER NOT NULL, `crop_x_offset` INTEGER NOT NULL, `crop_y_offset` INTEGER NOT NULL, `duration` TEXT)");
        // Not unique, so the same content_key, resource_type and resource_index may repeat.
        // Lookups by content and type can read rows in resource_index order from this index.
        _db.execSQL("CREATE  INDEX `index_media_resources_content_key_resource_type_resource_index` ON `media_resources` (`content_key`, `resource_type`, `resource_index`)");
        // A standalone table. The three price columns are NOT NULL REAL, so an entity must always
        // supply them, for example 0.0 rather than null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_key` TEXT, `product_titles` TEXT, `product_description` TEXT, `product_name` TEXT, `product_price` REAL NOT NULL, `product_vat` REAL NOT NULL, `sub_price` REAL NOT NULL, `product_owned` INTEGER NOT NULL, `currency_code` TEXT, `product_term` TEXT)");
        // Allows one row per product_key; NULL keys do not collide with each other.
        _db.execSQL("CREATE UNIQUE INDEX `index_products_product_key` ON `products` (`product_key`)");
        // Sections belong to a dataset and cascade away with it. parent_id is a plain integer, not
        // a foreign key, so the database does not enforce the section tree it describes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sections` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title_key` TEXT, `edition_id` INTEGER NOT NULL, `dataset_key` TEXT, `parent_id` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `section_label` TEXT, `section_icon` TEXT, `section_color` TEXT, `section_index` INTEGER NOT NULL, `section_uri` TEXT, `downloaded` INTEGER NOT NULL, `root` INTEGER NOT NULL, `bookmarked` INTEGER NOT NULL, `bookmarked_index` INTEGER NOT NULL, `etag` TEXT, FOREIGN KEY(`title_key`, `edition_id`, `dataset_key`) REFERENCES `datasets`(`title_key`, `edition_id`, `dataset_key`) ON UPDATE NO ACTION ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        // This index is the unique parent key that the four-column foreign key in articles points
        // at, and it also prevents two sections sharing a section_id within one dataset.
        _db.execSQL("CREATE UNIQUE INDEX `index_sections_title_key_edition_id_dataset_key_section_id` ON `sections` (`title_key`, `edition_id`, `dataset_key`, `section_id`)");
        // Titles head the cascade chain. Deleting a title removes its editions, then their
        // datasets, sections and articles, in turn.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `titles` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title_key` TEXT, `tenant_key` TEXT, `title_label` TEXT, `title_type` TEXT, `visible` INTEGER NOT NULL, `title_index` INTEGER NOT NULL, `selected` INTEGER NOT NULL, `selected_order` INTEGER NOT NULL)");
        // The unique title_key is what lets editions reference titles by that column.
        _db.execSQL("CREATE UNIQUE INDEX `index_titles_title_key` ON `titles` (`title_key`)");
        // A bookkeeping table read by RoomOpenHelper on later opens to tell whether the file
        // matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id makes INSERT OR REPLACE overwrite the single row rather than add one. The
        // stored string equals the first one passed to RoomOpenHelper above.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"32fcffd9a1e7941825f48be3eb68271b\")");
      }

      // Drops the ten entity tables only. room_master_table is left in place, and createAllTables
      // overwrites its row when the schema is rebuilt.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `articles`");
        _db.execSQL("DROP TABLE IF EXISTS `article_extras`");
        _db.execSQL("DROP TABLE IF EXISTS `blobs`");
        _db.execSQL("DROP TABLE IF EXISTS `custom_params`");
        _db.execSQL("DROP TABLE IF EXISTS `datasets`");
        _db.execSQL("DROP TABLE IF EXISTS `editions`");
        _db.execSQL("DROP TABLE IF EXISTS `media_resources`");
        _db.execSQL("DROP TABLE IF EXISTS `products`");
        _db.execSQL("DROP TABLE IF EXISTS `sections`");
        _db.execSQL("DROP TABLE IF EXISTS `titles`");
      }

      // Runs once after createAllTables on a new file. It forwards the connection to each
      // registered callback in list order, and a null list means none are registered.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker and callbacks below use this database.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Tracking is set up before the user callbacks run, so it is already in place when they
        // receive the database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Checks, table by table, that the schema left by a migration matches what the entities
      // expect. Each table's expected columns, foreign keys and indices are built and compared
      // with the live schema. The first mismatch throws, so later tables go unchecked. For
      // example, a migration that made headline NOT NULL would yield notNull true against the
      // expected false and fail on articles.
      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity, 37, equals the number of article columns put below.
        final HashMap<String, TableInfo.Column> _columnsArticles = new HashMap<String, TableInfo.Column>(37);
        // The arguments are name, declared type, NOT NULL flag and primary key position. uid is
        // position 1, and 0 marks a column outside the primary key.
        _columnsArticles.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsArticles.put("title_key", new TableInfo.Column("title_key", "TEXT", false, 0));
        _columnsArticles.put("edition_id", new TableInfo.Column("edition_id", "INTEGER", true, 0));
        _columnsArticles.put("dataset_key", new TableInfo.Column("dataset_key", "TEXT", false, 0));
        _columnsArticles.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0));
        _columnsArticles.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsArticles.put("content_key", new TableInfo.Column("content_key", "TEXT", false, 0));
        _columnsArticles.put("headline", new TableInfo.Column("headline", "TEXT", false, 0));
        _columnsArticles.put("byline", new TableInfo.Column("byline", "TEXT", false, 0));
        _columnsArticles.put("summary_abstract", new TableInfo.Column("summary_abstract", "TEXT", false, 0));
        _columnsArticles.put("content_index", new TableInfo.Column("content_index", "INTEGER", true, 0));
        _columnsArticles.put("location", new TableInfo.Column("location", "TEXT", false, 0));
        _columnsArticles.put("content_id", new TableInfo.Column("content_id", "TEXT", false, 0));
        _columnsArticles.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0));
        _columnsArticles.put("publish_date", new TableInfo.Column("publish_date", "INTEGER", true, 0));
        _columnsArticles.put("last_modified_date", new TableInfo.Column("last_modified_date", "INTEGER", true, 0));
        _columnsArticles.put("key_index", new TableInfo.Column("key_index", "TEXT", false, 0));
        _columnsArticles.put("public_url", new TableInfo.Column("public_url", "TEXT", false, 0));
        _columnsArticles.put("bookmarked", new TableInfo.Column("bookmarked", "INTEGER", true, 0));
        _columnsArticles.put("etag", new TableInfo.Column("etag", "TEXT", false, 0));
        _columnsArticles.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0));
        _columnsArticles.put("image_count", new TableInfo.Column("image_count", "INTEGER", true, 0));
        _columnsArticles.put("video_count", new TableInfo.Column("video_count", "INTEGER", true, 0));
        _columnsArticles.put("audio_count", new TableInfo.Column("audio_count", "INTEGER", true, 0));
        _columnsArticles.put("summary_headline", new TableInfo.Column("summary_headline", "TEXT", false, 0));
        _columnsArticles.put("abstract_html", new TableInfo.Column("abstract_html", "TEXT", false, 0));
        _columnsArticles.put("original_content_id", new TableInfo.Column("original_content_id", "TEXT", false, 0));
        _columnsArticles.put("can_comment", new TableInfo.Column("can_comment", "INTEGER", true, 0));
        _columnsArticles.put("channel_name", new TableInfo.Column("channel_name", "TEXT", false, 0));
        _columnsArticles.put("template_key", new TableInfo.Column("template_key", "TEXT", false, 0));
        _columnsArticles.put("topic", new TableInfo.Column("topic", "TEXT", false, 0));
        _columnsArticles.put("channel_id", new TableInfo.Column("channel_id", "TEXT", false, 0));
        _columnsArticles.put("sub_type", new TableInfo.Column("sub_type", "TEXT", false, 0));
        _columnsArticles.put("body_html", new TableInfo.Column("body_html", "TEXT", false, 0));
        _columnsArticles.put("encrypted_body", new TableInfo.Column("encrypted_body", "BLOB", false, 0));
        _columnsArticles.put("body_elements", new TableInfo.Column("body_elements", "TEXT", false, 0));
        _columnsArticles.put("body_type", new TableInfo.Column("body_type", "TEXT", false, 0));
        // One foreign key is expected: ON DELETE CASCADE, ON UPDATE NO ACTION, with child and
        // parent column lists in the same order as the CREATE statement. A reordered list counts
        // as a different key.
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticles = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysArticles.add(new TableInfo.ForeignKey("sections", "CASCADE", "NO ACTION",Arrays.asList("title_key", "edition_id", "dataset_key", "section_id"),Arrays.asList("title_key", "edition_id", "dataset_key", "section_id")));
        // The unique flag and the column order both take part in the comparison, so an index
        // recreated as non-unique fails here.
        final HashSet<TableInfo.Index> _indicesArticles = new HashSet<TableInfo.Index>(1);
        _indicesArticles.add(new TableInfo.Index("index_articles_title_key_edition_id_dataset_key_section_id_content_key", true, Arrays.asList("title_key", "edition_id", "dataset_key", "section_id", "content_key")));
        final TableInfo _infoArticles = new TableInfo("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
        // Reads the table's live columns, foreign keys and indices from the open database.
        final TableInfo _existingArticles = TableInfo.read(_db, "articles");
        if (! _infoArticles.equals(_existingArticles)) {
          // The message prints the expected and found descriptions one after the other, so the
          // differing column or key can be spotted by eye.
          throw new IllegalStateException("Migration didn't properly handle articles(com.symeria.hermes.base.data.room.entities.ArticleEntity).\n"
                  + " Expected:\n" + _infoArticles + "\n"
                  + " Found:\n" + _existingArticles);
        }
        // Four columns and, below, an empty foreign key set. A migration that added any foreign
        // key to article_extras would fail the comparison.
        final HashMap<String, TableInfo.Column> _columnsArticleExtras = new HashMap<String, TableInfo.Column>(4);
        _columnsArticleExtras.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsArticleExtras.put("content_key", new TableInfo.Column("content_key", "TEXT", false, 0));
        _columnsArticleExtras.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsArticleExtras.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArticleExtras = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArticleExtras = new HashSet<TableInfo.Index>(1);
        _indicesArticleExtras.add(new TableInfo.Index("index_article_extras_content_key_type", false, Arrays.asList("content_key", "type")));
        final TableInfo _infoArticleExtras = new TableInfo("article_extras", _columnsArticleExtras, _foreignKeysArticleExtras, _indicesArticleExtras);
        final TableInfo _existingArticleExtras = TableInfo.read(_db, "article_extras");
        if (! _infoArticleExtras.equals(_existingArticleExtras)) {
          throw new IllegalStateException("Migration didn't properly handle article_extras(com.symeria.hermes.base.data.room.entities.ArticleExtrasEntity).\n"
                  + " Expected:\n" + _infoArticleExtras + "\n"
                  + " Found:\n" + _existingArticleExtras);
        }
        // Blobs expect no foreign keys and one unique four-column index.
        final HashMap<String, TableInfo.Column> _columnsBlobs = new HashMap<String, TableInfo.Column>(7);
        _columnsBlobs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsBlobs.put("title_key", new TableInfo.Column("title_key", "TEXT", false, 0));
        _columnsBlobs.put("edition_id", new TableInfo.Column("edition_id", "INTEGER", true, 0));
        _columnsBlobs.put("blob_type", new TableInfo.Column("blob_type", "TEXT", false, 0));
        _columnsBlobs.put("blob_label", new TableInfo.Column("blob_label", "TEXT", false, 0));
        _columnsBlobs.put("base_url", new TableInfo.Column("base_url", "TEXT", false, 0));
        _columnsBlobs.put("blob_url", new TableInfo.Column("blob_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlobs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlobs = new HashSet<TableInfo.Index>(1);
        _indicesBlobs.add(new TableInfo.Index("index_blobs_title_key_edition_id_blob_type_blob_label", true, Arrays.asList("title_key", "edition_id", "blob_type", "blob_label")));
        final TableInfo _infoBlobs = new TableInfo("blobs", _columnsBlobs, _foreignKeysBlobs, _indicesBlobs);
        final TableInfo _existingBlobs = TableInfo.read(_db, "blobs");
        if (! _infoBlobs.equals(_existingBlobs)) {
          throw new IllegalStateException("Migration didn't properly handle blobs(com.symeria.hermes.base.data.room.entities.BlobEntity).\n"
                  + " Expected:\n" + _infoBlobs + "\n"
                  + " Found:\n" + _existingBlobs);
        }
        // Custom parameters expect no foreign keys and a non-unique index. Making that index
        // unique in a migration would fail this check.
        final HashMap<String, TableInfo.Column> _columnsCustomParams = new HashMap<String, TableInfo.Column>(5);
        _columnsCustomParams.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsCustomParams.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsCustomParams.put("identifier", new TableInfo.Column("identifier", "TEXT", false, 0));
        _columnsCustomParams.put("key", new TableInfo.Column("key", "TEXT", false, 0));
        _columnsCustomParams.put("value", new TableInfo.Column("value", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomParams = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomParams = new HashSet<TableInfo.Index>(1);
        _indicesCustomParams.add(new TableInfo.Index("index_custom_params_type_identifier_key", false, Arrays.asList("type", "identifier", "key")));
        final TableInfo _infoCustomParams = new TableInfo("custom_params", _columnsCustomParams, _foreignKeysCustomParams, _indicesCustomParams);
        final TableInfo _existingCustomParams = TableInfo.read(_db, "custom_params");
        if (! _infoCustomParams.equals(_existingCustomParams)) {
          throw new IllegalStateException("Migration didn't properly handle custom_params(com.symeria.hermes.base.data.room.entities.CustomParamEntity).\n"
                  + " Expected:\n" + _infoCustomParams + "\n"
                  + " Found:\n" + _existingCustomParams);
        }
        // Datasets expect exactly the cascade key to editions on (title_key, edition_id).
        final HashMap<String, TableInfo.Column> _columnsDatasets = new HashMap<String, TableInfo.Column>(12);
        _columnsDatasets.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsDatasets.put("title_key", new TableInfo.Column("title_key", "TEXT", false, 0));
        _columnsDatasets.put("edition_id", new TableInfo.Column("edition_id", "INTEGER", true, 0));
        _columnsDatasets.put("dataset_key", new TableInfo.Column("dataset_key", "TEXT", false, 0));
        _columnsDatasets.put("dataset_uri", new TableInfo.Column("dataset_uri", "TEXT", false, 0));
        _columnsDatasets.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsDatasets.put("requires_entitlement", new TableInfo.Column("requires_entitlement", "INTEGER", true, 0));
        _columnsDatasets.put("dataset_downloaded", new TableInfo.Column("dataset_downloaded", "INTEGER", true, 0));
        _columnsDatasets.put("dataset_version", new TableInfo.Column("dataset_version", "INTEGER", true, 0));
        _columnsDatasets.put("continuous_edition", new TableInfo.Column("continuous_edition", "INTEGER", true, 0));
        _columnsDatasets.put("dataset_zipped", new TableInfo.Column("dataset_zipped", "INTEGER", true, 0));
        _columnsDatasets.put("etag", new TableInfo.Column("etag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDatasets = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDatasets.add(new TableInfo.ForeignKey("editions", "CASCADE", "NO ACTION",Arrays.asList("title_key", "edition_id"),Arrays.asList("title_key", "edition_id")));
        final HashSet<TableInfo.Index> _indicesDatasets = new HashSet<TableInfo.Index>(1);
        _indicesDatasets.add(new TableInfo.Index("index_datasets_title_key_edition_id_dataset_key", true, Arrays.asList("title_key", "edition_id", "dataset_key")));
        final TableInfo _infoDatasets = new TableInfo("datasets", _columnsDatasets, _foreignKeysDatasets, _indicesDatasets);
        final TableInfo _existingDatasets = TableInfo.read(_db, "datasets");
        if (! _infoDatasets.equals(_existingDatasets)) {
          throw new IllegalStateException("Migration didn't properly handle datasets(com.symeria.hermes.base.data.room.entities.DataSetEntity).\n"
                  + " Expected:\n" + _infoDatasets + "\n"
                  + " Found:\n" + _existingDatasets);
        }
        // Editions expect a cascade key to titles on title_key alone.
        final HashMap<String, TableInfo.Column> _columnsEditions = new HashMap<String, TableInfo.Column>(11);
        _columnsEditions.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsEditions.put("title_key", new TableInfo.Column("title_key", "TEXT", false, 0));
        _columnsEditions.put("edition_id", new TableInfo.Column("edition_id", "INTEGER", true, 0));
        _columnsEditions.put("edition_name", new TableInfo.Column("edition_name", "TEXT", false, 0));
        _columnsEditions.put("product_key", new TableInfo.Column("product_key", "TEXT", false, 0));
        _columnsEditions.put("edition_date", new TableInfo.Column("edition_date", "INTEGER", true, 0));
        _columnsEditions.put("import_date", new TableInfo.Column("import_date", "INTEGER", true, 0));
        _columnsEditions.put("publish_date", new TableInfo.Column("publish_date", "INTEGER", true, 0));
        _columnsEditions.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0));
        _columnsEditions.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        _columnsEditions.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEditions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEditions.add(new TableInfo.ForeignKey("titles", "CASCADE", "NO ACTION",Arrays.asList("title_key"),Arrays.asList("title_key")));
        final HashSet<TableInfo.Index> _indicesEditions = new HashSet<TableInfo.Index>(1);
        _indicesEditions.add(new TableInfo.Index("index_editions_title_key_edition_id", true, Arrays.asList("title_key", "edition_id")));
        final TableInfo _infoEditions = new TableInfo("editions", _columnsEditions, _foreignKeysEditions, _indicesEditions);
        final TableInfo _existingEditions = TableInfo.read(_db, "editions");
        if (! _infoEditions.equals(_existingEditions)) {
          throw new IllegalStateException("Migration didn't properly handle editions(com.symeria.hermes.base.data.room.entities.EditionEntity).\n"
                  + " Expected:\n" + _infoEditions + "\n"
                  + " Found:\n" + _existingEditions);
        }
        // Media resources expect fourteen columns, no foreign keys and a non-unique three-column
        // index.
        final HashMap<String, TableInfo.Column> _columnsMediaResources = new HashMap<String, TableInfo.Column>(14);
        _columnsMediaResources.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsMediaResources.put("content_key", new TableInfo.Column("content_key", "TEXT", false, 0));
        _columnsMediaResources.put("resource_type", new TableInfo.Column("resource_type", "TEXT", false, 0));
        _columnsMediaResources.put("resource_index", new TableInfo.Column("resource_index", "INTEGER", true, 0));
        _columnsMediaResources.put("resource_uri", new TableInfo.Column("resource_uri", "TEXT", false, 0));
        _columnsMediaResources.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0));
        _columnsMediaResources.put("caption", new TableInfo.Column("caption", "TEXT", false, 0));
        _columnsMediaResources.put("resource_width", new TableInfo.Column("resource_width", "INTEGER", true, 0));
        _columnsMediaResources.put("resource_height", new TableInfo.Column("resource_height", "INTEGER", true, 0));
        _columnsMediaResources.put("crop_width", new TableInfo.Column("crop_width", "INTEGER", true, 0));
        _columnsMediaResources.put("crop_height", new TableInfo.Column("crop_height", "INTEGER", true, 0));
        _columnsMediaResources.put("crop_x_offset", new TableInfo.Column("crop_x_offset", "INTEGER", true, 0));
        _columnsMediaResources.put("crop_y_offset", new TableInfo.Column("crop_y_offset", "INTEGER", true, 0));
        _columnsMediaResources.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaResources = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaResources = new HashSet<TableInfo.Index>(1);
        _indicesMediaResources.add(new TableInfo.Index("index_media_resources_content_key_resource_type_resource_index", false, Arrays.asList("content_key", "resource_type", "resource_index")));
        final TableInfo _infoMediaResources = new TableInfo("media_resources", _columnsMediaResources, _foreignKeysMediaResources, _indicesMediaResources);
        final TableInfo _existingMediaResources = TableInfo.read(_db, "media_resources");
        if (! _infoMediaResources.equals(_existingMediaResources)) {
          throw new IllegalStateException("Migration didn't properly handle media_resources(com.symeria.hermes.base.data.room.entities.MediaResourceEntity).\n"
                  + " Expected:\n" + _infoMediaResources + "\n"
                  + " Found:\n" + _existingMediaResources);
        }
        // The three price columns must read back as REAL NOT NULL. A migration that declared them
        // INTEGER or nullable would fail here.
        final HashMap<String, TableInfo.Column> _columnsProducts = new HashMap<String, TableInfo.Column>(11);
        _columnsProducts.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsProducts.put("product_key", new TableInfo.Column("product_key", "TEXT", false, 0));
        _columnsProducts.put("product_titles", new TableInfo.Column("product_titles", "TEXT", false, 0));
        _columnsProducts.put("product_description", new TableInfo.Column("product_description", "TEXT", false, 0));
        _columnsProducts.put("product_name", new TableInfo.Column("product_name", "TEXT", false, 0));
        _columnsProducts.put("product_price", new TableInfo.Column("product_price", "REAL", true, 0));
        _columnsProducts.put("product_vat", new TableInfo.Column("product_vat", "REAL", true, 0));
        _columnsProducts.put("sub_price", new TableInfo.Column("sub_price", "REAL", true, 0));
        _columnsProducts.put("product_owned", new TableInfo.Column("product_owned", "INTEGER", true, 0));
        _columnsProducts.put("currency_code", new TableInfo.Column("currency_code", "TEXT", false, 0));
        _columnsProducts.put("product_term", new TableInfo.Column("product_term", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProducts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProducts = new HashSet<TableInfo.Index>(1);
        _indicesProducts.add(new TableInfo.Index("index_products_product_key", true, Arrays.asList("product_key")));
        final TableInfo _infoProducts = new TableInfo("products", _columnsProducts, _foreignKeysProducts, _indicesProducts);
        final TableInfo _existingProducts = TableInfo.read(_db, "products");
        if (! _infoProducts.equals(_existingProducts)) {
          throw new IllegalStateException("Migration didn't properly handle products(com.symeria.hermes.base.data.room.entities.ProductEntity).\n"
                  + " Expected:\n" + _infoProducts + "\n"
                  + " Found:\n" + _existingProducts);
        }
        // Sections expect the cascade key to datasets, and parent_id is checked only as a NOT NULL
        // integer column.
        final HashMap<String, TableInfo.Column> _columnsSections = new HashMap<String, TableInfo.Column>(16);
        _columnsSections.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsSections.put("title_key", new TableInfo.Column("title_key", "TEXT", false, 0));
        _columnsSections.put("edition_id", new TableInfo.Column("edition_id", "INTEGER", true, 0));
        _columnsSections.put("dataset_key", new TableInfo.Column("dataset_key", "TEXT", false, 0));
        _columnsSections.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0));
        _columnsSections.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0));
        _columnsSections.put("section_label", new TableInfo.Column("section_label", "TEXT", false, 0));
        _columnsSections.put("section_icon", new TableInfo.Column("section_icon", "TEXT", false, 0));
        _columnsSections.put("section_color", new TableInfo.Column("section_color", "TEXT", false, 0));
        _columnsSections.put("section_index", new TableInfo.Column("section_index", "INTEGER", true, 0));
        _columnsSections.put("section_uri", new TableInfo.Column("section_uri", "TEXT", false, 0));
        _columnsSections.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0));
        _columnsSections.put("root", new TableInfo.Column("root", "INTEGER", true, 0));
        _columnsSections.put("bookmarked", new TableInfo.Column("bookmarked", "INTEGER", true, 0));
        _columnsSections.put("bookmarked_index", new TableInfo.Column("bookmarked_index", "INTEGER", true, 0));
        _columnsSections.put("etag", new TableInfo.Column("etag", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSections = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSections.add(new TableInfo.ForeignKey("datasets", "CASCADE", "NO ACTION",Arrays.asList("title_key", "edition_id", "dataset_key"),Arrays.asList("title_key", "edition_id", "dataset_key")));
        final HashSet<TableInfo.Index> _indicesSections = new HashSet<TableInfo.Index>(1);
        _indicesSections.add(new TableInfo.Index("index_sections_title_key_edition_id_dataset_key_section_id", true, Arrays.asList("title_key", "edition_id", "dataset_key", "section_id")));
        final TableInfo _infoSections = new TableInfo("sections", _columnsSections, _foreignKeysSections, _indicesSections);
        final TableInfo _existingSections = TableInfo.read(_db, "sections");
        if (! _infoSections.equals(_existingSections)) {
          throw new IllegalStateException("Migration didn't properly handle sections(com.symeria.hermes.base.data.room.entities.SectionEntity).\n"
                  + " Expected:\n" + _infoSections + "\n"
                  + " Found:\n" + _existingSections);
        }
        // Titles is checked last, so a mismatch here is reported only when every earlier table
        // matched.
        final HashMap<String, TableInfo.Column> _columnsTitles = new HashMap<String, TableInfo.Column>(9);
        _columnsTitles.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsTitles.put("title_key", new TableInfo.Column("title_key", "TEXT", false, 0));
        _columnsTitles.put("tenant_key", new TableInfo.Column("tenant_key", "TEXT", false, 0));
        _columnsTitles.put("title_label", new TableInfo.Column("title_label", "TEXT", false, 0));
        _columnsTitles.put("title_type", new TableInfo.Column("title_type", "TEXT", false, 0));
        _columnsTitles.put("visible", new TableInfo.Column("visible", "INTEGER", true, 0));
        _columnsTitles.put("title_index", new TableInfo.Column("title_index", "INTEGER", true, 0));
        _columnsTitles.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0));
        _columnsTitles.put("selected_order", new TableInfo.Column("selected_order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTitles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTitles = new HashSet<TableInfo.Index>(1);
        _indicesTitles.add(new TableInfo.Index("index_titles_title_key", true, Arrays.asList("title_key")));
        final TableInfo _infoTitles = new TableInfo("titles", _columnsTitles, _foreignKeysTitles, _indicesTitles);
        final TableInfo _existingTitles = TableInfo.read(_db, "titles");
        if (! _infoTitles.equals(_existingTitles)) {
          throw new IllegalStateException("Migration didn't properly handle titles(com.symeria.hermes.base.data.room.entities.TitleEntity).\n"
                  + " Expected:\n" + _infoTitles + "\n"
                  + " Found:\n" + _existingTitles);
        }
      }
    }, "32fcffd9a1e7941825f48be3eb68271b", "f5d3948b947b0b078bc2c56e51e9c355");
    // The file name and the callback above are all this configuration carries, and the factory
    // turns it into the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the caller's configuration, so the SQLite helper implementation in
    // use is chosen outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Observers are notified only for tables named here, so a new entity table must also be added to
   * this list.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "articles","article_extras","blobs","custom_params","datasets","editions","media_resources","products","sections","titles");
  }

  /**
   * Deletes every row from all ten tables without dropping them, then compacts the file. It must
   * not run on the main thread.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign key checks are available only from Lollipop on. Older devices switch
    // enforcement off instead.
    boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      // With checks deferred to commit, the delete order below cannot trip a foreign key midway.
      // All parent and child tables are empty by the time the transaction commits.
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // The order has no effect on the outcome: cascades from titles, editions, datasets and
      // sections find nothing left, or remove rows that are deleted anyway.
      _db.execSQL("DELETE FROM `articles`");
      _db.execSQL("DELETE FROM `article_extras`");
      _db.execSQL("DELETE FROM `blobs`");
      _db.execSQL("DELETE FROM `custom_params`");
      _db.execSQL("DELETE FROM `datasets`");
      _db.execSQL("DELETE FROM `editions`");
      _db.execSQL("DELETE FROM `media_resources`");
      _db.execSQL("DELETE FROM `products`");
      _db.execSQL("DELETE FROM `sections`");
      _db.execSQL("DELETE FROM `titles`");
      // Only after this call does endTransaction commit; an exception before it rolls every delete
      // back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even on failure so the transaction is always closed and enforcement is restored on
      // older devices.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // Forces a full write-ahead log checkpoint. The returned cursor is closed at once because
      // only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the file is compacted only when the caller
      // has no outer transaction open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Lock-free when the DAO already exists. Otherwise it takes the instance lock and checks again,
   * so two threads racing here still end up sharing one ArticleDao_Impl.
   */
  @Override
  public ArticleDao articleDao() {
    if (_articleDao != null) {
      return _articleDao;
    } else {
      synchronized(this) {
        if(_articleDao == null) {
          _articleDao = new ArticleDao_Impl(this);
        }
        return _articleDao;
      }
    }
  }

  /**
   * The same double-checked pattern: the first caller builds the DAO under the lock, and later
   * callers read the volatile field without locking.
   */
  @Override
  public ArticleExtrasDao articleExtrasDao() {
    if (_articleExtrasDao != null) {
      return _articleExtrasDao;
    } else {
      synchronized(this) {
        if(_articleExtrasDao == null) {
          _articleExtrasDao = new ArticleExtrasDao_Impl(this);
        }
        return _articleExtrasDao;
      }
    }
  }

  /**
   * Built once per database instance and bound to it, so the DAO shares this instance's open
   * helper and tracker.
   */
  @Override
  public BlobDao blobDao() {
    if (_blobDao != null) {
      return _blobDao;
    } else {
      synchronized(this) {
        if(_blobDao == null) {
          _blobDao = new BlobDao_Impl(this);
        }
        return _blobDao;
      }
    }
  }

  /**
   * The inner null check matters because another thread may have assigned the field between the
   * unlocked read and acquiring the lock.
   */
  @Override
  public CustomParamDao customParamDao() {
    if (_customParamDao != null) {
      return _customParamDao;
    } else {
      synchronized(this) {
        if(_customParamDao == null) {
          _customParamDao = new CustomParamDao_Impl(this);
        }
        return _customParamDao;
      }
    }
  }

  /**
   * Locks on this instance, so it contends with the other getters only while some DAO is first
   * being created.
   */
  @Override
  public DataSetDao dataSetDao() {
    if (_dataSetDao != null) {
      return _dataSetDao;
    } else {
      synchronized(this) {
        if(_dataSetDao == null) {
          _dataSetDao = new DataSetDao_Impl(this);
        }
        return _dataSetDao;
      }
    }
  }

  /**
   * Returns the same EditionDao on every call once it has been built.
   */
  @Override
  public EditionDao editionDao() {
    if (_editionDao != null) {
      return _editionDao;
    } else {
      synchronized(this) {
        if(_editionDao == null) {
          _editionDao = new EditionDao_Impl(this);
        }
        return _editionDao;
      }
    }
  }

  /**
   * Lazily created like the others, so no MediaResourceDao_Impl exists until something asks for
   * it.
   */
  @Override
  public MediaResourceDao mediaResourceDao() {
    if (_mediaResourceDao != null) {
      return _mediaResourceDao;
    } else {
      synchronized(this) {
        if(_mediaResourceDao == null) {
          _mediaResourceDao = new MediaResourceDao_Impl(this);
        }
        return _mediaResourceDao;
      }
    }
  }

  /**
   * The instance lock guarantees a single ProductDao_Impl even when several threads ask at once.
   */
  @Override
  public ProductDao productDao() {
    if (_productDao != null) {
      return _productDao;
    } else {
      synchronized(this) {
        if(_productDao == null) {
          _productDao = new ProductDao_Impl(this);
        }
        return _productDao;
      }
    }
  }

  /**
   * Shares this database with every other DAO, so its queries see the foreign key setting applied
   * in onOpen.
   */
  @Override
  public SectionDao sectionDao() {
    if (_sectionDao != null) {
      return _sectionDao;
    } else {
      synchronized(this) {
        if(_sectionDao == null) {
          _sectionDao = new SectionDao_Impl(this);
        }
        return _sectionDao;
      }
    }
  }

  /**
   * Follows the same once-only creation as the other getters. The volatile field makes the
   * finished DAO visible to threads that skip the lock.
   */
  @Override
  public TitleDao titleDao() {
    if (_titleDao != null) {
      return _titleDao;
    } else {
      synchronized(this) {
        if(_titleDao == null) {
          _titleDao = new TitleDao_Impl(this);
        }
        return _titleDao;
      }
    }
  }
}
