package com.symeria.hermes.base.data.dto.pdf;

import java.util.List;

/**
 * One entry of an edition's PDF dataset: a title and its groups of PDF blobs.
 */
public class PDFBlob {
    private String title;
    private List<PDFGroup> groups;

    public String getTitle() {
        return title;
    }

    public List<PDFGroup> getGroups() {
        return groups;
    }
}
