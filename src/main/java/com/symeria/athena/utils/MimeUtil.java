package com.symeria.athena.utils;

import android.webkit.MimeTypeMap;

/**
 * MIME type checks for media.
 */
public class MimeUtil {

    public static boolean isImageMedia(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideoMedia(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isAudioMedia(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }

    /**
     * The image MIME type for a file name's extension; image/jpeg when the extension is unknown.
     */
    public static String getImageMimeType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return isImageMedia(type) ? type : "image/jpeg";
    }
}
