/*
 * Callback of the same shape as TextPairCallback: one id string and one text string.
 */
package com.android.suncity.callbacks.listeners;

public interface TextPairListener {
    public void onTextPair(String id, String text);
}
