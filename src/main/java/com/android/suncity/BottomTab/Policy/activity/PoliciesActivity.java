/*
 * Shows a policy page in a WebView, with the page URL and the toolbar title read from the
 * application object rather than from the intent. onCreate sets up the action bar first. initViews
 * then finds the views and starts the load, and setupWebViewClient installs the client. That
 * client switches the screen between loading, error and content states. A retry control reloads
 * the same URL, mailto links open an email chooser, and a "delay" extra hides the toolbar and
 * shows the logo overlays.
 */
package com.android.suncity.BottomTab.Policy.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.suncity.LockatedApplication;
import com.suncity.android.R;

import java.util.List;

public class PoliciesActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;

    private ProgressBar progressBar;

    private LinearLayout errorLayout, lockatedLogoLayout;

    private WebView webView;

    private String policyUrl;
    private ImageView smallLogoImage;
    /**
     * Cleared by onPageStarted and set by onReceivedError. onPageFinished checks it so that a
     * failed load keeps the error layout instead of swapping to the WebView.
     */
    private boolean pageLoadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policies);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Must follow setSupportActionBar, because loadPolicyUrl sets the action bar title and
        // initViews uses the toolbar field in delay mode.
        initViews();
        setupWebViewClient();
    }


    /**
     * One of three view states, alongside showLoading and showPolicyContent. Each shows one of the
     * error layout, spinner or WebView and hides the other two.
     */
    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showLoading() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showPolicyContent() {
        // The small logo appears with the page only when the "delay" extra equals "delay"; any
        // other value hides it.
        if((getIntent().getExtras()!=null)&&(getIntent().getExtras().getString("delay").equals("delay"))){
            smallLogoImage.setVisibility(View.VISIBLE);
        }else{
            smallLogoImage.setVisibility(View.GONE);
        }

        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoadFailed = false;
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!pageLoadFailed) {
                    showPolicyContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageLoadFailed = true;
                showError();
            }

            @SuppressWarnings("deprecation")

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("mailto:")) {
                    String address = url.replaceFirst("mailto:", "").trim();

                    Intent email = new Intent(Intent.ACTION_SEND);
                    email.setType("message/rfc822");
                    email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contact_us_email)});
                    email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.contact_us_subject));

                    startActivity(Intent.createChooser(email, getResources().getString(R.string.contact_us_message)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    /**
     * progressBar and errorLayout are assigned only here, so the view-state helpers depend on this
     * method having run. JavaScript is enabled before the first loadUrl so that page already gets
     * it.
     */
    private void loadPolicyUrl() {
        // The page URL and its title are handed over through the application object
        policyUrl = ((LockatedApplication) getApplicationContext()).getPageDeviceId();
        String mTitle = ((LockatedApplication) getApplicationContext()).getSessionToken();


        progressBar = (ProgressBar) findViewById(R.id.mPBarPolicies);
        errorLayout = (LinearLayout) findViewById(R.id.mLLPoliciesError);

        TextView tvRetry = (TextView) findViewById(R.id.mTextViewLoadPolicesRetry);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        getSupportActionBar().setTitle(mTitle);

        tvRetry.setOnClickListener(this);

        webView.loadUrl(policyUrl);
    }

    private void initViews() {

        webView = (WebView) findViewById(R.id.mWebViewPolicies);
        smallLogoImage=(ImageView)findViewById(R.id.smallLockatedLogo);
        lockatedLogoLayout=(LinearLayout)findViewById(R.id.linearLockatedLogo);
        loadPolicyUrl();

        // In "delay" mode the toolbar is hidden and the logo overlay shows for 20 seconds
        if((getIntent().getExtras()!=null)&&(getIntent().getExtras().getString("delay").equals("delay"))){
            toolbar.setVisibility(View.GONE);
            lockatedLogoLayout.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lockatedLogoLayout.setVisibility(View.GONE);

                }
            }, 20000);
        }
    }

    @Override
    public void onClick(View v) {
        // Retry reloads the stored policyUrl, and the WebView client then drives the spinner and
        // result. The automation case passes a fixed package name to openPackage.
        switch (v.getId()) {
            case R.id.mTextViewLoadPolicesRetry:
                webView.loadUrl(policyUrl);
                break;
            case R.id.automation:
                String packageName = "com.darui";
                openPackage(packageName);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the given activity of another package as an explicit component in a new task.
     */
    private void launchApp(String packageName, String activityName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory("android.intent. category.LAUNCHER");
        intent.setComponent(new ComponentName(packageName , activityName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Lists every launcher activity on the device and launches the first whose package name
     * matches ignoring case, so com.Example matches com.example. If none matches, or the query or
     * launch throws, it opens the store page instead.
     */
    public void openPackage(String packageName){
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(intent, 0);
            boolean avl=false;
            for (ResolveInfo resolveInfo : pkgAppsList) {
                if (resolveInfo.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                    avl=true;
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    launchApp(activityInfo.packageName,activityInfo.name);
                    break;
                }
            }

            if (!avl) {
                openMarketPage(packageName);
            }

        } catch (Exception e) {
            openMarketPage(packageName);
        }
    }
    private void openMarketPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device can open the store page.
        }
    }
}
