/*
 * Callback delivering one id string together with one text string.
 */
package com.android.suncity.callbacks;

public interface TextPairCallback {
    public void onTextPair(String id, String text);
}
