/*
 * Room projection that reads the headline and thumbnail_url columns on top of BaseRoomEntity's
 * fields.
 */
package com.symeria.hermes.base.data.dto;

import android.arch.persistence.room.ColumnInfo;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

public class ArticleNextDto extends BaseRoomEntity {

    @ColumnInfo(name = "headline")
    public String headline;

    @ColumnInfo(name = "thumbnail_url")
    public String imageUrl;
}
