package com.symeria.augmenta.data.room.entity.base;

import android.arch.persistence.room.PrimaryKey;

/**
 * Shared primary key for Room entities. A uid of 0 lets Room generate a new value on insert.
 */
public class BaseRoomEntity {

    @PrimaryKey(autoGenerate = true)
    public long uid;

}
