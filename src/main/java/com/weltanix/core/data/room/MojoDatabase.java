/*
 * Defines the Room database over fourteen entity tables at schema version 13, stored in the file
 * "mojo.db", and hands out one shared instance through a synchronized lazy getter. The Migration
 * objects each rewrite tables or indexes for a single version step. Room chains the registered
 * steps in order from the version stored in the file, so each step relies on the schema left by
 * the steps before it. The abstract DAO accessors are implemented by Room's generated subclass and
 * give callers typed queries over this one database.
 */
package com.weltanix.core.data.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import com.weltanix.core.data.room.dao.AuthorDao;
import com.weltanix.core.data.room.dao.AuthorExtrasDao;
import com.weltanix.core.data.room.dao.BlogConfigDao;
import com.weltanix.core.data.room.dao.BlogDao;
import com.weltanix.core.data.room.dao.CategoryDao;
import com.weltanix.core.data.room.dao.ChatDao;
import com.weltanix.core.data.room.dao.CommentDao;
import com.weltanix.core.data.room.dao.MediaDao;
import com.weltanix.core.data.room.dao.MetadataDao;
import com.weltanix.core.data.room.dao.PostDao;
import com.weltanix.core.data.room.dao.PostExtrasDao;
import com.weltanix.core.data.room.dao.PostMediaDao;
import com.weltanix.core.data.room.dao.UploadAwsDao;
import com.weltanix.core.data.room.dao.UploadTaskDao;
import com.weltanix.core.data.room.entities.AuthorEntity;
import com.weltanix.core.data.room.entities.AuthorExtrasEntity;
import com.weltanix.core.data.room.entities.BlogConfigEntity;
import com.weltanix.core.data.room.entities.BlogEntity;
import com.weltanix.core.data.room.entities.CategoryEntity;
import com.weltanix.core.data.room.entities.ChatEntity;
import com.weltanix.core.data.room.entities.CommentEntity;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.MetadataEntity;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.room.entities.PostExtrasEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.room.entities.UploadAwsEntity;
import com.weltanix.core.data.room.entities.UploadTaskEntity;

/**
 * Raising this version requires a Migration that ends at the new number to be added to the
 * builder's list, so that existing files can be upgraded.
 */
@Database(version = 13,
        entities = {BlogEntity.class, BlogConfigEntity.class, AuthorEntity.class,
                AuthorExtrasEntity.class, PostEntity.class, PostExtrasEntity.class,
                PostMediaEntity.class, CategoryEntity.class, MediaEntity.class,
                MetadataEntity.class, ChatEntity.class, CommentEntity.class,
                UploadAwsEntity.class, UploadTaskEntity.class})

public abstract class  MojoDatabase extends RoomDatabase {
    // Guarded by the synchronized getter, so concurrent first calls can't build two databases on
    // the same file.
    private static MojoDatabase instance;

