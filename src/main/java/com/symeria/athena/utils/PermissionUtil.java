/*
 * Wraps Android runtime-permission checks and requests for storage, camera, location, audio and
 * combinations of them. Each has* method goes through hasPermission, which asks
 * ActivityCompat.checkSelfPermission using the Context given at construction. Each request* method
 * takes an Activity or a support Fragment and starts the system dialog with a fixed permission
 * array and one of the REQUEST_* codes. The caller's onRequestPermissionsResult receives that
 * code, and its grant array can be passed to isPermissionResultSuccess. Checks need only the
 * stored Context, and requests never use it.
 */
package com.symeria.athena.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public class PermissionUtil {

    /**
     * Request codes, one per permission group, let the result callback tell which request is
     * answering; they must stay distinct from each other and from any other request codes the same
     * Activity or Fragment uses.
     */
    public static final int REQUEST_STORAGE_PERMISSION = 1;
    public static final int REQUEST_CAMERA_PERMISSION = 2;
    public static final int REQUEST_LOCATION_PERMISSION = 3;
    public static final int REQUEST_CAMERA_STORAGE_PERMISSION = 4;
    public static final int REQUEST_AUDIO_PERMISSION = 5;
    public static final int REQUEST_CAPTURE_PERMISSION = 6;
    public static final int REQUEST_CAMERA_LOCATION_PERMISSION = 7;

    /**
     * Read only by hasPermission; the request methods take their Activity or Fragment as an
     * argument instead.
     */
    private Context permissionContext;

    /**
     * Factory equivalent to the constructor, so a check fits in one expression, for example
     * PermissionUtil.with(context).hasCameraPermission().
     */
    public static PermissionUtil with(Context context) {
        return new PermissionUtil(context);
    }

    public PermissionUtil(Context context) {
        permissionContext = context;
    }

    public boolean hasPermission(String permission) {
        // Compares against PERMISSION_GRANTED, so any other result, including denial, reads as
        // false.
        return ActivityCompat.checkSelfPermission(permissionContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shared Activity path for the request helpers; the Fragment overloads call
     * Fragment.requestPermissions directly, so the result goes to that fragment's own
     * onRequestPermissionsResult.
     */
    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public boolean hasExternalStoragePermission() {
        // Both read and write must be granted; if either is missing the result is false.
        return hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                       hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestExternalStoragePermission(@NonNull Activity activity) {
        requestPermission(
                activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_STORAGE_PERMISSION);
    }

    public void requestExternalStoragePermission(@NonNull Fragment fragment) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_STORAGE_PERMISSION);
    }

    public boolean hasLocationPermission() {
        // Checks only fine location, although the location requests below ask for fine and coarse
        // together.
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestLocationPermission(@NonNull Activity activity) {
        requestPermission(
                activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    public void requestLocationPermission(@NonNull Fragment fragment) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
    }

    public boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    public void requestCameraPermission(@NonNull Activity activity) {
        requestPermission(
                activity,
                new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION);
    }

    public void requestCameraPermission(@NonNull Fragment fragment) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.CAMERA},
                REQUEST_CAMERA_PERMISSION);
    }

    public boolean hasAudioPermission() {
        return hasPermission(Manifest.permission.RECORD_AUDIO);
    }

    public void requestAudioPermission(@NonNull Activity activity) {
        requestPermission(
                activity,
                new String[]{Manifest.permission.RECORD_AUDIO},
                REQUEST_AUDIO_PERMISSION);
    }

    public void requestAudioPermission(@NonNull Fragment fragment) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.RECORD_AUDIO},
                REQUEST_AUDIO_PERMISSION);
    }

    public boolean hasCameraStoragePermission() {
        // Matches the paired request below: camera plus read and write storage must all be
        // granted.
        return hasCameraPermission() && hasExternalStoragePermission();
    }

    /**
     * Asks for camera and both read and write storage.
     */
    public void requestCameraStoragePermission(@NonNull Activity activity) {
        requestPermission(
                activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CAMERA_STORAGE_PERMISSION);
    }

    public void requestCameraStoragePermission(@NonNull Fragment fragment) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_CAMERA_STORAGE_PERMISSION);
    }

    public boolean hasCapturePermissions() {
        // True only when both camera and record-audio are granted, mirroring the two permissions
        // requested under REQUEST_CAPTURE_PERMISSION.
        return hasCameraPermission() && hasAudioPermission();
    }

    public void requestCapturePermissions(@NonNull Activity activity) {
        requestPermission(
                activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                REQUEST_CAPTURE_PERMISSION);
    }

    public void requestCapturePermissions(@NonNull Fragment fragment) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                REQUEST_CAPTURE_PERMISSION);
    }

    public boolean hasCameraAndLocationPermissions() {
        // True only when camera and fine location are granted; coarse location, which the paired
        // requests also ask for, is not checked.
        return hasCameraPermission() && hasLocationPermission();
    }

    public void requestCameraAndLocationPermissions(@NonNull Activity activity) {
        requestPermission(
                activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_CAMERA_LOCATION_PERMISSION);
    }

    public void requestCameraAndLocationPermissions(@NonNull Fragment fragment) {
        fragment.requestPermissions(
                new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_CAMERA_LOCATION_PERMISSION);
    }

    /**
     * Returns false on the first denied entry. An empty array counts as not granted; any
     * value other than PERMISSION_DENIED counts as granted.
     */
    public boolean isPermissionResultSuccess(int[] grantResults) {
        int grantResult;
        if(grantResults.length == 0) {
            return false;
        }
        for(int i = 0, len = grantResults.length; i < len; i++) {
            grantResult = grantResults[i];
            if(grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

}
