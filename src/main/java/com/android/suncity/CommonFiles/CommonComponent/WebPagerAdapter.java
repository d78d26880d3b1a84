/*
 * Base for pagers that show a WebView with a loading ProgressBar; subclasses must assign both
 * fields before calling showProgress or showWebView, each of which makes one of the two visible
 * and hides the other.
 */
package com.android.suncity.CommonFiles.CommonComponent;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

public abstract class WebPagerAdapter extends PagerAdapter {

    WebView webView;
    ProgressBar progressBar;



    final void showProgress() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    final void showWebView() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
