/*
 * Refreshes every section the user has bookmarked under the stored root for one site key, site id
 * and locale, with one network request per section. Each successful response replaces the stored
 * section row, its article mappings, its direct child rows and its custom parameters, then saves
 * the new ETag. Unchanged or failed responses are closed and skipped. The task reports true when
 * at least one bookmarked section was refreshed.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class MyNewsSectionDownloadTask extends HermesAuthAsyncTask<Boolean> {

    private String siteKey;
    private long siteId;
    private String localeCode;

    public MyNewsSectionDownloadTask(Context context, String siteKey, long siteId, String localeCode, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.siteKey = siteKey;
        this.siteId = siteId;
        this.localeCode = localeCode;
    }

    @Override
    public AuthActionResult<Boolean> execAuthAction() throws Exception {
        // Being offline is not an error here: the callback gets false and the database is not
        // touched.
        if (!NetUtils.isConnected(context)) {
            return new AuthActionResult<>(false);
        }

        boolean result = false;
        String endpoint = HostPreferences.get().getContentBaseHost(context);
        // The root id bounds the bookmark query, so only bookmarks under the current root are
        // refreshed.
        long rootSectionId = getHermesDatabase().sectionDao().getRootSectionId(siteKey, siteId, localeCode);
        Response response;
        SectionEntity section;

        for (SectionEntity storedSection : getHermesDatabase().sectionDao().getSectionsBookmarked(siteKey, siteId, localeCode, rootSectionId)) {

            // The stored ETag is passed with the request so an unchanged section can be answered
            // without a body; every non-success status goes to the else branch and is skipped.
            String etag = getHermesDatabase().sectionDao().getEtag(siteKey, siteId, localeCode, storedSection.sectionId);

            response = executeRequest(new JsonGetRequest(endpoint + storedSection.sectionUri, etag), true);

            if (response.isSuccessful()) {
                String etagHeader = response.header("ETag");
                section = gson.fromJson(response.body().string(), SectionEntity.class);

                // The parsed entity replaces the stored row on insert, so bookmark state, bookmark
                // position, uri and parent are copied from the stored row to survive the
                // re-insert.
                section.downloaded = true;
                section.bookmarked = storedSection.bookmarked;
                section.bookmarkedIndex = storedSection.bookmarkedIndex;
                section.sectionUri = storedSection.sectionUri;
                section.parentId = storedSection.parentId;

                RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, section);

                // A null mapping list leaves the stored articles as they are, while an empty list
                // clears them.
                if (section.contentMappingList != null) {
                    getHermesDatabase().articleDao().deleteOldSectionArticles(siteKey, siteId, localeCode, section.sectionId);
                    for (ArticleEntity contentMapping : section.contentMappingList) {
                        RoomUtil.insertContentMappingEntity(getHermesDatabase(), siteKey, siteId, localeCode, section.sectionId, contentMapping);
                    }
                }

                // Stored children missing from the new mapping list are removed below; for
                // example, stored children 4, 5 and 6 with a response listing 4 and 6 delete 5.
                List<Long> existingChildIds = new ArrayList<>();
                for (SectionEntity subsection : section.sectionMappings) {
                    subsection.parentId = section.sectionId;

                    RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, subsection);

                    existingChildIds.add(subsection.sectionId);
                }

                for (Long existingChildId : getHermesDatabase().sectionDao().getSectionIdsForParent(section.sectionId)) {
                    if (!existingChildIds.contains(existingChildId)) {
                        getHermesDatabase().sectionDao().delete(siteKey, siteId, localeCode, section.sectionId, existingChildId);
                    }
                }

                if (section.parameters != null && section.parameters.size() > 0) {
                    RoomUtil.insertCustomParams(getHermesDatabase(), "section", "" + section.sectionId, section.parameters);
                }

                // The ETag is saved only after every write for this section, keyed by the stored
                // section id.
                if (!TextUtils.isEmpty(etagHeader)) {
                    getHermesDatabase().sectionDao().updateEtag(siteKey, siteId, localeCode, storedSection.sectionId, etagHeader);
                }

                // One refreshed section is enough for true, and a later failure does not reset it.
                result = true;
            } else {
                response.close();
            }
        }

        return new AuthActionResult<>(result);
    }
}
