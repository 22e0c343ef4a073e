/*
 * Describes a dataset belonging to an edition, as received from JSON and stored by Room. In JSON
 * the dataset key and URI arrive under "key" and "uri" through SerializedName. The unique index
 * allows one row per dataset_key within a title and edition. The flags list is neither stored nor
 * parcelled, so it exists only on instances built directly, such as those from JSON parsing. The
 * parcel holds the base fields, then the fields in the order of writeToParcel.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The foreign key is deferred, so an edition and its datasets can be inserted in either order
 * within one transaction. Deleting an edition deletes its datasets.
 */
@Entity(tableName = "datasets",
        indices = @Index(value = {"title_key", "edition_id", "dataset_key"}, unique = true),
        foreignKeys = @ForeignKey(
                entity = EditionEntity.class,
                parentColumns = {"title_key", "edition_id"},
                childColumns = {"title_key", "edition_id"},
                onDelete = ForeignKey.CASCADE,
                deferred = true)
)
public class DataSetEntity extends BaseRoomEntity {
    // These are the values of the type column.
    public static final String TYPE_JSON = "JSON";
    public static final String TYPE_RICH_JSON = "RICHJSON";
    public static final String TYPE_PDF = "PDF";
    @Deprecated
    public static final String TYPE_FEED_JSON = "JSON_FEED_LINK";
    @Deprecated
    public static final String TYPE_FEED_RSS = "RSS_FEED_LINK";
    public static final String TYPE_FREE_CONTENT = "FREECONTENTJSON";
    // These are the values expected in flags.
    public static final String FLAG_CONTINUOUS = "CONTINUOUS";
    public static final String FLAG_PACKAGED = "PACKAGED";

    @ColumnInfo(name = "title_key")
    public String titleKey;

    @ColumnInfo(name = "edition_id")
    public long editionId;

    @SerializedName("key")
    @ColumnInfo(name = "dataset_key")
    public String dataSetKey;

    @SerializedName("uri")
    @ColumnInfo(name = "dataset_uri")
    public String dataSetUri;

    public String type;

    @ColumnInfo(name = "requires_entitlement")
    public boolean requiresEntitlement;

    @ColumnInfo(name = "dataset_downloaded")
    public boolean dataSetDownloaded;

    @ColumnInfo(name = "dataset_version")
    public int dataSetVersion;

    @ColumnInfo(name = "continuous_edition")
    public boolean continuousEdition;

    @ColumnInfo(name = "dataset_zipped")
    public boolean dataSetZipped;

    public String etag;

    // Marked @Ignore and left out of both parcel methods, so it is empty after a database load or
    // a parcel round trip.
    @Ignore
    public ArrayList<String> flags = new ArrayList<>();

    public static final Parcelable.Creator<DataSetEntity> CREATOR = new Parcelable.Creator<DataSetEntity>() {
        @Override
        public DataSetEntity createFromParcel(Parcel in) {
            return new DataSetEntity(in);
        }

        @Override
        public DataSetEntity[] newArray(int size) {
            return new DataSetEntity[size];
        }
    };

    public DataSetEntity() {
        super();
    }

    // Booleans are read as single bytes, 1 meaning true. The order must match writeToParcel.
    public DataSetEntity(Parcel in) {
        super(in);
        titleKey = in.readString();
        editionId = in.readLong();
        dataSetKey = in.readString();
        dataSetUri = in.readString();
        type = in.readString();
        requiresEntitlement = in.readByte() == 1;
        dataSetDownloaded = in.readByte() == 1;
        dataSetVersion = in.readInt();
        continuousEdition = in.readByte() == 1;
        dataSetZipped = in.readByte() == 1;
        etag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(titleKey);
        dest.writeLong(editionId);
        dest.writeString(dataSetKey);
        dest.writeString(dataSetUri);
        dest.writeString(type);
        dest.writeByte((byte) (requiresEntitlement ? 1 : 0));
        dest.writeByte((byte) (dataSetDownloaded ? 1 : 0));
        dest.writeInt(dataSetVersion);
        dest.writeByte((byte) (continuousEdition ? 1 : 0));
        dest.writeByte((byte) (dataSetZipped ? 1 : 0));
        dest.writeString(etag);
    }
}
