/*
 * Describes a downloadable binary for an edition, found through base_url and blob_url and labelled
 * by type and label. The unique index allows at most one blob per title, edition, type and label.
 * This entity declares no foreign key, so removing an edition does not cascade to its blobs. The
 * parcel holds the base fields followed by the six fields in their declared order.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

@Entity(tableName = "blobs",
        indices = @Index(value = {"title_key", "edition_id", "blob_type", "blob_label"}, unique = true)
)
public class BlobEntity extends BaseRoomEntity {
    // The only blob_type value defined in this class.
    public static final String TYPE_PDF = "PDF";


    public static final Parcelable.Creator<BlobEntity> CREATOR = new Parcelable.Creator<BlobEntity>() {
        @Override
        public BlobEntity createFromParcel(Parcel in) {
            return new BlobEntity(in);
        }

        @Override
        public BlobEntity[] newArray(int size) {
            return new BlobEntity[size];
        }
    };

    @ColumnInfo(name = "title_key")
    public String titleKey;

    @ColumnInfo(name = "edition_id")
    public long editionId;

    @ColumnInfo(name = "blob_type")
    public String blobType;

    @ColumnInfo(name = "blob_label")
    public String blobLabel;

    @ColumnInfo(name = "base_url")
    public String baseUrl;

    @ColumnInfo(name = "blob_url")
    public String blobUrl;

    public BlobEntity() {
        super();
    }

    // The read order must stay identical to writeToParcel: the base fields first, then the title
    // key through to the blob URL.
    public BlobEntity(Parcel in) {
        super(in);
        titleKey = in.readString();
        editionId = in.readLong();
        blobType = in.readString();
        blobLabel = in.readString();
        baseUrl = in.readString();
        blobUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(titleKey);
        dest.writeLong(editionId);
        dest.writeString(blobType);
        dest.writeString(blobLabel);
        dest.writeString(baseUrl);
        dest.writeString(blobUrl);
    }
}
