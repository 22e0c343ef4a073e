/*
 * Declares the SQL for the titles table, keyed in queries by title_key. Several queries exclude
 * one title through IS NOT :contTitleKey, which, unlike !=, also behaves predictably when either
 * side is NULL. Selection state lives in the selected flag and the selected_order column, which
 * the selection queries sort by.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.symeria.hermes.base.data.room.entities.TitleEntity;

import java.util.List;

@Dao
public interface TitleDao {

    @Query("SELECT * FROM titles")
    List<TitleEntity> getAll();


    /**
     * With LIMIT 1 and no ORDER BY, which of the remaining titles comes back is not fixed.
     */
    @Query("SELECT * FROM titles WHERE title_key IS NOT :contTitleKey LIMIT 1")
    TitleEntity getSingleEditionTitle(String contTitleKey);


    @Query("SELECT * FROM titles WHERE title_key=:titleKey")
    TitleEntity getTitle(String titleKey);


    @Query("SELECT uid FROM titles WHERE title_key=:titleKey")
    long getUid(String titleKey);


    @Query("SELECT title_label FROM titles WHERE title_key=:titleKey")
    String getTitleLabel(String titleKey);


    @Query("UPDATE titles SET title_label=:titleLabel, title_type=:titleType, visible=:visible, title_index=:titleIndex WHERE title_key=:titleKey")
    int update(String titleKey, String titleLabel, String titleType, boolean visible, int titleIndex);


    @Query("UPDATE titles SET selected=:selected, selected_order=:selectedOrder WHERE title_key=:titleKey")
    void updateTitleSelection(String titleKey, boolean selected, int selectedOrder);


    /**
     * Returns selected and unselected titles alike, ordered by selected_order.
     */
    @Query("SELECT * FROM titles WHERE title_key IS NOT :contTitleKey ORDER BY selected_order")
    List<TitleEntity> getTitlesSelection(String contTitleKey);


    @Query("SELECT * FROM titles WHERE title_key IS NOT :contTitleKey AND selected=1 ORDER BY selected_order ASC")
    List<TitleEntity> getTitlesSelectionFavs(String contTitleKey);


    /**
     * Sets the flag on every title except the excluded one but leaves selected_order unchanged.
     */
    @Query("UPDATE titles SET selected=1 WHERE title_key IS NOT :contTitleKey")
    void setAllTitlesSelected(String contTitleKey);


    /**
     * Removes the row matching the entity's primary key, not its title_key.
     */
    @Delete
    void delete(TitleEntity title);


    @Query("DELETE FROM titles WHERE title_key=:titleKey")
    void deleteForTitleKey(String titleKey);


    @Insert
    void insert(TitleEntity title);


    @Insert
    void insertAll(List<TitleEntity> titles);


    @Query("SELECT title_key FROM titles")
    List<String> getAllTitleKeys();
}
