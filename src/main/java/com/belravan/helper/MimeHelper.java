package com.belravan.helper;

import android.webkit.MimeTypeMap;

import java.net.URLConnection;

import okhttp3.MediaType;

public class MimeHelper {

    private static final String DEFAULT_MIME = "application/octet-stream";

    /** The media type of a file extension ("pdf" -> application/pdf); application/octet-stream if unknown. */
    public static MediaType parseMime(String extension) {
        String ext = extension.toLowerCase();
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            mime = URLConnection.guessContentTypeFromName("file." + ext);
        }
        return MediaType.parse(mime != null ? mime : DEFAULT_MIME);
    }

    /** The usual extension of a media type (application/pdf -> "pdf"); its subtype if unknown. */
    public static String getExtensionFromMediaType(MediaType mediaType) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mediaType.type() + "/" + mediaType.subtype());
        return ext != null ? ext : mediaType.subtype();
    }
}
