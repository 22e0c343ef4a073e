/*
 * Declares inserts and a lookup for extra rows attached to an article, matched by content key
 * alone.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.symeria.hermes.base.data.room.HermesSchema;
import com.symeria.hermes.base.data.room.entities.ArticleExtrasEntity;

import java.util.List;

@Dao
public interface ArticleExtrasDao {

    @Insert
    void insertAll(List<ArticleExtrasEntity> articleExtrasEntities);

    @Insert
    void insert(ArticleExtrasEntity articleExtrasEntity);

    /**
     * Matches on content key only, so extras are shared by every title, edition or section holding
     * that key.
     */
    @Query("SELECT * FROM " + HermesSchema.TABLE_ARTICLE_EXTRAS + " WHERE content_key=:contentKey")
    List<ArticleExtrasEntity> getExtrasForContent(String contentKey);
}
