/*
 * Turns one article JSON object into an ArticleEntity through a Gson TypeAdapter that pulls tokens
 * by hand instead of reflecting over fields. read walks the top-level keys, copies scalars
 * straight onto the entity, and hands three nested values to helpers: readCounts fills the media
 * counters on the same entity, getBodyElements builds the body's ContentElements with
 * readContentElement doing each one, and readMediaContainer flattens the media resources into one
 * list. The helpers called from read open and close the value they are given, so the shared
 * JsonReader ends up just past it. Keys the code does not know are skipped whole.
 */
package com.symeria.hermes.base.io.gson;

import android.util.Base64;

import com.symeria.hermes.base.data.dto.ContentElement;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Deserializes an article entity.
 */
public class ContentDeserializer extends TypeAdapter<ArticleEntity> {

    @Override
    public void write(JsonWriter out, ArticleEntity value) throws IOException {

    }

    /**
     * Fields are matched by name in whatever order they arrive; fields absent from the JSON keep
     * the value a new ArticleEntity starts with, and when two aliases of one field both appear,
     * the one later in the object wins.
     */
    @Override
    public ArticleEntity read(JsonReader reader) throws IOException {
        ArticleEntity entity = new ArticleEntity();

        // The reader must sit on the start of an object; any other token, a JSON null included,
        // makes beginObject throw IllegalStateException.
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            if ("type".equals(name)) {
                entity.type = reader.nextString();
                // Only the exact, case-sensitive type "LiveWebView" sets bodyType; every other
                // type leaves bodyType as the new entity had it.
                if (entity.type.equals("LiveWebView")) {
                    entity.bodyType = "BODY_WEB_VIEW";
                }

            } else if ("contentKey".equals(name)) {
                entity.contentKey = reader.nextString();

            } else if ("label".equals(name) || "headline".equals(name)) {
                // label and headline both write headline, so if both are present the later one is
                // kept.
                entity.headline = reader.nextString();

            } else if ("byline".equals(name) || "byLine".equals(name)) {
                entity.byline = reader.nextString();

            } else if ("abstrct".equals(name) || "summaryAbstractHTML".equals(name)
                       || "summaryAbstract".equals(name)) {
                // Three spellings feed the same summaryAbstract field.
                entity.summaryAbstract = reader.nextString();

            } else if ("index".equals(name)) {
                entity.index = reader.nextInt();

            } else if ("location".equals(name)) {
                entity.location = reader.nextString();

            } else if ("id".equals(name)) {
                // The id may arrive as a JSON string or a number; peek picks the reader call so
                // that both end up as text in contentId.
                if (reader.peek() == JsonToken.STRING) {
                    entity.contentId = reader.nextString();
                } else {
                    // A number such as 42 becomes "42"; nextInt throws NumberFormatException for a
                    // fraction or a value outside int range.
                    entity.contentId = reader.nextInt() + "";
                }

            } else if ("thumbnailURL".equals(name)) {
                entity.thumbnailURL = reader.nextString();

            } else if ("publishDate".equals(name)) {
                // publishDate and lastModifiedDate are stored as the raw long the JSON carries,
                // with no unit conversion here.
                entity.publishDate = reader.nextLong();

            } else if ("lastModifiedDate".equals(name)) {
                entity.lastModifiedDate = reader.nextLong();

            } else if ("keyIndex".equals(name)) {
                entity.keyIndex = reader.nextString();

            } else if ("summaryHeadline".equals(name)) {
                entity.summaryHeadline = reader.nextString();

            } else if ("abstractHtml".equals(name)) {
                entity.abstractHTML = reader.nextString();

            } else if ("originalContentId".equals(name)) {
                entity.originalContentId = reader.nextString();

            } else if ("canComment".equals(name)) {
                // nextBoolean needs a literal true or false; a quoted "true" makes it throw.
                entity.canComment = reader.nextBoolean();

            } else if ("channelName".equals(name)) {
                entity.channelName = reader.nextString();

            } else if ("publicUrl".equals(name)) {
                entity.publicUrl = reader.nextString();

            } else if ("templateKey".equals(name)) {
                entity.templateKey = reader.nextString();

            } else if ("topic".equals(name)) {
                entity.topic = reader.nextString();

            } else if ("channelId".equals(name)) {
                entity.channelId = reader.nextString();

            } else if ("subType".equals(name)) {
                entity.subType = reader.nextString();

            } else if ("bodyHTML".equals(name)) {
                entity.bodyHTML = reader.nextString();

            } else if ("encryptedBodyHTML".equals(name) || "encryptedBody".equals(name)) {
                // Either key carries the body as base64 text, decoded into raw bytes, e.g. "AQID"
                // gives {1, 2, 3}; the bytes are stored as they are, still encrypted, and invalid
                // base64 makes Base64.decode throw IllegalArgumentException.
                String base64ByteString = reader.nextString();
                byte[] bodyByteArray;
                bodyByteArray = Base64.decode(base64ByteString, Base64.NO_WRAP);
                entity.encryptedBodyHTML = bodyByteArray;

            } else if ("counts".equals(name)) {
                // counts is a nested object; readCounts writes its image, video and audio numbers
                // straight onto this entity rather than returning them.
                readCounts(entity, reader);

            } else if ("body".equals(name)) {
                // body is an object whose elements array holds the article's parts;
                // getBodyElements returns them in order.
                entity.bodyElements = getBodyElements(reader);

            } else if ("mediaContainer".equals(name)) {
                // The media list replaces the entity's media field as a whole.
                entity.media = readMediaContainer(reader);

            } else {
                // skipValue drops the whole value, nested objects and arrays included, so the next
                // pass of the loop starts at a name.
                reader.skipValue();
            }
        }

