package com.android.suncity.facility.adapter;

import com.android.suncity.model.facility.FacilitySlot.Slot;

import java.util.ArrayList;

/**
 * Collapsed-by-default parent for the expandable recycler view library. slots has no setter here,
 * so getChildList returns null until the field is assigned.
 */
public class SlotList implements com.bignerdranch.expandablerecyclerview.model.Parent<Slot> {

    ArrayList<Slot> slots;

    @Override
    public ArrayList<Slot> getChildList() {
        return slots;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
