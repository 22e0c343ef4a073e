/*
 * Abstract base that supplies the columns shared by content rows: the location key (title,
 * edition, dataset, section and content key), the display metadata, dates, user flags and media
 * counts. It carries no @Entity annotation; subclasses such as ArticleEntity declare the table,
 * indices and foreign keys and inherit these columns. Subclasses call super(in) and
 * super.writeToParcel first, so these fields always sit in the parcel directly after the
 * BaseRoomEntity fields, with subclass fields appended after them. Any field added here has to go
 * into both parcel methods at the same position.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.os.Parcel;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

public abstract class ContentMappingEntity extends BaseRoomEntity {
    /**
     * These are the values of the type field.
     */
    public static final String TYPE_ARTICLE = "Article";
    public static final String TYPE_RSS_FEED = "RSS";
    public static final String TYPE_JSON_FEED = "JSON";
    public static final String TYPE_LIVE_WEB_VIEW = "LiveWebView";

    @ColumnInfo(name = "title_key")
    public String titleKey;

    @ColumnInfo(name = "edition_id")
    public long editionId;

    @ColumnInfo(name = "dataset_key")
    public String dataSetKey;

    @ColumnInfo(name = "section_id")
    public long sectionId;

    /**
     * This column is part of the ArticleEntity unique index and is the column that
     * ArticleExtrasEntity rows match on.
     */
    @ColumnInfo(name = "content_key")
    public String contentKey;

    @ColumnInfo(name = "content_id")
    public String contentId;

    @ColumnInfo(name = "content_index")
    public int index;

    public String type;

    public String headline;

    public String location;

    @ColumnInfo(name = "summary_abstract")
    public String summaryAbstract;

    @ColumnInfo(name = "thumbnail_url")
    public String thumbnailURL;

    public String byline;

    @ColumnInfo(name = "public_url")
    public String publicUrl;

    @ColumnInfo(name = "key_index")
    public String keyIndex;

    @ColumnInfo(name = "publish_date")
    public long publishDate;

    @ColumnInfo(name = "last_modified_date")
    public long lastModifiedDate;

    public boolean bookmarked;

    public boolean downloaded;

    public String etag;

    @ColumnInfo(name = "image_count")
    public int imageCount;

    @ColumnInfo(name = "video_count")
    public int videoCount;

    @ColumnInfo(name = "audio_count")
    public int audioCount;

    public ContentMappingEntity() {
        super();
    }

    /**
     * The read order differs from the declaration order: for example, type comes before
     * contentKey. It matches writeToParcel, which is what matters. Booleans travel as a single
     * byte, 1 for true.
     */
    public ContentMappingEntity(Parcel in) {
        super(in);
        titleKey = in.readString();
        editionId = in.readLong();
        dataSetKey = in.readString();
        sectionId = in.readLong();
        type = in.readString();
        contentKey = in.readString();
        headline = in.readString();
        byline = in.readString();
        summaryAbstract = in.readString();
        index = in.readInt();
        location = in.readString();
        contentId = in.readString();
        thumbnailURL = in.readString();
        publishDate = in.readLong();
        lastModifiedDate = in.readLong();
        keyIndex = in.readString();
        publicUrl = in.readString();
        bookmarked = in.readByte() == 1;
        etag = in.readString();
        downloaded = in.readByte() == 1;
        imageCount = in.readInt();
        videoCount = in.readInt();
        audioCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write mirrors the corresponding read in the Parcel constructor; reordering one side
        // alone would shift every later field.
        super.writeToParcel(dest, flags);
        dest.writeString(titleKey);
        dest.writeLong(editionId);
        dest.writeString(dataSetKey);
        dest.writeLong(sectionId);
        dest.writeString(type);
        dest.writeString(contentKey);
        dest.writeString(headline);
        dest.writeString(byline);
        dest.writeString(summaryAbstract);
        dest.writeInt(index);
        dest.writeString(location);
        dest.writeString(contentId);
        dest.writeString(thumbnailURL);
        dest.writeLong(publishDate);
        dest.writeLong(lastModifiedDate);
        dest.writeString(keyIndex);
        dest.writeString(publicUrl);
        dest.writeByte((byte) (bookmarked ? 1 : 0));
        dest.writeString(etag);
        dest.writeByte((byte) (downloaded ? 1 : 0));
        dest.writeInt(imageCount);
        dest.writeInt(videoCount);
        dest.writeInt(audioCount);
    }
}
