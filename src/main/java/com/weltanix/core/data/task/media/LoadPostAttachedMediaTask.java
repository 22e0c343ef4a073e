/*
 * Loads the post-media links of one post, scoped to the inherited blogId. The isVariant flag picks
 * one of two DAO queries, and that query's list is returned unchanged.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.List;

public class LoadPostAttachedMediaTask extends MojoAsyncTask<List<PostMediaEntity>> {

    private long postUid;
    /**
     * When true, exec uses getAllForPostWithIsVariant; when false, it uses getAllForPost.
     */
    private boolean isVariant;

    public LoadPostAttachedMediaTask(Context context, long postUid, boolean isVariant, BaseTaskCallback<List<PostMediaEntity>> callback) {
        super(context, callback);
        this.postUid = postUid;
        this.isVariant = isVariant;
    }

    @Override
    protected List<PostMediaEntity> exec() throws Exception {
        if (isVariant) {
            // blogId comes from the base task and limits both queries to the current blog.
            return getMojoDatabase().postMediaDao().getAllForPostWithIsVariant(this.blogId, this.postUid);
        } else {
            return getMojoDatabase().postMediaDao().getAllForPost(this.blogId, this.postUid);
        }
    }
}
