/*
 * Room table of blogs, keyed by an external blog_id that the blog_configs and categories foreign
 * keys refer to.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "blogs",
        indices = {
                @Index(value = "blog_id", unique = true)
        })
public class BlogEntity extends BaseMojoEntity {
    // The unique index makes this column a valid foreign key parent. A second blog with the same
    // blog_id fails on insert.
    @ColumnInfo(name = "blog_id")
    public long blogId;
    @ColumnInfo(name = "blog_type")
    public String blogType;
    public String title;
    @ColumnInfo(name ="base_url")
    public String baseUrl;
    @ColumnInfo(name = "base_url_staging")
    public String baseUrlStaging;
}
