/*
 * Checks the device in by POSTing the stored entitlement and saves the reader id the server
 * returns. When asked, it also downloads every listed manifest and syncs titles, editions, data
 * sets and custom parameters into Room. Titles that are missing from a complete manifest set are
 * deleted. manifestTitleKeys collects keys across the insertManifest calls and is read once all
 * manifests are in. After that the product manifest is fetched, the check-in time is recorded and,
 * when manifests were requested, the continuous title's section ETags are reset.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.data.dto.CheckIn;
import com.symeria.hermes.base.data.dto.Entitlement;
import com.symeria.hermes.base.data.dto.Manifest;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.DataSetEntity;
import com.symeria.hermes.base.data.room.entities.EditionEntity;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class CheckInTask extends HermesAuthAsyncTask<CheckInResult> {

    /**
     * Static, so it is visible without a task instance. It is set to true as soon as any
     * CheckInTask is constructed.
     */
    public static boolean sRunning;
    private boolean downloadManifests;
    private final List<String> manifestTitleKeys = new ArrayList<>();

    public CheckInTask(final Context context, boolean downloadManifests, final BaseTaskCallback<CheckInResult> callback) {
        super(context, callback);
        this.downloadManifests = downloadManifests;
        sRunning = true;
    }

    @Override
    public AuthActionResult<CheckInResult> execAuthAction() throws Exception {

        String checkInUrl = ConfigUtil.getCheckInURL(context);
        Entitlement entitlement = BaobabAccountPreferences.get().getEntitlement(context);
        // The readerId is converted to a String before it is stored, so it is saved even when it
        // is numeric.
        Response response = executeRequest(new JsonPostRequest(checkInUrl,
                gson.toJson(entitlement)));
        if (response.isSuccessful()) {
            CheckIn checkIn = gson.fromJson(response.body().charStream(), CheckIn.class);
            response.body().close();
            if (checkIn != null) {
                BaobabAccountPreferences.get().setDeviceReaderId(context, checkIn.readerId + "");
                CheckInResult checkInResult = new CheckInResult();
                checkInResult.contentBaseUrl = checkIn.contentBaseURL;
                if (downloadManifests) {
                    List<Manifest> manifests = new ArrayList<>();
                    for (String manifestPath : checkIn.manifestUrls) {
                        LogUtils.v("Downloading manifest from : "+checkIn.contentBaseURL + manifestPath);
                        // Manifest paths are relative to the content base URL returned by this
                        // check-in. A failed download or a null parse result is logged and
                        // skipped.
                        Response response1 = executeRequest(new JsonGetRequest(checkIn.contentBaseURL + manifestPath, null));
                        if (response1.isSuccessful()) {
                            Manifest manifestResult = gson.fromJson(response1.body().string(), Manifest.class);
                            if (manifestResult != null)
                                manifests.add(manifestResult);
                        } else {
                            LogUtils.w("Response from Manifest download was not successful: " +
                                    response1.toString());
                            response1.body().close();
                        }
                    }
                    checkInResult.manifests = manifests;
                    for (Manifest manifest : checkInResult.manifests) {
                        insertManifest(manifest);
                    }
                    // A manifest that failed to arrive keeps its titles.
                    if (!checkInResult.manifests.isEmpty() && checkInResult.manifests.size() == checkIn.manifestUrls.length)
                        deleteTitlesNotIn(manifestTitleKeys);
                }

                try {
                    // This runs synchronously inside the task. Its failure is only logged and does
                    // not fail the check-in.
                    new ProductManifestDownloadTask(context, null)
                            .exec();
                } catch (Exception e) {
                    LogUtils.w("Unable to download product manifest : " + e.getMessage());
                }

                actionResult = new AuthActionResult<>(checkInResult);
            }
            // This is recorded for any successful HTTP response, even if the body parsed to null.
            HermesPreferences.get().setLastCheckInDate(context, System.currentTimeMillis());
        } else if (response.code() == 401) {
            String error = response.body().string();
            // A 401 whose body contains both error-code and 150 is broadcast as the check-in
            // limit. Every 401 still becomes an error result.
            if (error.contains("error-code") &&
                    error.contains("150")) {
                //checkin limit reached
                HermesBroadcaster.broadcastCheckInLimit(context);
            }
            actionResult = new AuthActionResult<>(
                    new HermesActionException(response.code(),
                            response.message()));
        } else {
            actionResult = handleErrorResponses(response);
        }
        // The ETags are reset whatever the check-in outcome was, as long as manifests were
        // requested.
        if (downloadManifests)
            resetSectionEtags();
        return actionResult;
    }

    /**
     * Only keys of titles whose insert did not throw are added. A title that fails here therefore
     * counts as absent when deleteTitlesNotIn runs.
     */
    private void insertManifest(Manifest manifest) {
        List<String> titleKeys = new ArrayList<>();
        for (TitleEntity titleEntity : manifest.titles) {
            try {
                insertTitle(titleEntity);
                titleKeys.add(titleEntity.titleKey);
            } catch (Exception e) {
                LogUtils.d("Error while inserting title", e);
            }
        }
        manifestTitleKeys.addAll(titleKeys);
        if (manifest.parameters != null) {
            RoomUtil.insertCustomParams(getHermesDatabase(), "global", manifest.tenantKey, manifest.parameters);
        }
    }

    private void insertTitle(TitleEntity titleEntity) {
        RoomUtil.insertTitleEntity(getHermesDatabase(), titleEntity);

        // For the continuous title, the first listed edition becomes the stored continuous edition
        // id.
        if (titleEntity.titleKey.equals(
                ConfigUtil.getContinuousTitleKey(context))) {
            if (titleEntity.editions != null && titleEntity.editions.size() > 0) {
                long editionId = titleEntity.editions.get(0).editionId;
                HermesPreferences.get().setContinuousEditionId(context, editionId);
            }
        }

        if (titleEntity.editions != null && titleEntity.editions.size() > 0) {
            for (EditionEntity edition : titleEntity.editions) {
                try {
                    insertEdition(titleEntity.titleKey, edition);
                } catch (Exception e) {
                    LogUtils.d("Error while inserting edition", e);
                }
            }
            //get all editions for this title and delete the removed ones
            List<Long> removeEditionIds = new ArrayList<>();
            for (EditionEntity savedEdition : getHermesDatabase().editionDao().getEditionsForTitle(titleEntity.titleKey)) {
                // contains uses EditionEntity.equals. Stored editions that are not in the manifest
                // list are deleted, but a title whose manifest lists no editions keeps all of its
                // stored editions.
                if (!titleEntity.editions.contains(savedEdition)) {
                    removeEditionIds.add(savedEdition.editionId);
                }
            }
            deleteEditions(titleEntity.titleKey, removeEditionIds);
        }
        if (titleEntity.parameters != null && titleEntity.parameters.size() > 0) {
            RoomUtil.insertCustomParams(getHermesDatabase(), "title",
                    titleEntity.titleKey, titleEntity.parameters);
        }

    }

    private void insertEdition(String titleKey, EditionEntity edition) {
        RoomUtil.insertEditionEntity(getHermesDatabase(), titleKey, edition);
        if (edition.datasets != null && edition.datasets.size() > 0) {
            for (DataSetEntity dataSet : edition.datasets) {
                try {
                    // A data set without a URI is skipped and not stored. Each insert failure is
                    // logged on its own, so the edition's other data sets still get stored.
                    if (TextUtils.isEmpty(dataSet.dataSetUri)) {
                        LogUtils.v("Skipping dataSet " + dataSet.dataSetKey + "; uri is empty");
                        continue;
                    }
                    RoomUtil.insertDataSetEntity(getHermesDatabase(), titleKey,
                            edition.editionId, dataSet);
                } catch (Exception e) {
                    LogUtils.d("Error while inserting dataSet", e);
                }
            }
        }
    }

    private void deleteTitlesNotIn(List<String> titleKeys) {
        List<String> savedTitles = getHermesDatabase().titleDao().getAllTitleKeys();
        for (String key : savedTitles) {
            if (!titleKeys.contains(key)) {
                getHermesDatabase().titleDao().deleteForTitleKey(key);
            }
        }
    }

    private void deleteEditions(String titleKey, List<Long> editionIds) {
        for (long editionId : editionIds) {
            getHermesDatabase().editionDao().delete(titleKey, editionId);
        }
    }

    /**
     * Only the continuous title's continuous data set is affected. The number of sections that
     * resetEtags reports is logged.
     */
    private void resetSectionEtags() {
        LogUtils.v("Reset etags for " + getHermesDatabase().sectionDao()
                .resetEtags(ConfigUtil.getContinuousTitleKey(context), ConfigUtil.getContinuousDataSetKey(context))
                + " sections");
    }
}
