package com.android.suncity.visitors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.suncity.testing.AppTest;

/** What the visitor tests share: finding rows. */
public abstract class VisitorTestSupport extends AppTest {

    /** The first view under root (itself included) that is a TextView showing exactly this text. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (a direct child of the list) that shows this text. */
    protected static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }
}
