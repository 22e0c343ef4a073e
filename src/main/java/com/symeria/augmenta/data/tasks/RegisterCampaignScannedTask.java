/*
 * Records a campaign scan on the server and returns the audit id the server answers with, or -1.
 * It gathers the package name and version, the stored device id, the signed-in user's email, the
 * last known location and an FCM token. It URL-encodes most of these into the audit URL resource
 * and sends a PUT with an empty body. The location lookup blocks for up to five seconds, so exec
 * must run off the main thread.
 */
package com.symeria.augmenta.data.tasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.text.TextUtils;

import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.fcm.FirebaseMessagingUtil;
import com.symeria.athena.okhttp.request.JsonPutRequest;
import com.symeria.athena.preferences.FcmPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

public class RegisterCampaignScannedTask extends BaseAugmentaAsyncTask<Long> {

    private CampaignEntity campaign;

    public RegisterCampaignScannedTask(final Context context, final CampaignEntity campaign, final BaseTaskCallback<Long> callback) {
        super(context, callback);
        this.campaign = campaign;
    }

    @Override
    protected Long exec() throws Exception {

        String package_name = context.getPackageName();
        // Stays -1 when the package info cannot be found, which makes appInfo end in -android--1.
        int versionCode = -1;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // For package p at version 42 this gives p-android-42.
        String appInfo = package_name + "-android-" + versionCode;

        // The device id the app's setup stored; null when none has been stored.
        String deviceId = BaobabAccountPreferences.get().getDeviceCustomIdentifier(context);

        String fcmToken = "";
        String username = LoginAccountHelper.get().getUserEmail(context);

        // grab current location
        String deviceLatitude = "";
        String deviceLongitude = "";

        Location location = getCurrentLocation();

        if (location != null) {
            deviceLatitude = location.getLatitude() + "";
            deviceLongitude = location.getLongitude() + "";
        }

        // A cached token is reused. Only an empty or null one triggers a fresh lookup, and the
        // result is saved for later scans.
        fcmToken = FcmPreferences.get().getFcmToken(context);

        if (TextUtils.isEmpty(fcmToken)) {
            // firebase
            fcmToken = FirebaseMessagingUtil.getToken();

            //override prefs
            FcmPreferences.get().setFcmToken(context, fcmToken);
        }

        // The arguments fill the resource's placeholders in order. encode passes null through
        // unchanged, and String.format renders null as the text null.
        String campaignScannedUrl = context.getString(R.string.augmenta_client_audit_url, encode(campaign.extId), encode(campaign.name), encode(campaign.clientId), encode(username), encode(deviceId),
                                                      encode(appInfo), deviceLatitude, deviceLongitude,
                                                      "android", encode(fcmToken));

        // Returned unchanged when the request fails or the body is not a number.
        long auditId = -1;

        HashMap<String, String> headers = new HashMap<>();
        headers.put("x-api-key", "YOUR_API_KEY");

        Response response = executeRequest(new JsonPutRequest(campaignScannedUrl, "", headers));

        if (response.isSuccessful()) {
            try {
                // The body must be a plain decimal number, so 1234 becomes 1234L. Anything else is
                // logged and -1 is returned.
                auditId = Long.parseLong(response.body().string());
            } catch (NumberFormatException e) {
                LogUtils.e("Unable to parse scanId response", e);
            }
        } else {
            response.close();
        }

        return auditId;
    }

    /**
     * Connects a new GoogleApiClient, waiting up to 5000 ms, and asks for the last known location.
     * It returns null when the connection fails or the lookup throws. A null last location makes
     * toString throw, which the catch also turns into null. The client is disconnected whether or
     * not the lookup succeeded.
     */
    @SuppressLint("MissingPermission")
    private Location getCurrentLocation() {

        Location currentLocation = null;

        GoogleApiClient locationGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();

        ConnectionResult res = locationGoogleApiClient.blockingConnect(5000, TimeUnit.MILLISECONDS);

        if (res.isSuccess()) {
            try {
                currentLocation = LocationServices.FusedLocationApi.getLastLocation(locationGoogleApiClient);
                LogUtils.v("Got location : " + currentLocation.toString());
            } catch (Exception e) {
                LogUtils.v("Error while trying to get location : " + e.getMessage());
                currentLocation = null;
            }
        }

        locationGoogleApiClient.disconnect();

        return currentLocation;
    }

    /**
     * Encodes as UTF-8 form data, so a space becomes +. A null value stays null rather than
     * becoming an empty string.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

}
