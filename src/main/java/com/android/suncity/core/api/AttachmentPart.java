package com.android.suncity.core.api;

import java.io.File;
import java.net.URLConnection;

/**
 * One file of a multipart request: its name (from the path), bytes and MIME type (from the name).
 */
public class AttachmentPart {

    private final String fileName;
    private final byte[] data;
    private final String type;

    public AttachmentPart(String filePath, byte[] data) {
        this.fileName = new File(filePath).getName();
        this.data = data;
        String guessed = URLConnection.guessContentTypeFromName(fileName);
        this.type = guessed != null ? guessed : "application/octet-stream";
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
