// Stand-in for the expandable RecyclerView library (com.bignerdranch.expandablerecyclerview 3.x):
// a parent row and its children. The published 3.0.0-RC1 is built on the old support RecyclerView,
// which does not attach to androidx's.
package com.bignerdranch.expandablerecyclerview.model;

import java.util.List;

public interface Parent<C> {

    List<C> getChildList();

    boolean isInitiallyExpanded();
}
