/*
 * Swaps a WebView and a ProgressBar: showProgress() hides the page and shows the spinner, and
 * showContent() does the reverse; both need the two fields set first.
 */
package com.android.suncity.ResidentUser.ResidentManual;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

public class ResidentManualFragment extends Fragment {
    private ProgressBar progressBar;
    private WebView webView;

    final void showProgress() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    final void showContent() {
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
