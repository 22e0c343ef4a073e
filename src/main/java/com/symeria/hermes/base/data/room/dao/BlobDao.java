/*
 * Declares reads and writes on the blobs table, where a blob is found by title key and edition id
 * plus its type and label.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.symeria.hermes.base.data.room.HermesSchema;
import com.symeria.hermes.base.data.room.entities.BlobEntity;

import java.util.List;

@Dao
public interface BlobDao {

    @Query("SELECT * FROM " + HermesSchema.TABLE_BLOBS + " WHERE title_key=:titleKey AND edition_id=:editionId")
    List<BlobEntity> getBlobs(String titleKey, long editionId);

    @Insert
    void insert(BlobEntity entity);

    /**
     * Matches the row by its primary key uid and returns how many rows changed, 0 if none.
     */
    @Update
    int update(BlobEntity entity);

    /**
     * Returns 0 when no blob matches.
     */
    @Query("SELECT uid FROM " + HermesSchema.TABLE_BLOBS + " WHERE title_key=:titleKey AND edition_id=:editionId AND blob_type=:blobType AND blob_label=:blobLabel")
    long getUid(String titleKey, long editionId, String blobType, String blobLabel);

    @Insert
    void insertAll(List<BlobEntity> blobEntities);
}
