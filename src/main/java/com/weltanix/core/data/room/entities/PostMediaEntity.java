/*
 * Links a post to a media row and keeps its own type, uri, caption, slug and a state int. It is a
 * Room entity stored in post_media and also a Parcelable that can pass between Android components.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, or the
 * values land in the wrong fields.
 */
package com.weltanix.core.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;

import com.weltanix.core.data.room.entities.base.BaseMojoEntity;

@Entity(tableName = "post_media",
        indices = {
            @Index(value = {"post_uid", "media_uid", "ext_id"}, unique = true)
        })
public class PostMediaEntity extends BaseMojoEntity implements Parcelable {
    @ColumnInfo(name = "post_uid")
    public long postUid;
    @ColumnInfo(name = "media_uid")
    public long mediaUid;
    @ColumnInfo(name = "blog_id")
    public long blogId;
    @ColumnInfo(name = "ext_id")
    public long extId = -1;

    // This column is stored in the table but not written to the parcel, so a copy read from a
    // Parcel has it false.
    public boolean is_variant;
    public String type;
    public String uri;
    public String caption;
    public String slug;
    public int state = 0;


    // Leaves every field at its default (extId -1, state 0) for code that sets fields one at a
    // time.
    public PostMediaEntity() {
    }

    // Reads ten values exactly as writeToParcel writes them: five longs (uid, blogId, postUid,
    // mediaUid, extId), then four strings (type, uri, caption, slug), then state as an int.
    public PostMediaEntity(Parcel in) {
        uid = in.readLong();
        blogId = in.readLong();
        postUid = in.readLong();
        mediaUid = in.readLong();
        extId = in.readLong();
        type = in.readString();
        uri = in.readString();
        caption = in.readString();
        slug = in.readString();
        state = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(blogId);
        dest.writeLong(postUid);
        dest.writeLong(mediaUid);
        dest.writeLong(extId);
        dest.writeString(type);
        dest.writeString(uri);
        dest.writeString(caption);
        dest.writeString(slug);
        dest.writeInt(state);
    }

    // Android calls createFromParcel to rebuild an entity. newArray returns an array of the given
    // size filled with nulls.
    public static final Creator<PostMediaEntity> CREATOR = new Creator<PostMediaEntity>() {
        @Override
        public PostMediaEntity createFromParcel(Parcel in) {
            return new PostMediaEntity(in);
        }

        @Override
        public PostMediaEntity[] newArray(int size) {
            return new PostMediaEntity[size];
        }
    };
}
