/*
 * Single-method callback that passes one string to the implementer.
 */
package com.android.suncity.callbacks;

public interface TextCallback {
    public void onText(String text);
}
