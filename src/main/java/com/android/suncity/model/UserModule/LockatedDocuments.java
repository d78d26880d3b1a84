package com.android.suncity.model.UserModule;

/**
 * One attachment as the document pagers show it: its URL or path and its MIME type.
 */
public class LockatedDocuments {

    private String document;
    private String doctype;

    public LockatedDocuments(String document, String doctype) {
        this.document = document;
        this.doctype = doctype;
    }

    public String getDocument() {
        return document;
    }

    public String getDoctype() {
        return doctype;
    }
}
