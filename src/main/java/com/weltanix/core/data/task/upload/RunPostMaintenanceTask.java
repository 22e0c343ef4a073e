/*
 * Resets stale upload state. Posts of the current blog that still carry an upload status, other
 * than the ids passed in, are set back to draft one at a time, and the task then reports true.
 */
package com.weltanix.core.data.task.upload;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.List;

public class RunPostMaintenanceTask extends MojoAsyncTask<Boolean> {

    /**
     * Ids of posts to leave untouched; they go straight to the DAO query as its exclusion list.
     */
    private List<Long> postIds;

    public RunPostMaintenanceTask(Context context, List<Long> postIds, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.postIds = postIds;
    }

    @Override
    protected Boolean exec() throws Exception {

        // Posts left in an upload status are changed, except those in postIds (the uploads still
        // running or queued).
        List<PostEntity> postsToChangeStatus = getMojoDatabase().postDao().getPostsWithUploadStatus(blogId, postIds);
        for (PostEntity postEntity : postsToChangeStatus) {
            getMojoDatabase().postDao().updateStatus(blogId, postEntity.authorId, postEntity.uid, "draft");
        }



        return true;
    }
}
