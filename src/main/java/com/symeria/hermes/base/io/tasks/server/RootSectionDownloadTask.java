/*
 * Refreshes a data set's root section from the server and mirrors it into the Room database,
 * returning the stored child sections. execAuthAction resolves the root URI from the data set row
 * and sends the stored ETag. On success it inserts the root and its direct children, optionally
 * fetches each child through downloadSection, and deletes children the server no longer lists.
 * Without a connection, after a not-modified reply, or after any other failure when children are
 * already stored, the result is the placeholder built by loadCachedRootSection. The successful
 * path also returns that reloaded placeholder, not the parsed response.
 */
package com.symeria.hermes.base.io.tasks.server;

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
import java.util.Collection;
import java.util.List;

import okhttp3.Response;

public class RootSectionDownloadTask extends HermesAuthAsyncTask<SectionEntity> {
    /**
     * These three values together key every data set and section lookup and write below.
     */
    private String dataSetKey;
    private long dataSetId;
    private String dataSetCategory;
    private boolean downloadSubsections;

    public RootSectionDownloadTask(Context context, String dataSetKey, long dataSetId, String category, boolean downloadSubsections, BaseTaskCallback<SectionEntity> callback) {
        super(context, callback);

        this.dataSetKey = dataSetKey;
        this.dataSetId = dataSetId;
        this.dataSetCategory = category;

        this.downloadSubsections = downloadSubsections;
    }

    @Override
    public AuthActionResult<SectionEntity> execAuthAction() throws Exception {
        // Offline, no request is attempted, and the stored children are returned even when there
        // are none.
        if (!NetUtils.isConnected(context)) {
            return new AuthActionResult<SectionEntity>(loadCachedRootSection());
        }

        String baseUri = HostPreferences.get().getContentBaseHost(context);
        String _uri = getHermesDatabase().dataSetDao().getDataSetUri(dataSetKey, dataSetId, dataSetCategory);
        String url = baseUri + _uri;

        // An unresolved URI is returned as an error result with code -1 rather than thrown.
        if (TextUtils.isEmpty(_uri) || TextUtils.isEmpty(url)) {
            return new AuthActionResult<>(new HermesActionException(-1, "Section uri is null : " +
                    getErrorStringFor(dataSetKey, dataSetId, dataSetCategory, -1L, null)));
        }

        // The stored ETag makes the request conditional, so an unchanged root is answered from the
        // database in the not-modified branch.
        String eTag = getHermesDatabase().dataSetDao().getEtag(dataSetKey, dataSetId, dataSetCategory);
        JsonGetRequest request = new JsonGetRequest(url, eTag);
        Response response = executeRequest(request, true);

        if (response.isSuccessful()) {
            SectionEntity root = gson.fromJson(response.body().string(), SectionEntity.class);
            String newEtag = response.header("ETag");

            // The root is flagged as root with parent -1 and keeps the relative URI, not the
            // joined URL.
            root.root = true;
            root.sectionLabel = "Root";
            root.downloaded = true;
            root.sectionUri = _uri;
            root.parentId = -1L;
            root.bookmarked = false;

            try {
                RoomUtil.insertSectionEntity(getHermesDatabase(), dataSetKey, dataSetId, dataSetCategory, root);
                // The children below read their parent id back from this preference, so it must be
                // written before the loop.
                HermesPreferences.get().setContinuousSectionId(context, root.sectionId);

                List<Long> sectionIds = new ArrayList<>();
                // Each direct child takes the root id written to preferences above as its parent.
                // A response without sectionMappings throws here and becomes the error result in
                // the catch below.
                for (SectionEntity section : root.sectionMappings) {
                    section.parentId = HermesPreferences.get().getContinuousSectionId(context);
                    RoomUtil.insertSectionEntity(getHermesDatabase(), dataSetKey, dataSetId, dataSetCategory, section);

                    // A failed child download is only logged, so one bad subsection does not stop
                    // the remaining children or the pruning.
                    if (downloadSubsections) {
                        try {
                            downloadSection(root.sectionId, section.sectionId);
                        } catch (Exception e) {
                            LogUtils.w("Unable to download section : " + section.sectionId);
                        }
                    }

                    // Custom parameters are stored under the "section" type, keyed by the section
                    // id as text, and only when the list is non-empty.
                    if (section.parameters != null && section.parameters.size() > 0) {
                        RoomUtil.insertCustomParams(getHermesDatabase(), "section",
                                "" + section.sectionId, section.parameters);
                    }

                    sectionIds.add(section.sectionId);
                }

                // The new ETag is kept only when the server sent one; otherwise the previous value
                // stays.
                if (!TextUtils.isEmpty(newEtag))
                    getHermesDatabase().dataSetDao().updateEtag(dataSetKey, dataSetId, dataSetCategory, newEtag);

                //Delete sections that are no longer used in the root section
                Collection<Long> existingSections = getHermesDatabase().sectionDao().getSectionIdsForParent(root.sectionId);

                // Children stored under this root but absent from the response are deleted; with
                // stored ids 1, 2, 3 and response ids 2, 3, 4, only section 1 is removed.
                for (long sectionId : existingSections) {
                    if (!sectionIds.contains(sectionId)) {
                        getHermesDatabase().sectionDao().delete(dataSetKey, dataSetId, dataSetCategory, root.sectionId, sectionId);
                    }
                }

                getHermesDatabase().dataSetDao().setDownloaded(dataSetKey, dataSetId, dataSetCategory);

                // The result is rebuilt from the database, so the caller sees the same shape as on
                // the cached paths.
                actionResult = new AuthActionResult<>(loadCachedRootSection());
            } catch (Exception e) {
                // Any failure from the inserts onward becomes an error result instead of
                // propagating out of the task.
                actionResult = new AuthActionResult<>(e);
            }
        } else {
            // The unread body is released before falling back to the cache.
            response.close();
            if (isResponseNotModified(response)) {
                SectionEntity root = loadCachedRootSection();
                actionResult = new AuthActionResult<>(root);
            } else {
                SectionEntity root = loadCachedRootSection();

                // Other failures still succeed from the cache when it holds at least one child;
                // only an empty cache turns the HTTP code and reason into an error.
                if (root.sectionMappings != null && !root.sectionMappings.isEmpty()) {
                    actionResult = new AuthActionResult<>(root);
                } else
                    actionResult = new AuthActionResult<>(new HermesActionException(response.code(), response.message()));
            }

        }
        return actionResult;
    }

