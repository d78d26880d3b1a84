package com.android.suncity.facility.adapter;

import com.android.suncity.model.facility.FacilitySlot.Slot;

import java.util.ArrayList;

public class SlotList implements c.e.a.a_2<Slot> {

    ArrayList<Slot> slots;

    @Override
    public ArrayList<Slot> a() {
        return slots;
    }
}
