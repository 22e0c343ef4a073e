/*
 * Holds an extra payload attached to an article through content_key, tagged with a type string.
 * The index on content_key and type is not unique, so one article can have several extras, even
 * several of the same type. The parcel holds the base fields, then contentKey, type and extra, in
 * that order.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

@Entity(tableName = "article_extras", indices = @Index({"content_key", "type"}))
public class ArticleExtrasEntity extends BaseRoomEntity {

    // These are the values stored in the type column.
    public static final String TYPE_STORIFY = "storify";
    public static final String TYPE_TWEET = "tweet";
    public static final String TYPE_WEB_CONTENT = "web_content";

    public static final Parcelable.Creator<ArticleExtrasEntity> CREATOR = new Parcelable.Creator<ArticleExtrasEntity>() {
        @Override
        public ArticleExtrasEntity createFromParcel(Parcel in) {
            return new ArticleExtrasEntity(in);
        }

        @Override
        public ArticleExtrasEntity[] newArray(int size) {
            return new ArticleExtrasEntity[size];
        }
    };
    @ColumnInfo(name = "content_key")
    public String contentKey;

    public String type;
    public String extra;

    public ArticleExtrasEntity() {
        super();
    }

    // Must read in the same order that writeToParcel writes.
    public ArticleExtrasEntity(Parcel in) {
        super(in);
        contentKey = in.readString();
        type = in.readString();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(contentKey);
        dest.writeString(type);
        dest.writeString(extra);
    }
}
