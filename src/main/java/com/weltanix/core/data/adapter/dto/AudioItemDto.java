/*
 * Holds one audio item's id, uri, label and display strings for date, duration and size, and lets
 * it travel between Android components as a Parcel. The Parcel constructor and writeToParcel must
 * keep the same field order. CREATOR is what the platform calls to rebuild single instances and
 * arrays from a Parcel.
 */
package com.weltanix.core.data.adapter.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioItemDto implements Parcelable {
    public long uid;
    public String uri;
    public String label;
    public String date;
    public String duration;
    public String size;

    public AudioItemDto() {
        // no-op
    }

    // Parcelable methods
    public AudioItemDto(Parcel in) {
        // Reads in exactly the order writeToParcel writes, with size before duration, unlike the
        // field declarations; changing one order without the other would swap values.
        uid = in.readLong();
        uri = in.readString();
        label = in.readString();
        date = in.readString();
        size = in.readString();
        duration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(uid);
        parcel.writeString(uri);
        parcel.writeString(label);
        parcel.writeString(date);
        parcel.writeString(size);
        parcel.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AudioItemDto> CREATOR = new Parcelable.Creator<AudioItemDto>() {
        @Override
        public AudioItemDto createFromParcel(Parcel in) {
            return new AudioItemDto(in);
        }

        @Override
        public AudioItemDto[] newArray(int size) {
            return new AudioItemDto[size];
        }
    };
}
