/*
 * Describes an edition of a title, parsed from JSON and stored by Room. The JSON names id, name,
 * lastImportDate and date map onto differently named fields and columns. The unique index and the
 * deferred, cascading foreign key tie each edition to one TitleEntity row by title_key. The
 * datasets list is neither stored nor parcelled. equals and hashCode use only titleKey and
 * editionId, so two instances with different names or dates still compare equal.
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

@Entity(tableName = "editions",
        indices = @Index(value = {"title_key", "edition_id"}, unique = true),
        foreignKeys = @ForeignKey(
                entity = TitleEntity.class,
                parentColumns = "title_key",
                childColumns = "title_key",
                onDelete = ForeignKey.CASCADE,
                deferred = true)
)
public class EditionEntity extends BaseRoomEntity {
    @ColumnInfo(name = "title_key")
    public String titleKey;

    @SerializedName("id")
    @ColumnInfo(name = "edition_id")
    public long editionId;

    @SerializedName("name")
    @ColumnInfo(name = "edition_name")
    public String editionName;

    @ColumnInfo(name = "product_key")
    public String productKey;

    public boolean visible;

    @SerializedName("lastImportDate")
    @ColumnInfo(name = "import_date")
    public long importDate;

    @SerializedName("date")
    @ColumnInfo(name = "edition_date")
    public long editionDate;

    @ColumnInfo(name = "publish_date")
    public long publishDate;

    public String subtitle;

    public int version;

    // Marked @Ignore and not parcelled, so it is empty after a database load or a parcel round
    // trip.
    @Ignore
    public ArrayList<DataSetEntity> datasets = new ArrayList<>();

    public EditionEntity() {
        super();
    }

    public static final Parcelable.Creator<EditionEntity> CREATOR = new Parcelable.Creator<EditionEntity>() {
        @Override
        public EditionEntity createFromParcel(Parcel in) {
            return new EditionEntity(in);
        }

        @Override
        public EditionEntity[] newArray(int size) {
            return new EditionEntity[size];
        }
    };

    // editionDate is read before importDate, which differs from the declaration order. This
    // matches writeToParcel and must stay in step with it.
    public EditionEntity(Parcel in) {
        super(in);
        titleKey = in.readString();
        editionId = in.readLong();
        editionName = in.readString();
        productKey = in.readString();
        editionDate = in.readLong();
        importDate = in.readLong();
        publishDate = in.readLong();
        subtitle = in.readString();
        version = in.readInt();
        visible = in.readByte() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(titleKey);
        dest.writeLong(editionId);
        dest.writeString(editionName);
        dest.writeString(productKey);
        dest.writeLong(editionDate);
        dest.writeLong(importDate);
        dest.writeLong(publishDate);
        dest.writeString(subtitle);
        dest.writeInt(version);
        dest.writeByte((byte) (visible ? 1 : 0));
    }

    // Identity is the pair of title key and edition id. The exact class must match, so a subclass
    // instance never equals an EditionEntity.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EditionEntity that = (EditionEntity) o;

        if (editionId != that.editionId) return false;
        return titleKey != null ? titleKey.equals(that.titleKey) : that.titleKey == null;

    }

    @Override
    public int hashCode() {
        int result = titleKey != null ? titleKey.hashCode() : 0;
        // Folds the 64-bit id into an int by XOR-ing its high and low halves. For example,
        // editionId 5 gives 5 ^ 0 = 5, so the hash is 31 times the title hash plus 5, and a null
        // title contributes 0.
        result = 31 * result + (int) (editionId ^ (editionId >>> 32));
        return result;
    }
}
