/*
 * Points a post at a media variant instead of its original. exec looks up the post-media link for
 * the original within the inherited blogId. If no link exists, it inserts a new one to the
 * variant; otherwise it updates the existing link to the variant's uid and uri. The method returns
 * true whenever it finishes, and exceptions propagate.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

public class ReplaceMediaWithVariantTask extends MojoAsyncTask<Boolean> {

    private long postUid;
    private long originalMediaUid;
    private long variantMediaUid;

    public ReplaceMediaWithVariantTask(Context context, long postUid, long originalId, long variantMediaUid, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.postUid = postUid;
        this.originalMediaUid = originalId;
        this.variantMediaUid = variantMediaUid;
    }

    @Override
    protected Boolean exec() throws Exception {

        // The variant's uri is copied into the link in both branches.
        MediaEntity variant = getMojoDatabase().mediaDao().getMedia(this.variantMediaUid);
        long postMediaUid = getMojoDatabase().postMediaDao()
                .getUidForMediaUid(blogId, this.postUid, this.originalMediaUid);

        // A link uid of 0 is taken to mean the post has no link to the original.
        if (postMediaUid == 0) {
            // No relation to post exists, create it.
            PostMediaEntity postMedia = new PostMediaEntity();
            postMedia.blogId = this.blogId;
            postMedia.postUid = this.postUid;
            postMedia.mediaUid = this.variantMediaUid;
            // New links are typed "image" whatever the variant's own type is.
            postMedia.type = "image";
            postMedia.uri = variant.uri;

            // The link's uid is left unset here, so its value comes from the insert.
            getMojoDatabase().postMediaDao().insert(postMedia);
        } else {
            // Relation to post exists, replace image with variant
            getMojoDatabase().postMediaDao().updateMediaForVariant(this.blogId, this.postUid, postMediaUid,
                    this.variantMediaUid, variant.uri);
        }

        return true;
    }
}
