/*
 * Room table of media items. The TYPE_ and VISIBILITY_ constants give the values its columns are
 * meant to hold, and a variant row refers to another media row through parent_uid.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "media",
        indices = {
                @Index(value = {"type", "uri"}, unique = true)
        })
public class MediaEntity extends BaseMojoEntity {
    // These are codes for the int visibility column; nothing in this class limits the column to
    // these three values.
    public static final int VISIBILITY_PRIVATE = 0;
    public static final int VISIBILITY_PUBLIC = 1;
    public static final int VISIBILITY_EXPORTED = 2;

    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_AUDIO = "audio";

    // Together with uri this forms the unique index, so one uri can be stored once for each type
    // string.
    public String type;
    public int visibility;

    @ColumnInfo(name = "is_variant")
    public boolean isVariant;
    @ColumnInfo(name = "variant_type")
    public String variantType;
    // Holds -1 when the row has no parent media row.
    @ColumnInfo(name = "parent_uid")
    public long parentUid = -1;
    // @Ignore keeps this count out of the table, so it is 0 after every load until code fills it
    // in.
    @Ignore
    public int variantEntities;

    public String uri;
    public String thumbUrl;
    public long size;
    public long date;
}
