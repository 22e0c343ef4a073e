/*
 * Bookmark record built on BaseRoomEntity that can be passed in a Parcel. The Parcel constructor
 * and writeToParcel each handle the superclass first and then the same seven fields, from
 * titleLabel to titleColor, in the same order. The fields from dataSetKey onward are not
 * parcelled, so after a round trip they hold null or zero.
 */
package com.symeria.hermes.base.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

public class BookmarkItemDto extends BaseRoomEntity {

    public String titleLabel;
    public String sectionLabel;
    public String contentKey;
    public String headline;
    public long date;
    public String thumbnailUrl;
    public String titleColor;

    public String dataSetKey;

    public String titleKey;
    public String titleLogo;
    public long editionId;
    public long sectionId;
    public String summary;

    public BookmarkItemDto() {
    }

    public BookmarkItemDto(final Parcel in) {
        // Superclass state is read first to match writeToParcel, because a Parcel must be read in
        // the order it was written.
        super(in);

        titleLabel = in.readString();
        sectionLabel = in.readString();
        contentKey = in.readString();
        headline = in.readString();
        date = in.readLong();
        thumbnailUrl = in.readString();
        titleColor = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Writes the parent fields before this class's own fields, the order the Parcel
        // constructor expects.
        super.writeToParcel(dest, flags);

        dest.writeString(titleLabel);
        dest.writeString(sectionLabel);
        dest.writeString(contentKey);
        dest.writeString(headline);
        dest.writeLong(date);
        dest.writeString(thumbnailUrl);
        dest.writeString(titleColor);
    }

    /**
     * Parcelable creator that rebuilds bookmarks through the Parcel constructor.
     */
    public static final Parcelable.Creator<BookmarkItemDto> CREATOR = new Parcelable.Creator<BookmarkItemDto>() {
        @Override
        public BookmarkItemDto createFromParcel(final Parcel in) {
            return new BookmarkItemDto(in);
        }

        @Override
        public BookmarkItemDto[] newArray(final int size) {
            return new BookmarkItemDto[size];
        }
    };

}
