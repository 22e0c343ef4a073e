/*
 * Holds one title as a row of the titles table, unique per title_key, and carries it between
 * Android components as a Parcelable. @SerializedName maps the key, title and type JSON fields
 * onto it. The Parcel constructor reads fields in the order writeToParcel writes them, after the
 * base class's fields.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Entity(tableName = "titles", indices = {@Index(value = "title_key", unique = true)})
public class TitleEntity extends BaseRoomEntity {

  @SerializedName("key")
  @ColumnInfo(name = "title_key")
  public String titleKey;
  @ColumnInfo(name = "tenant_key")
  public String tenantKey;
  @SerializedName("title")
  @ColumnInfo(name = "title_label")
  public String titleLabel;
  @SerializedName("type")
  @ColumnInfo(name = "title_type")
  public String titleType;
  // editions and parameters are neither stored nor parceled, so a parceled copy gets new empty
  // collections.
  @Ignore
  public List<EditionEntity> editions = new ArrayList<>();
  public boolean visible;
  @ColumnInfo(name = "title_index")
  public int titleIndex;
  public boolean selected;
  @ColumnInfo(name = "selected_order")
  public int selectedOrder;
  // @Ignore keeps this out of the table, yet it is still written to and read from the Parcel. It
  // survives parceling but not a database round trip.
  @SuppressWarnings("unused")
  @Ignore
  public long latestEditionDate;
  @Ignore
  public HashMap<String, String> parameters = new HashMap<>();

  public TitleEntity() {
  }

  public TitleEntity(Parcel in) {
    super(in);
    titleKey = in.readString();
    tenantKey = in.readString();
    titleLabel = in.readString();
    titleType = in.readString();
    // true only when the byte is exactly 1.
    visible = in.readByte() == 1;
    titleIndex = in.readInt();
    selected = in.readByte() == 1;
    selectedOrder = in.readInt();
    latestEditionDate = in.readLong();
  }

  public static final Parcelable.Creator<TitleEntity> CREATOR = new Parcelable.Creator<TitleEntity>() {
    @Override
    public TitleEntity createFromParcel(Parcel in) {
      return new TitleEntity(in);
    }

    @Override
    public TitleEntity[] newArray(int size) {
      return new TitleEntity[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(titleKey);
    dest.writeString(tenantKey);
    dest.writeString(titleLabel);
    dest.writeString(titleType);
    dest.writeByte((byte) (visible ? 1 : 0));
    dest.writeInt(titleIndex);
    dest.writeByte((byte) (selected ? 1 : 0));
    dest.writeInt(selectedOrder);
    dest.writeLong(latestEditionDate);
  }
}
