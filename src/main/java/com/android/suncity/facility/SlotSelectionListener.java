package com.android.suncity.facility;

import java.util.List;

/**
 * Told the ids of the slots selected so far, in the order they were picked.
 */
public interface SlotSelectionListener {
    void onSlotsSelected(List<Integer> slotIds);
}
