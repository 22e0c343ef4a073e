/*
 * Parcelable result of a check-in that holds an authentication flag, a reader id, a content base
 * URL, a session key and two arrays of manifest URLs. writeToParcel and the Parcel constructor
 * handle these six fields in the same order and must stay in step.
 */
package com.symeria.hermes.base.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class CheckIn implements Parcelable {

    public boolean userAuthenticated;
    public long readerId;
    public String contentBaseURL;
    public String sessionKey;
    public String[] manifestUrls;
    public String[] previewManifestUrls;

    public CheckIn() {

    }

    public CheckIn(final Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, and only 1 reads back as true.
        this.userAuthenticated = in.readByte() == 1;
        this.readerId = in.readLong();
        this.contentBaseURL = in.readString();
        this.sessionKey = in.readString();
        // createStringArray returns null for an array written as null, so null arrays survive the
        // round trip.
        manifestUrls = in.createStringArray();
        previewManifestUrls = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (userAuthenticated ? 1 : 0));
        dest.writeLong(this.readerId);
        dest.writeString(this.contentBaseURL);
        dest.writeString(this.sessionKey);
        dest.writeStringArray(manifestUrls);
        dest.writeStringArray(previewManifestUrls);
    }

    public static final Creator<CheckIn> CREATOR = new Creator<CheckIn>() {
        @Override
        public CheckIn createFromParcel(final Parcel source) {
            return new CheckIn(source);
        }

        @Override
        public CheckIn[] newArray(final int size) {
            return new CheckIn[size];
        }
    };

    @Override
    public String toString() {
        // Arrays.toString prints the array contents rather than an identity hash.
        return "CheckIn{" +
                "userAuthenticated=" + userAuthenticated +
                ", readerId=" + readerId +
                ", contentBaseURL='" + contentBaseURL + '\'' +
                ", sessionKey='" + sessionKey + '\'' +
                ", manifestUrls=" + Arrays.toString(manifestUrls) +
                ", previewManifestUrls=" + Arrays.toString(previewManifestUrls) +
                '}';
    }
}
