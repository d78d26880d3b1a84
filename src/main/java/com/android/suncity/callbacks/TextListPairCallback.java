/*
 * Callback delivering two string lists at once, named ids and texts.
 */
package com.android.suncity.callbacks;

import java.util.ArrayList;

public interface TextListPairCallback {
    public void onTextLists(ArrayList<String> id, ArrayList<String> text);
}
