/*
 * Room table of a blog's categories, unique per blog and external id, each also holding an
 * external parent id, a title and a slug.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "categories",
        indices = {
            @Index(value = {"blog_id", "ext_id"}, unique = true)
        },
        foreignKeys = {
                @ForeignKey(entity = BlogEntity.class,
                        parentColumns = "blog_id",
                        childColumns = "blog_id")
        })
public class CategoryEntity extends BaseMojoEntity {
    @ColumnInfo(name = "blog_id")
    public long blogId;
    @ColumnInfo(name = "ext_id")
    public long extId = -1;
    // A value of -1 means no parent id is set. The column is in no index or key, so nothing checks
    // that it matches another category.
    @ColumnInfo(name = "ext_parent_id")
    public long extParentId = -1;
    public String title;
    public String slug;
}
