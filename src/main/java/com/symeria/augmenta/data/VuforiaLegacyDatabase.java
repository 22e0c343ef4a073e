package com.symeria.augmenta.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scan history of the app's earlier releases (vuforia.db), read once by UpgradeMigrationTask
 * and then deleted.
 */
public class VuforiaLegacyDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "vuforia.db";
    private static final int DATABASE_VERSION = 1;

    public VuforiaLegacyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order as UpgradeMigrationTask reads it.
        db.execSQL("CREATE TABLE campaigns (_id INTEGER PRIMARY KEY AUTOINCREMENT, ext_id TEXT, name TEXT, "
                + "description TEXT, external_url TEXT, type TEXT, content_url TEXT, start_date INTEGER, "
                + "end_date INTEGER, date_scanned INTEGER, scanned_url TEXT, public_url TEXT, force_login INTEGER, "
                + "call_to_action TEXT, twitter_url TEXT, facebook_url TEXT, share_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Later releases may have left a higher version; the table is only read.
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
