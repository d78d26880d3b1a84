/*
 * Maps a list of expandable groups onto flat row positions and back. A group takes one row when
 * collapsed and one row plus its children when expanded, tracked by expandedFlags, which runs
 * parallel to items. getFlatPosition sums the row counts of earlier groups, getPosition walks the
 * groups subtracting their counts, and getItemCount totals them all. expandedFlags is sized once
 * from items, so items must not grow after construction or itemCountAt will index past the array.
 */
package com.android.suncity.expandable.model;

import java.util.List;

public class ExpandableFlatList {

  public boolean[] expandedFlags;
  public List<? extends ExpandableGroup> items;

  public ExpandableFlatList(List<? extends ExpandableGroup> items) {
    this.items = items;
    expandedFlags = new boolean[items.size()];
    for (int i = 0; i < items.size(); i++) {
      expandedFlags[i] = false;

    }
  }

  /**
   * Counts the rows group position occupies: 1 when collapsed, getChildCount() + 1 when expanded.
   */
  private int itemCountAt(int position) {
    if (expandedFlags[position]) {
      return items.get(position).getChildCount() + 1;
    }
    return 1;
  }

  public ExpandableGroup getItem(ExpandableListPosition position) {
      return items.get(position.groupPos);
  }

  /**
   * Only groups before listPosition.groupPos are counted, so the result is the flat index of that
   * group's own row; childPos is not used.
   */
  public int getFlatPosition(ExpandableListPosition listPosition) {
    int flatPosition = 0;

    int groupPos = 0;
    while (groupPos < listPosition.groupPos) {
      flatPosition += itemCountAt(groupPos);
      groupPos++;
    }

    return flatPosition;
  }

  /**
   * Example: group A is expanded with 2 children and group B is collapsed. Flat 0 gives type 2 for
   * group 0 with childPos -1. Flat 2 leaves remainingChilds 2, which is below A's count of 3, so
   * it gives type 1 with childPos 1. Flat 3 subtracts 3 to reach 0 at group 1, giving B's row. Any
   * flat position at or past getItemCount() runs out of groups and throws.
   */
  public ExpandableListPosition getPosition(int flatPosition) {
    int groupPos = 0;
    int remainingChilds = flatPosition;

    while (groupPos < items.size()) {
      int itemCount = itemCountAt(groupPos);
      // type 2 marks the group row itself, type 1 a row inside an expanded group
      if (remainingChilds == 0) {
        return ExpandableListPosition.obtain(2, groupPos, -1, flatPosition);
      }
      if (remainingChilds < itemCount) {
        return ExpandableListPosition.obtain(1, groupPos, remainingChilds - 1, flatPosition);
      }
      remainingChilds -= itemCount;
      groupPos++;
    }

    throw new RuntimeException("Unknown state");
  }

  public int getItemCount() {
    int itemCount = 0;
    int groupCount = items.size();
    for (int i = 0; i < groupCount; i++) {
      itemCount+= itemCountAt(i);
    }
    return itemCount;

  }
}
