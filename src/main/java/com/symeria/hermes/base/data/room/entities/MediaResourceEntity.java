/*
 * Describes one media item attached to a content key. It is stored as a row of the media_resources
 * table and passed between Android components as a Parcelable. The type string decides how the
 * item is treated: the static helpers classify a raw type string, and the instance methods
 * classify this row's own type. The Parcel constructor reads the base class's fields first, then
 * the fields below in the exact order writeToParcel writes them.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

/**
 * The index is not unique, so several rows may share a content key, type and index. Because
 * content_key leads the column list, a query filtering on content_key alone can still use it.
 */
@Entity(tableName = "media_resources", indices = {@Index({"content_key", "resource_type", "resource_index"})})
public class MediaResourceEntity extends BaseRoomEntity {

  public static final String TYPE_AUDIO = "audio";
  public static final String TYPE_VIDEO = "video";
  public static final String TYPE_VIDEO_YOUTUBE_LINK = "video.youtube_link";
  public static final String TYPE_VIDEO_YOUTUBE_ID = "video.youtube_id";
  public static final String TYPE_IMAGE = "image";
  public static final String TYPE_IMAGE_FEED = "image_feed";
  public static final String TYPE_IMAGE_FEED_GALLERY = "image_feed_gallery";

  // Compares exactly, without lowercasing, so "Image" returns false here. type must be non-null or
  // equals throws NullPointerException.
  public static boolean isImageType(String type) {
    return type.equals(TYPE_IMAGE) || type.equals(TYPE_IMAGE_FEED) || type.equals(TYPE_IMAGE_FEED_GALLERY);
  }

  public static boolean isVideoType(String type) {
    // Lowercases before comparing, so "VIDEO" counts as video. Of the two YouTube constants, only
    // the id form is matched here.
    return type.toLowerCase().equals(TYPE_VIDEO) || type.toLowerCase().equals(TYPE_VIDEO_YOUTUBE_ID);
  }

  public static boolean isAudioType(String type) {
    return type.toLowerCase().equals(TYPE_AUDIO);
  }

  @ColumnInfo(name = "content_key")
  public String contentKey;
  @ColumnInfo(name = "resource_type")
  public String type;
  @ColumnInfo(name = "resource_index")
  public int index;
  @ColumnInfo(name = "resource_uri")
  public String resourceUri;
  @ColumnInfo(name = "thumbnail_url")
  public String thumbnailURL;
  // caption and duration have no @ColumnInfo, so Room stores them under their field names.
  public String caption;
  public String duration;
  @ColumnInfo(name = "resource_width")
  public int resourceWidth;
  @ColumnInfo(name = "resource_height")
  public int resourceHeight;

  @ColumnInfo(name = "crop_width")
  public int cropWidth;
  @ColumnInfo(name = "crop_height")
  public int cropHeight;
  @ColumnInfo(name = "crop_x_offset")
  public int cropOffsetX;
  @ColumnInfo(name = "crop_y_offset")
  public int cropOffsetY;

  public MediaResourceEntity() {
    super();
  }

  // super(in) must run first because writeToParcel wrote the base class's fields before these.
  // Each read here pairs with the write at the same position, so a change in either order shifts
  // every later value.
  public MediaResourceEntity(Parcel in) {
    super(in);
    contentKey = in.readString();
    type = in.readString();
    index = in.readInt();
    resourceUri = in.readString();
    thumbnailURL = in.readString();
    caption = in.readString();
    duration = in.readString();
    resourceWidth = in.readInt();
    resourceHeight = in.readInt();

    cropWidth = in.readInt();
    cropHeight = in.readInt();
    cropOffsetX = in.readInt();
    cropOffsetY = in.readInt();
  }

  public static final Parcelable.Creator<MediaResourceEntity> CREATOR = new Parcelable.Creator<MediaResourceEntity>() {
    @Override
    public MediaResourceEntity createFromParcel(Parcel in) {
      return new MediaResourceEntity(in);
    }

    @Override
    public MediaResourceEntity[] newArray(int size) {
      return new MediaResourceEntity[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    dest.writeString(contentKey);
    dest.writeString(type);
    dest.writeInt(index);
    dest.writeString(resourceUri);
    dest.writeString(thumbnailURL);
    dest.writeString(caption);
    dest.writeString(duration);
    dest.writeInt(resourceWidth);
    dest.writeInt(resourceHeight);

    dest.writeInt(cropWidth);
    dest.writeInt(cropHeight);
    dest.writeInt(cropOffsetX);
    dest.writeInt(cropOffsetY);
  }

  // Lowercases before comparing, so "IMAGE_FEED" matches. type must be non-null.
  public boolean isImage() {
    return type.toLowerCase().equals(TYPE_IMAGE) || type.toLowerCase().equals(TYPE_IMAGE_FEED) || type.toLowerCase().equals(TYPE_IMAGE_FEED_GALLERY);
  }

  public boolean isVideo() {
    return type.toLowerCase().equals(TYPE_VIDEO);
  }

  // Matches both YouTube forms, link and id, regardless of letter case.
  public boolean isVideoYoutube() {
    return type.toLowerCase().equals(TYPE_VIDEO_YOUTUBE_LINK) || type.toLowerCase().equals(TYPE_VIDEO_YOUTUBE_ID);
  }

  public boolean isAudio() {
    return type.toLowerCase().equals(TYPE_AUDIO);
  }
}
