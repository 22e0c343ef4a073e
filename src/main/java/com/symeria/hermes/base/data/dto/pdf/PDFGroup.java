package com.symeria.hermes.base.data.dto.pdf;

import java.util.List;

/**
 * A group of PDF blob paths with its flags.
 */
public class PDFGroup {
    private Flags flags;
    private List blobs;

    public Flags getFlags() {
        return flags;
    }

    public List getBlobs() {
        return blobs;
    }

    public static class Flags {
        private boolean combinedPdfs;

        public boolean getCombinedPdfs() {
            return combinedPdfs;
        }
    }
}
