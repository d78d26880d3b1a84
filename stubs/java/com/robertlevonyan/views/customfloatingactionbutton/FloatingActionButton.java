// Stand-in for the CustomFloatingActionButton view library
// (com.robertlevonyan.views.customfloatingactionbutton): a button that shows its text. Only the
// members the app calls.
package com.robertlevonyan.views.customfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFabText(String text) {
        setText(text);
    }

    public void setFabTextAllCaps(boolean allCaps) {
        setAllCaps(allCaps);
    }
}
