/*
 * Gson wrapper for the facility_setups array of a response. getFacilitySetups returns null, not an
 * empty list, when that key is missing, because the field has no initializer.
 */
package com.android.suncity.model.facility.FacilitySetup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * The facility_setups list of a society.
 */
public class FacilityList {

    @Expose
    @SerializedName("facility_setups")
    private ArrayList<FacilitySetup> facilitySetups;

    public FacilityList() {
    }

    public ArrayList<FacilitySetup> getFacilitySetups() {
        return facilitySetups;
    }

}
