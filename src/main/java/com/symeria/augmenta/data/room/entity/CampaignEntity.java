/*
 * Holds one campaign both as a row of the Room campaigns table and as a Parcelable that can be
 * passed between Android components. Room builds its columns from the public fields, while
 * contentImage is left out of the table but carried through the parcel. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, which is not the field
 * declaration order: type comes before description. The uid inherited from the base class is not
 * parcelled.
 */
package com.symeria.augmenta.data.room.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.augmenta.data.room.entity.base.BaseRoomEntity;

/**
 * ext_id is unique, so the table can never hold two rows with the same extId. What an insert of a
 * duplicate does depends on the DAO's conflict strategy.
 */
@Entity(tableName = "campaigns", indices = {@Index(value = "ext_id", unique = true)})
public class CampaignEntity extends BaseRoomEntity implements Parcelable {

    @ColumnInfo(name = "ext_id")
    public String extId;
    @ColumnInfo(name = "client_id")
    public String clientId;
    public String name;
    public String description;
    @ColumnInfo(name = "external_url")
    public String externalUrl;
    public String type;
    @ColumnInfo(name = "content_url")
    public String contentUrl;
    @ColumnInfo(name = "start_date")
    public long startDate;
    @ColumnInfo(name = "end_date")
    public long endDate;
    @ColumnInfo(name = "date_scanned")
    public long dateScanned;
    @ColumnInfo(name = "scanned_url")
    public String scannedUrl;
    @ColumnInfo(name = "public_url")
    public String publicCampaignLink;
    @ColumnInfo(name = "force_login")
    public boolean forceLogin;
    @ColumnInfo(name = "call_to_action")
    public String callToAction;
    @ColumnInfo(name = "share_text")
    public String shareText;
    @ColumnInfo(name = "twitter_url")
    public String twitterUrl;
    @ColumnInfo(name = "facebook_url")
    public String facebookUrl;
    // Room ignores this field, so the image is never stored in the database and exists only in
    // memory and in parcels.
    @Ignore
    public Bitmap contentImage;

    public CampaignEntity() {
    }

    // Reads the fields in exactly the order writeToParcel writes them. uid is not read, so it
    // stays 0 on the recreated object.
    public CampaignEntity(final Parcel in) {
        extId = in.readString();
        clientId = in.readString();
        name = in.readString();
        type = in.readString();
        description = in.readString();
        externalUrl = in.readString();
        contentUrl = in.readString();
        scannedUrl = in.readString();
        publicCampaignLink = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        dateScanned = in.readLong();
        // forceLogin travels as a byte: 1 means true and 0 means false.
        forceLogin = in.readByte() == 1;
        callToAction = in.readString();
        shareText = in.readString();
        twitterUrl = in.readString();
        facebookUrl = in.readString();
        // Reads null when no image was written.
        contentImage = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(extId);
        dest.writeString(clientId);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(externalUrl);
        dest.writeString(contentUrl);
        dest.writeString(scannedUrl);
        dest.writeString(publicCampaignLink);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeLong(dateScanned);
        dest.writeByte((byte) (forceLogin ? 1 : 0));
        dest.writeString(callToAction);
        dest.writeString(shareText);
        dest.writeString(twitterUrl);
        dest.writeString(facebookUrl);
        dest.writeParcelable(contentImage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Android uses this Creator to rebuild single entities and arrays from parcels. Both callbacks
    // delegate to the helper methods below.
    public static final Creator<CampaignEntity> CREATOR = new Creator<CampaignEntity>() {

        @Override
        public CampaignEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public CampaignEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public CampaignEntity createEntity(final Parcel parcel) {
            return new CampaignEntity(parcel);
        }

        public CampaignEntity[] createEntityArray(final int size) {
            return new CampaignEntity[size];
        }
    };

}
