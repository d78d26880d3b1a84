/*
 * Value object describing one row by type, group index, child index and flat index, built only
 * through the static obtain factory. obtain takes a spare instance from a shared pool when the
 * pool has one and resets it; otherwise it allocates a new instance. obtain then fills all four
 * fields, so the reset values never reach a caller. equals and hashCode compare all four fields,
 * so two positions are equal only when they describe the same row the same way.
 */
package com.android.suncity.expandable.model;

import java.util.ArrayList;

public class ExpandableListPosition {

    public int type;
    public int groupPos;
    public int childPos;
    int flatListPos;

    private ExpandableListPosition() {
    }

    private static ExpandableListPosition obtainFromPool() {
        ExpandableListPosition elp;
        // The pool is locked on its own monitor so two concurrent callers cannot remove the same
        // instance; reset runs after the lock is released because by then only this caller holds
        // the instance.
        synchronized (pool) {
            if (pool.size() <= 0) {
                return new ExpandableListPosition();
            }
            elp = pool.remove(0);
        }
        elp.reset();
        return elp;
    }

    /**
     * Shared by every caller through the static factory; 5 is only the initial ArrayList capacity,
     * not a limit on the pool's size.
     */
    private static ArrayList<ExpandableListPosition> pool = new ArrayList<>(5);

    public static ExpandableListPosition obtain(int type, int groupPos, int childPos, int flatListPos) {
        ExpandableListPosition elp = ExpandableListPosition.obtainFromPool();
        elp.type = type;
        elp.groupPos = groupPos;
        elp.childPos = childPos;
        elp.flatListPos = flatListPos;
        return elp;
    }

    private void reset() {
        groupPos = 0;
        childPos = 0;
        flatListPos = 0;
        type = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        //noinspection SimplifiableIfStatement
        if (o == null || getClass() != o.getClass()) return false;

        ExpandableListPosition that = (ExpandableListPosition) o;

        if (groupPos != that.groupPos) return false;
        if (childPos != that.childPos) return false;
        if (flatListPos != that.flatListPos) return false;
        return type == that.type;

    }

    @Override
    public int hashCode() {
        // Uses the same four fields that equals compares, so equal positions always produce equal
        // hash codes.
        int result = groupPos;
        result = 31 * result + childPos;
        result = 31 * result + flatListPos;
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString() {
        return "ExpandableListPosition{" +
                "groupPos=" + groupPos +
                ", childPos=" + childPos +
                ", flatListPos=" + flatListPos +
                ", type=" + type +
                '}';
    }
}
