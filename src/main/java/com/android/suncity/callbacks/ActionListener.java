/*
 * Callback with no arguments, fired through onAction.
 */
package com.android.suncity.callbacks;

public interface ActionListener {
    public void onAction();
}
