/*
 * Downloads one article's JSON from the content host, pulls figures, YouTube embeds and embedded
 * tweets out of the body HTML into media and extras records, and stores everything in the Room
 * database. When the device is offline, or the server answers not-modified for the stored ETag,
 * the cached article is returned instead. For entitled readers of the continuous title, the
 * encrypted body is decrypted with an AES key that is taken from KeyCache or requested from the
 * key endpoint. When decryptBody is set, the parsed article is returned directly and nothing is
 * written to the database.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.NetUtils;
import com.symeria.athena.utils.StringUtil;
import com.symeria.hermes.base.data.dto.ContentElement;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.dto.KeyRequestEntity;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.ArticleExtrasEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.gson.ContentDeserializer;
import com.symeria.hermes.base.io.service.KeyCache;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.google.gson.stream.JsonReader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;

public class ArticleDownloadTask extends HermesAuthAsyncTask<ArticleEntity> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long dataSetId;
    private String contentKey;
    private String contentPath;
    /**
     * When true, execAuthAction returns the downloaded entity without persisting it, decrypting
     * first if the reader is entitled.
     */
    private boolean decryptBody;
    /**
     * The key index sent to the key endpoint and cached in KeyCache. It is copied onto the article
     * only in the decryptBody path.
     */
    private String keyIndex;

    public ArticleDownloadTask(final Context context, final String titleKey, final long editionId,
                               final String dataSetKey, final long dataSetId,
                               final String contentKey,
                               final BaseTaskCallback<ArticleEntity> callback) {
        // The short form passes a null contentPath, so the path is later read from the stored
        // article row. It also passes a null keyIndex and disables in-memory decryption.
        this(context, titleKey, editionId, dataSetKey, dataSetId, contentKey, null, null, false, callback);
    }

    public ArticleDownloadTask(final Context context, final String titleKey, final long editionId,
                               final String dataSetKey, final long dataSetId,
                               final String contentKey, String contentPath, String keyIndex, boolean decryptBody,
                               final BaseTaskCallback<ArticleEntity> callback) {
        super(context, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.dataSetId = dataSetId;
        this.contentKey = contentKey;
        this.contentPath = contentPath;
        this.decryptBody = decryptBody;
        this.keyIndex = keyIndex;
    }

    @Override
    public AuthActionResult<ArticleEntity> execAuthAction() throws Exception {

        if (!NetUtils.isConnected(context)) {
            // An offline call never fails. It yields the stored article, or null if the article
            // was never saved.
            return new AuthActionResult<>(getCachedArticle());
        }

        String baseUrl = HostPreferences.get().getContentBaseHost(context);
        if (TextUtils.isEmpty(baseUrl)) {
            throw new HermesActionException(-1, "DataSet baseUrl is null");
        }
        if (TextUtils.isEmpty(contentPath)) {
            // When no path was passed in, the path must already be stored for this article.
            // Otherwise the task fails with -1 before making any request.
            contentPath = getHermesDatabase().articleDao().getContentPath(titleKey, editionId, dataSetKey, dataSetId, contentKey);
            if (TextUtils.isEmpty(contentPath)) {
                throw new HermesActionException(-1, "Content location is null for : " + contentKey);
            }
        }

        // The stored ETag is sent with the GET, so an unchanged article can be answered as
        // not-modified and served from the cache further below.
        String etag = getHermesDatabase().articleDao().getEtag(titleKey, editionId, dataSetKey, dataSetId, contentKey);
        JsonGetRequest request = new JsonGetRequest(baseUrl + contentPath, etag);
        Response response = executeRequest(request, true);
        if (response.isSuccessful()) {
            ArticleEntity articleEntity = gson.fromJson(response.body().charStream(), ArticleEntity.class);
            articleEntity.updateBodyType();
            articleEntity.downloaded = true;
            //strip tags if they exists
            if (!TextUtils.isEmpty(articleEntity.headline)) {
                // Markup is removed from the headline only. The body is handled by extractMedia.
                articleEntity.headline = StringUtil.stripTags(articleEntity.headline);
            }
            extractMedia(articleEntity);
            if (decryptBody) {
                // Decryption needs all three checks to pass: the feed entitlement, this title
                // being the configured continuous title, and an entitled product state.
                boolean decrypt = (UiConfig.hasEntitlementForFeed(context) && titleKey.equals(ConfigUtil.getContinuousTitleKey(context)) && BaobabAccountPreferences.get().getProductState(context).isEntitled());
                if (decrypt) {
                    articleEntity.keyIndex = keyIndex;
                    decryptBodyElements(articleEntity);
                }
                // This path skips the insert, the ETag, the media rows and markDownloaded, so the
                // database still holds the previous version.
                return new AuthActionResult<>(articleEntity);
            } else {
                RoomUtil.insertArticleEntity(
                        getHermesDatabase(),
                        titleKey, editionId,
                        dataSetKey, dataSetId, articleEntity
                );
                // The ETag is saved only after the article row exists. A response without one
                // leaves the old tag in place.
                String eTag = response.header("ETag");
                if (!TextUtils.isEmpty(eTag)) {
                    getHermesDatabase().articleDao().setEtag(titleKey, editionId,
                            dataSetKey, dataSetId, contentKey, eTag);
                }
                // Clear old media and insert new
                clearMediaResources();
                if (articleEntity.media != null && articleEntity.media.size() > 0) {
                    for (MediaResourceEntity media : articleEntity.media) {
                        try {
                            // Each media row is linked to the article by content key. A failed
                            // insert is logged and skipped, so one bad row does not abort the
                            // download.
                            media.contentKey = contentKey;
                            getHermesDatabase().mediaResourceDao().insert(media);
                        } catch (Exception e) {
                            LogUtils.w("Unable to insert media for article " + contentKey + "/" + media.resourceUri);
                        }
                    }
                }
                if (articleEntity.articleExtras != null && articleEntity.articleExtras.size() > 0) {
                    getHermesDatabase().articleExtrasDao().insertAll(articleEntity.articleExtras);
                }
                markDownloaded();
                // Reload the stored entity
                ArticleEntity updated = getCachedArticle();
                actionResult = new AuthActionResult<>(updated);
            }
        } else if (isResponseNotModified(response)) {
            // Use current cached version
            actionResult = new AuthActionResult<>(getCachedArticle());
        } else {
            // Any other status is turned into an error result by the shared auth-task handler.
            actionResult = handleErrorResponses(response);
        }
        return actionResult;
    }


    private void clearMediaResources() {
        getHermesDatabase().mediaResourceDao().deleteForArticle(contentKey);
    }

    /**
     * Returns null when the article is not stored. Otherwise it attaches the stored media and
     * extras to the row, because they live in separate tables.
     */
    private ArticleEntity getCachedArticle() {
        ArticleEntity article = getHermesDatabase().articleDao().getArticleByContentKey(titleKey, editionId, dataSetKey, dataSetId, contentKey);
        if (article != null) {
            article.updateBodyType();
            article.media = getHermesDatabase().mediaResourceDao().getMediaForContent(contentKey);
            article.articleExtras = getHermesDatabase().articleExtrasDao().getExtrasForContent(contentKey);

            //Only decrypt for an entitled reader of the continuous title
            boolean decrypt = (UiConfig.hasEntitlementForFeed(context) && titleKey.equals(ConfigUtil.getContinuousTitleKey(context)) && BaobabAccountPreferences.get().getProductState(context).isEntitled());
            // A stored article without a keyIndex is treated as unencrypted and returned as
            // stored.
            if (decrypt && !TextUtils.isEmpty(article.keyIndex)) {
                decryptBodyElements(article);
            }
        }
        return article;
    }

    /**
     * Decrypts encryptedBodyHTML into bodyElements. Whether the key is missing, empty or
     * decryption throws, bodyType is still set to BODY_ELEMENTS and the existing bodyElements are
     * kept.
     */
    private void decryptBodyElements(ArticleEntity article) {
        try {
            byte[] decryptionKey = fetchDecryptionKey(article.contentKey, article.keyIndex);
            if (decryptionKey != null && decryptionKey.length > 0) {
                //decrypt bodyHTML
                SecretKeySpec secret = new SecretKeySpec(decryptionKey, "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, secret);
                CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(article.encryptedBodyHTML), cipher);
                BufferedReader reader = new BufferedReader(new InputStreamReader(cipherInputStream));
                String line;
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators, so the decrypted text is joined into one string
                // before ContentDeserializer parses it as JSON.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                ContentDeserializer contentDeserializer = new ContentDeserializer();
                article.bodyElements = contentDeserializer.getBodyElements(new JsonReader(new StringReader(sb.toString())));
                article.bodyType = "BODY_ELEMENTS";
            } else {
                article.bodyType = "BODY_ELEMENTS";
            }
        } catch (Exception e) {
            LogUtils.w("Exception while trying to fetch decryption key", e);
            article.bodyType = "BODY_ELEMENTS";
        }
    }

    private void markDownloaded() {
        getHermesDatabase().articleDao().setDownloaded(titleKey, editionId,
                dataSetKey, dataSetId, contentKey);
    }

    /**
     * Scans each html body element and moves what it finds out of the HTML into media or extras.
     * The patterns are compiled without DOTALL, so a figure, image, video link or tweet that spans
     * a line break is not matched. Each matcher runs over the HTML as it was when the matcher was
     * created, so removing text from element.html does not disturb the loop that is running.
     */
    private void extractMedia(ArticleEntity articleEntity) {
        Pattern figurePattern = Pattern.compile("<figure>(.+?)</figure>");
        Pattern imagePattern = Pattern.compile("<img src=\"?(.+)?\"\\s*(\\/>|><\\/img>)");
        Pattern videoPattern = Pattern.compile("\\[video\\]\\((.+)\\)");
        Pattern youtubePattern = Pattern.compile("(https?:\\/\\/(?:www\\.)?youtube.com/embed/[A-Za-z0-9-_]*)");
        Pattern twitterTags = Pattern.compile("<([A-Za-z][A-Za-z0-9]*)\\b[^>]*>(.*?)<\\/\\1>");

        // Only elements of type html are examined. The other element types pass through unchanged.
        for (ContentElement element : articleEntity.bodyElements) {
            if (element.type.equals("html")) {
                Matcher matcher = figurePattern.matcher(element.html);
                //try get image
                while (matcher.find()) {
                    String figure = matcher.group();
                    String content = matcher.group(1);
                    Matcher imageMatcher = imagePattern.matcher(content);
                    // Only the first img in a figure becomes an image record. The rest of the
                    // figure, with the img tag removed, is turned into plain text and used as the
                    // caption.
                    if (imageMatcher.find()) {
                        String image = imageMatcher.group();
                        String url = imageMatcher.group(1);
                        String caption = content.replace(image, "");
                        element.html = element.html.replace(figure, "");
                        MediaResourceEntity mediaResourceEntity = new MediaResourceEntity();
                        mediaResourceEntity.type = "image";
                        mediaResourceEntity.resourceUri = url;
                        mediaResourceEntity.caption = Html.fromHtml(caption).toString();
                        if (articleEntity.media == null) {
                            articleEntity.media = new ArrayList<>();
                        }
                        articleEntity.media.add(mediaResourceEntity);
                    }
                    Matcher videoMatcher = videoPattern.matcher(content);
                    // A [video](url) marker inside the figure becomes a video record, and the
                    // whole figure is removed from the HTML.
                    while (videoMatcher.find()) {
                        videoMatcher.group();
                        String url = videoMatcher.group(1);
                        element.html = element.html.replace(figure, "");
                        MediaResourceEntity mediaResourceEntity = new MediaResourceEntity();
                        mediaResourceEntity.type = "video";
                        mediaResourceEntity.resourceUri = url;
                        if (articleEntity.media == null)
                            articleEntity.media = new ArrayList<>();
                        articleEntity.media.add(mediaResourceEntity);
                    }
                }

                //youtube video
                Matcher tagMatcher = youtubePattern.matcher(element.html);
                // Each YouTube embed URL is cut out of the HTML and recorded as a
                // video.youtube_link media item.
                while (tagMatcher.find()) {
                    String url = tagMatcher.group();
                    if (url.contains("youtube.com")) {
                        element.html = element.html.replace(url, "");
                        MediaResourceEntity mediaResourceEntity = new MediaResourceEntity();
                        mediaResourceEntity.type = "video.youtube_link";
                        mediaResourceEntity.resourceUri = url;
                        if (articleEntity.media == null)
                            articleEntity.media = new ArrayList<>();
                        articleEntity.media.add(mediaResourceEntity);
                    }
                }

                //embedded tweets
                Matcher twitterTagMatcher = twitterTags.matcher(element.html);
                while (twitterTagMatcher.find()) {
                    // The back-reference makes the match run from an opening tag to the closing
                    // tag of the same name. Only blockquotes are considered further.
                    if (!twitterTagMatcher.group().startsWith("<blockquote"))
                        continue;
                    // A blockquote that mentions twitter-tweet or twitter-video is stored whole as
                    // a tweet extra and then removed from the HTML. Other blockquotes stay in
                    // place.
                    if (twitterTagMatcher.group().contains("twitter-video") || twitterTagMatcher.group().contains("twitter-tweet")) {
                        ArticleExtrasEntity articleExtrasEntity = new ArticleExtrasEntity();
                        articleExtrasEntity.type = "tweet";
                        articleExtrasEntity.extra = twitterTagMatcher.group();
                        if (articleEntity.articleExtras == null)
                            articleEntity.articleExtras = new ArrayList<>();
                        articleEntity.articleExtras.add(articleExtrasEntity);
                        element.html = element.html.replace(twitterTagMatcher.group(), "");
                    }
                }
            }
        }

    }

    /**
     * Returns an empty array when the key endpoint answers with any status other than success or
     * 412, and the caller treats that as having no key. A successful fetch is cached under
     * keyIndex so later articles with the same index skip the request.
     */
    private byte[] fetchDecryptionKey(String contentKey, String keyIndex) throws Exception {
        KeyCache keyCache = KeyCache.getInstance();
        byte[] decryptionKey = new byte[0];
        if (keyCache.hasKeyIndexForContentKey(keyIndex, contentKey)) {
            //already cached
            decryptionKey = keyCache.getDecryptionKeyFromCache(keyIndex);
        } else {
            //build endpoint and request key
            String keyRequestUrl = ConfigUtil.getKeyRequestURL(context) + "content/" + contentKey + "?keyIndex=" + keyIndex;
            JsonPostRequest keyRequest = new JsonPostRequest(keyRequestUrl, buildKeyRequestJson());
            Response keyRequestResponse = executeRequest(keyRequest);
            if (keyRequestResponse.isSuccessful()) {
                DecryptKey entity = gson.fromJson(keyRequestResponse.body().charStream(), DecryptKey.class);
                decryptionKey = entity.getKey();
                //cache the key
                keyCache.addDecryptionKeyToCache(keyIndex, decryptionKey);
            } else if (keyRequestResponse.code() == 412) {
                // A 412 triggers re-authentication. If that succeeds, the whole lookup is retried;
                // if it fails, the empty array is returned.
                if (doAuthenticateAction()) {
                    return fetchDecryptionKey(contentKey, keyIndex);
                }
            }
        }
        return decryptionKey;
    }

    /**
     * The key request body carries the account credentials, the device reader id stored at
     * check-in, and the tenant key.
     */
    private String buildKeyRequestJson() {
        KeyRequestEntity entity = new KeyRequestEntity();
        entity.credentials = BaobabAccountPreferences.get().getCredentials(context);
        entity.readerId = BaobabAccountPreferences.get().getDeviceReaderId(context);
        entity.tenantKey = ConfigUtil.getTenantKey(context);
        return gson.toJson(entity);
    }
}
