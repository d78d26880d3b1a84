/*
 * Callback contract reporting that itemCount rows were inserted or removed at groupIndex.
 */
package com.android.suncity.expandable.callback;

public interface ExpandableObserver {

  void onGroupInserted(int groupIndex, int itemCount);

  void onGroupRemoved(int groupIndex, int itemCount);
}
