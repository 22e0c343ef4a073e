/*
 * Room table of extra key/value rows attached to an author through author_id.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseExtraEntity;

@Entity(tableName = "author_extras",
        indices = {
            @Index("author_id")
        })
public class AuthorExtrasEntity extends BaseExtraEntity {
    // This column is indexed but not unique and has no foreign key. One author may therefore have
    // many rows, and the author row is never checked.
    @ColumnInfo(name = "author_id")
    public long authorId;
}
