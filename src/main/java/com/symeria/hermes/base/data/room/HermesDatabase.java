/*
 * Holds the app's single Room database, a version-2 schema over ten entity tables, and hands out
 * one DAO per table. Callers go through getInstance, which builds the database once and caches it
 * for the process. The builder registers the 1-to-2 migration so an existing version-1 file is
 * upgraded in place instead of failing to open.
 */
package com.symeria.hermes.base.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import com.symeria.hermes.base.data.room.dao.ArticleDao;
import com.symeria.hermes.base.data.room.dao.ArticleExtrasDao;
import com.symeria.hermes.base.data.room.dao.BlobDao;
import com.symeria.hermes.base.data.room.dao.CustomParamDao;
import com.symeria.hermes.base.data.room.dao.DataSetDao;
import com.symeria.hermes.base.data.room.dao.EditionDao;
import com.symeria.hermes.base.data.room.dao.MediaResourceDao;
import com.symeria.hermes.base.data.room.dao.ProductDao;
import com.symeria.hermes.base.data.room.dao.SectionDao;
import com.symeria.hermes.base.data.room.dao.TitleDao;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.ArticleExtrasEntity;
import com.symeria.hermes.base.data.room.entities.BlobEntity;
import com.symeria.hermes.base.data.room.entities.CustomParamEntity;
import com.symeria.hermes.base.data.room.entities.DataSetEntity;
import com.symeria.hermes.base.data.room.entities.EditionEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.data.room.entities.ProductEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.data.room.entities.TitleEntity;

@Database(entities = {ArticleEntity.class, ArticleExtrasEntity.class, BlobEntity.class, CustomParamEntity.class, DataSetEntity.class, EditionEntity.class, MediaResourceEntity.class, ProductEntity.class, SectionEntity.class, TitleEntity.class}, version = 2)
public abstract class HermesDatabase extends RoomDatabase {


    // Shared by all callers and written only inside the synchronized getInstance, which keeps two
    // threads from building two databases.
    private static HermesDatabase instance;

    public static synchronized HermesDatabase getInstance(@NonNull Context context) {
        if (instance == null) {
            // The context passed on the first call is the one the database keeps; later calls
            // ignore their argument. AUTOMATIC journal mode lets Room choose write-ahead logging
            // where the device supports it.
            instance = Room.databaseBuilder(context, HermesDatabase.class, "hermes_room.db")
                    .addMigrations(migration1To2)
                    .setJournalMode(JournalMode.AUTOMATIC)
                    .build();
        }
        return instance;
    }

    public abstract ArticleDao articleDao();

    public abstract ArticleExtrasDao articleExtrasDao();

    public abstract BlobDao blobDao();

    public abstract CustomParamDao customParamDao();

    public abstract DataSetDao dataSetDao();

    public abstract EditionDao editionDao();

    public abstract MediaResourceDao mediaResourceDao();

    public abstract ProductDao productDao();

    public abstract SectionDao sectionDao();

    public abstract TitleDao titleDao();

    // Upgrades version 1 to 2 by adding a nullable duration column to the media resources table,
    // so existing rows get NULL there. Room needs a migration for every version step, so raising
    // the version again requires another Migration added to the builder.
    private static Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE " + HermesSchema.TABLE_MEDIA_RESOURCES + " ADD COLUMN duration TEXT");
        }
    };
}
