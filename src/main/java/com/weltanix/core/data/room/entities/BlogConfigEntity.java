/*
 * Room table of configuration rows hung off a blog by blog_id. The foreign key uses CASCADE, so
 * deleting a blogs row also deletes its config rows.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseExtraEntity;

@Entity(tableName = "blog_configs",
        indices = {@Index("blog_id")},
        foreignKeys = {
            @ForeignKey(entity = BlogEntity.class,
                    parentColumns = "blog_id",
                    childColumns = "blog_id",
                    onDelete = ForeignKey.CASCADE)
        })
public class BlogConfigEntity extends BaseExtraEntity {
    // The value refers to blogs.blog_id, which BlogEntity keeps unique, as a foreign key parent
    // column requires.
    @ColumnInfo(name = "blog_id")
    public long blogId;
}
