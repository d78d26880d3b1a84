/*
 * Reads lists as text. texts walks a view tree depth-first and gathers the text of each visible
 * TextView in order. row lays a RecyclerView out, then returns the first child row whose gathered
 * texts contain an exact match. The document and admin tests use both to find rows by what they
 * show.
 */
package com.android.suncity.docspush;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.testing.AppTest;

import java.util.ArrayList;
import java.util.List;

/** Reads what a list shows. */
final class DocsTestSupport {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private DocsTestSupport() {
    }

    /** The texts of every TextView under the view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A TextView counts only if its own visibility is VISIBLE. The walk still descends into
        // every ViewGroup whatever its visibility.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The row of the list whose text is exactly this. */
    static View row(RecyclerView list, String text) {
        // Laid out with 10000 before the scan, because a RecyclerView only has child views for
        // rows it has laid out.
        AppTest.layOut(list, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A row matches when any of its visible texts equals the text exactly. The first match
            // is returned, or null if no row matches.
            if (texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }
}
