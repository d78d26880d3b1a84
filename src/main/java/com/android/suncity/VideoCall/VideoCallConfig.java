/*
 * Copies video-call settings for one society from the cached society list into SessionManager. The
 * constructor fixes the target society id. updateVideoCallSettings compares that id with each
 * cached entry's id as strings. For a match it stores the enabled flag and the vendor and sign
 * keys from the first element of that entry's mSocietyArrayList, plus both society ids. With no
 * match nothing is written, so earlier values remain.
 */
package com.android.suncity.VideoCall;

import android.content.Context;

import com.android.suncity.cache.SessionCache;
import com.android.suncity.core.session.SessionManager;

import java.util.ArrayList;

public class VideoCallConfig {

    private String societyId;
    private SessionCache userDataHolder;
    private SessionManager prefs;

    public VideoCallConfig(Context context, String societyId) {
        this.societyId = societyId;
        this.userDataHolder = SessionCache.getInstance();
        this.prefs = new SessionManager(context);
    }

    /**
     * Every matching entry is written in turn, so if ids repeat the last match wins. Because the
     * comparison is on strings, societyId "42" matches an entry whose numeric id is 42.
     */
    public void updateVideoCallSettings() {
        ArrayList<String> societyIds = new ArrayList<>();
        for (int i = 0; i < userDataHolder.getSocieties().size(); i++) {
            String userSocietyId = String.valueOf(userDataHolder.getSocieties().get(i).getId());
            if (societyId.equals(userSocietyId)) {
                //This set statement sets whether the current Id if society supports VOIP or not.
                prefs.setVideoCallEnabled(userDataHolder.getSocieties().get(i).getmSocietyArrayList().get(0).getVcallEnabled());
                prefs.setVideoCallVendorKey(userDataHolder.getSocieties().get(i).getmSocietyArrayList().get(0).getVcallVendorKey());
                prefs.setVideoCallSignKey(userDataHolder.getSocieties().get(i).getmSocietyArrayList().get(0).getVcallSignKey());

                prefs.setVideoCallSocietyId(userDataHolder.getSocieties().get(i).getIdSociety());
                prefs.setVideoCallUserSocietyId(String.valueOf(userDataHolder.getSocieties().get(i).getId()));
            }
        }
    }
}
