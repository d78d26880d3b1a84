/*
 * Hosts the change-password form under a toolbar. On first creation it reads the mobile number
 * from the launching intent and adds a new ChangePasswordFragment to passwordContainer. After
 * recreation it finds the fragment the system restored and sets its source screen name and
 * fragment manager again, because these are set by method calls rather than arguments. Both back
 * and the toolbar up arrow leave through openMyAccount.
 */
package com.android.suncity.SignUp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.otp.fragment.ChangePasswordFragment;
import com.flurry.android.FlurryAgent;
import com.suncity.android.R;

public class ChangePasswordActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Back does not pop the stack normally. It always goes through openMyAccount, so the
        // account screen comes forward and this screen finishes.
        openMyAccount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.change_password);

        if (savedInstanceState == null) {
            loadChangePasswordFragment();
        } else if (getSupportFragmentManager().findFragmentById(R.id.passwordContainer) instanceof ChangePasswordFragment) {
            ChangePasswordFragment restoredFragment = (ChangePasswordFragment) getSupportFragmentManager().findFragmentById(R.id.passwordContainer);
            restoredFragment.setSourceScreen("ChangePasswordActivity");
            restoredFragment.setFragmentManager(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openMyAccount();
        }
        // The result still comes from super even after openMyAccount runs, so the item counts as
        // handled only if the superclass says so.
        return (super.onOptionsItemSelected(item));
    }

    @Override
    protected void onResume() {
        super.onResume();

        FlurryAgent.logEvent("Change Password View");
    }

    private void openMyAccount() {
        Intent intentMyAccount = new Intent(ChangePasswordActivity.this, MyAccountNewActivity.class);
        // CLEAR_TOP means that if MyAccountNewActivity is already in the task, the activities
        // above it are cleared instead of a second copy being stacked. The extra uses the same
        // string as both key and value.
        intentMyAccount.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentMyAccount.putExtra("EditPersonalInformationFragment", "EditPersonalInformationFragment");
        startActivity(intentMyAccount);
        finish();
    }

    private void loadChangePasswordFragment() {
        FragmentManager fm = getSupportFragmentManager();
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        changePasswordFragment.setSourceScreen("ChangePasswordActivity");
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with a "mobileno" extra. The value is passed to the fragment under the key
        // "mobileNumber".
        Bundle getBundle = getIntent().getExtras();
        String contactNo = getBundle.getString("mobileno");
        Bundle args = new Bundle();
        args.putString("mobileNumber", contactNo);
        changePasswordFragment.setArguments(args);
        changePasswordFragment.setFragmentManager(fm);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.passwordContainer, changePasswordFragment);
        ft.commit();
    }
}
