/*
 * Defines the Room row for an article inside a section and the Parcelable form used to pass it
 * between components. The parcel holds the ContentMappingEntity fields first, via super, then this
 * class's fields in one fixed order that the Parcel constructor and writeToParcel must both
 * follow. An article body can exist in several forms: a JSON string column, an in-memory element
 * list, HTML, or encrypted bytes. updateBodyType makes the JSON string and the element list agree,
 * then records which form is present in bodyType. hasEmptyBody only reads that recorded value, so
 * updateBodyType has to run first.
 */
package com.symeria.hermes.base.data.room.entities;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.Index;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.data.dto.ContentElement;
import com.symeria.hermes.base.io.gson.HermesGsonHelper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The unique index allows one row per content_key within a given title, edition, dataset and
 * section. Because the foreign key is deferred, it is only checked at commit, so an article may be
 * inserted before its section within one transaction. Deleting the section deletes its articles.
 */
@Entity(tableName = "articles",
        indices = @Index(value = {"title_key", "edition_id", "dataset_key", "section_id", "content_key"}, unique = true),
        foreignKeys = @ForeignKey(
                entity = SectionEntity.class,
                parentColumns = {"title_key", "edition_id", "dataset_key", "section_id"},
                childColumns = {"title_key", "edition_id", "dataset_key", "section_id"},
                onDelete = ForeignKey.CASCADE,
                deferred = true)
)
public class ArticleEntity extends ContentMappingEntity {
    // These are the values updateBodyType writes to the body_type column.
    public static final String BODY_TYPE_ELEMENTS = "BODY_ELEMENTS";
    public static final String BODY_TYPE_PARAGRAPHS = "BODY_PARAGRAPHS";
    public static final String BODY_TYPE_HTML = "BODY_HTML";
    public static final String BODY_TYPE_LIVE_WEB_VIEW = "BODY_WEB_VIEW";
    public static final String BODY_TYPE_ENCRYPTED = "BODY_ENCRYPTED";
    public static final String BODY_TYPE_UNKNOWN = "BODY_UNKNOWN";

    public static final Parcelable.Creator<ArticleEntity> CREATOR = new Parcelable.Creator<ArticleEntity>() {
        @Override
        public ArticleEntity createFromParcel(Parcel in) {
            return new ArticleEntity(in);
        }

        @Override
        public ArticleEntity[] newArray(int size) {
            return new ArticleEntity[size];
        }
    };
    @ColumnInfo(name = "summary_headline")
    public String summaryHeadline;
    @ColumnInfo(name = "template_key")
    public String templateKey;
    @ColumnInfo(name = "abstract_html")
    public String abstractHTML;
    public String topic;
    @ColumnInfo(name = "original_content_id")
    public String originalContentId;
    @ColumnInfo(name = "channel_id")
    public String channelId;
    @ColumnInfo(name = "channel_name")
    public String channelName;
    @ColumnInfo(name = "sub_type")
    public String subType;
    @ColumnInfo(name = "can_comment")
    public boolean canComment;

    @ColumnInfo(name = "body_html")
    public String bodyHTML;
    @ColumnInfo(name = "encrypted_body", typeAffinity = ColumnInfo.BLOB)
    public byte[] encryptedBodyHTML = new byte[0];
    @ColumnInfo(name = "body_elements")
    public String body;

    @ColumnInfo(name = "body_type")
    public String bodyType;

    // Room does not store these lists as columns; bodyElements reaches the database only as JSON
    // in body, through updateBodyType.
    @Ignore
    public List<MediaResourceEntity> media = new ArrayList<>();
    @Ignore
    public List<ContentElement> bodyElements = new ArrayList<>();
    @Ignore
    public List<ArticleExtrasEntity> articleExtras = new ArrayList<>();

    public ArticleEntity() {
        super();
    }

