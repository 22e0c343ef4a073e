/*
 * Downloads one data set of a title edition, decodes it into a DownloadDataSetResult and writes
 * its sections, articles and media into the local database. execAuthAction loads the stored
 * DataSetEntity and returns early when it is already marked downloaded. Otherwise it fetches the
 * file from the content host and picks a decoder from the entity's flags: plain JSON, a zip stream
 * read directly, or unpackPackagedData for a deflated zip that is first AES-decrypted when
 * entitlement is required. The decoded result is checked for sections or sectionMappings and
 * stored in the inherited actionResult field. A status-0 result with a payload then goes to
 * saveDataSet, which merges zipped article bodies into the section contents, saves everything
 * through saveSections and marks the row downloaded.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.NetUtils;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.DataSetEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.io.tasks.server.result.DownloadDataSetResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Response;

public class DataSetDownloadTask extends HermesAuthAsyncTask<DownloadDataSetResult> {

    /**
     * These three values identify the data-set row, and saveSections stamps them onto every
     * section and article it saves.
     */
    private String titleKey;
    private long editionId;
    private String dataSetKey;

    public DataSetDownloadTask(Context context, String titleKey, long editionId, String dataSetKey, BaseTaskCallback<DownloadDataSetResult> taskCallback) {
        super(context,taskCallback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
    }


    @Override
    public AuthActionResult<DownloadDataSetResult> execAuthAction() throws Exception {

        // The flags on this row decide the path below: dataSetDownloaded, dataSetZipped,
        // requiresEntitlement and continuousEdition.
        DataSetEntity dataSetEntity = getHermesDatabase().dataSetDao().getDataSet(this.titleKey, this.editionId, this.dataSetKey);
        if (dataSetEntity.dataSetDownloaded){
            // This returns directly without assigning actionResult, so the save block at the end
            // is never reached for a data set already on disk.
            return new AuthActionResult<>(0);
        }else {
            // The connectivity check runs before any request, so offline callers get an error
            // result without touching the network.
            if (!NetUtils.isConnected(context)) {
                return new AuthActionResult<>(new Exception("No active connection"));
            }

            // An empty stored uri is reported as status 1 carrying a HermesActionException with
            // code -1, before any URL is built.
            if (TextUtils.isEmpty(dataSetEntity.dataSetUri)){
                return new AuthActionResult<>(1, null, new HermesActionException(-1, "DataSet uri is null for : " + getErrorStringFor(this.titleKey, this.editionId, this.dataSetKey, -1L, null)));
            }
            // The stored uri is appended to the content host by plain concatenation, with no
            // separator added.
            String dataSetUri = HostPreferences.get().getContentBaseHost(context) + dataSetEntity.dataSetUri;
            JsonGetRequest dataSetDownloadRequest = new JsonGetRequest(dataSetUri);
            Response response = executeRequest(dataSetDownloadRequest);
            if (response.isSuccessful()){
                DownloadDataSetResult dataSetResult = null;
                if (dataSetEntity.dataSetZipped){
                    LogUtils.v("DataSet is PACKAGED");
                    // The FREECONTENTJSON key always goes through the inflate path without
                    // decryption, whatever requiresEntitlement says.
                    if (dataSetKey.equals("FREECONTENTJSON")){
                        dataSetResult = unpackPackagedData(response.body().bytes(), false);
                    }else {
                        if (dataSetEntity.requiresEntitlement) {
                            LogUtils.v("DataSet requires entitlement");
                            dataSetResult = unpackPackagedData(response.body().bytes(), true);
                        }else{
                            LogUtils.v("DataSet is free");
                            // Free zipped data sets are read as a plain zip straight from the body
                            // stream, without the inflate layer that unpackPackagedData adds.
                            dataSetResult = readZipEntries(response.body().byteStream());
                        }
                    }
                }else{
                    LogUtils.v("DataSet is NOT PACKAGED");
                    try {
                        // The body is closed in finally, so it is released even when Gson throws
                        // on malformed JSON.
                        dataSetResult = gson.fromJson(response.body().charStream(), DownloadDataSetResult.class);
                    } finally {
                        response.body().close();
                    }
                }

                // A null result here comes from readZipEntries when the archive had no
                // /manifest.json or reading failed with an IOException.
                if (dataSetResult == null){
                    actionResult = new AuthActionResult<>(new HermesActionException(response.code(), "DataSet could not be downloaded successfully."));
                }else {
                    // RSS feeds and continuous editions carry their content in sectionMappings,
                    // and other data sets carry it in sections. In both branches a null list and
                    // an empty list give different messages, each with the HTTP status code.
                    if (dataSetKey.equals("RSS_FEED_LINK") || dataSetEntity.continuousEdition) {
                        if (dataSetResult.sectionMappings == null) {
                            actionResult = new AuthActionResult<>(new HermesActionException(response.code(), "DataSet downloaded but contains no sections."));
                        } else {
                            if (dataSetResult.sectionMappings.size() == 0) {
                                actionResult = new AuthActionResult<>(new HermesActionException(response.code(), "DataSet downloaded but contains no data."));
                            } else {
                                actionResult = new AuthActionResult<>(dataSetResult);
                            }
                        }
                    }else{
                        if (dataSetResult.sections == null){
                            actionResult = new AuthActionResult<>(new HermesActionException(response.code(), "DataSet downloaded but contains no sections."));
                        }else {
                            if (dataSetResult.sections.size() == 0) {
                                actionResult = new AuthActionResult<>(new HermesActionException(response.code(), "DataSet downloaded but contains no data."));
                            } else {
                                actionResult = new AuthActionResult<>(dataSetResult);
                            }
                        }
                    }
                }
            }else{
                // Any non-2xx response is turned into a result by handleErrorResponses from the
                // base class.
                actionResult = handleErrorResponses(response);
            }
        }

        // Saving happens only for a successful status with a payload, so error results and early
        // returns leave the database untouched.
        if (actionResult.getStatus() == 0 && actionResult.getResult() != null){
            saveDataSet(actionResult.getResult());
        }

        return actionResult;
    }

    /**
     * The raw bytes are wrapped as a stream, decrypted first when required and then inflated, and
     * the result is read as a zip. The payload on the wire is therefore a compressed zip that was
     * encrypted after compression. The edition key is fetched on this thread by calling
     * KeyRequestTask.execAuthAction directly, not by running it as a task.
     */
    private DownloadDataSetResult unpackPackagedData(byte[] rawData, boolean requiresDecryption) throws Exception{
        DownloadDataSetResult dataSetResult = null;

        InputStream in = new ByteArrayInputStream(rawData);

        InflaterInputStream stream;
        if (requiresDecryption){

            AuthActionResult<DecryptKey> decryptKeyResult = new KeyRequestTask(context, KeyRequestTask.TYPE_EDITION, editionId, null).execAuthAction();
            if (decryptKeyResult.getStatus() != 0){
                // status 2 means the user has to authenticate before the key can be fetched
                if (decryptKeyResult.getStatus() == 2) {
                    if (doAuthenticateAction()) {
                        // After a successful authentication the whole method runs again on the
                        // same bytes, so a new key request is made with the fresh session.
                        return unpackPackagedData(rawData, requiresDecryption);
                    } else {
                        throw decryptKeyResult.getException();
                    }
                } else {
                    throw decryptKeyResult.getException();
                }
            }

            // Only the transformation name "AES" is given, so the provider's default mode and
            // padding apply. The length of the key bytes decides the AES key size.
            SecretKeySpec keySpec = new SecretKeySpec(decryptKeyResult.getResult().getKey(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            CipherInputStream cin = new CipherInputStream(in, cipher);
            // The decryption stream sits under the inflater, so ciphertext is decrypted before it
            // is decompressed; readZipEntries then adds the zip layer.
            stream = new InflaterInputStream(cin);


        }else{

            stream = new InflaterInputStream(in);

        }


        dataSetResult = readZipEntries(stream);

        return dataSetResult;
    }

    /**
     * Every entry is buffered whole in memory. The entry named "/manifest.json", with its leading
     * slash, becomes the result, and every other entry is parsed as one ArticleEntity. Articles
     * are collected first and attached only once the whole stream has been read, because the
     * manifest may come at any position. On an IOException the partial work is dropped and null is
     * returned. new String uses the platform default charset.
     */
    private DownloadDataSetResult readZipEntries(InputStream inputStream){
        DownloadDataSetResult dataSetResult = null;

        ArrayList<ArticleEntity> articles = new ArrayList<>();

        ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(inputStream));
        try {

            // read zip entries
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                // read into buffer
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // read returns -1 at the end of the current entry, not the archive, so this inner
                // loop copies one entry per outer pass in 1024-byte chunks.
                byte[] buffer = new byte[1024];
                int count;
                while ((count = zipStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }

                String fileName = entry.getName();
                byte[] fileData = outputStream.toByteArray();

                if (fileName.equals("/manifest.json")){
                    dataSetResult = gson.fromJson(new String(fileData), DownloadDataSetResult.class);
                }else{
                    final ArticleEntity articleEntity = gson.fromJson(new String(fileData), ArticleEntity.class);
                    articles.add(articleEntity);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            dataSetResult = null;
        } finally {
            try {
                // Closing the zip stream also closes every stream it wraps, including any cipher
                // and inflater layers.
                zipStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Articles are kept only when a manifest was found. Without one, null is returned even if
        // article entries were read. If two entries share a contentKey, the later one replaces the
        // earlier in the map.
        if (dataSetResult != null){
            dataSetResult.articleMap = new SimpleArrayMap<>();
            for (final ArticleEntity article : articles) {
                dataSetResult.articleMap.put(article.contentKey, article);
            }
        }

        return dataSetResult;
    }

    /**
     * Articles in section.contentMappingList hold only a contentKey and placement data. Each one
     * whose key is in articleMap gets its content fields copied from the zipped article, with
     * bodyType forced to "BODY_HTML". Its thumbnail is taken from the first media item's
     * thumbnailURL, or its resourceUri when the thumbnail is empty. Both section lists are then
     * saved, and the row is marked downloaded only after both save passes return.
     */
    private void saveDataSet(DownloadDataSetResult downloadDataSetResult){
        if (downloadDataSetResult.sections != null && downloadDataSetResult.sections.size() > 0){
            if (downloadDataSetResult.articleMap != null && downloadDataSetResult.articleMap.size() > 0){
                for (final SectionEntity section : downloadDataSetResult.sections) {
                    if (section.contentMappingList == null) continue;
                    for (final ArticleEntity article : section.contentMappingList) {
                        // A stub with no matching zipped article keeps its fields as they are and
                        // is still saved.
                        final ArticleEntity articleEntity = downloadDataSetResult.articleMap.get(article.contentKey);
                        if (articleEntity != null) {
                            article.canComment = articleEntity.canComment;
                            article.publishDate = articleEntity.publishDate;
                            article.originalContentId = articleEntity.originalContentId;
                            article.contentId = articleEntity.contentId;
                            article.headline = articleEntity.headline;
                            article.summaryHeadline = articleEntity.summaryHeadline;
                            article.byline = articleEntity.byline;
                            article.abstractHTML = articleEntity.abstractHTML;
                            article.bodyHTML = articleEntity.bodyHTML;
                            article.bodyType = "BODY_HTML";
                            article.media = articleEntity.media;
                            if (article.media != null && article.media.size() > 0) {
                                MediaResourceEntity resource = article.media.get(0);
                                if (!TextUtils.isEmpty(resource.thumbnailURL)) {
                                    article.thumbnailURL = resource.thumbnailURL;
                                } else {
                                    article.thumbnailURL = resource.resourceUri;
                                }
                            }
                        }
                    }
                }
            }

            saveSections(downloadDataSetResult.sections);
        }
        if (downloadDataSetResult.sectionMappings != null && downloadDataSetResult.sectionMappings.size() > 0){
            saveSections(downloadDataSetResult.sectionMappings);
        }

        // Because saveSections catches its own exceptions, a data set is marked downloaded even
        // when individual sections or articles failed to insert.
        getHermesDatabase().dataSetDao().setDownloaded(this.titleKey, this.editionId, this.dataSetKey);
    }

    /**
     * Sections are saved depth-first: each section, then its nested sectionMappings through
     * recursion, then its articles and their media, then its custom parameters. A failing article
     * is logged and skipped. A failing section is logged and the rest of that section's steps are
     * skipped, while later sections in the list still run.
     */
    private void saveSections(List<SectionEntity> sections){
        for (SectionEntity section : sections) {
            try {
                section.titleKey = this.titleKey;
                section.editionId = this.editionId;
                section.dataSetKey = this.dataSetKey;

                RoomUtil.insertSectionEntity(getHermesDatabase(), this.titleKey, this.editionId, this.dataSetKey, section);

                if (section.sectionMappings != null && section.sectionMappings.size() > 0) {
                    // Child sections are inserted before this section's articles. Recursion depth
                    // equals how deeply the sections are nested.
                    saveSections(section.sectionMappings);
                }

                if (section.contentMappingList != null && section.contentMappingList.size() > 0) {
                    for (ArticleEntity article : section.contentMappingList) {
                        try {
                            article.titleKey = this.titleKey;
                            article.editionId = this.editionId;
                            article.dataSetKey = this.dataSetKey;
                            // Each article takes the sectionId of the section whose list holds it,
                            // so an article listed in two sections is written once for each.
                            article.sectionId = section.sectionId;

                            RoomUtil.insertArticleEntityForEdition(getHermesDatabase(), this.titleKey, this.editionId, this.dataSetKey, section.sectionId, article);

                            if (article.media != null && article.media.size() > 0) {
                                for (MediaResourceEntity mediaResource : article.media) {
                                    // Each media row is tied to its article through the article's
                                    // contentKey, not through a database id.
                                    mediaResource.contentKey = article.contentKey;
                                    getHermesDatabase().mediaResourceDao().insert(mediaResource);
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.w("Unable to insert content for " + getErrorStringFor(this.titleKey, this.editionId, this.dataSetKey, section.sectionId, article.contentKey), e);
                        }
                    }
                }

                if (section.parameters != null && section.parameters.size() > 0) {
                    // Section parameters are stored under the scope "section", with the section id
                    // converted to a string as the key.
                    RoomUtil.insertCustomParams(getHermesDatabase(), "section", section.sectionId + "", section.parameters);
                }
            } catch (Exception e) {
                LogUtils.w("Unable to insert section for " + getErrorStringFor(this.titleKey, this.editionId, this.dataSetKey, section.sectionId, null), e);
            }
        }
    }
}
