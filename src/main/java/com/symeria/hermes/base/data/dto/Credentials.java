/*
 * Sign-in credentials made of an identifier, a secret and a type string. The type can be set to
 * one of the TYPE_ constants naming a sign-in method. The class is Parcelable, and writeToParcel
 * and the Parcel constructor handle identifier, secret and type in that order.
 */
package com.symeria.hermes.base.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class Credentials implements Parcelable {

    /**
     * Type values are whole strings, and a leading percent sign, where present, is part of the
     * value.
     */
    public static final String TYPE_SECURITY_TOKEN = "SecurityToken";
    public static final String TYPE_EMAIL = "baobab_email";
    public static final String TYPE_FACEBOOK = "%facebook";
    public static final String TYPE_TWITTER = "%twitter";
    public static final String TYPE_GOOGLE_PLUS = "GooglePlusJWT";
    public static final String TYPE_LINKEDIN = "%linkedin";
    public static final String TYPE_VOUCHER = "voucher";

    public String identifier;
    public String secret;
    public String type;

    public Credentials() {
    }

    /**
     * Stores the three values as given, without checking them, so any of them may be null.
     */
    public Credentials(String identifier, String secret, String type) {
        this.identifier = identifier;
        this.secret = secret;
        this.type = type;
    }

    /**
     * Reads identifier, secret and type in the order writeToParcel writes them.
     */
    public Credentials(Parcel in) {
        this.identifier = in.readString();
        this.secret = in.readString();
        this.type = in.readString();
    }

    public static final Creator<Credentials> CREATOR = new Creator<Credentials>() {
        @Override
        public Credentials createFromParcel(Parcel in) {
            return new Credentials(in);
        }

        @Override
        public Credentials[] newArray(int size) {
            return new Credentials[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is what the Parcel constructor relies on.
        parcel.writeString(this.identifier);
        parcel.writeString(this.secret);
        parcel.writeString(this.type);
    }

    @Override
    public String toString() {
        return "Credentials{" +
                "identifier='" + identifier + '\'' +
                ", secret='" + secret + '\'' +
                ", type=" + type +
                '}';
    }
}
