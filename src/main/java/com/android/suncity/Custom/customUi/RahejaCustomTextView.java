/*
 * Each constructor ends in applyFont, so views made in code and views inflated from XML both get
 * the asset font, replacing any typeface set by the attributes.
 */
package com.android.suncity.Custom.customUi;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView in the app's own font (assets/fonts/app_font.ttf).
 */
public class RahejaCustomTextView extends AppCompatTextView {

    public RahejaCustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public RahejaCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public RahejaCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // The Typeface is loaded from the assets again for each new instance.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/app_font.ttf"));
    }
}
