package com.android.suncity.facility.adapter;

import com.android.suncity.model.facility.FacilitySetup.MemberData;

/**
 * Callback for a selected member.
 */
public interface MemberSelectListener {
    /**
     * Receives the chosen member's data; the callback returns nothing to the caller.
     */
    void onMemberSelected(MemberData memberData);
}
