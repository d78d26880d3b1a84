package com.android.suncity.tabs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.suncity.testing.AppTest;

import org.robolectric.Robolectric;

/** Base of the society tab and tile tests: hosts a page as the pager does and reads what it shows. */
public abstract class TabsTest extends AppTest {

    protected TabHostActivity host(Fragment page) {
        TabHostActivity.page = page;
        return Robolectric.buildActivity(TabHostActivity.class).setup().get();
    }

    /** All text the screen shows, one view per line. */
    protected static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The first visible text view whose text contains the given text. */
    protected static TextView rowWith(Activity activity, String part) {
        return find(activity.getWindow().getDecorView(), part);
    }

    private static TextView find(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
