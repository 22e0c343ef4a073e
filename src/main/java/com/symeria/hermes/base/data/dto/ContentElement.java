/*
 * Holds the data of one content element: a type string, HTML, image and thumbnail URLs with their
 * sizes, a caption, links, provider, author, title, version and an overall width and height. It
 * extends BaseRoomEntity and is Parcelable. The Parcel constructor and writeToParcel handle the
 * superclass state first and then all nineteen fields in one fixed order, which is not the
 * declaration order.
 */
package com.symeria.hermes.base.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.symeria.hermes.base.data.room.entities.base.BaseRoomEntity;

public class ContentElement extends BaseRoomEntity {

    public String type;
    public String html;
    public String imageURL;
    public int imageHeight;
    public int imageWidth;
    public String caption;
    public String url;
    public String thumbnailUrl;
    public int thumbnailHeight;
    public int thumbnailWidth;
    public String link;
    public String providerUrl;
    public String providerName;
    public int height;
    public int width;
    public String title;
    public String authorName;
    public String authorUrl;
    public String version;

    public ContentElement() {
    }

    public ContentElement(final Parcel in) {
        // The parent state has to come off the Parcel first, matching the order used by
        // writeToParcel.
        super(in);

        // Reads must match writeToParcel exactly. Swapping two neighbouring reads of the same
        // type, such as width and height, still runs but quietly puts each value in the other
        // field.
        type = in.readString();
        html = in.readString();
        imageURL = in.readString();
        imageHeight = in.readInt();
        imageWidth = in.readInt();
        caption = in.readString();
        url = in.readString();
        thumbnailUrl = in.readString();
        thumbnailHeight = in.readInt();
        thumbnailWidth = in.readInt();
        // From here the read order departs from the declarations: provider fields, version, author
        // fields, title, width, height and finally link.
        providerUrl = in.readString();
        providerName = in.readString();
        version = in.readString();
        authorName = in.readString();
        authorUrl = in.readString();
        title = in.readString();
        width = in.readInt();
        height = in.readInt();
        link = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        // Each write pairs with the read at the same position in the Parcel constructor, so a new
        // field has to go in at the same place in both.
        dest.writeString(type);
        dest.writeString(html);
        dest.writeString(imageURL);
        dest.writeInt(imageHeight);
        dest.writeInt(imageWidth);
        dest.writeString(caption);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeInt(thumbnailHeight);
        dest.writeInt(thumbnailWidth);
        dest.writeString(providerUrl);
        dest.writeString(providerName);
        dest.writeString(version);
        dest.writeString(authorName);
        dest.writeString(authorUrl);
        dest.writeString(title);
        // Width is written before height, the same order the constructor reads them.
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(link);
    }

    @Override
    public String toString() {
        return "ContentElement{" +
                "type='" + type + '\'' +
                ", html='" + html + '\'' +
                ", url='" + imageURL + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", thumbnailHeight=" + thumbnailHeight +
                ", thumbnailWidth=" + thumbnailWidth +
                ", providerUrl='" + providerUrl + '\'' +
                ", providerName='" + providerName + '\'' +
                ", version='" + version + '\'' +
                ", authorName='" + authorName + '\'' +
                ", authorUrl='" + authorUrl + '\'' +
                ", title='" + title + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }

    /**
     * Parcelable creator that rebuilds elements through the Parcel constructor.
     */
    public static final Parcelable.Creator<ContentElement> CREATOR = new Parcelable.Creator<ContentElement>() {
        @Override
        public ContentElement createFromParcel(final Parcel in) {
            return new ContentElement(in);
        }

        @Override
        public ContentElement[] newArray(final int size) {
            return new ContentElement[size];
        }
    };
}
