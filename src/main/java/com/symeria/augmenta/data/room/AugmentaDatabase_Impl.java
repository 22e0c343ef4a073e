/*
 * Runs the campaigns database on Room's runtime. createOpenHelper wraps table creation, dropping
 * and validation in a RoomOpenHelper with schema version 1 and two identity hashes, then hands it
 * to the configured SQLite helper factory. When the file opens, onOpen stores the database and
 * starts invalidation tracking on the campaigns table before any registered callbacks run.
 * clearAllTables empties that table, and campaignDao creates the DAO lazily and only once.
 */
package com.symeria.augmenta.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.symeria.augmenta.data.room.dao.CampaignDao;
import com.symeria.augmenta.data.room.dao.CampaignDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class AugmentaDatabase_Impl extends AugmentaDatabase {
  /**
   * Volatile, so the unlocked first check in campaignDao sees a fully set reference written by
   * another thread.
   */
  private volatile CampaignDao _campaignDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns, types and NOT NULL flags here must match the expected set in
        // validateMigration, or opening after a migration throws. uid is assigned automatically on
        // insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `campaigns` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ext_id` TEXT, `client_id` TEXT, `name` TEXT, `type` TEXT, `description` TEXT, `external_url` TEXT, `content_url` TEXT, `scanned_url` TEXT, `public_url` TEXT, `start_date` INTEGER NOT NULL, `end_date` INTEGER NOT NULL, `date_scanned` INTEGER NOT NULL, `force_login` INTEGER NOT NULL, `call_to_action` TEXT, `share_text` TEXT, `twitter_url` TEXT, `facebook_url` TEXT)");
        // The unique index forbids two rows that share a non-null ext_id; SQLite still lets
        // several rows have NULL there.
        _db.execSQL("CREATE UNIQUE INDEX `index_campaigns_ext_id` ON `campaigns` (`ext_id`)");
        // Room keeps the schema identity hash in its master table and compares it on later opens
        // with the hash given to RoomOpenHelper, to catch a schema that changed without a version
        // bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9f0185e920472ff9b21870be9589eaed\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only campaigns is dropped; room_master_table stays in place.
        _db.execSQL("DROP TABLE IF EXISTS `campaigns`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before invalidation tracking is set up on it and before user
        // callbacks see it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected table shape. In each Column the third argument is the NOT NULL flag
        // and the last is the primary key position: 1 for uid and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsCampaigns = new HashMap<String, TableInfo.Column>(18);
        _columnsCampaigns.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsCampaigns.put("ext_id", new TableInfo.Column("ext_id", "TEXT", false, 0));
        _columnsCampaigns.put("client_id", new TableInfo.Column("client_id", "TEXT", false, 0));
        _columnsCampaigns.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCampaigns.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsCampaigns.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsCampaigns.put("external_url", new TableInfo.Column("external_url", "TEXT", false, 0));
        _columnsCampaigns.put("content_url", new TableInfo.Column("content_url", "TEXT", false, 0));
        _columnsCampaigns.put("scanned_url", new TableInfo.Column("scanned_url", "TEXT", false, 0));
        _columnsCampaigns.put("public_url", new TableInfo.Column("public_url", "TEXT", false, 0));
        _columnsCampaigns.put("start_date", new TableInfo.Column("start_date", "INTEGER", true, 0));
        _columnsCampaigns.put("end_date", new TableInfo.Column("end_date", "INTEGER", true, 0));
        _columnsCampaigns.put("date_scanned", new TableInfo.Column("date_scanned", "INTEGER", true, 0));
        _columnsCampaigns.put("force_login", new TableInfo.Column("force_login", "INTEGER", true, 0));
        _columnsCampaigns.put("call_to_action", new TableInfo.Column("call_to_action", "TEXT", false, 0));
        _columnsCampaigns.put("share_text", new TableInfo.Column("share_text", "TEXT", false, 0));
        _columnsCampaigns.put("twitter_url", new TableInfo.Column("twitter_url", "TEXT", false, 0));
        _columnsCampaigns.put("facebook_url", new TableInfo.Column("facebook_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCampaigns = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCampaigns = new HashSet<TableInfo.Index>(1);
        _indicesCampaigns.add(new TableInfo.Index("index_campaigns_ext_id", true, Arrays.asList("ext_id")));
        final TableInfo _infoCampaigns = new TableInfo("campaigns", _columnsCampaigns, _foreignKeysCampaigns, _indicesCampaigns);
        // Reads the table as it exists after a migration. Any difference in columns, types,
        // nullability, keys or the unique ext_id index throws, so a migration must produce exactly
        // this shape.
        final TableInfo _existingCampaigns = TableInfo.read(_db, "campaigns");
        if (! _infoCampaigns.equals(_existingCampaigns)) {
          throw new IllegalStateException("Migration didn't properly handle campaigns(com.symeria.augmenta.data.room.entity.CampaignEntity).\n"
                  + " Expected:\n" + _infoCampaigns + "\n"
                  + " Found:\n" + _existingCampaigns);
        }
      }
    }, "9f0185e920472ff9b21870be9589eaed", "c2c0e4f6e13199b5ae392f24122fa053");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Watches writes to campaigns so that observers of the table are told when it changes.
    return new InvalidationTracker(this, "campaigns");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in its own transaction. Afterwards a full WAL checkpoint and VACUUM shrink
      // the file, but VACUUM is skipped while an outer transaction is still open, because SQLite
      // cannot vacuum inside one.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `campaigns`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CampaignDao campaignDao() {
    // Double-checked locking: once the DAO is set, the fast path skips the lock, and the second
    // check under the lock stops two threads from each creating one.
    if (_campaignDao != null) {
      return _campaignDao;
    } else {
      synchronized(this) {
        if(_campaignDao == null) {
          _campaignDao = new CampaignDao_Impl(this);
        }
        return _campaignDao;
      }
    }
  }
}
