/*
 * Collects table names and the shared uid column name as string constants for code that refers to
 * the schema by name. The migrations and DAO queries spell the same names as literals, so changing
 * a constant here renames nothing in the database.
 */
package com.weltanix.core.data.room;

/**
 * Various schema constants.
 */

public class MojoSchema {
    public static final String TABLE_BLOGS = "blogs";
    public static final String TABLE_BLOG_CONFIGS = "blog_configs";
    public static final String TABLE_AUTHOR_EXTRAS = "author_extras";
    public static final String TABLE_AUTHORS = "authors";
    public static final String TABLE_POSTS = "posts";
    public static final String TABLE_POST_MEDIA = "post_media";
    /**
     * Matches the temporary table name used while post_media is rebuilt in the 8→9 migration.
     */
    public static final String TABLE_POST_MEDIA_OLD = "OLD_post_media";
    public static final String TABLE_POST_EXTRAS = "post_extras";
    public static final String TABLE_MEDIA = "media";
    public static final String TABLE_MEDIA_VARIANTS = "media_variants";
    public static final String TABLE_CATEGORIES = "categories";
    public static final String TABLE_METADATA = "metadata";
    public static final String TABLE_METADATA_OLD = "OLD_metadata";
    public static final String TABLE_COMMENTS = "comments";
    public static final String TABLE_CHAT = "chats";
    public static final String TABLE_UPLOADS_AWS = "upload_media_aws";
    public static final String TABLE_UPLOAD_TASKS = "upload_media_tasks";

    /**
     * The primary-key column name used by the tables created in the migrations.
     */
    public static final String COL_UID = "uid";
}
