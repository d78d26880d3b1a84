/*
 * Callback pair for family entries: a whole list with a size, or one updated entry with its
 * position and a size.
 */
package com.android.suncity.callbacks;

import com.android.suncity.model.AccountApiData.FamilyData;

import java.util.ArrayList;

public interface FamilyListener {
    public void onFamilyListChanged(ArrayList<FamilyData> familyList, int size);
    public void onFamilyUpdated(FamilyData familyData, int position, int size);
}
