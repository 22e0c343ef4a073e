/*
 * Declares the SQL for reading and changing rows of the sections table, with each :name
 * placeholder bound to the method parameter of the same name. Most queries scope rows by
 * title_key, edition_id and dataset_key; within that scope section_id picks one section and
 * parent_id points to its parent, forming a tree whose root row has root=1 and parent_id=-1.
 * Bookmark state (bookmarked, bookmarked_index), download state and an etag are kept per section
 * and changed by targeted UPDATE statements.
 */
package com.symeria.hermes.base.data.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.symeria.hermes.base.data.room.entities.SectionEntity;

import java.util.List;

@Dao public interface SectionDao {

    /**
     * Returns the non-root children of parentId with bookmarked ones first, since bookmarked=1
     * sorts before 0 under DESC; bookmarked rows are ordered by bookmarked_index, and ties,
     * including all unbookmarked rows, fall back to section_index.
     */
    @Query("SELECT * FROM sections " +
            "WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey " +
            "AND parent_id=:parentId " +
            "AND root=0 " +
            "ORDER BY bookmarked DESC, bookmarked_index ASC, section_index ASC")
    List<SectionEntity> getSectionsForRoot(String titleKey, long editionId, String dataSetKey, long parentId);


    @Query("SELECT * FROM sections WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    SectionEntity getSectionById(String titleKey, long editionId, String dataSetKey, long sectionId);


    /**
     * Finds the section id of the tree's root within one title, edition and dataset by requiring
     * both root=1 and parent_id=-1.
     */
    @Query("SELECT section_id FROM sections " +
            "WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey " +
            "AND parent_id=-1 " +
            "AND root=1")
    long getRootSectionId(String titleKey, long editionId, String dataSetKey);


    /**
     * Unlike getSectionsForRoot, this keeps only bookmarked children and does not filter on root.
     */
    @Query("SELECT * FROM sections " +
            "WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey " +
            "AND parent_id=:parentId " +
            "AND bookmarked=1 " +
            "ORDER BY bookmarked_index ASC")
    List<SectionEntity> getSectionsBookmarked(String titleKey, long editionId, String dataSetKey, long parentId);


    @Query("SELECT uid FROM sections WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    long getUid(String titleKey, long editionId, String dataSetKey, long sectionId);


    @Insert
    void insert(SectionEntity section);


    /**
     * Returns every child of parentId in no set order, including a row marked root if it has that
     * parent.
     */
    @Query("SELECT * FROM sections " +
            "WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey " +
            "AND parent_id=:parentId")
    List<SectionEntity> getSubsections(String titleKey, long editionId, String dataSetKey, long parentId);


    /**
     * COUNT(uid) counts only rows whose uid is not NULL.
     */
    @Query("SELECT COUNT(uid) FROM sections " +
            "WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey " +
            "AND parent_id=:parentId")
    int getSubsectionCount(String titleKey, long editionId, String dataSetKey, long parentId);


    /**
     * Changes only label, icon, index and uri; bookmark, download and etag columns keep their
     * values. The returned int is the number of rows updated, 0 when no section matched.
     */
    @Query("UPDATE sections SET section_label=:sectionLabel, section_icon=:sectionIcon, section_index=:sectionIndex, section_uri=:sectionUri " +
            "WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    int update(String titleKey, long editionId, String dataSetKey, long sectionId, String sectionLabel, String sectionIcon, int sectionIndex, String sectionUri);


    /**
     * The boolean is written as 1 or 0, which the bookmarked=1 filters above depend on.
     */
    @Query("UPDATE sections SET bookmarked=:bookmarked, bookmarked_index=:bookmarkIndex" +
            " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    void setBookmarked(String titleKey, long editionId, String dataSetKey, long sectionId, boolean bookmarked, int bookmarkIndex);


    @Insert
    void insertAll(List<SectionEntity> sections);


    /**
     * Matches bookmarked sections across every title, edition and dataset, in no set order.
     */
    @Query("SELECT * FROM sections WHERE bookmarked=1")
    List<SectionEntity> getVideoSectionsBookmarked();

    @Query("UPDATE sections SET downloaded=:downloaded" +
            " WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    void setDownloaded(String titleKey, long editionId, String dataSetKey, long sectionId, boolean downloaded);

    @Query("SELECT etag FROM sections WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    String getEtag(String titleKey, long editionId, String dataSetKey, long sectionId);

    @Query("UPDATE sections SET etag=:etag WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    void updateEtag(String titleKey, long editionId, String dataSetKey, long sectionId, String etag);

    /**
     * Clears etags for every edition of the title and dataset, setting them to an empty string
     * rather than NULL; returns the number of rows changed.
     */
    @Query("UPDATE sections SET etag='' WHERE title_key=:titleKey AND dataset_key=:dataSetKey")
    int resetEtags(String titleKey, String dataSetKey);

    @Query("SELECT section_uri FROM sections WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND section_id=:sectionId")
    String getSectionUri(String titleKey, long editionId, String dataSetKey, long sectionId);

    /**
     * Filters on section_id alone, so the same id under several titles or editions can match more
     * than one row and only one label is returned.
     */
    @Query("SELECT section_label FROM sections WHERE section_id=:sectionId")
    String getSectionLabel(long sectionId);

    /**
     * Also ignores title, edition and dataset, collecting child ids from every scope that uses
     * this parentId.
     */
    @Query("SELECT section_id FROM sections WHERE parent_id=:parentId")
    List<Long> getSectionIdsForParent(long parentId);

    @Query("SELECT * FROM sections WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey")
    List<SectionEntity> getSections(String titleKey, long editionId, String dataSetKey);

    /**
     * A row is removed only when its parent_id also matches, so a wrong parentId deletes nothing.
     */
    @Query("DELETE FROM sections WHERE title_key=:titleKey AND edition_id=:editionId AND dataset_key=:dataSetKey AND parent_id=:parentId AND section_id=:sectionId")
    void delete(String titleKey, long editionId, String dataSetKey, long parentId, long sectionId);

}
