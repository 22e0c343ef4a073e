/*
 * Room table of posts. Each row holds title, content, status, slug and a categories string, along
 * with timestamps, sync flags and blog, author and external ids. toString renders every declared
 * field except uid.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "posts",
        indices = {
            @Index(value = {"uid", "blog_id", "author_id", "ext_id"}, unique = true)
        })
public class PostEntity extends BaseMojoEntity {
    public String title;
    public String content;
    public String status;
    public String slug;
    // All categories sit in a single string column, whose format is set by the code that writes
    // it.
    public String categories;
    public boolean updated;
    // -1 marks a value not yet set; both dates, featuredMedia and updateTime start there.
    @ColumnInfo(name = "date_created")
    public long dateCreated = -1;
    @ColumnInfo(name = "date_modified")
    public long dateModified = -1;
    @ColumnInfo(name = "featured_media")
    public long featuredMedia = -1;
    @ColumnInfo(name = "update_time")
    public long updateTime = -1;
    @ColumnInfo(name = "is_remote_post")
    public boolean isRemotePost;
    @ColumnInfo(name = "is_downloaded")
    public boolean isDownloaded;

    // The default of -1 means no external id is set.
    @ColumnInfo(name = "ext_id")
    public long extId = -1;
    @ColumnInfo(name = "author_id")
    public long authorId;
    @ColumnInfo(name = "blog_id")
    public long blogId;

    // Fields are listed in a fixed order without uid. A null string prints inside quotes, for
    // example title='null'. content is printed in full, so the output grows with the post.
    @Override
    public String toString() {
        return "PostEntity{" +
                "blogId=" + blogId +
                ", authorId=" + authorId +
                ", extId=" + extId +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", dateCreated=" + dateCreated +
                ", dateModified=" + dateModified +
                ", status='" + status + '\'' +
                ", featuredMedia=" + featuredMedia +
                ", slug='" + slug + '\'' +
                ", categories='" + categories + '\'' +
                ", updated=" + updated +
                ", updateTime=" + updateTime +
                ", isRemotePost=" + isRemotePost +
                ", isDownloaded=" + isDownloaded +
                '}';
    }
}