    /**
     * Fetches one child section in full, stores it with its articles and its own child sections,
     * and records its ETag. No ETag is sent, so this request is never conditional. An empty stored
     * URI or a non-2xx reply returns quietly, and the caller only sees exceptions, such as one
     * from a response without sectionMappings.
     */
    private void downloadSection(long parentId, long sectionId) throws Exception {
        String baseUri = HostPreferences.get().getContentBaseHost(context);
        String _uri = getHermesDatabase().sectionDao().getSectionUri(dataSetKey, dataSetId, dataSetCategory, sectionId);
        String url = baseUri + _uri;

        if (TextUtils.isEmpty(_uri) || TextUtils.isEmpty(url)) {
            return;
        }

        JsonGetRequest request = new JsonGetRequest(url, null);
        Response response = executeRequest(request, true);

        if (response.isSuccessful()) {
            SectionEntity section = gson.fromJson(response.body().string(), SectionEntity.class);
            String etag = response.header("ETag");

            section.downloaded = true;
            section.sectionUri = _uri;

            // The parent is only set when it differs from the section's own id, so a section never
            // becomes its own parent here.
            if (parentId != section.sectionId)
                section.parentId = parentId;

            RoomUtil.insertSectionEntity(getHermesDatabase(), dataSetKey, dataSetId, dataSetCategory, section);

            //Store content mappings
            if (section.contentMappingList != null) {
                // Each article listed in the section is stored as a content mapping under this
                // section's id.
                for (ArticleEntity article : section.contentMappingList) {
                    RoomUtil.insertContentMappingEntity(getHermesDatabase(), dataSetKey,
                            dataSetId, dataSetCategory, section.sectionId, article);
                }
            }

            // Grandchildren are stored with this section as their parent but are not downloaded
            // themselves.
            for (SectionEntity section2 : section.sectionMappings) {
                section2.parentId = section.sectionId;
                RoomUtil.insertSectionEntity(getHermesDatabase(), dataSetKey, dataSetId, dataSetCategory, section2);
            }

            if (!TextUtils.isEmpty(etag)) {
                getHermesDatabase().sectionDao().updateEtag(dataSetKey, dataSetId, dataSetCategory, sectionId, etag);
            }
        } else {
            response.close();
        }
    }

    /**
     * Builds a placeholder root: only sectionMappings is filled, looked up by the root id stored
     * for this data set; every other field stays at its default.
     */
    private SectionEntity loadCachedRootSection() {
        SectionEntity root = new SectionEntity();
        // The root id is read from the database, not from the preference written during a refresh.
        long rootSectionId = getHermesDatabase().sectionDao().getRootSectionId(dataSetKey, dataSetId, dataSetCategory);
        root.sectionMappings = getHermesDatabase().sectionDao().getSectionsForRoot(dataSetKey, dataSetId, dataSetCategory, rootSectionId);
        return root;
    }
}
