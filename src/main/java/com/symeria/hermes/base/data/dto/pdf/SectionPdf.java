package com.symeria.hermes.base.data.dto.pdf;

import android.content.Context;

import java.io.File;

/**
 * A downloadable PDF of an edition, with the file it is saved to on this device.
 */
public class SectionPdf {
    public String titleKey;
    public long editionId;
    public long uid;
    public String pdfUrl;
    public String baseUrl;
    public String label;
    public boolean isDownloading;

    public File getPdfFile(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "pdf");
        dir.mkdirs();
        return new File(dir, titleKey + "_" + editionId + "_" + uid + ".pdf");
    }

    public boolean isFileDownloaded(Context context) {
        return getPdfFile(context).exists();
    }
}
