package com.symeria.hermes.base.data.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one feed entry: text fields for date, category, headline, byline, summary and
 * content key, plus optional debug links, an image, a gallery image and a YouTube id, each held in
 * its own nested class.
 */
public class FeedItem {

    public String published;
    public String category;
    public String headline;
    public String byline;
    /**
     * The JSON key abstract is a Java keyword, so it is mapped to summary.
     */
    @SerializedName("abstract")
    public String summary;
    public String contentKey;
    /**
     * Nested objects are left null when the matching JSON object is missing.
     */
    public FeedDebugInfo debug;
    public FeedImage image;
    public FeedGalleryImage galleryImage;
    public FeedYouTube youtube;

    public class FeedDebugInfo {
        public String polopolyLink;
        public String dataLink;
        public String betaLink;
        public String publisherLink;
    }

    public class FeedImage {
        public String id;
        public String caption;
        public String credit;
        public String url;
    }

    public class FeedGalleryImage {
        public String id;
        public String caption;
        public String url;
        public String thumb;
    }

    public class FeedYouTube {
        public String id;
    }
}
