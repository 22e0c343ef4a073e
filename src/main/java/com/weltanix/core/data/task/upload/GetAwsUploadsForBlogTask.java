/*
 * Reads, through the base task's database access, every AWS upload row that the upload DAO returns
 * for the task's blogId. exec returns that list as the task result for the callback passed to the
 * base class.
 */
package com.weltanix.core.data.task.upload;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.UploadAwsEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.List;

public class GetAwsUploadsForBlogTask extends MojoAsyncTask<List<UploadAwsEntity>> {

    public GetAwsUploadsForBlogTask(Context context, BaseTaskCallback<List<UploadAwsEntity>> callback) {
        super(context, callback);
    }

    @Override
    protected List<UploadAwsEntity> exec() throws Exception {

        return getMojoDatabase().uploadAwsDao().getUploadsForBlog(this.blogId);
    }
}
