/*
 * Represents one section of a data set, identified by title key, edition id, data set key and
 * section id, and stored in the sections table. It is also parceled between Android components.
 * Fields marked @Ignore, including the child lists, parameters and display fields, are neither
 * stored nor parceled. After either round trip they come back as their initial empty collections,
 * or as null, false or zero. @SerializedName maps JSON keys such as id and label onto the section
 * fields.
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
import java.util.HashMap;
import java.util.List;

/**
 * Each row must match a data set row on all three shared columns, and deleting that data set
 * deletes its sections. Because the check is deferred, a section may be inserted before its data
 * set as long as both exist at commit. The unique index allows one row per section id within a
 * title, edition and data set, so the same id may repeat across editions.
 */
@Entity(tableName = "sections", foreignKeys = {@ForeignKey(entity = DataSetEntity.class, parentColumns = {"title_key", "edition_id", "dataset_key"},
    childColumns = {"title_key", "edition_id", "dataset_key"}, deferred = true, onDelete = ForeignKey.CASCADE)}, indices = {
    @Index(value = {"title_key", "edition_id", "dataset_key", "section_id"}, unique = true)
})
public class SectionEntity extends BaseRoomEntity {

  @Ignore
  public String labelHTML;
  @Ignore
  public boolean visible;
  @Ignore
  public long originalSectionId;
  @Ignore
  public String template;

  @ColumnInfo(name = "title_key")
  public String titleKey;
  @ColumnInfo(name = "edition_id")
  public long editionId;
  @ColumnInfo(name = "dataset_key")
  public String dataSetKey;
  @ColumnInfo(name = "parent_id")
  public long parentId;

  @SerializedName("id")
  @ColumnInfo(name = "section_id")
  public long sectionId;
  @Ignore
  public List<SectionEntity> sectionMappings = new ArrayList<>();
  @Ignore
  public ArrayList<ArticleEntity> contentMappingList = new ArrayList<>();
  @Ignore
  public ArrayList<Long> associatedSections = new ArrayList<>();
  @Ignore
  public ArrayList<Long> linkedSections = new ArrayList<>();

  @SerializedName("label")
  @ColumnInfo(name = "section_label")
  public String sectionLabel;
  @SerializedName("iconUri")
  @ColumnInfo(name = "section_icon")
  public String sectionIcon;
  @SerializedName("color")
  @ColumnInfo(name = "section_color")
  public String sectionColor;
  @SerializedName("index")
  @ColumnInfo(name = "section_index")
  public int sectionIndex;
  @SerializedName("uri")
  @ColumnInfo(name = "section_uri")
  public String sectionUri;

  // downloaded, root, bookmarked and etag have no @ColumnInfo, so Room uses the field names as
  // column names.
  public boolean downloaded;
  @Ignore
  public HashMap<String, String> parameters = new HashMap<>();
  @Ignore
  public List<SectionEntity> sections = new ArrayList<>();
  public boolean root;
  public boolean bookmarked;
  @ColumnInfo(name = "bookmarked_index")
  public int bookmarkedIndex;
  public String etag;

  public SectionEntity() {
  }

  // Reads must mirror writeToParcel field for field; a mismatch shifts every later value.
  public SectionEntity(Parcel in) {
    super(in);
    titleKey = in.readString();
    editionId = in.readLong();
    dataSetKey = in.readString();
    parentId = in.readLong();

    sectionId = in.readLong();
    sectionLabel = in.readString();
    sectionIcon = in.readString();
    sectionColor = in.readString();
    sectionIndex = in.readInt();
    sectionUri = in.readString();

    // Each boolean is true only when its byte is exactly 1, matching the 1 or 0 that writeToParcel
    // writes.
    downloaded = in.readByte() == 1;
    root = in.readByte() == 1;
    bookmarked = in.readByte() == 1;
    bookmarkedIndex = in.readInt();
    etag = in.readString();
  }

  public static final Parcelable.Creator<SectionEntity> CREATOR = new Parcelable.Creator<SectionEntity>() {
    @Override
    public SectionEntity createFromParcel(Parcel in) {
      return new SectionEntity(in);
    }

    @Override
    public SectionEntity[] newArray(int size) {
      return new SectionEntity[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(titleKey);
    dest.writeLong(editionId);
    dest.writeString(dataSetKey);
    dest.writeLong(parentId);

    dest.writeLong(sectionId);
    dest.writeString(sectionLabel);
    dest.writeString(sectionIcon);
    dest.writeString(sectionColor);
    dest.writeInt(sectionIndex);
    dest.writeString(sectionUri);

    dest.writeByte((byte) (downloaded ? 1 : 0));
    dest.writeByte((byte) (root ? 1 : 0));
    dest.writeByte((byte) (bookmarked ? 1 : 0));
    dest.writeInt(bookmarkedIndex);
    dest.writeString(etag);
  }
}
