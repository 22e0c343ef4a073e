/*
 * Downloads the root section named by the stored data set uri, stores it as the tree's root and
 * syncs its direct children. Each listed child is inserted with the root as parent and its custom
 * parameters saved; when downloadChildren is set, each child is also fetched through
 * downloadSection. Stored children the response no longer lists are deleted, and then the data set
 * is marked downloaded. The Boolean result is anyChildDownloaded, so it is true only when children
 * were requested and at least one came back successfully; storage exceptions and HTTP errors are
 * handed back as error results.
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
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class NewRootSectionDownloadTask extends HermesAuthAsyncTask<Boolean> {

    private String siteKey;
    private long siteId;
    private String localeCode;
    private boolean downloadChildren;
    /**
     * Set by downloadSection on a successful child response and read once at the end of
     * execAuthAction; nothing resets it, so a second run on the same instance starts from the
     * earlier value.
     */
    private boolean anyChildDownloaded = false;

    public NewRootSectionDownloadTask(Context context, String siteKey, long siteId, String localeCode, boolean downloadChildren, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.siteKey = siteKey;
        this.siteId = siteId;
        this.localeCode = localeCode;
        this.downloadChildren = downloadChildren;
    }

    @Override
    public AuthActionResult<Boolean> execAuthAction() throws Exception {
        // Being offline yields false rather than an error.
        if (!NetUtils.isConnected(context)) {
            return new AuthActionResult<>(false);
        }

        String endpoint = HostPreferences.get().getContentBaseHost(context);
        
        String sectionUri = getHermesDatabase().dataSetDao().getDataSetUri(siteKey, siteId, localeCode);
        String sectionUrl = endpoint + sectionUri;
        // The root uri comes from the data set table, not the section table; when it is empty the
        // task fails with a HermesActionException using code -1.
        if (TextUtils.isEmpty(sectionUri) || TextUtils.isEmpty(sectionUrl)) {
            return new AuthActionResult<>(new HermesActionException(-1, "Section uri is null : " + getErrorStringFor(siteKey, siteId, localeCode, -1, null)));
        }

        // No stored ETag is passed for the root, unlike the child requests in downloadSection.
        Response response = executeRequest(new JsonGetRequest(sectionUrl, null), true);

        if (response.isSuccessful()) {

            SectionEntity section = gson.fromJson(response.body().string(), SectionEntity.class);

            // Parent -1 and the root flag mark this row as the root, and the uri is set to the one
            // this request used.
            section.root = true;
            section.sectionLabel = "Root";
            section.downloaded = true;
            section.sectionUri = sectionUri;
            section.parentId = -1;

            // From here on, exceptions become an error result instead of leaving the method, so
            // the response is still closed below.
            try {
                RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, section);

                // The section grid and the video section lists read this id as the continuous root.
                HermesPreferences.get().setContinuousSectionId(context, section.sectionId);

                List<Long> existingChildIds = new ArrayList<>();

                for (SectionEntity subsection : section.sectionMappings) {
                    subsection.parentId = section.sectionId;

                    RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, subsection);

                    if (subsection.parameters != null && subsection.parameters.size() > 0) {
                        RoomUtil.insertCustomParams(getHermesDatabase(), "section", "" + subsection.sectionId, subsection.parameters);
                    }

                    // A failed child download is only logged, so one bad child does not stop the
                    // remaining children or the pruning.
                    if (downloadChildren) {
                        try {
                            downloadSection(section.sectionId, subsection.sectionId);
                        } catch (Exception e) {
                            LogUtils.w("Unable to download section : " + subsection.sectionId);
                        }
                    }

                    // The id is recorded whether or not the child's own download worked, so a
                    // failed fetch never gets the child row pruned.
                    existingChildIds.add(subsection.sectionId);
                }

                // For example, stored children 11, 12 and 13 with a response listing 11 and 13
                // delete 12 from under this root.
                for (Long existingChildId : getHermesDatabase().sectionDao().getSectionIdsForParent(section.sectionId)) {
                    if (!existingChildIds.contains(existingChildId)) {
                        getHermesDatabase().sectionDao().delete(siteKey, siteId, localeCode, section.sectionId, existingChildId);
                    }
                }
                // The data set is marked downloaded only after the children are inserted and
                // pruned.
                getHermesDatabase().dataSetDao().setDownloaded(siteKey, siteId, localeCode);
                actionResult = new AuthActionResult<>(anyChildDownloaded);
            } catch (Exception e) {
                actionResult = new AuthActionResult<>(e);
            }
        } else if (isResponseNotModified(response)) {
            actionResult = new AuthActionResult<>(false);
        } else {
            actionResult = new AuthActionResult<>(new HermesActionException(response.code(), response.message()));
        }
        // Reached from every branch; on success the body has already been read.
        response.close();
        return actionResult;
    }

    /**
     * Fetches one child by the uri stored when its row was inserted, sending its stored ETag. On
     * success it replaces the child's row, article mappings, direct children and custom
     * parameters, and saves the new ETag. Unlike the root step, it neither prunes removed
     * grandchildren nor descends below them. An empty uri returns silently.
     */
    private void downloadSection(long parentId, long sectionId) throws Exception {
        String endpoint = HostPreferences.get().getContentBaseHost(context);
        String sectionUri = getHermesDatabase().sectionDao().getSectionUri(siteKey, siteId, localeCode, sectionId);
        String sectionUrl = endpoint + sectionUri;
        if (TextUtils.isEmpty(sectionUri) || TextUtils.isEmpty(sectionUrl)) {
            return;
        }

        String etag = getHermesDatabase().sectionDao().getEtag(siteKey, siteId, localeCode, sectionId);

        Response response = executeRequest(new JsonGetRequest(sectionUrl, etag), true);

        if (response.isSuccessful()) {
            anyChildDownloaded = true;
            String etagHeader = response.header("ETag");
            SectionEntity section = gson.fromJson(response.body().string(), SectionEntity.class);

            section.downloaded = true;
            section.sectionUri = sectionUri;

            // The passed parent is applied unless it equals the section's own id; for example,
            // parentId 20 with a parsed id of 20 keeps the parent from the JSON, so a row is never
            // set as its own parent.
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

            // Grandchildren are stored only as rows under this child, without their own articles
            // or parameters.
            for (SectionEntity subsection : section.sectionMappings) {
                subsection.parentId = section.sectionId;
                RoomUtil.insertSectionEntity(getHermesDatabase(), siteKey, siteId, localeCode, subsection);
            }

            if (section.parameters != null && section.parameters.size() > 0) {
                RoomUtil.insertCustomParams(getHermesDatabase(), "section", "" + section.sectionId, section.parameters);
            }

            // The ETag is keyed by the requested id, which is the one getEtag read from.
            if (!TextUtils.isEmpty(etagHeader)) {
                getHermesDatabase().sectionDao().updateEtag(siteKey, siteId, localeCode, sectionId, etagHeader);
            }
        } else {
            response.close();
        }
    }
}
