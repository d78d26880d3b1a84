/*
 * Callback contract for handing a single integer position to a listener.
 */
package com.android.suncity.notice.listener;

public interface PositionListener {
    void setPosition(int position);
}
