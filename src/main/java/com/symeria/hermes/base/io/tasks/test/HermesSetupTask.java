/*
 * Extends the shared setup task with a check-in against the configuration host, manifest import
 * and a product state check. A check-in posts the stored entitlement, downloads each manifest it
 * lists and writes titles, editions, data sets and custom parameters into the Room database. It
 * also prunes editions and titles the server no longer lists. The static entry points pick one of
 * three modes: full setup, config refresh, or check-in alone, which skips the base setup steps.
 * manifestTitleKeys collects title keys across manifest inserts and feeds the stale-title cleanup,
 * so it must be filled before that cleanup runs.
 */
package com.symeria.hermes.base.io.tasks.test;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.preferences.ProductPreferences;
import com.symeria.athena.tasks.InitialSetupTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.CheckIn;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.dto.Entitlement;
import com.symeria.hermes.base.data.dto.KeyRequestEntity;
import com.symeria.hermes.base.data.dto.Manifest;
import com.symeria.hermes.base.data.room.HermesDatabase;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.DataSetEntity;
import com.symeria.hermes.base.data.room.entities.EditionEntity;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.google.firebase.iid.FirebaseInstanceId;
import com.weltanix.core.preferences.MojoAppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class HermesSetupTask extends InitialSetupTask {

    private HermesDatabase database;
    /**
     * Grows with every title inserted during this instance and is not cleared. Each static entry
     * point builds a new instance.
     */
    private final List<String> manifestTitleKeys = new ArrayList<>();
    private boolean checkInOnly;


    public static void runInitialSetup(Context context, BaseTaskCallback<Boolean> callback) {
        new HermesSetupTask(context, false, false, callback).run();
    }

    public static void runRefreshConfig(Context context, BaseTaskCallback<Boolean> callback) {
        new HermesSetupTask(context, true, false, callback).run();
    }

    public static void runCheckInOnly(Context context, BaseTaskCallback<Boolean> callback) {
        new HermesSetupTask(context, false, true, callback).run();
    }

    public HermesSetupTask(Context context, boolean refreshConfig, boolean checkInOnly, BaseTaskCallback<Boolean> callback) {
        super(context, refreshConfig, callback);
        this.database = HermesDatabase.getInstance(context);
        this.checkInOnly = checkInOnly;
    }

    @Override
    public Boolean exec() throws Exception {
        // Check-in-only mode runs the check-in and reports true without calling the base exec, so
        // none of the base setup or config persistence happens.
        if (checkInOnly) {
            fetchRemoteConfig();
            return true;
        } else {
            return super.exec();
        }
    }


    @Override
    public void runAppConfiguration() throws Exception {
        super.runAppConfiguration();

        // On first run the Firebase instance id is saved as the custom device identifier before
        // the check-in request is made.
        if (firstRun) {
            BaobabAccountPreferences.get().setDeviceCustomIdentifier(context,
                    FirebaseInstanceId.getInstance().getId());
        }

        // check-in with the configuration host
        fetchRemoteConfig();
        // Status broadcasts are sent only on first run, bracketing the persist and product steps.
        if (firstRun) {
            sendStatusBroadcast(R.string.start_config);
        }
        persistRemoteConfig();

        if (UiConfig.isAccountsEnabled(context)) {
            updateProductState();
        }

        if (firstRun) {
            sendStatusBroadcast(R.string.start_finish);
        }
    }

    @Override
    public void persistRemoteConfig() {
        super.persistRemoteConfig();
        // Two extra remote config strings are copied into app preferences after the base
        // persistence step.
        MojoAppPreferences.get().setWpUser(context, remoteConfig.getString("wpUser"));
        MojoAppPreferences.get().setWpPass(context, remoteConfig.getString("wpPass"));
    }

    private void fetchRemoteConfig() throws Exception {
        String checkInUrl = ConfigUtil.getCheckInURL(context);
        Entitlement entitlement = BaobabAccountPreferences.get().getEntitlement(context);
        String baseUrl = HostPreferences.get().getContentBaseHost(context);

        // The entitlement is sent as the JSON body of the POST. The finally block below closes
        // this response on every path.
        final Response response = executeRequest(new JsonPostRequest(checkInUrl, gson.toJson(entitlement)));
        try {
        if (response.isSuccessful()) {
            CheckIn checkIn = gson.fromJson(response.body().charStream(), CheckIn.class);
            if (checkIn != null) {
                // The reader id is stored in its string form.
                BaobabAccountPreferences.get().setDeviceReaderId(context, "" + checkIn.readerId);
                CheckInResult checkInResult = new CheckInResult();
                checkInResult.contentBaseUrl = baseUrl;
                List<Manifest> manifests = new ArrayList<>();

                // download all manifests
                for (String manifestUrl : checkIn.manifestUrls) {
                    LogUtils.v("Downloading manifest from : " + baseUrl + manifestUrl);
                    Response manifestResponse = executeRequest(new JsonGetRequest(baseUrl + manifestUrl, null));
                    if (manifestResponse.isSuccessful()) {
                        Manifest manifest = gson.fromJson(manifestResponse.body().string(), Manifest.class);
                        if (manifest != null) {
                            manifests.add(manifest);
                        }
                    } else {
                        LogUtils.w("Response from Manifest download was not successful: " + manifestResponse.toString());
                        manifestResponse.close();
                    }
                }
                checkInResult.manifests = manifests;

                // Stale titles are deleted once, against the titles of all manifests, and only when
                // every manifest arrived.
                for (Manifest m : checkInResult.manifests) {
                    insertManifest(m);
                }
                // With 3 manifest URLs and only 2 downloaded, the sizes differ and no local title
                // is deleted.
                if (!checkInResult.manifests.isEmpty() && checkInResult.manifests.size() == checkIn.manifestUrls.length)
                    deleteStaleTitles(manifestTitleKeys);
                // The check-in date is recorded whenever a check-in body is parsed, even if some
                // manifests failed.
                HermesPreferences.get().setLastCheckInDate(context, System.currentTimeMillis());
            }
        } else {
            if (response.code() == 401) {
                String error = response.body().string();
                // The check-in limit broadcast needs a 401 whose body contains both substrings
                // anywhere. Other failures end here without an error being raised.
                if (error.contains("error-code") && error.contains("150")) {
                    HermesBroadcaster.broadcastCheckInLimit(context);
                }
            }
        }
        } finally {
            response.close();
        }
    }

    private void updateProductState() {
        String tenantKey = ProductPreferences.get().getKey(context);

        // Without a configured product key, the key request is skipped and the stored product
        // state is left unchanged.
        if (TextUtils.isEmpty(tenantKey)) {
            LogUtils.v("No product configured; skipping product state check");
            return;
        }

        // The URL uses the product preference key, while the request body carries the tenant key
        // from ConfigUtil.
        String keyRequestUrl = ConfigUtil.getKeyRequestURL(context) + "product/" + tenantKey;
        KeyRequestEntity requestEntity = new KeyRequestEntity();
        requestEntity.credentials = BaobabAccountPreferences.get().getCredentials(context);
        requestEntity.readerId = BaobabAccountPreferences.get().getDeviceReaderId(context);
        requestEntity.tenantKey = ConfigUtil.getTenantKey(context);

        LogUtils.v("Running KeyRequest === " + keyRequestUrl);
        // credentials are left out of the log
        LogUtils.v("with entity ==== readerId=" + requestEntity.readerId + ", tenantKey=" + requestEntity.tenantKey);


        Response response;
        JsonPostRequest request = new JsonPostRequest(keyRequestUrl, gson.toJson(requestEntity));
        // A network failure is logged and leaves the stored product state untouched.
        try {
            response = executeRequest(request);
        } catch (IOException e) {
            LogUtils.w("Unable to execute product request call", e);
            return;
        }
        DecryptKey decryptKey = null;
        if (response.isSuccessful()) {
            String resultString;
            try {
                resultString = response.body().string();
            } catch (IOException e) {
                LogUtils.w("Unable to parse key request response body", e);
                return;
            }
            // An empty success body means no key, so a DecryptKey with source NONE is stored.
            if (resultString.length() == 0) {
                decryptKey = new DecryptKey();
                decryptKey.setKeySource("NONE");

            } else {
                decryptKey = gson.fromJson(resultString, DecryptKey.class);
            }
        } else if (response.code() == 401) {
            /* 401 State */
            String resultString;
            try {
                resultString = response.body().string();
            } catch (IOException e) {
                LogUtils.w("Unable to parse key request response body", e);
                return;
            }
            // An empty 401 body becomes source NONE with state UNAUTHORIZED, so the stored product
            // state records the rejection.
            if (resultString.isEmpty()) {
                decryptKey = new DecryptKey();
                decryptKey.setKeySource("NONE");
                DecryptKey.Parameters params = new DecryptKey.Parameters();
                params.setState("UNAUTHORIZED");
                decryptKey.setParameters(params);
            } else {
                decryptKey = gson.fromJson(resultString, DecryptKey.class);
            }
        } else {
            // For any other status code, decryptKey stays null and nothing is saved.
            LogUtils.w("Unknown error while trying to get key request: ");
            LogUtils.w("=== response: (" + response.code() + ") " + response.message());
        }

        if (decryptKey != null) {
            BaobabAccountPreferences.get().setProductState(context, decryptKey);
        }
    }

    private void insertManifest(Manifest manifest) {
        List<String> remoteTitleKeys = new ArrayList<>();

        // A title that throws is logged and its key is not recorded. When all manifests arrived,
        // deleteStaleTitles therefore deletes any stored title with that key.
        for (TitleEntity title : manifest.titles) {
            try {
                insertTitle(title);
                remoteTitleKeys.add(title.titleKey);
            } catch (Exception e) {
                LogUtils.d("Error while inserting title", e);
            }
        }
        manifestTitleKeys.addAll(remoteTitleKeys);
        if (manifest.parameters != null) {
            // Manifest parameters are stored under the global scope, keyed by the manifest's
            // tenant key.
            RoomUtil.insertCustomParams(database, "global", manifest.tenantKey, manifest.parameters);
        }
    }

    private void insertTitle(TitleEntity title) {
        RoomUtil.insertTitleEntity(database, title);

        // check to see if this title key matches the continuous feed title key;
        // if yes, and there is at least one edition, store the edition id of that edition in preferences
        if (title.titleKey.equals(ConfigUtil.getContinuousTitleKey(context)) && title.editions != null && title.editions.size() > 0) {
            // Only the first edition's id is saved as the continuous edition id.
            long continuousEditionId = title.editions.get(0).editionId;
            HermesPreferences.get().setContinuousEditionId(context, continuousEditionId);
        }

        // With a null or empty editions list, no edition is inserted or deleted for this title.
        if (title.editions != null && title.editions.size() > 0) {
            for (EditionEntity edition : title.editions) {
                try {
                    insertEdition(title.titleKey, edition);
                } catch (Exception e) {
                    LogUtils.d("Error while inserting edition", e);
                }
            }

            // check to see if there are any old editions to delete
            List<Long> remoteEditionIds = new ArrayList<>();

            List<EditionEntity> localEditions = database.editionDao().getEditionsForTitle(title.titleKey);
            for (EditionEntity e : localEditions) {
                // contains relies on EditionEntity equality. Any local edition not matched in the
                // manifest's list has its id collected and is deleted below.
                if (!title.editions.contains(e)) {
                    remoteEditionIds.add(e.editionId);
                }
            }
            deleteEditions(title.titleKey, remoteEditionIds);
        }

        if (title.parameters != null && title.parameters.size() > 0) {
            // Title parameters are stored under the title scope, keyed by the title key.
            RoomUtil.insertCustomParams(database, "title", title.titleKey, title.parameters);
        }
    }

    private void insertEdition(String titleKey, EditionEntity edition) {
        RoomUtil.insertEditionEntity(database, titleKey, edition);

        if (edition.datasets != null && edition.datasets.size() > 0) {
            for (DataSetEntity dataSet : edition.datasets) {
                try {
                    // A data set with an empty URI is skipped and not stored. Each data set
                    // failure is logged without stopping the others.
                    if (TextUtils.isEmpty(dataSet.dataSetUri)) {
                        LogUtils.v("Skipping dataSet " + dataSet.dataSetKey + "; uri is empty");
                        continue;
                    }

                    RoomUtil.insertDataSetEntity(database, titleKey, edition.editionId, dataSet);


                } catch (Exception e) {
                    LogUtils.d("Error while inserting dataSet", e);
                }
            }
        }
    }

    private void deleteStaleTitles(List<String> remoteTitleKeys) {
        List<String> localTitleKeys = database.titleDao().getAllTitleKeys();
        // Any local title key absent from the collected keys is deleted. For example, local A, B,
        // C with remote A, C deletes B.
        for (String key : localTitleKeys) {
            if (!remoteTitleKeys.contains(key)) {
                database.titleDao().deleteForTitleKey(key);
            }
        }
    }

    private void deleteEditions(String titleKey, List<Long> editionIds) {
        // Each id is deleted in its own DAO call, scoped to the title key.
        for (long id : editionIds) {
            database.editionDao().delete(titleKey, id);
        }
    }
}
