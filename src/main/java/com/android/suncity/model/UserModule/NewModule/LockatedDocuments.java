package com.android.suncity.model.UserModule.NewModule;

/**
 * One attachment as the attachment list shows it: its URL or path, its MIME type and its size.
 */
public class LockatedDocuments {

    private String document;
    private String doctype;
    private String documentFileSize;

    public LockatedDocuments(String document, String doctype, String documentFileSize) {
        this.document = document;
        this.doctype = doctype;
        this.documentFileSize = documentFileSize;
    }

    public String getDocument() {
        return document;
    }

    public String getDoctype() {
        return doctype;
    }

    public String getDocumentFileSize() {
        return documentFileSize;
    }
}
