/*
 * Room table of key/value extras for a post, linked to the post's uid.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseExtraEntity;

@Entity(tableName = "post_extras",
        indices = {
                @Index(value = "post_uid"),
                @Index(value = {"post_uid", "key"}, unique = true)
        },
        foreignKeys = {
                @ForeignKey(entity = PostEntity.class,
                        parentColumns = "uid",
                        childColumns = "post_uid")
        })
public class PostExtrasEntity extends BaseExtraEntity {

    @ColumnInfo(name = "post_uid")
    public long postUid;
}
