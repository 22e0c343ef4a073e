/*
 * Renames a media record's file in its own directory and keeps its extension. When the rename
 * succeeds, it updates the stored path in the media table and in the post links of the inherited
 * blogId. The result is true only when the filesystem rename succeeded. Exceptions inside the try
 * are logged.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;

public class RenameMediaFileTask extends MojoAsyncTask<Boolean> {

    private long mediaUid;
    private String newName;

    public RenameMediaFileTask(Context context, long mediaUid, String newName, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.mediaUid = mediaUid;
        this.newName = newName;
    }

    @Override
    protected Boolean exec() throws Exception {

        // This lookup is outside the try, so an exception here leaves exec instead of returning
        // false.
        MediaEntity entity = getMojoDatabase().mediaDao().getMedia(this.mediaUid);
        boolean success = false;

        try {
            File origFile = new File(entity.uri);

            // The extension is the text after the last dot: "clip.final.mp4" gives "mp4". A name
            // without a dot yields the whole name as the extension.
            String[] pieces = origFile.getName().split("\\.");
            String ext = pieces[pieces.length - 1];

            // newName is used as given. For example, "holiday" with "clip.mp4" produces
            // "holiday.mp4" next to the original.
            File newFile = new File(origFile.getParentFile(), this.newName + "." + ext);

            // renameTo reports failure by returning false, and in that case neither table is
            // touched.
            success = origFile.renameTo(newFile);
            if (success) {
                // Update the records on database
                getMojoDatabase().mediaDao().setMediaPath(this.mediaUid, newFile.getPath());
                // The new path's String hash is passed along with the path itself.
                getMojoDatabase().postMediaDao().updateMediaOnRename(this.blogId, this.mediaUid, newFile.getPath().hashCode(), newFile.getPath());
            }

        } catch (Exception e) {
            LogUtils.w("Unable to rename file", e);
        }

        return success;
    }
}
