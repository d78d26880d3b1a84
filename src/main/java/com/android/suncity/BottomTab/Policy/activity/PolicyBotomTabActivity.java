/*
 * Hosts the Policies tab of the bottom navigation, with entries for calling, the privacy policy
 * and the terms. The two page entries store their title and URL on the application object and then
 * start PoliciesActivity, but only when a network is available. The call entry first checks that
 * the device can place calls. It then goes through a CALL_PHONE runtime check, where request code
 * 11 links checkCallPermission to onRequestPermissionsResult. Navigation items and back replace
 * this screen with another activity and finish it; the account item is the only one that does not
 * finish it.
 */
package com.android.suncity.BottomTab.Policy.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.network.NetworkUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.suncity.android.R;

public class PolicyBotomTabActivity extends AppCompatActivity implements View.OnClickListener, BottomNavigationView.OnNavigationItemSelectedListener {

    private BottomNavigationView bottomNav;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        initToolbar();
        setupViews();



    }

    private void setupViews() {
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // Set before the listener is attached, so marking Policies as selected does not fire
        // onNavigationItemSelected and relaunch this screen.
        bottomNav.setSelectedItemId(R.id.action_policies);
        AppUtils.disableShiftMode(bottomNav);
        AppUtils.setBottomNavIconSize(bottomNav,this);
        bottomNav.setOnNavigationItemSelectedListener(this);

        LinearLayout linearCallUs = (LinearLayout) findViewById(R.id.callUsImageView);
        LinearLayout linearPrivacyPolicy = (LinearLayout) findViewById(R.id.privacyPolicyImageView);
        LinearLayout linearTermsCondition = (LinearLayout) findViewById(R.id.termConditionImageView);





        linearTermsCondition.setOnClickListener(this);
        linearCallUs.setOnClickListener(this);
        linearPrivacyPolicy.setOnClickListener(this);
    }

    private void initToolbar() {



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Policies");
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_home:
                intent = new Intent(this, CRMActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.action_document:
                intent = new Intent(this, RelatedDocumentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.action_policies:
                intent = new Intent(this, PolicyBotomTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

            case R.id.action_user:
                intent = new Intent(this, MyAccountNewActivity.class);
                // The account screen gets HomeActivityCalled set to 0, and this activity is not
                // finished in this case.
                intent.putExtra("HomeActivityCalled", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            default:
                intent = new Intent(this, PolicyBotomTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

        }

        return true;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, CRMActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The title and URL are passed through the application object rather than as intent extras, so
     * they are stored before startActivity. Without a network only a toast appears.
     */
    private void openWebLink(String title, String url) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, PoliciesActivity.class);
            ((LockatedApplication) getApplicationContext()).setSessionToken(title);
            ((LockatedApplication) getApplicationContext()).setDeviceId(url);
            startActivity(intent);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.callUsImageView:
                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    AppUtils.showToast(this,"Call feature not available in this device");
                }else {
                    checkCallPermission();
                }
                AppUtils.saveAppData(getString(R.string.call_us), getString(R.string.call_us), getString(R.string.call_us));


                break;
            case R.id.privacyPolicyImageView:
                openWebLink(getString(R.string.privacy_policy), getString(R.string.privacy_link));
                LockatedApplication.getInstance().sendScreenView(getString(R.string.privacy_policy));
                AppUtils.saveAppData(getString(R.string.privacy_policy), getString(R.string.visited), getString(R.string.privacy_policy));

                break;
            case R.id.termConditionImageView:
                openWebLink(getString(R.string.terms_conditions), getString(R.string.terms_condition_link));
                LockatedApplication.getInstance().sendScreenView(getString(R.string.terms_conditions));
                AppUtils.saveAppData(getString(R.string.terms_conditions), getString(R.string.visited), getString(R.string.terms_conditions));

                break;
            default:
                break;
        }
    }
    /**
     * Runtime permission checks exist only from API 23. Request code 11 here must match the code
     * checked in onRequestPermissionsResult.
     */
    private void checkCallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(PolicyBotomTabActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                // Ask for the permission; the call is made from onRequestPermissionsResult
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 11);

            } else {
                // Our app has the permission, so make the call
                dialCallNumber();
            }
        } else {
            // Running Os is less than marshmallow, so make the call
            dialCallNumber();
        }
    }

    /**
     * Builds a tel: URI from the calling_number string and calls directly with ACTION_CALL. The
     * permission is checked again just before startActivity, so the method returns quietly instead
     * of hitting a SecurityException when the grant is missing.
     */
    private void dialCallNumber() {
        Intent myTripIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PolicyBotomTabActivity.this.getString(R.string.calling_number)));
        if (androidx.core.content.ContextCompat.checkSelfPermission(PolicyBotomTabActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(myTripIntent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialCallNumber();
            }
        }
    }
}
