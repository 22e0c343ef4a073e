/*
 * Downloads one section by its stored uri and replaces its row, article mappings and direct
 * children, pruning children the response no longer lists, then saves the ETag and sets the
 * downloaded flag. With downloadChildren set, each listed child is also fetched through
 * downloadSection. When the server answers not modified, the children already stored under the
 * section are fetched instead, whatever downloadChildren says. The Boolean result is true after a
 * fully stored response and, on not modified, the value downloadChildSections returns; other
 * failures come back as error results.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class NewSectionDownloadTask extends HermesAuthAsyncTask<Boolean> {

    private String siteKey;
    private long siteId;
    private String localeCode;
    private long sectionId;
    /**
     * Parent given to the downloaded section unless it equals the section's own id.
     */
    private long parentId;
    private boolean downloadChildren;

    public NewSectionDownloadTask(Context context, String siteKey, long siteId, String localeCode, long sectionId, long parentId, boolean downloadChildren, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.siteKey = siteKey;
        this.siteId = siteId;
        this.localeCode = localeCode;
        this.sectionId = sectionId;
        this.parentId = parentId;
        this.downloadChildren = downloadChildren;
    }

    @Override
    public AuthActionResult<Boolean> execAuthAction() throws Exception {
        // Being offline returns false without an error.
        if (!NetUtils.isConnected(context)) {
            return new AuthActionResult<>(false);
        }

        String endpoint = HostPreferences.get().getContentBaseHost(context);

        String sectionUri = getHermesDatabase().sectionDao().getSectionUri(siteKey, siteId, localeCode, sectionId);
        String sectionUrl = endpoint + sectionUri;

        // An empty stored uri is reported as a HermesActionException with code -1 and the section
        // id in its message.
        if (TextUtils.isEmpty(sectionUri) || TextUtils.isEmpty(sectionUrl)) {
            return new AuthActionResult<>(new HermesActionException(-1, "Section uri is null : " + getErrorStringFor(siteKey, siteId, localeCode, sectionId, null)));
        }

        // The stored ETag travels with the request; a matching server copy leads to the
        // not-modified branch below.
        String etag = getHermesDatabase().sectionDao().getEtag(siteKey, siteId, localeCode, sectionId);
        Response response = executeRequest(new JsonGetRequest(sectionUrl, etag), true);

        if (response.isSuccessful()) {

            String etagHeader = response.header("ETag");
            SectionEntity section = gson.fromJson(response.body().string(), SectionEntity.class);

            section.downloaded = true;
            section.sectionUri = sectionUri;

            // For example, task parentId 5 with parsed id 9 stores parent 5; if both were 9, the
            // parsed parent stays, so a section is never set as its own parent.
            if (parentId != section.sectionId) {
                section.parentId = parentId;
            }

            // Storage exceptions become an error result rather than leaving execAuthAction.
            try {
                RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, section);

                // A null list keeps the stored articles, while an empty list deletes them.
                if (section.contentMappingList != null) {

                    getHermesDatabase().articleDao().deleteOldSectionArticles(siteKey, siteId, localeCode, section.sectionId);
                    for (ArticleEntity contentMapping : section.contentMappingList) {
                        RoomUtil.insertContentMappingEntity(getHermesDatabase(), siteKey, siteId, localeCode, section.sectionId, contentMapping);
                    }
                }

                List<Long> existingChildIds = new ArrayList<>();
                for (SectionEntity subsection : section.sectionMappings) {
                    subsection.parentId = section.sectionId;

                    RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, subsection);

                    // Recorded before the child download and apart from its outcome, so a child
                    // whose fetch fails still survives the pruning below.
                    existingChildIds.add(subsection.sectionId);

                    if (downloadChildren) {
                        // Each child failure is logged with the child's uri and swallowed, so the
                        // loop and the parent's true result continue.
                        try {
                            downloadSection(section.sectionId, subsection.sectionId);
                        } catch (Exception e) {
                            LogUtils.w("Unable to download section : " + subsection.sectionUri);
                        }
                    }
                }

                // Removes stored children the response dropped: stored 21 and 22 with a response
                // listing only 22 delete 21.
                for (Long existingChildId : getHermesDatabase().sectionDao().getSectionIdsForParent(section.sectionId)) {
                    if (!existingChildIds.contains(existingChildId)) {
                        getHermesDatabase().sectionDao().delete(siteKey, siteId, localeCode, section.sectionId, existingChildId);
                    }
                }

                // The ETag and the downloaded flag are written last, after all rows, using the
                // task's own section id.
                if (!TextUtils.isEmpty(etagHeader)) {
                    getHermesDatabase().sectionDao().updateEtag(siteKey, siteId, localeCode, sectionId, etagHeader);
                }

                getHermesDatabase().sectionDao().setDownloaded(siteKey, siteId, localeCode, sectionId, true);

                actionResult = new AuthActionResult<>(true);
            } catch (Exception e) {
                actionResult = new AuthActionResult<>(e);
            }
        } else if (isResponseNotModified(response)) {
            // The response is closed before the child requests start, and its body is never read.
            response.close();
            actionResult = new AuthActionResult<>(downloadChildSections());
        } else {
            response.close();
            // Any other status becomes an error carrying the HTTP code and message.
            actionResult = new AuthActionResult<>(new HermesActionException(response.code(), response.message()));
        }
        return actionResult;

    }

    /**
     * Walks the child ids stored under the task's section and fetches each through
     * downloadSection, logging and skipping any call that throws. Result takes the value of each
     * call in turn, and a call that throws leaves the previous value; with no stored children it
     * returns false.
     */
    private boolean downloadChildSections() {
        boolean result = false;
        for (Long childId : getHermesDatabase().sectionDao().getSectionIdsForParent(sectionId)) {
            try {
                result = downloadSection(sectionId, childId);
            } catch (Exception e) {
                LogUtils.w("Unable to download section " + childId, e);
            }
        }
        return result;
    }

    /**
     * Returns true once a successful response is stored, and false for an empty uri or a
     * non-success status. Exceptions reach the caller's catch. It stores the row, the articles,
     * the direct children and the ETag, but not custom parameters, and it does no pruning.
     */
    private boolean downloadSection(long parentId, long sectionId) throws Exception {
        String endpoint = HostPreferences.get().getContentBaseHost(context);
        String sectionUri = getHermesDatabase().sectionDao().getSectionUri(siteKey, siteId, localeCode, sectionId);
        String sectionUrl = endpoint + sectionUri;
        if (TextUtils.isEmpty(sectionUri) || TextUtils.isEmpty(sectionUrl)) {
            return false;
        }

        String etag = getHermesDatabase().sectionDao().getEtag(siteKey, siteId, localeCode, sectionId);

        Response response = executeRequest(new JsonGetRequest(sectionUrl, etag), true);

        if (response.isSuccessful()) {
            String etagHeader = response.header("ETag");
            SectionEntity section = gson.fromJson(response.body().string(), SectionEntity.class);

            section.downloaded = true;
            section.sectionUri = sectionUri;

            if (parentId != section.sectionId) {
                section.parentId = parentId;
            }
            RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, section);

            if (section.contentMappingList != null) {
                getHermesDatabase().articleDao().deleteOldSectionArticles(siteKey, siteId, localeCode, section.sectionId);
                for (ArticleEntity contentMapping : section.contentMappingList) {
                    RoomUtil.insertContentMappingEntity(getHermesDatabase(), siteKey, siteId, localeCode, section.sectionId, contentMapping);
                }
            }

            // Grandchildren get this child as their parent.
            for (SectionEntity subsection : section.sectionMappings) {
                subsection.parentId = section.sectionId;
                RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, subsection);
            }

            // The ETag is keyed by the child id passed in, matching the getEtag lookup above.
            if (!TextUtils.isEmpty(etagHeader)) {
                getHermesDatabase().sectionDao().updateEtag(siteKey, siteId, localeCode, sectionId, etagHeader);
            }

            return true;
        }

        response.close();
        return false;
    }
}
