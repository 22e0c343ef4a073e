/*
 * Declares the Room queries for the custom_params table, which holds string key-value pairs filed
 * under a type and an identifier.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.symeria.hermes.base.data.room.entities.CustomParamEntity;

import java.util.List;

@SuppressWarnings("unused")
@Dao
public interface CustomParamDao {

    /**
     * REPLACE deletes any row that clashes on a unique key before inserting, so saving a parameter
     * again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CustomParamEntity> customParamEntities);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CustomParamEntity customParamEntity);

    @Query("SELECT * FROM custom_params WHERE type=:type AND identifier=:identifier")
    List<CustomParamEntity> getCustomParamsForObject(String type, String identifier);

    /**
     * Yields the single value column for one type, identifier and key.
     */
    @Query("SELECT value FROM custom_params WHERE type=:type AND identifier=:identifier AND key=:key")
    String getCustomParam(String type, String identifier, String key);
}
