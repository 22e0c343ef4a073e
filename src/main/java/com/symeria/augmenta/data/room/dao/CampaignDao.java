/*
 * Declares the database operations for the campaigns table: upsert one or more campaigns, delete
 * or fetch one by uid, and list all campaigns either unordered or with the most recent
 * date_scanned first.
 */
package com.symeria.augmenta.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.symeria.augmenta.data.room.entity.CampaignEntity;

import java.util.List;

@Dao
public interface CampaignDao {

    /**
     * A row whose key clashes with an existing row replaces that row instead of making the insert
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CampaignEntity... entities);

    @Query("DELETE FROM campaigns WHERE uid=:uid")
    int deleteByUid(long uid);

    @Query("SELECT * FROM campaigns")
    List<CampaignEntity> getAll();

    @Query("SELECT * FROM campaigns ORDER BY date_scanned DESC")
    List<CampaignEntity> getAllOrderedByDate();

    @Query("SELECT * FROM campaigns WHERE uid=:uid")
    CampaignEntity getByUid(long uid);
}
