/*
 * Returns the section PDFs of one edition and downloads their index from the content host the
 * first time. It looks up the PDF data set URI and fails if there is none. If the data set is not
 * yet marked downloaded, it fetches the JSON list, stores one blob row per combined-PDF group and
 * marks the data set downloaded. The result is always built from the stored blob rows, so later
 * calls only read the database.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.pdf.PDFBlob;
import com.symeria.hermes.base.data.dto.pdf.PDFGroup;
import com.symeria.hermes.base.data.dto.pdf.SectionPdf;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.BlobEntity;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Response;

public class GetEditionSectionPdfsTask extends HermesAsyncTask<List<SectionPdf>> {

    private String titleKey;
    private long editionId;

    public GetEditionSectionPdfsTask(Context ctx, String titleKey, long editionId, BaseTaskCallback<List<SectionPdf>> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
    }

    @Override
    protected List<SectionPdf> exec() throws Exception {

        String dataSetType = "PDF";
        String dataSetUri = getHermesDatabase().dataSetDao().getDataSetUri(titleKey, editionId, dataSetType);
        // A null URI and an empty URI both fail with code -1, before any network request is made.
        if (TextUtils.isEmpty(dataSetUri)) {
            String error = "DataSet uri is null for titleKey=" + titleKey + "; editionId=" + editionId + "; type=" + dataSetType;
            throw new HermesActionException(-1, error);
        }

        if (!getHermesDatabase().dataSetDao().isDownloaded(titleKey, editionId, dataSetType)) {
            String baseUrl = HostPreferences.get().getContentBaseHost(context);
            JsonGetRequest request = new JsonGetRequest(baseUrl + dataSetUri);
            Response response = executeRequest(request);
            List<PDFBlob> pdfBlobs;
            // The finally block closes the response both when parsing succeeds and when a
            // non-success status throws with the HTTP code and message.
            try {
                if (!response.isSuccessful()) {
                    throw new HermesActionException(response.code(), response.message());
                }

                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // PDFBlob objects instead of plain maps.
                Type listType = new TypeToken<Collection<PDFBlob>>() {
                }.getType();
                Gson gson = new GsonBuilder().create();
                pdfBlobs = gson.fromJson(response.body().charStream(), listType);
            } finally {
                response.close();
            }

            // A null or empty parse result adds no blobs but still goes on to mark the data set
            // downloaded.
            if (pdfBlobs != null && pdfBlobs.size() > 0) {
                for (PDFBlob pdfBlob : pdfBlobs) {
                    List<PDFGroup> pdfGroups = pdfBlob.getGroups();
                    for (PDFGroup pdfGroup : pdfGroups) {
                        // Only groups flagged as combined are stored, and only the first blob URL
                        // of each is kept, labelled with the parent blob's title. All other groups
                        // are skipped.
                        if (pdfGroup.getFlags().getCombinedPdfs()) {
                            BlobEntity blobEntity = new BlobEntity();
                            blobEntity.baseUrl = baseUrl;
                            blobEntity.blobType = "PDF";
                            blobEntity.blobLabel = pdfBlob.getTitle();
                            blobEntity.blobUrl = (String) pdfGroup.getBlobs().get(0);
                            RoomUtil.insertBlobEntity(getHermesDatabase(), titleKey, editionId, blobEntity);
                        }
                    }
                }
            }

            getHermesDatabase().dataSetDao().setDownloaded(titleKey, editionId, dataSetType);
        }

        // Each blob row becomes one SectionPdf, in the order the blob DAO returns them.
        List<SectionPdf> pdfs = new ArrayList<>();
        List<BlobEntity> blobs = getHermesDatabase().blobDao().getBlobs(titleKey, editionId);
        for (BlobEntity blobEntity : blobs) {
            SectionPdf sectionPdf = new SectionPdf();
            sectionPdf.titleKey = titleKey;
            sectionPdf.editionId = editionId;
            sectionPdf.uid = blobEntity.uid;
            sectionPdf.pdfUrl = blobEntity.blobUrl;
            sectionPdf.baseUrl = blobEntity.baseUrl;
            sectionPdf.label = blobEntity.blobLabel;
            pdfs.add(sectionPdf);
        }

        return pdfs;
    }
}
