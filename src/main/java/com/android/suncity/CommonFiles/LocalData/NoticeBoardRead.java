/*
 * Holder for one notice's read flag keyed by noticeBoardId; getAll fills it through the setters
 * and insert reads it through the getters.
 */
package com.android.suncity.CommonFiles.LocalData;

public class NoticeBoardRead {

    private int noticeBoardId;
    private boolean isRead;

    public int getNoticeBoardId() {
        return noticeBoardId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setNoticeBoardId(int noticeBoardId) {
        this.noticeBoardId = noticeBoardId;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
