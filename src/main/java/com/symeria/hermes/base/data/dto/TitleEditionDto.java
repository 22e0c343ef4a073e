/*
 * Carries one edition's uid, title key, edition id and date, and flattens them into a Parcel and
 * back so the edition can travel in a Bundle.
 */
package com.symeria.hermes.base.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An edition of a title, as listed on the editions screens (parcelled into the edition picker's
 * arguments).
 */
public class TitleEditionDto implements Parcelable {
    public long uid;
    public String titleKey;
    public long editionId;
    public long editionDate;

    public TitleEditionDto() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: long, string, long, long. Changing
     * either order without the other would assign values to the wrong fields.
     */
    protected TitleEditionDto(Parcel in) {
        uid = in.readLong();
        titleKey = in.readString();
        editionId = in.readLong();
        editionDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(titleKey);
        dest.writeLong(editionId);
        dest.writeLong(editionDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<TitleEditionDto> CREATOR = new Creator<TitleEditionDto>() {
        @Override
        public TitleEditionDto createFromParcel(Parcel in) {
            return new TitleEditionDto(in);
        }

        @Override
        public TitleEditionDto[] newArray(int size) {
            return new TitleEditionDto[size];
        }
    };
}
