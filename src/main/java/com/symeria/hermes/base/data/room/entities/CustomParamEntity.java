/*
 * Stores loose key-value parameters, grouped by a type and an identifier. The index on type,
 * identifier and key speeds up lookups but is not unique, so duplicate keys for the same owner are
 * possible. The parcel holds the base fields, then type, identifier, key and value.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

@Entity(tableName = "custom_params",
        indices = @Index({"type", "identifier", "key"}))
public class CustomParamEntity extends BaseRoomEntity {
    public static final Parcelable.Creator<CustomParamEntity> CREATOR = new Parcelable.Creator<CustomParamEntity>() {
        @Override
        public CustomParamEntity createFromParcel(Parcel in) {
            return new CustomParamEntity(in);
        }

        @Override
        public CustomParamEntity[] newArray(int size) {
            return new CustomParamEntity[size];
        }
    };

    public String type;

    public String identifier;

    public String key;

    public String value;

    public CustomParamEntity() {
        super();
    }

    // Must read in the same order that writeToParcel writes.
    public CustomParamEntity(Parcel in) {
        super(in);
        type = in.readString();
        identifier = in.readString();
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(identifier);
        dest.writeString(key);
        dest.writeString(value);
    }
}
