/*
 * Gives the app a single Room database file, augmenta.db, at schema version 1. It holds only the
 * campaigns table and hands out the campaign DAO.
 */
package com.symeria.augmenta.data.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.symeria.augmenta.data.room.dao.CampaignDao;
import com.symeria.augmenta.data.room.entity.CampaignEntity;

@Database(entities = {CampaignEntity.class}, version = 1)
public abstract class AugmentaDatabase extends RoomDatabase {

    private static AugmentaDatabase instance;

    // Synchronized, so concurrent first calls build only one instance. Later calls return that
    // instance and ignore the context they pass.
    public static synchronized AugmentaDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context, AugmentaDatabase.class, "augmenta.db")
                    .build();
        }
        return instance;
    }

    public abstract CampaignDao campaignDao();

}
