/*
 * For each blog id in the database, looks up its themeAppLogo config value and starts a Firebase
 * Storage download into the app's external files directory when that file is absent. exec only
 * starts the downloads and returns true at once. Completion arrives later in onComplete, which
 * only logs success, so the returned value says nothing about whether any logo arrived. The config
 * value serves both as the object key in the bucket and as the relative local path.
 */
package com.weltanix.core.data.blogs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.symeria.athena.utils.LogUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.weltanix.core.R;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.util.List;

/**
 * The task is its own completion listener for every download it starts, so all downloads report to
 * the same onComplete.
 */
public class SiteLogoDownloadTask extends MojoAsyncTask<Boolean> implements OnCompleteListener<FileDownloadTask.TaskSnapshot> {

    public SiteLogoDownloadTask(Context context) {
        super(context, null);
    }

    @Override
    protected Boolean exec() throws Exception {
        List<Long> siteIds = getMojoDatabase().blogDao().getBlogIds();

        // Check if we need a logos directory
        File logoDir = new File(context.getExternalFilesDir(null), "logos");
        // mkdirs also creates any missing parent directories.
        if (!logoDir.exists()) {
            logoDir.mkdirs();
        }

        // Check if we are missing a logo file
        for (long id : siteIds) {
            String logoFilename = getMojoDatabase().blogConfigDao().getConfigValue(id, "themeAppLogo");

            // Sites with no themeAppLogo value are skipped and existing files are not fetched
            // again, so rerunning the task only downloads what is missing.
            if (logoFilename != null && isLogoMissing(logoFilename)) {
                downloadLogo(context, logoFilename);
            }
        }

        return true;
    }

    private void downloadLogo(Context context, String key) {
        LogUtils.v("Downloading logo file : " + key);
        // Build the storage reference
        String bucket = context.getString(R.string.mojo_config_bucket);
        FirebaseStorage storage = FirebaseStorage.getInstance();
        // The same key is reused as the local path below, so the bucket layout and the on-device
        // layout must match.
        StorageReference httpsReference = storage.getReferenceFromUrl(bucket).child(key);

        // Build the File reference
        File destinationFile = new File(context.getExternalFilesDir(null), key);

        // Download
        httpsReference.getFile(destinationFile).addOnCompleteListener(this);
    }

    @Override
    public void onComplete(@NonNull Task<FileDownloadTask.TaskSnapshot> task) {
        LogUtils.v("Finished file downloading task; success=" + task.isSuccessful());
    }

    private boolean isLogoMissing(String logoFilename) {
        try {
            // Any exception while building or checking the path counts as missing, which leads to
            // another download attempt.
            return !new File(context.getExternalFilesDir(null), logoFilename).exists();

        } catch (Exception e) {
            return true;
        }
    }
}
