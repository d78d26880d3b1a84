/*
 * Shows a list of time slots and lets the user pick a contiguous run of them. Each tap goes
 * through the click handler set in onBindViewHolder. That handler either drops one end of the run,
 * or adds the slot when the selection is empty or when isAdjacentBefore or isAdjacentAfter find
 * that a selected neighbour's times meet this slot's times. selectedIds is shared state: the
 * handler edits it, SlotViewHolder.bind reads it to pick each row's background, and the same list
 * is handed to the SlotSelectionListener after every tap.
 */
package com.android.suncity.facility.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.facility.SlotSelectionListener;
import com.android.suncity.model.facility.FacilitySlot.Slot;
import com.android.suncity.model.facility.RequestedFacilitySlots.RequestableSlot;
import com.suncity.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists time slots for selection. When requestableSlots is non-null it is used everywhere in place
 * of slots, so slots must be non-null otherwise. Selected slot ids are kept in list order in
 * selectedIds.
 */
public class AppointmentSlotAdapter extends RecyclerView.Adapter<AppointmentSlotAdapter.SlotViewHolder> {

    /**
     * Index 0 and the last index are the two ends of the run, which is what the deselect rule
     * checks. The listener receives this same list object, not a copy.
     */
    private List<Integer> selectedIds;
    private SlotSelectionListener selectionListener;
    private ArrayList<Slot> slots;
    private ArrayList<RequestableSlot> requestableSlots;


    private Context context;
    private boolean allowMultiple = false;
    /**
     * Cap on the run length, where 0 means no cap.
     */
    private int maxSelections = 0;

    /**
     * Adapter position of the row tapped last, or -1 before any tap. It only drives the
     * container's selected (pressed) state, apart from selectedIds.
     */
    private int selectedPosition = -1;

    /**
     * Range string of the form "start to end". The adjacency checks use it as an extra match when
     * the gap test fails.
     */
    private String defaultRange = "";

    public AppointmentSlotAdapter(Context context, ArrayList<RequestableSlot> requestableSlots, ArrayList<Slot> slots, RemoveListener listener, Context activity, boolean allowMultiple, int maxSelections, SlotSelectionListener selectionListener, String defaultRange) {
        this.requestableSlots = requestableSlots;
        this.slots = slots;

        this.context = activity;

        SparseBooleanArray mSelectedItems = new SparseBooleanArray();
        selectedPosition = -1;
        // Overwrites the activity stored above, so the context argument is the one bind later uses
        // to load backgrounds.
        this.context = context;
        this.selectionListener = selectionListener;
        this.selectedIds = new ArrayList<>();
        this.allowMultiple = allowMultiple;
        // A zero or negative argument leaves maxSelections at 0, which the click handler treats as
        // no limit.
        if (maxSelections > 0) {
            this.maxSelections = maxSelections;
        }
        this.defaultRange = defaultRange;
    }

