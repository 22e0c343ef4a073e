/*
 * Declares Room access to the datasets table, where each row is found by title key, edition id and
 * dataset key. Besides plain inserts and reads, it updates the descriptive columns, the etag and
 * the downloaded flag separately, so each can change without touching the others.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.symeria.hermes.base.data.room.entities.DataSetEntity;

import java.util.List;

@SuppressWarnings("unused")
@Dao
public interface DataSetDao {

    /**
     * No conflict strategy is set, so Room's default ABORT applies and a constraint clash makes
     * the insert throw.
     */
    @Insert
    void insert(DataSetEntity dataSetEntity);

    @Insert
    void insertAll(List<DataSetEntity> dataSetEntities);

    @Query("SELECT * FROM datasets WHERE title_key=:titleKey AND edition_id=:editionId")
    List<DataSetEntity> getAll(String titleKey, long editionId);

    @Query("SELECT * FROM datasets WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    DataSetEntity getDataSet(String titleKey, long editionId, String dataSetKey);

    /**
     * Rewrites the descriptive columns of one dataset but leaves etag and dataset_downloaded
     * alone. The returned count is the number of rows matched, 0 when the key triple is unknown.
     */
    @Query("UPDATE datasets SET dataset_uri=:dataSetUri, type=:type," +
            " requires_entitlement=:requiresEntitlement, dataset_version=:dataSetVersion," +
            " continuous_edition=:continuousEdition, dataset_zipped=:dataSetZipped WHERE" +
            " title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    int update(String titleKey, long editionId, String dataSetKey, String dataSetUri, String type, boolean requiresEntitlement,
               int dataSetVersion, boolean continuousEdition, boolean dataSetZipped);

    @Query("SELECT etag FROM datasets WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    String getEtag(String titleKey, long editionId, String dataSetKey);

    @Query("SELECT dataset_uri FROM datasets WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    String getDataSetUri(String titleKey, long editionId, String dataSetKey);

    @Query("SELECT uid FROM datasets WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    long getUid(String titleKey, long editionId, String dataSetKey);

    @Query("SELECT dataset_downloaded FROM datasets WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    boolean isDownloaded(String titleKey, long editionId, String dataSetKey);

    /**
     * Changes only the etag column of the row that getEtag reads.
     */
    @Query("UPDATE datasets SET etag=:etag WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    void updateEtag(String titleKey, long editionId, String dataSetKey, String etag);

    /**
     * Sets the flag to 1, and no method here clears it again.
     */
    @Query("UPDATE datasets SET dataset_downloaded=1 WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    void setDownloaded(String titleKey, long editionId, String dataSetKey);
}
