package com.android.suncity.model.UserModule;

/**
 * One attachment as the document pagers and attachment lists show it: its URL or path, its MIME
 * type and, where known, its size.
 */
public class LockatedDocuments {

    private String document;
    private String doctype;
    private String documentFileSize;

    public LockatedDocuments(String document, String doctype) {
        this.document = document;
        this.doctype = doctype;
    }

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