    // The context is used only on the first call; every later call returns the already built
    // instance and ignores its argument.
    public static synchronized MojoDatabase getInstance(Context context) {
        if (instance == null) {
            // The registered steps cover versions 4 to 13. For example, a file at version 4 runs
            // all nine steps in sequence, and a file at version 11 runs only 11→12 and 12→13.
            instance = Room.databaseBuilder(
                    context,
                    MojoDatabase.class,
                    "mojo.db")
                    .addMigrations(migration4To5, migration5To6, migration6To7,
                            migration7To8, migration8To9, migration9To10, migration10To11,
                            migration11To12, migration12To13)
                    .build();
        }
        return instance;
    }

    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
        }
    };

    // Replaces the two old upload tables with upload_media_aws and upload_media_tasks; rows in the
    // dropped tables are not carried over.
    private static final Migration migration4To5 = new Migration(4,5) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS upload_tasks");
            database.execSQL("DROP TABLE IF EXISTS upload_aws");

            // Column names, types and NOT NULL flags must match what Room derives from the upload
            // entity, because Room checks the migrated schema against the entities once the
            // migrations have run.
            database.execSQL("CREATE TABLE IF NOT EXISTS upload_media_aws "+
                            "(`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+
                            "`parent_uid` INTEGER NOT NULL, " +
                            "`state` TEXT, " +
                            "`bucket_name` TEXT, "+
                            "`key` TEXT, "+
                            "`file` TEXT, "+
                            "`bytes_total` INTEGER NOT NULL, "+
                            "`bytes_current` INTEGER NOT NULL, "+
                            "`is_multipart` INTEGER NOT NULL, "+
                            "`part_number` INTEGER NOT NULL, "+
                            "`is_last_part` INTEGER NOT NULL, "+
                            "`file_offset` INTEGER NOT NULL, "+
                            "`multi_part_id` TEXT, "+
                            "`etag` TEXT, "+
                            "`mime_type` TEXT"+
                            ")");

            // A plain, non-unique composite index on uid and parent_uid; unlike the table
            // statement it has no IF NOT EXISTS.
            database.execSQL("CREATE "+
                            " INDEX `index_upload_media_aws_uid_parent_uid` "+
                            "ON `upload_media_aws` (`uid`, `parent_uid`)");

            database.execSQL("CREATE TABLE IF NOT EXISTS upload_media_tasks "+
                            "(`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                            " `blog_id` INTEGER NOT NULL,"+
                            " `post_uid` INTEGER NOT NULL,"+
                            " `upload_uid` INTEGER NOT NULL,"+
                            " `post_media_uid` INTEGER NOT NULL,"+
                            " `type` TEXT"+
                            ")");

            // This unique index permits at most one task row per (blog_id, post_uid, upload_uid)
            // triple.
            database.execSQL("CREATE UNIQUE INDEX `index_upload_media_tasks_blog_id_post_uid_upload_uid` " +
                             "ON `upload_media_tasks` (`blog_id`, `post_uid`, `upload_uid`)");

        }
    };

    // The NOT NULL columns need defaults so existing rows can be filled: every current row gets
    // is_variant 0 and variant_uid -1.
    private static final Migration migration5To6 = new Migration(5,6){
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE post_media ADD COLUMN is_variant INTEGER NOT NULL DEFAULT 0 ");
            database.execSQL("ALTER TABLE post_media ADD COLUMN variant_uid INTEGER NOT NULL DEFAULT -1 ");
        }
    };

    // Drops the old three-column unique index on post_media before creating the one named with
    // variant_uid added.
    private static final Migration migration6To7 = new Migration(6,7){
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP INDEX IF EXISTS 'index_post_media_post_uid_media_uid_ext_id'");
            database.execSQL("CREATE UNIQUE INDEX `index_post_media_post_uid_media_uid_ext_id_variant_uid` " +
                    "ON `post_media` (`post_uid`, `media_uid`, `ext_id`, 'variant_uid')");
        }
    };

    // Existing media rows get is_variant 0, parent_uid -1 and a NULL variant_type.
    private static final Migration migration7To8 = new Migration(7,8){
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE media ADD COLUMN is_variant INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE media ADD COLUMN parent_uid INTEGER NOT NULL DEFAULT -1");
            database.execSQL("ALTER TABLE media ADD COLUMN variant_type TEXT");
        }
    };


    // Rebuilds post_media by rename, create, copy and drop, since ALTER TABLE here can only add
    // columns; the new table has neither is_variant nor variant_uid.
    private static final Migration migration8To9 = new Migration(8,9){
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The renamed table keeps the old rows, and the indexes attached to it, until the copy
            // below is done.
            database.execSQL("ALTER TABLE post_media RENAME TO OLD_post_media");
            database.execSQL("CREATE TABLE IF NOT EXISTS post_media"+
                            "(`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                            "`blog_id` INTEGER NOT NULL, " +
                            "`post_uid` INTEGER NOT NULL, " +
                            "`media_uid` INTEGER NOT NULL, " +
                            "`ext_id` INTEGER NOT NULL, " +
                            "`type` TEXT, "+
                            "`uri` TEXT, " +
                            "`caption` TEXT, " +
                            "`slug` TEXT, " +
                            "`state` INTEGER NOT NULL)");

            // This index exists before the copy. If OLD_post_media holds two rows with the same
            // (post_uid, media_uid, ext_id), only the first is copied and the others are skipped.
            database.execSQL("CREATE UNIQUE INDEX `index_post_media_post_uid_media_uid_ext_id` "+
                             "ON `post_media` (`post_uid`, `media_uid`, `ext_id`)");

            // uid is left out of the column list, so every copied row receives a new AUTOINCREMENT
            // uid rather than its old one.
            database.execSQL("INSERT OR IGNORE INTO post_media(" +
                             "'blog_id', " +
                             "'post_uid', " +
                             "'media_uid', " +
                             "'ext_id', " +
                             "'type', " +
                             "'uri', " +
                             "'caption', " +
                             "'slug', " +
                             "'state') " +
                             "SELECT " +
                             "blog_id, "+
                             "post_uid, " +
                             "media_uid, " +
                             "ext_id, " +
                             "type, " +
                             "uri, " +
                             "caption, " +
                             "slug, " +
                             "state " +
                             "FROM OLD_post_media");

            // After the rename this index belongs to OLD_post_media, so it is removed along with
            // that table.
            database.execSQL("DROP INDEX IF EXISTS 'index_post_media_post_uid_media_uid_ext_id_variant_uid'");
            // Dropping the old table only after the INSERT completes ensures the copy still has
            // its source.
            database.execSQL("DROP TABLE IF EXISTS OLD_post_media");

        }
    };

    // Puts is_variant back onto the rebuilt post_media with default 0 for every existing row;
    // variant_uid is not restored in this step.
    private static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE post_media ADD COLUMN is_variant INTEGER NOT NULL DEFAULT 0");
        }
    };

    // Empties categories before the unique (blog_id, ext_id) index is created, so duplicate pairs
    // already stored can't make the CREATE UNIQUE INDEX fail. Every stored category is lost in
    // this step.
    private static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP INDEX IF EXISTS 'index_categories_blog_id'");
            database.execSQL("DELETE FROM categories");
            database.execSQL("CREATE UNIQUE INDEX 'index_categories_blog_id_ext_id' " +
                             "ON 'categories' ('blog_id', 'ext_id')");
        }
    };


    // Has no SQL; registering it still lets Room move the stored version from 11 to 12 on the way
    // to 13.
    private static final Migration migration11To12 = new Migration(11, 12) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {

        }
    };

    // Drops and recreates metadata instead of altering it, so all existing metadata rows are
    // discarded.
    private static final Migration migration12To13 = new Migration(12, 13) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS metadata");
            database.execSQL("CREATE TABLE IF NOT EXISTS `metadata` (" +
                    "`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`key` TEXT, " +
                    "`value` TEXT, " +
                    "`blog_id` INTEGER NOT NULL, " +
                    "`post_uid` INTEGER NOT NULL, " +
                    "`ext_id` INTEGER NOT NULL)");

            // Permits at most one row per key for a given blog and post.
            database.execSQL(
                    "CREATE UNIQUE INDEX `index_metadata_blog_id_post_uid_key` " +
                    "ON `metadata` (`blog_id`, `post_uid`, `key`)");
        }
    };

    // Room's generated subclass supplies these accessors, each tied to this database instance.
    public abstract BlogDao blogDao();
    public abstract  AuthorDao authorDao();
    public abstract AuthorExtrasDao authorExtrasDao();
    public abstract BlogConfigDao blogConfigDao();
    public abstract PostDao postDao();
    public abstract PostExtrasDao postExtrasDao();
    public abstract PostMediaDao postMediaDao();
    public abstract CategoryDao categoryDao();
    public abstract MediaDao mediaDao();
    public abstract MetadataDao metadataDao();
    public abstract ChatDao chatDao();
    public abstract CommentDao commentDao();
    public abstract UploadAwsDao uploadAwsDao();
    public abstract UploadTaskDao uploadTaskDao();
}
