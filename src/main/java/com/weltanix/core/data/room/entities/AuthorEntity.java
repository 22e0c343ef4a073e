/*
 * Room table of authors, each tied to a blog by blog_id and to an external id.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "authors",
        indices = {
            @Index(value = {"blog_id", "ext_id"}, unique = true)
        })
public class AuthorEntity extends BaseMojoEntity {
    @ColumnInfo(name = "blog_id")
    public long blogId;
    // Because of the unique (blog_id, ext_id) index, two authors of one blog that both keep the -1
    // default collide on insert.
    @ColumnInfo(name = "ext_id")
    public long extId = -1;
    public String username;
}
