/*
 * Declares a pair of methods that add or remove an ExpandableGroup as a registered listener.
 */
package com.android.suncity.expandable.callback;

import com.android.suncity.expandable.model.ExpandableGroup;

public interface ExpandableListSubject {

  void registerObserver(ExpandableGroup listener);

  void unregisterObserver(ExpandableGroup listener);
}