    // Whether the gap between the end of otherAmpm and the start of ampm matches the wrap time
    private boolean isAdjacentBefore(Integer wrap_time, String ampm, String otherAmpm) {
        // Called as isAdjacentBefore(wrap, next, clicked). It compares the end of the clicked slot
        // (otherAmpm) with the start of the following slot (ampm).
        String[] timeRangeArray = defaultRange.split(" to ");
        String[] slotTimeArray = otherAmpm.split(" to ");
        String[] slotTime2Array = ampm.split(" to ");
        // Parses only a 12-hour time of day with an AM/PM marker in the default locale, so both
        // dates fall on the same day and their difference is the gap.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        // Each slot range must contain " to ", or this index throws ArrayIndexOutOfBoundsException
        // outside the try.
        String lastTime = slotTimeArray[1].trim();
        String firstTime = slotTime2Array[0].trim();
        boolean isAdjacent = false;
        try {
            Date otherAftTime = sdf.parse(lastTime);
            Date dateOfOtherTime = sdf.parse(firstTime);
            // Example: clicked "10:00 AM to 10:30 AM" and next "10:45 AM to 11:15 AM" give a gap
            // of 45 − 30 = 15 minutes. The sign is dropped, so the order of the two times doesn't
            // change the result.
            int minutesDiff = (int) ((dateOfOtherTime.getTime() - otherAftTime.getTime()) / 60000L);
            if (minutesDiff < 0) {
                minutesDiff = -minutesDiff;
            }
            // With a wrap time, the gap must equal it exactly: 15 matches a wrap of 15, but 10
            // doesn't. Without one, the slots must touch (gap 0). In both cases a pair whose end
            // and start equal the start and end of defaultRange also counts.
            if (wrap_time != null) {
                if (minutesDiff == wrap_time) {
                    isAdjacent = true;
                } else if (lastTime.equalsIgnoreCase(timeRangeArray[0]) && firstTime.equalsIgnoreCase(timeRangeArray[1])) {
                    isAdjacent = true;
                } else {
                    return isAdjacent;
                }
            } else {
                if (minutesDiff == 0) {
                    isAdjacent = true;
                } else if (lastTime.equalsIgnoreCase(timeRangeArray[0]) && firstTime.equalsIgnoreCase(timeRangeArray[1])) {
                    isAdjacent = true;
                } else {
                    return isAdjacent;
                }
            }


        } catch (ParseException e) {
            // A time that fails to parse leaves isAdjacent false, so the slot is refused.
            e.printStackTrace();
        }
        return isAdjacent;
    }

