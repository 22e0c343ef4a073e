/*
 * Room table of per-post metadata rows for a blog, keyed by the key column it inherits from its
 * base class.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseExtraEntity;

@Entity(tableName = "metadata",
        indices = {
            @Index(value = {"blog_id", "post_uid", "key"}, unique = true)
        })
public class MetadataEntity extends BaseExtraEntity {
    // The unique index on blog_id, post_uid and key allows one row per key per post. ext_id is
    // outside that index.
    @ColumnInfo(name = "blog_id")
    public long blogId;
    @ColumnInfo(name = "ext_id")
    public long extId = -1;
    @ColumnInfo(name = "post_uid")
    public long postUid;
}
