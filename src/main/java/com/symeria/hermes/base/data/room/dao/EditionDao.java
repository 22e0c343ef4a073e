/*
 * Declares the Room queries on the `editions` table: inserts, a whole-entity update, listing, uid
 * lookup by title key and edition id, per-title listing newest first, and deletion by the same key
 * pair.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.symeria.hermes.base.data.room.entities.EditionEntity;

import java.util.List;

@Dao
public interface EditionDao {
  @Insert
  public void insert(EditionEntity editionEntity);

  @Insert
  public void insertAll(List<EditionEntity> editions);

  /**
   * Room matches the row by the entity's primary key and returns how many rows changed.
   */
  @Update
  public int update(EditionEntity edition);

  @Query("SELECT * FROM editions")
  public List<EditionEntity> getAll();

  @Query("SELECT uid FROM editions WHERE title_key=:titleKey AND edition_id=:editionId")
  public long getUid(String titleKey, long editionId);


  @Query("SELECT * FROM editions WHERE title_key=:titleKey ORDER BY edition_date DESC")
  public List<EditionEntity> getEditionsForTitle(String titleKey);

  /**
   * Descending order with LIMIT 1 selects the largest edition_date for the title.
   */
  @Query("SELECT edition_date FROM editions WHERE title_key=:titleKey ORDER BY edition_date DESC LIMIT 1")
  public long getLatestEditionDate(String titleKey);

  @Query("DELETE FROM editions WHERE title_key=:titleKey AND edition_id=:editionId")
  public void delete(String titleKey, long editionId);
}