    // Reads must follow the order of writeToParcel exactly, after the base fields that super(in)
    // consumes. Each byte array or list read is wrapped so that a failure is logged and
    // construction goes on instead of throwing.
    public ArticleEntity(Parcel in) {
        super(in);
        summaryHeadline = in.readString();
        abstractHTML = in.readString();
        originalContentId = in.readString();
        canComment = in.readByte() == 1;
        channelName = in.readString();
        templateKey = in.readString();
        topic = in.readString();
        channelId = in.readString();
        subType = in.readString();

        bodyHTML = in.readString();

        try {
            encryptedBodyHTML = in.createByteArray();
        } catch (Exception e) {
            LogUtils.w("Unable to restore article encrypted body byte array", e);
        }

        body = in.readString();
        bodyType = in.readString();

        try {
            // readTypedList fills the list that was already created by the field initialiser.
            in.readTypedList(bodyElements, ContentElement.CREATOR);
        } catch (Exception e) {
            LogUtils.w("Unable to restore article ContentElement body", e);
        }

        try {
            in.readTypedList(media, MediaResourceEntity.CREATOR);
        } catch (Exception e) {
            LogUtils.w("Unable to restore article Media list");
        }

        try {
            in.readTypedList(articleExtras, ArticleExtrasEntity.CREATOR);
        } catch (Exception e) {
            LogUtils.w("Unable to restore article Extras list");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written first, matching the super(in) call in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(summaryHeadline);
        dest.writeString(abstractHTML);
        dest.writeString(originalContentId);
        dest.writeByte((byte) (canComment ? 1 : 0));
        dest.writeString(channelName);
        dest.writeString(templateKey);
        dest.writeString(topic);
        dest.writeString(channelId);
        dest.writeString(subType);

        dest.writeString(bodyHTML);
        // A null is replaced by an empty array, so createByteArray on the reading side always has
        // an array to read.
        dest.writeByteArray(encryptedBodyHTML == null ? new byte[0] : encryptedBodyHTML);
        dest.writeString(body);
        dest.writeString(bodyType);
        dest.writeTypedList(bodyElements);
        dest.writeTypedList(media);
        dest.writeTypedList(articleExtras);

    }

    // Serialises the element list with the shared Gson parser; returns null only when the list
    // itself is null.
    private String getBodyElementsString() {
        if (this.bodyElements == null) {
            return null;
        }
        return HermesGsonHelper.getGsonParser().toJson(this.bodyElements);
    }

    // A null or empty string leaves bodyElements unchanged. Malformed JSON is logged together with
    // the raw text, and the previous list is kept.
    private void setBodyElementsString(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Type bodyListType = new TypeToken<List<ContentElement>>() {
        }.getType();
        try {
            this.bodyElements = HermesGsonHelper.getGsonParser().fromJson(json, bodyListType);
        } catch (JsonSyntaxException e) {
            LogUtils.w("Error while parsing ContentElement body:", e);
            LogUtils.d("Raw body: " + json);
        }
    }

    // Syncing happens before classification. If body is empty and there are elements, the elements
    // are serialised into body. If body holds JSON and the list is empty, the list is parsed from
    // body. Classification then goes by priority. For example, an article with elements and
    // bodyHTML becomes BODY_ELEMENTS, and one whose bodyHTML contains "content_body_array" and has
    // no elements becomes BODY_PARAGRAPHS.
    public void updateBodyType() {
        // This line calls bodyElements.size() with no null check, so it requires bodyElements to
        // be non-null.
        if (TextUtils.isEmpty(this.body) && this.bodyElements.size() > 0) {
            this.body = getBodyElementsString();
        } else if (!TextUtils.isEmpty(this.body) && this.bodyElements.size() == 0) {
            setBodyElementsString(this.body);
        }

        if (this.bodyElements != null && this.bodyElements.size() > 0) {
            this.bodyType = BODY_TYPE_ELEMENTS;
        } else if (!TextUtils.isEmpty(this.bodyHTML)) {
            if (this.bodyHTML.contains("content_body_array")) {
                this.bodyType = BODY_TYPE_PARAGRAPHS;
            } else {
                this.bodyType = BODY_TYPE_HTML;
            }
        } else if (encryptedBodyHTML != null && encryptedBodyHTML.length > 0) {
            this.bodyType = BODY_TYPE_ENCRYPTED;
        } else {
            this.bodyType = BODY_TYPE_UNKNOWN;
        }
    }

    // Returns true when bodyType was never set, as well as when it was classified as unknown.
    public boolean hasEmptyBody() {
        return this.bodyType == null || this.bodyType.equals(BODY_TYPE_UNKNOWN);
    }

}
