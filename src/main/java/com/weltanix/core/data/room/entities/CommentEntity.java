/*
 * Room table of comments, each linking a blog, an author and a post uid, with a date and content
 * text.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "comments",
        indices = {
            @Index(value = {"blog_id", "author_id", "post_uid", "ext_id"}, unique = true)
        })
public class CommentEntity extends BaseMojoEntity {
    @ColumnInfo(name = "blog_id")
    public long blogId;
    @ColumnInfo(name = "author_id")
    public long authorId;
    @ColumnInfo(name = "post_uid")
    public long postUid;
    // The four-column unique index lets one ext_id repeat across posts or authors. Two comments by
    // one author on one post that both keep -1 collide.
    @ColumnInfo(name = "ext_id")
    public long extId = -1;
    public long date;
    public String content;
}
