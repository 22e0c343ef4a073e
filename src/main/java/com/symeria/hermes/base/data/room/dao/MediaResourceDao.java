/*
 * Room DAO contract for media resources keyed by content key: inserts, deletion of all media for
 * one key, and reads for one key, optionally narrowed to a single resource type.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;

import java.util.List;

@Dao
public interface MediaResourceDao {
  @Insert
  void insertAll(List<MediaResourceEntity> mediaResources);

  @Insert
  void insert(MediaResourceEntity mediaResource);

  @Query("DELETE FROM media_resources WHERE content_key=:contentKey")
  void deleteForArticle(String contentKey);

  @Query("SELECT * FROM media_resources WHERE content_key=:contentKey")
  List<MediaResourceEntity> getMediaForContent(String contentKey);

  /**
   * Both values are compared with =, so a null argument matches no rows.
   */
  @Query("SELECT * FROM media_resources WHERE content_key=:contentKey AND resource_type=:mediaType")
  List<MediaResourceEntity> getMediaByType(String contentKey, String mediaType);
}
