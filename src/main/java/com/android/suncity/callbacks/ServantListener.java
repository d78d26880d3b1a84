/*
 * Callback pair for servant entries: a whole list with a size, or one updated entry with its
 * position and a size.
 */
package com.android.suncity.callbacks;

import com.android.suncity.model.AccountApiData.ServantData;

import java.util.ArrayList;

public interface ServantListener {
    public void onServantListChanged(ArrayList<ServantData> servantList, int size);
    public void onServantUpdated(ServantData servantData, int position, int size);
}
