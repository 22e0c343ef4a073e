/*
 * Maps CampaignEntity objects to and from rows of the campaigns table on a RoomDatabase,
 * implementing CampaignDao. Writes use two statements built once in the constructor: an
 * insert-or-replace adapter that binds all eighteen entity fields by position, and a shared
 * delete-by-uid statement, each run inside a transaction. Each reader builds a query, looks up
 * every column index by name, and copies each row into a new CampaignEntity. It then closes the
 * cursor and releases the query in a finally block. The insert column list, the bind indices and
 * the cursor mappings must change together whenever a field is added.
 */
package com.symeria.augmenta.data.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.symeria.augmenta.data.room.entity.CampaignEntity;

import java.util.ArrayList;
import java.util.List;

public class CampaignDao_Impl implements CampaignDao {
    /**
     * Database that every statement and query runs against; it also supplies the transactions that
     * wrap insert and deleteByUid.
     */
    private final RoomDatabase __db;
    /**
     * Builds and caches the insert-or-replace statement and binds one CampaignEntity to it for
     * each row inserted.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCampaignEntity;
    /**
     * Shared delete statement, acquired and released around each deleteByUid call so it can be
     * reused rather than prepared again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByUid;

    public CampaignDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCampaignEntity = new EntityInsertionAdapter<CampaignEntity>(__db) {
            // The eighteen columns are listed in the order bind fills the placeholders, so
            // placeholder n gets the field bound at index n. nullif(?, 0) stores a uid of 0 as
            // NULL, so such an entity is inserted without an explicit key. A uid of 7 is written
            // as 7, and under OR REPLACE any row it conflicts with is replaced.
            public String createQuery() {
                return "INSERT OR REPLACE INTO `campaigns`(`uid`,`ext_id`,`client_id`,`name`,`type`,`description`,`external_url`,`content_url`,`scanned_url`,`public_url`,`start_date`,`end_date`,`date_scanned`,`force_login`,`call_to_action`,`share_text`,`twitter_url`,`facebook_url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 18 from one entity. Each String field goes through bindNull
            // when it is null and bindString otherwise, and the primitive fields are bound
            // directly.
            public void bind(SupportSQLiteStatement stmt, CampaignEntity value) {
                // Bound as a plain long; the nullif in the SQL is what turns 0 into NULL.
                stmt.bindLong(1, value.uid);
                if (value.extId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.extId);
                }

                if (value.clientId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.clientId);
                }

                if (value.name == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.name);
                }

                if (value.type == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.type);
                }

                if (value.description == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.description);
                }

                if (value.externalUrl == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.externalUrl);
                }

                if (value.contentUrl == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.contentUrl);
                }

                if (value.scannedUrl == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.scannedUrl);
                }

                if (value.publicCampaignLink == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.publicCampaignLink);
                }

                // The three dates are primitive longs, so these columns are never written as NULL.
                stmt.bindLong(11, value.startDate);
                stmt.bindLong(12, value.endDate);
                stmt.bindLong(13, value.dateScanned);
                // SQLite has no boolean type, so forceLogin is stored as 1 for true and 0 for
                // false.
                stmt.bindLong(14, (long) (value.forceLogin ? 1 : 0));
                if (value.callToAction == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.callToAction);
                }

                if (value.shareText == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.shareText);
                }

                if (value.twitterUrl == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.twitterUrl);
                }

                if (value.facebookUrl == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.facebookUrl);
                }

            }
        };
        // Prepared once and shared; on each call the uid is bound to its single placeholder.
        this.__preparedStmtOfDeleteByUid = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM campaigns WHERE uid=?";
            }
        };
    }

    /**
     * All entities passed in one call are written in a single transaction. If any insert throws,
     * endTransaction runs without setTransactionSuccessful and none of them are kept. An empty
     * array opens and commits a transaction that writes nothing.
     */
    public void insert(CampaignEntity... entities) {
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfCampaignEntity.insert(entities);
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs in every case, and commits only when setTransactionSuccessful was reached.
            this.__db.endTransaction();
        }

    }

    /**
     * Returns how many rows were deleted, which is 0 when no campaign has that uid.
     */
    public int deleteByUid(long uid) {
        // The statement is taken before the transaction begins and handed back in the finally
        // block after the transaction ends, even if the delete throws.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByUid.acquire();
        this.__db.beginTransaction();

        int _result;
        try {
            _stmt.bindLong(1, uid);
            // executeUpdateDelete reports the number of rows removed, and that count becomes the
            // return value.
            _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByUid.release(_stmt);
        }

        return _result;
    }

    /**
     * Reads every campaign row in the order the database returns them. It returns an empty list,
     * not null, when the table is empty.
     */
    public List<CampaignEntity> getAll() {
        String _sql = "SELECT * FROM campaigns";
        // The second argument is the number of bind arguments, zero here; the query object is
        // released in the finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List _result;
        try {
            // Indices are looked up once by column name before the loop. getColumnIndexOrThrow
            // throws if a column is missing from the result, so a renamed column fails here
            // instead of reading the wrong data.
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
            int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("client_id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfExternalUrl = _cursor.getColumnIndexOrThrow("external_url");
            int _cursorIndexOfContentUrl = _cursor.getColumnIndexOrThrow("content_url");
            int _cursorIndexOfScannedUrl = _cursor.getColumnIndexOrThrow("scanned_url");
            int _cursorIndexOfPublicCampaignLink = _cursor.getColumnIndexOrThrow("public_url");
            int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            int _cursorIndexOfDateScanned = _cursor.getColumnIndexOrThrow("date_scanned");
            int _cursorIndexOfForceLogin = _cursor.getColumnIndexOrThrow("force_login");
            int _cursorIndexOfCallToAction = _cursor.getColumnIndexOrThrow("call_to_action");
            int _cursorIndexOfShareText = _cursor.getColumnIndexOrThrow("share_text");
            int _cursorIndexOfTwitterUrl = _cursor.getColumnIndexOrThrow("twitter_url");
            int _cursorIndexOfFacebookUrl = _cursor.getColumnIndexOrThrow("facebook_url");
            // Sized to the row count so the list does not have to grow while it is filled.
            _result = new ArrayList(_cursor.getCount());

            // Each row becomes a new CampaignEntity. On an empty result moveToNext returns false
            // at once, and the list stays empty.
            while (_cursor.moveToNext()) {
                CampaignEntity _item = new CampaignEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                // getString returns null for a NULL column, so the text fields read back the nulls
                // that bind wrote.
                _item.extId = _cursor.getString(_cursorIndexOfExtId);
                _item.clientId = _cursor.getString(_cursorIndexOfClientId);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.description = _cursor.getString(_cursorIndexOfDescription);
                _item.externalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
                _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                _item.scannedUrl = _cursor.getString(_cursorIndexOfScannedUrl);
                _item.publicCampaignLink = _cursor.getString(_cursorIndexOfPublicCampaignLink);
                _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
                _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
                _item.dateScanned = _cursor.getLong(_cursorIndexOfDateScanned);
                // Any non-zero stored value reads as true, matching the 1 or 0 written on insert.
                _item.forceLogin = _cursor.getInt(_cursorIndexOfForceLogin) != 0;
                _item.callToAction = _cursor.getString(_cursorIndexOfCallToAction);
                _item.shareText = _cursor.getString(_cursorIndexOfShareText);
                _item.twitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
                _item.facebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
                _result.add(_item);
            }
        } finally {
            // Closing the cursor and releasing the query happen even when a column lookup or read
            // throws.
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * Uses the same mapping as getAll, but rows come back with the largest date_scanned first. For
     * example, scans stored at 100, 300 and 200 are returned as 300, 200, 100. Any change to the
     * column mapping must also be made here, in getAll and in getByUid.
     */
    public List<CampaignEntity> getAllOrderedByDate() {
        String _sql = "SELECT * FROM campaigns ORDER BY date_scanned DESC";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List _result;
        try {
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
            int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("client_id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfExternalUrl = _cursor.getColumnIndexOrThrow("external_url");
            int _cursorIndexOfContentUrl = _cursor.getColumnIndexOrThrow("content_url");
            int _cursorIndexOfScannedUrl = _cursor.getColumnIndexOrThrow("scanned_url");
            int _cursorIndexOfPublicCampaignLink = _cursor.getColumnIndexOrThrow("public_url");
            int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            int _cursorIndexOfDateScanned = _cursor.getColumnIndexOrThrow("date_scanned");
            int _cursorIndexOfForceLogin = _cursor.getColumnIndexOrThrow("force_login");
            int _cursorIndexOfCallToAction = _cursor.getColumnIndexOrThrow("call_to_action");
            int _cursorIndexOfShareText = _cursor.getColumnIndexOrThrow("share_text");
            int _cursorIndexOfTwitterUrl = _cursor.getColumnIndexOrThrow("twitter_url");
            int _cursorIndexOfFacebookUrl = _cursor.getColumnIndexOrThrow("facebook_url");
            _result = new ArrayList(_cursor.getCount());

            while (_cursor.moveToNext()) {
                CampaignEntity _item = new CampaignEntity();
                _item.uid = _cursor.getLong(_cursorIndexOfUid);
                _item.extId = _cursor.getString(_cursorIndexOfExtId);
                _item.clientId = _cursor.getString(_cursorIndexOfClientId);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.description = _cursor.getString(_cursorIndexOfDescription);
                _item.externalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
                _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                _item.scannedUrl = _cursor.getString(_cursorIndexOfScannedUrl);
                _item.publicCampaignLink = _cursor.getString(_cursorIndexOfPublicCampaignLink);
                _item.startDate = _cursor.getLong(_cursorIndexOfStartDate);
                _item.endDate = _cursor.getLong(_cursorIndexOfEndDate);
                _item.dateScanned = _cursor.getLong(_cursorIndexOfDateScanned);
                _item.forceLogin = _cursor.getInt(_cursorIndexOfForceLogin) != 0;
                _item.callToAction = _cursor.getString(_cursorIndexOfCallToAction);
                _item.shareText = _cursor.getString(_cursorIndexOfShareText);
                _item.twitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
                _item.facebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
                _result.add(_item);
            }
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }

    /**
     * Returns the campaign with the given uid, or null when there is none.
     */
    public CampaignEntity getByUid(long uid) {
        String _sql = "SELECT * FROM campaigns WHERE uid=?";
        // One bind argument, the uid, is set at placeholder 1 before the query runs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, uid);
        Cursor _cursor = this.__db.query(_statement);

        CampaignEntity _result;
        try {
            int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
            int _cursorIndexOfExtId = _cursor.getColumnIndexOrThrow("ext_id");
            int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("client_id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfExternalUrl = _cursor.getColumnIndexOrThrow("external_url");
            int _cursorIndexOfContentUrl = _cursor.getColumnIndexOrThrow("content_url");
            int _cursorIndexOfScannedUrl = _cursor.getColumnIndexOrThrow("scanned_url");
            int _cursorIndexOfPublicCampaignLink = _cursor.getColumnIndexOrThrow("public_url");
            int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            int _cursorIndexOfDateScanned = _cursor.getColumnIndexOrThrow("date_scanned");
            int _cursorIndexOfForceLogin = _cursor.getColumnIndexOrThrow("force_login");
            int _cursorIndexOfCallToAction = _cursor.getColumnIndexOrThrow("call_to_action");
            int _cursorIndexOfShareText = _cursor.getColumnIndexOrThrow("share_text");
            int _cursorIndexOfTwitterUrl = _cursor.getColumnIndexOrThrow("twitter_url");
            int _cursorIndexOfFacebookUrl = _cursor.getColumnIndexOrThrow("facebook_url");
            CampaignEntity _result1;
            // Only the first row is read; if more than one row matched, the others would be
            // ignored.
            if (_cursor.moveToFirst()) {
                _result1 = new CampaignEntity();
                _result1.uid = _cursor.getLong(_cursorIndexOfUid);
                _result1.extId = _cursor.getString(_cursorIndexOfExtId);
                _result1.clientId = _cursor.getString(_cursorIndexOfClientId);
                _result1.name = _cursor.getString(_cursorIndexOfName);
                _result1.type = _cursor.getString(_cursorIndexOfType);
                _result1.description = _cursor.getString(_cursorIndexOfDescription);
                _result1.externalUrl = _cursor.getString(_cursorIndexOfExternalUrl);
                _result1.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
                _result1.scannedUrl = _cursor.getString(_cursorIndexOfScannedUrl);
                _result1.publicCampaignLink = _cursor.getString(_cursorIndexOfPublicCampaignLink);
                _result1.startDate = _cursor.getLong(_cursorIndexOfStartDate);
                _result1.endDate = _cursor.getLong(_cursorIndexOfEndDate);
                _result1.dateScanned = _cursor.getLong(_cursorIndexOfDateScanned);
                _result1.forceLogin = _cursor.getInt(_cursorIndexOfForceLogin) != 0;
                _result1.callToAction = _cursor.getString(_cursorIndexOfCallToAction);
                _result1.shareText = _cursor.getString(_cursorIndexOfShareText);
                _result1.twitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl);
                _result1.facebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl);
            } else {
                // No row has this uid, so the caller gets null rather than an exception.
                _result1 = null;
            }

            _result = _result1;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _result;
    }
}