        // Consumes the closing brace so the caller's reader sits just past this article.
        reader.endObject();

        return entity;
    }

    /**
     * Expects the reader on the counts object; unknown counters are skipped, and counters missing
     * from the object leave the entity's fields unchanged.
     */
    private void readCounts(ArticleEntity entity, JsonReader reader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if ("image".equals(name)) {
                entity.imageCount = reader.nextInt();

            } else if ("video".equals(name)) {
                entity.videoCount = reader.nextInt();

            } else if ("audio".equals(name)) {
                entity.audioCount = reader.nextInt();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Reads a mediaContainer shaped like {mediaLists: [{resources: [{...}, ...]}, ...]} and
     * returns every resource of every list in one flat list in document order, without keeping the
     * list boundaries; an object without mediaLists gives an empty list.
     */
    private List<MediaResourceEntity> readMediaContainer(JsonReader reader) throws IOException {
        List<MediaResourceEntity> entities = new ArrayList<>();
        MediaResourceEntity entity;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();

            if ("mediaLists".equals(name)) {
                reader.beginArray();
                while (reader.hasNext()) { // iterates over each media list
                    reader.beginObject();
                    while (reader.hasNext()) { // iterates over media list
                        String mListName = reader.nextName();

                        if ("resources".equals(mListName)) {
                            reader.beginArray();
                            while (reader.hasNext()) { // iterates over each resource in media list
                                // A fresh entity per resource object, so no values carry over from
                                // the previous resource.
                                entity = new MediaResourceEntity();
                                reader.beginObject();
                                while (reader.hasNext()) { // one resource read in here
                                    String resourceName = reader.nextName();

                                    if ("type".equals(resourceName)) {
                                        // The type is lowercased with Locale.ROOT, so "Image" and
                                        // "IMAGE" both become "image" whatever the device language
                                        // is.
                                        entity.type = reader.nextString().toLowerCase(Locale.ROOT);

                                    } else if ("thumbnailURL".equals(resourceName)) {
                                        entity.thumbnailURL = reader.nextString();

                                    } else if ("index".equals(resourceName)) {
                                        entity.index = reader.nextInt();

                                    } else if ("imageURL".equals(resourceName)) {
                                        // imageURL, url and resourceUri all set resourceUri; if a
                                        // resource has more than one of them, the last in the
                                        // object wins.
                                        entity.resourceUri = reader.nextString();

                                    } else if ("imageWidth".equals(resourceName)) {
                                        // imageWidth and resourceWidth share resourceWidth, as
                                        // imageHeight and resourceHeight share resourceHeight;
                                        // again the later key wins.
                                        entity.resourceWidth = reader.nextInt();

                                    } else if ("imageHeight".equals(resourceName)) {
                                        entity.resourceHeight = reader.nextInt();

                                    } else if ("url".equals(resourceName)) {
                                        entity.resourceUri = reader.nextString();

                                    } else if ("caption".equals(resourceName)) {
                                        entity.caption = reader.nextString();

                                    } else if ("resourceWidth".equals(resourceName)) {
                                        entity.resourceWidth = reader.nextInt();

                                    } else if ("resourceHeight".equals(resourceName)) {
                                        entity.resourceHeight = reader.nextInt();

                                    } else if ("resourceUri".equals(resourceName)) {
                                        entity.resourceUri = reader.nextString();

                                    } else if ("cropWidth".equals(resourceName)) {
                                        entity.cropWidth = reader.nextInt();

                                    } else if ("cropHeight".equals(resourceName)) {
                                        entity.cropHeight = reader.nextInt();

                                    } else if ("cropOffsetX".equals(resourceName)) {
                                        entity.cropOffsetX = reader.nextInt();

                                    } else if ("cropOffsetY".equals(resourceName)) {
                                        entity.cropOffsetY = reader.nextInt();

                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                // Added once all the resource's fields are read; endObject then
                                // moves past its closing brace.
                                entities.add(entity);
                                reader.endObject();
                            }
                            reader.endArray();

                        } else {
                            // Keys other than resources inside a media list are skipped whole, as
                            // are keys other than mediaLists at the top.
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
                reader.endArray();

            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return entities;
    }

    /**
     * Expects the body object; only its elements array is read, and each array item contributes
     * only its content object, so an item without content adds nothing and a body without elements
     * gives an empty list.
     */
    public List<ContentElement> getBodyElements(JsonReader reader) throws IOException {
        List<ContentElement> elements = new ArrayList<>();

        reader.beginObject();
        while (reader.hasNext()) {
            // nextName consumes the name in the test, so the else branch skips just that name's
            // value.
            if (reader.nextName().equals("elements")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        if (reader.nextName().equals("content")) {
                            // readContentElement reads only the fields inside the object, so the
                            // object is opened here and closed right after it returns.
                            reader.beginObject();
                            elements.add(readContentElement(reader));
                            reader.endObject();
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return elements;
    }

    /**
     * Reads fields until the end of the current object, which the caller must already have opened
     * and must close afterwards; link, image, oEmbed and caption data all land on one
     * ContentElement, and fields not in the JSON stay unset.
     */
    private ContentElement readContentElement(JsonReader reader) throws IOException {
        ContentElement element = new ContentElement();
        while (reader.hasNext()) {
            String tag = reader.nextName();

            if (tag.equals("type")) {
                element.type = reader.nextString();

            } else if (tag.equals("html")) {
                element.html = reader.nextString();

            } else if (tag.equals("link")) {
                element.link = reader.nextString();

            } else if (tag.equals("oembedContent")) {
                // peek tells the text form from the object form without consuming anything.
                JsonToken token = reader.peek();
                if (token == JsonToken.STRING) {
                    element.html = reader.nextString();
                    //oembedContent may be a plain string instead of JSON;
                    //it is then treated as a YouTube embed
                    element.providerName = "other_yt";
                } else if (token == JsonToken.BEGIN_OBJECT) {
                    // In the object form, oEmbed html and thumbnail_url share the element's html
                    // and thumbnailUrl with the outer html and thumbnailURL keys, so whichever is
                    // read last is kept.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String oTag = reader.nextName();

                        if (oTag.equals("html")) {
                            element.html = reader.nextString();

                        } else if (oTag.equals("thumbnail_url")) {
                            element.thumbnailUrl = reader.nextString();

                        } else if (oTag.equals("provider_url")) {
                            element.providerUrl = reader.nextString();

                        } else if (oTag.equals("thumbnail_height")) {
                            element.thumbnailHeight = reader.nextInt();

                        } else if (oTag.equals("provider_name")) {
                            element.providerName = reader.nextString();

                        } else if (oTag.equals("version")) {
                            element.version = reader.nextString();

                        } else if (oTag.equals("author_name")) {
                            element.authorName = reader.nextString();

                        } else if (oTag.equals("width")) {
                            element.width = reader.nextInt();

                        } else if (oTag.equals("title")) {
                            element.title = reader.nextString();

                        } else if (oTag.equals("height")) {
                            element.height = reader.nextInt();

                        } else if (oTag.equals("thumbnail_width")) {
                            element.thumbnailWidth = reader.nextInt();

                        } else if (oTag.equals("author_url")) {
                            element.authorUrl = reader.nextString();

                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                }
            } else if (tag.equals("thumbnailURL")) {
                // thumbnailURL shares thumbnailUrl with the oEmbed thumbnail_url; the value read
                // last is kept.
                element.thumbnailUrl = reader.nextString();

            } else if (tag.equals("imageURL")) {
                element.imageURL = reader.nextString();

            } else if (tag.equals("imageWidth")) {
                element.imageWidth = reader.nextInt();

            } else if (tag.equals("imageHeight")) {
                element.imageHeight = reader.nextInt();

            } else if (tag.equals("thumbnailURL")) {
                element.thumbnailUrl = reader.nextString();

            } else if (tag.equals("url")) {
                element.url = reader.nextString();

            } else if(tag.equals("caption")) {
                element.caption = reader.nextString();

            } else {
                // Unknown tags are skipped whole so the loop stays aligned on names.
                reader.skipValue();
            }
        }
        // The object's closing brace is left for the caller to consume.
        return element;
    }
}
