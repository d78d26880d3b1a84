package com.android.suncity.expandable.model;

import java.util.List;

/**
 * A group row of an expandable list: a name, a description, a count shown on the header and the
 * child items shown when the group is expanded.
 */
public class ExpandableGroup<T> {

    private final String name;
    private final String description;
    private final int count;
    private final List<T> items;

    public ExpandableGroup(String name, String description, int count, List<T> items) {
        this.name = name;
        this.description = description;
        this.count = count;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public List<T> getChildren() {
        return items;
    }

    public int getChildCount() {
        return items == null ? 0 : items.size();
    }
}
