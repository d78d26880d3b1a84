/*
 * Keeps track of which groups are expanded, using the flat list's per-group flag array, and tells
 * an observer which rows appeared or disappeared. A toggle maps the tapped flat row to its group
 * and flips the flag. It then reports the row after the header and the group's child count.
 */
package com.android.suncity.restaurant.expandable;

import com.android.suncity.expandable.callback.ExpandableObserver;
import com.android.suncity.expandable.model.ExpandableFlatList;
import com.android.suncity.expandable.model.ExpandableGroup;
import com.android.suncity.expandable.model.ExpandableListPosition;

public class SectionToggleController {
    private ExpandableFlatList groups;
    private ExpandableObserver listener;

    public SectionToggleController(ExpandableFlatList groups, ExpandableObserver listener) {
        this.groups = groups;
        this.listener = listener;
    }

    private void collapseGroup(ExpandableListPosition listPos) {
        // The flag is written before the observer runs, so a header rebound during the
        // notification reads the new state through isGroupExpanded.
        groups.expandedFlags[listPos.groupPos] = false;
        if (listener != null) {
            listener.onGroupInserted(groups.getFlatPosition(listPos) + 1,
                    groups.items.get(listPos.groupPos).getChildCount());
        }
    }

    private void expandGroup(ExpandableListPosition listPos) {
        groups.expandedFlags[listPos.groupPos] = true;

        if (listener != null) {
            listener.onGroupRemoved(groups.getFlatPosition(listPos) + 1,
                    groups.items.get(listPos.groupPos).getChildCount());
        }
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        // The group must be in the list; otherwise indexOf gives -1 and the array access throws.
        int index = groups.items.indexOf(group);
        return groups.expandedFlags[index];
    }

    public boolean toggleGroup(int flatPos) {
        final ExpandableListPosition listPos = groups.getPosition(flatPos);
        // True means the group is currently open, so this tap collapses it, and this prior state
        // is what gets returned. Example: a closed group reads false, is expanded, and false is
        // returned.
        boolean isExpanding = groups.expandedFlags[listPos.groupPos];

        if(isExpanding){
        	collapseGroup(listPos);
        }
        else{
        	expandGroup(listPos);
        }
        return isExpanding;
    }
}
