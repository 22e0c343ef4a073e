/*
 * Room table of chat messages, each with a blog, a date, the message text and an author stored
 * both by id and by name.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "chats")
public class ChatEntity extends BaseMojoEntity {
    /**
     * There is no index or foreign key, so blog_id and author_id are unchecked and duplicate
     * messages are accepted.
     */
    @ColumnInfo(name = "blog_id")
    public long blogId;
    @ColumnInfo(name = "mojo_site")
    public String mojoSite;
    public long date;
    public String message;
    @ColumnInfo(name = "author_id")
    public long authorId;
    @ColumnInfo(name = "author_name")
    public String authorName;
}
