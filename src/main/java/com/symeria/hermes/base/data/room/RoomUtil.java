/*
 * Writes parsed content into the Room database as upserts keyed by each entity's natural key
 * rather than its uid. Most helpers copy the parent keys (title, edition, dataset, section) onto
 * the child entity, look up an existing uid through the matching DAO, and then insert or update; a
 * uid of 0 means no row exists. Content mappings must be stored before article bodies, because
 * insertArticleEntity only updates rows that insertContentMappingEntity created. Custom parameters
 * are written and read back as plain key/value rows per type and identifier.
 */
package com.symeria.hermes.base.data.room;

import android.support.annotation.NonNull;

import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.BlobEntity;
import com.symeria.hermes.base.data.room.entities.CustomParamEntity;
import com.symeria.hermes.base.data.room.entities.DataSetEntity;
import com.symeria.hermes.base.data.room.entities.EditionEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.data.room.entities.TitleEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomUtil {

    public static void insertTitleEntity(@NonNull HermesDatabase db, @NonNull TitleEntity entity) {
        // Room returns 0 for a primitive long when the query finds no row, and SQLite row ids
        // start at 1, so 0 means the title is new.
        long uid = db.titleDao().getUid(entity.titleKey);
        if (uid == 0) {
            db.titleDao().insert(entity);
        } else {
            // Only the update path copies the existing uid onto the caller's entity; after insert
            // the entity's uid is left as it was, since insert returns nothing.
            entity.uid = uid;
            db.titleDao().update(entity.titleKey, entity.titleLabel, entity.titleType, entity.visible, entity.titleIndex);
        }
    }

    public static void insertEditionEntity(@NonNull HermesDatabase db, String titleKey, EditionEntity entity) {
        entity.titleKey = titleKey;
        long uid = db.editionDao().getUid(entity.titleKey, entity.editionId);
        if (uid == 0) {
            db.editionDao().insert(entity);
        } else {
            entity.uid = uid;
            db.editionDao().update(entity);
        }
    }

    public static void insertDataSetEntity(@NonNull HermesDatabase db, String titleKey, long editionId, DataSetEntity entity) {
        entity.titleKey = titleKey;
        entity.editionId = editionId;
        // Both booleans are recomputed from flags on every write, so flags must be non-null, and
        // this overrides any value already set on the entity.
        entity.continuousEdition = entity.flags.contains("CONTINUOUS");
        entity.dataSetZipped = entity.flags.contains("PACKAGED");
        long uid = db.dataSetDao().getUid(titleKey, editionId, entity.dataSetKey);
        if (uid == 0) {
            db.dataSetDao().insert(entity);
        } else {
            entity.uid = uid;
            db.dataSetDao().update(titleKey, editionId, entity.dataSetKey, entity.dataSetUri, entity.type, entity.requiresEntitlement, entity.dataSetVersion, entity.continuousEdition, entity.dataSetZipped);
        }
    }

    public static void insertSectionEntity(@NonNull HermesDatabase db, String titleKey, long editionId, String dataSetKey, SectionEntity entity) {
        entity.titleKey = titleKey;
        entity.editionId = editionId;
        entity.dataSetKey = dataSetKey;
        long uid = db.sectionDao().getUid(titleKey, editionId, dataSetKey, entity.sectionId);
        if (uid == 0) {
            db.sectionDao().insert(entity);
        } else {
            entity.uid = uid;
            db.sectionDao().update(titleKey, editionId, dataSetKey, entity.sectionId, entity.sectionLabel, entity.sectionIcon, entity.sectionIndex, entity.sectionUri);
        }
    }

    public static void insertCustomParams(@NonNull HermesDatabase db, String type, String identifier, HashMap<String, String> params) {
        // Unlike the other helpers, this does no lookup, so each call inserts a fresh row per
        // entry; a null map throws. Entries with a null key or value are logged and dropped.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                CustomParamEntity param = new CustomParamEntity();
                param.type = type;
                param.identifier = identifier;
                param.key = entry.getKey();
                param.value = entry.getValue();
                db.customParamDao().insert(param);
            } else {
                LogUtils.d("Custom param key or value is null; skipping");
            }
        }
    }

    // Inserts the content mapping, or updates it if the article already exists
    public static void insertContentMappingEntity(@NonNull HermesDatabase db, String titleKey, long editionId, String dataSetKey, long sectionId, ArticleEntity entity) {
        entity.titleKey = titleKey;
        entity.editionId = editionId;
        entity.dataSetKey = dataSetKey;
        entity.sectionId = sectionId;
        // An article is identified by five parts: title, edition, dataset, section and content
        // key.
        long uid = db.articleDao().getUid(titleKey, editionId, dataSetKey, sectionId, entity.contentKey);
        if (uid == 0) {
            db.articleDao().insert(entity);
        } else {
            entity.uid = uid;
            // Only mapping columns are rewritten, so bookmarked, downloaded, etag and the body
            // columns set by insertArticleEntity survive a refresh of the mapping.
            db.articleDao().updateContentMapping(titleKey, editionId, dataSetKey, sectionId, entity.contentKey, entity.type, entity.headline, entity.byline, entity.summaryAbstract, entity.index, entity.location, entity.contentId, entity.thumbnailURL, entity.publishDate, entity.lastModifiedDate, entity.keyIndex, entity.publicUrl, entity.imageCount, entity.videoCount, entity.audioCount);
        }
    }

    // Updates the article data of an existing content mapping
    public static void insertArticleEntity(@NonNull HermesDatabase db, String titleKey, long editionId, String dataSetKey, long sectionId, ArticleEntity entity) {
        entity.titleKey = titleKey;
        entity.editionId = editionId;
        entity.dataSetKey = dataSetKey;
        entity.sectionId = sectionId;
        // The body can only be attached to a mapping row that already exists. Calling this first,
        // or for a content key absent from the mapping, throws IllegalStateException.
        long uid = db.articleDao().getUid(titleKey, editionId, dataSetKey, sectionId, entity.contentKey);
        if (uid == 0) {
            throw new IllegalStateException("Article uid cannot be 0=" + entity.titleKey + "/" + entity.editionId + "/" + entity.dataSetKey + "/" + entity.sectionId + "/" + entity.contentKey);
        } else {
            entity.uid = uid;
            db.articleDao().updateArticle(titleKey, editionId, dataSetKey, sectionId, entity.contentKey, entity.summaryHeadline, entity.abstractHTML, entity.originalContentId, entity.canComment, entity.channelName, entity.templateKey, entity.topic, entity.channelId, entity.subType, entity.bodyHTML, entity.encryptedBodyHTML, entity.body, entity.bodyType);
        }
    }

    public static void insertExternalArticleEntity(@NonNull HermesDatabase db, String titleKey, long editionId, String dataSetKey, long sectionId, ArticleEntity entity) {
        entity.titleKey = titleKey;
        entity.editionId = editionId;
        entity.dataSetKey = dataSetKey;
        entity.sectionId = sectionId;
        // No uid lookup is made, so the row is not checked against existing ones the way
        // insertContentMappingEntity checks.
        db.articleDao().insert(entity);
    }

    public static void insertArticleEntityForEdition(@NonNull HermesDatabase db, String titleKey, long editionId, String dataSetKey, long sectionId, ArticleEntity entity) {
        entity.titleKey = titleKey;
        entity.editionId = editionId;
        entity.dataSetKey = dataSetKey;
        entity.sectionId = sectionId;
        // Same steps as insertExternalArticleEntity: the parent keys are stamped and the row is
        // inserted with no existence check.
        db.articleDao().insert(entity);
    }

    public static void insertBlobEntity(@NonNull HermesDatabase db, String titleKey, long editionId, BlobEntity entity) {
        entity.titleKey = titleKey;
        entity.editionId = editionId;
        // Blobs are keyed by title, edition, blob type and blob label.
        long uid = db.blobDao().getUid(titleKey, editionId, entity.blobType, entity.blobLabel);
        if (uid == 0) {
            db.blobDao().insert(entity);
        } else {
            // BlobDao.update matches rows by primary key, so the uid must be copied before the
            // call; with uid still 0 it would change no row.
            entity.uid = uid;
            db.blobDao().update(entity);
        }
    }

    public static HashMap<String, String> getCustomParamMap(@NonNull HermesDatabase db, String type, String identifier) {
        HashMap<String, String> customParamMap = new HashMap<>();
        List<CustomParamEntity> customParamEntities = db.customParamDao().getCustomParamsForObject(type, identifier);
        // Rows that share a key overwrite one another in the map, and the last one read wins. No
        // rows gives an empty map, never null.
        for (CustomParamEntity entity : customParamEntities) {
            customParamMap.put(entity.key, entity.value);
        }
        return customParamMap;
    }
}
