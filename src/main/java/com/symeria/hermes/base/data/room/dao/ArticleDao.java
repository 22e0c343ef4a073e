/*
 * Declares the queries on the articles table that Room implements. Each per-article query
 * identifies a row by title key, edition id, dataset key, section id and content key, and the
 * section-level queries use the first four; lists come back in content_index order. Rows are
 * created through insert and then updated in two halves: the listing fields via
 * updateContentMapping and the body fields via updateArticle. Bookmark, download and etag state
 * each have their own setters.
 */
package com.symeria.hermes.base.data.room.dao;

import static com.symeria.hermes.base.data.room.HermesSchema.TABLE_ARTICLES;
import static com.symeria.hermes.base.data.room.HermesSchema.TABLE_SECTIONS;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.support.annotation.NonNull;

import com.symeria.hermes.base.data.dto.ArticleNextDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

import java.util.List;

@Dao
public interface ArticleDao {

    /**
     * Use this query to get the content mapping of the articles in a section. Ordered by content index.
     *
     * @param titleKey   titlekey of the section.
     * @param editionId  editionId of the section.
     * @param dataSetKey dataSetKey of the section.
     * @param sectionId  sectionId of the section.
     * @return List of {@link ArticleEntity}
     */
    @Query("SELECT uid, title_key, edition_id, dataset_key, section_id, content_key, headline, byline, summary_abstract, publish_date, thumbnail_url, content_index, bookmarked, image_count, video_count, audio_count, last_modified_date, downloaded, can_comment FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId ORDER BY content_index ASC")
    List<ArticleEntity> getContentMappingForSection(@NonNull String titleKey, long editionId, String dataSetKey, long sectionId);

    /**
     * Unlike the mapping query above, this returns every column, including the body fields.
     */
    @Query("SELECT * FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId ORDER BY content_index ASC")
    List<ArticleEntity> getArticlesForSection(@NonNull String titleKey, long editionId, String dataSetKey, long sectionId);

    /**
     * Same as getArticlesForSection but capped at limit rows; SQLite treats a negative limit as no
     * limit.
     */
    @Query("SELECT * FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId ORDER BY content_index ASC LIMIT :limit")
    List<ArticleEntity> getArticlesWithLimit(@NonNull String titleKey, long editionId, String dataSetKey, long sectionId, int limit);

    /**
     * Bookmarks are collected across all titles, editions and sections, limited to rows in either
     * of the two given datasets, with the newest first within each title and section.
     */
    @Query("SELECT * FROM " + TABLE_ARTICLES + " WHERE bookmarked=1 AND (dataset_key=:dataSetKeyAcc OR dataset_key=:dataSetKeyCont) ORDER BY title_key ASC, section_id ASC, publish_date DESC")
    List<ArticleEntity> getBookmarkedArticles(String dataSetKeyAcc, String dataSetKeyCont);

    /**
     * Articles qualify by section_id alone, whatever their title, edition or dataset;
     * content_index=0 keeps only each section's lead article.
     */
    @Query("SELECT * FROM " + TABLE_ARTICLES + " WHERE section_id IN (SELECT section_id FROM " + TABLE_SECTIONS + " WHERE bookmarked=1) AND content_index=0")
    List<ArticleEntity> getArticlesForDash();

