package com.symeria.hermes.base.data.room.entities.base;

import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseRoomEntity implements Parcelable {

    @PrimaryKey(autoGenerate = true) public long uid;

    public BaseRoomEntity() {

    }

    /**
     * Reads uid first, so a subclass must read its own fields after this, in the same order its
     * writeToParcel writes them.
     */
    public BaseRoomEntity(final Parcel source) {
        this.uid = source.readLong();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
