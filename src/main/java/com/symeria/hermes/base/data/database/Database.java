package com.symeria.hermes.base.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Use this to retrieve values from the database.
 */
public class Database extends SQLiteOpenHelper {

    /**
     * The file name used both to open the database and to delete it.
     */
    private static final String DATABASE_NAME = "hermes.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on devices that already hold an
     * older file.
     */
    private static final int DATABASE_VERSION = 215;

    private Context context;

    /**
     * Creates a new {@link Database} object.
     *
     * @param context an application context
     * @return a Database instance
     */
    public static Database getInstance(Context context) {
        // Returns a new helper on every call; no instance is shared.
        return new Database(context);
    }

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.context = context;
    }

    /**
     * Delete the database file.
     */
    public void deleteDatabase() {
        context.deleteDatabase(DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }
}