    // Whether the gap between the end of ampm and the start of otherAmpm matches the wrap time
    private boolean isAdjacentAfter(Integer wrap_time, String ampm, String otherAmpm) {
        // Mirror of isAdjacentBefore, called as isAdjacentAfter(wrap, previous, clicked). The gap
        // runs from the end of the previous slot (ampm) to the start of the clicked slot
        // (otherAmpm).
        String[] timeRangeArray = defaultRange.split(" to ");
        String[] slotTimeArray = otherAmpm.split(" to ");
        String[] slotTime2Array = ampm.split(" to ");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        String lastTime = slotTimeArray[0].trim();
        String firstTime = slotTime2Array[1].trim();
        boolean isAdjacent = false;
        try {
            Date otherAftTime = sdf.parse(lastTime);
            Date dateOfOtherTime = sdf.parse(firstTime);
            // Example: previous "09:00 AM to 09:30 AM" and clicked "09:30 AM to 10:00 AM" give a
            // gap of 0, which is accepted when the clicked slot has no wrap time.
            int minutesDiff = (int) ((otherAftTime.getTime() - dateOfOtherTime.getTime()) / 60000L);
            if (minutesDiff < 0) {
                minutesDiff = -minutesDiff;
            }
            if (wrap_time != null) {
                if (minutesDiff == wrap_time) {
                    isAdjacent = true;
                } else if (firstTime.equalsIgnoreCase(timeRangeArray[0]) && lastTime.equalsIgnoreCase(timeRangeArray[1])) {
                    isAdjacent = true;
                } else {
                    return isAdjacent;
                }
            } else {
                if (minutesDiff == 0) {
                    isAdjacent = true;
                } else if (firstTime.equalsIgnoreCase(timeRangeArray[0]) && lastTime.equalsIgnoreCase(timeRangeArray[1])) {
                    isAdjacent = true;
                } else {
                    return isAdjacent;
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isAdjacent;
    }

    @Override
    public void onBindViewHolder(final SlotViewHolder holder, final int position) {
        if (requestableSlots != null) {
            holder.bind(requestableSlots.get(position), null, position);
        } else {
            holder.bind(null, slots.get(position), position);

        }
        // The pressed state follows only the last tapped row, while the filled background set in
        // bind follows selectedIds. After a deselect, the tapped row is still marked pressed.
        holder.container.setSelected(position == selectedPosition);
        // The listener captures this bind's position, and every lookup inside it indexes the lists
        // by that position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!allowMultiple) {
                    // Single-choice mode becomes a cap of one by writing the field, so the cap
                    // holds for all later taps on any row.
                    maxSelections = 1;
                }
                Integer slotId;
                // The clicked slot's wrap time is used for both neighbour checks. When it is null,
                // the slots must touch with no gap.
                Integer wrapTime = null;
                String ampm;
                if (requestableSlots != null) {
                    slotId = requestableSlots.get(position).getId();
                    if (requestableSlots.get(position).getWrap_time() != null) {
                        wrapTime = requestableSlots.get(position).getWrap_time();
                    }
                    ampm = requestableSlots.get(position).getAmpm();

                } else {
                    slotId = slots.get(position).getId();
                    if (slots.get(position).getWrap_time() != null) {
                        wrapTime = slots.get(position).getWrap_time();
                    }
                    ampm = slots.get(position).getAmpm();
                }

                // Only the first or last slot of the selection can be deselected. Clicking any
                // other selected slot leaves the selection unchanged.
                if (selectedIds.contains(slotId)) {
                    // Example: with [4,5,6] selected, tapping 4 or 6 removes it, and tapping 5
                    // does nothing. slotId is an Integer, so remove drops that id rather than the
                    // element at that index.
                    if (selectedIds.indexOf(slotId) == 0 || selectedIds.indexOf(slotId) == selectedIds.size() - 1)
                        selectedIds.remove(slotId);
                } else {
                    // An empty selection accepts any slot; otherwise the slot must adjoin a selected neighbour
                    boolean shouldAdd = true;
                    if (selectedIds.size() != 0) {
                        // With a non-empty selection the slot starts out refused, and only a
                        // selected neighbour whose times adjoin can accept it.
                        shouldAdd = false;
                        if (requestableSlots != null) {
                            // The first row has no previous slot, so only the row at index 1 is
                            // checked.
                            if (position == 0) {
                                int nextId = requestableSlots.get(1).getId();
                                for (Integer selectedId : selectedIds) {
                                    if (selectedId == nextId) {
                                        String nextAmpm = requestableSlots.get(1).getAmpm();
                                        shouldAdd = isAdjacentBefore(wrapTime, nextAmpm, ampm);
                                    }
                                }
                            } else if (position == getItemCount() - 1) {
                                // The last row has only a previous neighbour, so only the
                                // after-check applies.
                                int lastId = requestableSlots.get(position - 1).getId();
                                for (Integer selectedId : selectedIds) {
                                    if (selectedId == lastId) {
                                        String lastAmpm = requestableSlots.get(position - 1).getAmpm();
                                        shouldAdd = isAdjacentAfter(wrapTime, lastAmpm, ampm);
                                    }
                                }
                            } else {
                                int nextId = requestableSlots.get(position + 1).getId();
                                String nextAmpm = requestableSlots.get(position + 1).getAmpm();
                                int prevId = requestableSlots.get(position - 1).getId();
                                String prevAmpm = requestableSlots.get(position - 1).getAmpm();
                                // Only the first selected id that matches either neighbour is
                                // checked before break. A previous match runs the after-check, and
                                // a next match runs the before-check.
                                for (Integer selectedId : selectedIds) {
                                    if (selectedId == nextId || selectedId == prevId) {
                                        if (selectedId == prevId) {
                                            shouldAdd = isAdjacentAfter(wrapTime, prevAmpm, ampm);
                                        }
                                        if (selectedId == nextId) {
                                            shouldAdd = isAdjacentBefore(wrapTime, nextAmpm, ampm) || shouldAdd;
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Same neighbour rules as the branch above, read from slots.
                            if (position == 0) {
                                int nextId = slots.get(1).getId();
                                for (Integer selectedId : selectedIds) {
                                    if (selectedId == nextId) {
                                        String nextAmpm = slots.get(1).getAmpm();
                                        shouldAdd = isAdjacentBefore(wrapTime, nextAmpm, ampm);
                                    }
                                }

                            } else if (position == getItemCount() - 1) {
                                int lastId = slots.get(position - 1).getId();
                                for (Integer selectedId : selectedIds) {
                                    if (selectedId == lastId) {
                                        String lastAmpm = slots.get(position - 1).getAmpm();
                                        shouldAdd = isAdjacentAfter(wrapTime, lastAmpm, ampm);
                                    }
                                }
                            } else {
                                int nextId = slots.get(position + 1).getId();
                                String nextAmpm = slots.get(position + 1).getAmpm();
                                int prevId = slots.get(position - 1).getId();
                                String prevAmpm = slots.get(position - 1).getAmpm();
                                for (Integer selectedId : selectedIds) {
                                    if (selectedId == nextId || selectedId == prevId) {
                                        if (selectedId == prevId) {
                                            shouldAdd = isAdjacentAfter(wrapTime, prevAmpm, ampm);
                                        }
                                        if (selectedId == nextId) {
                                            shouldAdd = isAdjacentBefore(wrapTime, nextAmpm, ampm) || shouldAdd;
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (shouldAdd) {
                        // The && binds tighter than ||, so this reads (max > 0 && size < max) ||
                        // max == 0. At the cap a tap adds nothing, but it still reaches the
                        // listener below.
                        if (maxSelections > 0 && selectedIds.size() < maxSelections || maxSelections == 0) {
                            // A slot before the selection goes first, so selectedIds stays in
                            // list order and its first and last ids are the ends of the run.
                            int at = selectedIds.size();
                            if (requestableSlots != null) {
                                // Example: with [5,6] selected at rows 3 and 4, tapping row 2 (id
                                // 4) finds id 5 next to it and inserts at 0, giving [4,5,6].
                                // Tapping row 5 (id 7) appends instead, giving [5,6,7].
                                if (position + 1 < getItemCount() && selectedIds.contains(requestableSlots.get(position + 1).getId())) at = 0;
                                selectedIds.add(at, requestableSlots.get(position).getId());
                            } else {
                                if (position + 1 < getItemCount() && selectedIds.contains(slots.get(position + 1).getId())) at = 0;
                                selectedIds.add(at, slots.get(position).getId());
                            }
                        }
                    }
                }
                if (requestableSlots != null) {
                    holder.bind(requestableSlots.get(position), null, position);
                } else {
                    holder.bind(null, slots.get(position), position);
                }
                // The listener is called after every tap, including taps that changed nothing.
                selectionListener.onSlotsSelected(selectedIds);
                selectedPosition = position;
                // A full refresh, so the row that held the previous selectedPosition loses its
                // pressed state.
                notifyDataSetChanged();

                Log.e("click", "" + position);
            }
        });
    }


    @NonNull
    @Override
    public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.osr_appointment_slot_child, parent, false);
        return new SlotViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (requestableSlots != null) {
            return requestableSlots.size();
        }
        return slots.size();
    }

    /**
     * Holds the time label and the tappable container that bind fills in for one position.
     */
    class SlotViewHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        LinearLayout container;


        SlotViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.txtSlotTime);
            container = itemView.findViewById(R.id.linearLayoutSlot);
        }

        /**
         * The text comes from whichever of slot and nonReqSlot is non-null. The id that picks the
         * background is read again from the adapter's lists by position, so position must match
         * the slot passed in.
         */
        public void bind(final RequestableSlot slot, final Slot nonReqSlot, int position) {
            Integer id;

            if (slot != null) {
                timeText.setText(slot.getAmpm());
            } else {
                timeText.setText(nonReqSlot.getAmpm());

            }
            container.setTag(position);
            if (requestableSlots != null) {
                id = requestableSlots.get(position).getId();
            } else {
                id = slots.get(position).getId();
            }
            // Ids in selectedIds get the filled green background and all others get the plain
            // border, which also resets recycled rows.
            if (selectedIds.contains(id)) {

                container.setBackground(context.getResources().getDrawable(R.drawable.border_filled_green));
            } else {
                container.setBackground(context.getResources().getDrawable(R.drawable.border_layout));
            }
        }
    }
}
