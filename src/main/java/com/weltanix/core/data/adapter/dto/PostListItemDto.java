/*
 * Holds one post's summary: id, title, status and link, date and modified as longs, local edit
 * state, its media entities and separate image, video and audio counts with a location flag.
 * showMedia starts false and is the only field toString leaves out. toString wraps the long date
 * and modified values in quotes like the string fields.
 */
package com.weltanix.core.data.adapter.dto;

import com.weltanix.core.data.room.entities.PostMediaEntity;

import java.util.List;

public class PostListItemDto {
    public long postUid;
    public String title;
    public long date;
    public long modified;
    public String status;
    public String link;
    public boolean updatedLocally;
    public long localUpdateTime;
    public List<PostMediaEntity> mediaList;

    public int imageCount;
    public int videoCount;
    public int audioCount;
    public boolean hasLocation;
    /**
     * No constructor here sets this, so it stays false until a caller turns it on.
     */
    public boolean showMedia = false;

    public PostListItemDto() {
        // no-op
    }

    @Override
    public String toString() {
        return "PostListItemDto{" +
                "postUid=" + postUid +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", modified='" + modified + '\'' +
                ", status='" + status + '\'' +
                ", link='" + link + '\'' +
                ", updatedLocally=" + updatedLocally +
                ", localUpdateTime=" + localUpdateTime +
                ", mediaList=" + mediaList +
                ", imageCount=" + imageCount +
                ", videoCount=" + videoCount +
                ", audioCount=" + audioCount +
                ", hasLocation=" + hasLocation +
                '}';
    }
}