    /**
     * Room returns 0 for an int when no row matches, which cannot be told apart from an article at
     * index 0.
     */
    @Query("SELECT content_index FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    int getArticleIndex(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey);

    @Query("SELECT COUNT(uid) FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    int getArticleCount(String titleKey, long editionId, String dataSetKey, long sectionId);

    @Query("SELECT content_key FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId ORDER BY content_index ASC")
    List<String> getArticleIds(String titleKey, long editionId, String dataSetKey, long sectionId);

    /**
     * Returns null when no row matches the five keys.
     */
    @Query("SELECT * FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    ArticleEntity getArticleByContentKey(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey);

    /**
     * Reads only the stored location column; the result is null when the article is not there.
     */
    @Query("SELECT location FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    String getContentPath(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey);

    /**
     * Rewrites the listing fields for one article and returns the number of rows changed.
     * Bookmarked, downloaded, etag and the body columns are not touched.
     */
    @Query("UPDATE " + TABLE_ARTICLES + " SET type=:type, headline=:headline, byline=:byline, summary_abstract=:summaryAbstract, content_index=:index, location=:location, content_id=:contentId, thumbnail_url=:thumbnailUrl, publish_date=:publishDate, last_modified_date=:lastModifiedDate, key_index=:keyIndex, public_url=:publicUrl, image_count=:imageCount, video_count=:videoCount, audio_count=:audioCount WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    int updateContentMapping(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, String type, String headline, String byline, String summaryAbstract, int index, String location, String contentId, String thumbnailUrl, long publishDate, long lastModifiedDate, String keyIndex, String publicUrl, int imageCount, int videoCount, int audioCount);

    /**
     * Fills the body fields of a row created earlier: encryptedBody is stored as a blob in
     * encrypted_body and body goes to body_elements. Returns the rows changed, 0 when no row
     * matches.
     */
    @Query("UPDATE " + TABLE_ARTICLES + " SET summary_headline=:summaryHeadline, abstract_html=:abstractHtml, original_content_id=:originalContentId,can_comment=:canComment, channel_name=:channelName, template_key=:templateKey, topic=:topic, channel_id=:channelId,sub_type=:subType, body_html=:bodyHtml, encrypted_body=:encryptedBody, body_elements=:body, body_type=:bodyType WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    int updateArticle(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, String summaryHeadline, String abstractHtml, String originalContentId, boolean canComment, String channelName, String templateKey, String topic, String channelId, String subType, String bodyHtml, byte[] encryptedBody, String body, String bodyType);

    /**
     * Null when the article is absent or has no etag yet.
     */
    @Query("SELECT etag FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    String getEtag(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey);

    @Query("UPDATE " + TABLE_ARTICLES + " SET etag=:etag WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    void setEtag(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, String etag);

    @Query("UPDATE " + TABLE_ARTICLES + " SET bookmarked=:bookmarked WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    void setBookmarked(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, boolean bookmarked);

    /**
     * Only ever sets the flag to 1; nothing in this interface clears it.
     */
    @Query("UPDATE " + TABLE_ARTICLES + " SET downloaded=1 WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    void setDownloaded(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey);

    @Query("SELECT * FROM " + TABLE_ARTICLES)
    List<ArticleEntity> getAll();

    /**
     * Reads up to three articles that follow index in the same section, mapping only uid, headline
     * and thumbnail_url onto ArticleNextDto.
     */
    @Query("SELECT uid, headline, thumbnail_url FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_index > :index ORDER BY content_index ASC LIMIT 3")
    List<ArticleNextDto> getNextArticles(@NonNull String titleKey, long editionId, @NonNull String dataSetKey, long sectionId, int index);

    /**
     * Uses Room's default ABORT conflict strategy, so a row that breaks a table constraint makes
     * the insert throw.
     */
    @Insert
    void insert(ArticleEntity articleEntity);

    @Delete
    void delete(ArticleEntity articleEntity);

    /**
     * Returns 0 when no row matches, which RoomUtil uses to choose between insert and update.
     */
    @Query("SELECT uid FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND content_key=:contentKey")
    long getUid(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey);

    /**
     * IS NOT 1 also matches rows whose bookmarked is NULL, so only rows with bookmarked exactly 1
     * survive; a plain != would keep the NULL rows instead.
     */
    @Query("DELETE FROM " + TABLE_ARTICLES + " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId AND bookmarked IS NOT 1")
    void deleteOldSectionArticles(String titleKey, long editionId, String dataSetKey, long sectionId);
}
