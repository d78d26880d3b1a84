/*
 * Hosts a personal-details editing flow in personalInfoEditContainer, starting with an
 * EditPersonalInformationFragment that is given this activity's fragment manager. The system back
 * key and the toolbar up arrow both go through one handler. That handler looks at whichever
 * fragment is in the container and then either starts MyAccountNewActivity with a marker extra and
 * finishes, or swaps in an OtpFragment that carries the session's mobile number.
 */
package com.android.suncity.BottomTab.Account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.family.ui.EditPersonalInformationFragment;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.otp.fragment.OtpFragment;
import com.suncity.android.R;

public class EditPersonalDetailActivity extends AppCompatActivity {
    /**
     * Assigned in showPersonalDetailFragment, or in onCreate when state is restored.
     * showEditInformationFragment reads it, so one of these must have run before the OTP screen is shown.
     */
    SessionManager userPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.edit_personal_details);
        // On recreation the fragment manager restores whatever fragment was in the container, so
        // only the session object is rebuilt.
        if (savedInstanceState == null) {
            showPersonalDetailFragment();
        } else {
            userPreferences = new SessionManager(getApplicationContext());
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case does not return, so after back handling the item is still passed on to
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackNavigation();
        }
       return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }


    /**
     * Back from anything that is neither an EditPersonalInformationFragment nor an OtpFragment,
     * including an empty container, shows the OTP screen instead of leaving.
     */
    private void handleBackNavigation(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.personalInfoEditContainer);
        if(fragment instanceof OtpFragment){
            returnToAccount();
        }else if(!(fragment instanceof EditPersonalInformationFragment)){
            showEditInformationFragment();
       }else{
            returnToAccount();
        }
    }

    private void showPersonalDetailFragment(){
        userPreferences = new SessionManager(getApplicationContext());
        final FragmentManager fm = getSupportFragmentManager();
        final EditPersonalInformationFragment editPersonalInformationFragment = new EditPersonalInformationFragment();
        editPersonalInformationFragment.withFragmentManager(fm);
        final FragmentTransaction xx = getSupportFragmentManager().beginTransaction();
        xx.add(R.id.personalInfoEditContainer, editPersonalInformationFragment);
        xx.commit();
    }

    /**
     * To display the OTP screen to enter the edited information
     *
     */
    private void showEditInformationFragment() {
        OtpFragment otpFragment = new OtpFragment();

        Bundle args = new Bundle();
        // userPreferences must be non-null here, and its getMobile value becomes the mobileNumber
        // argument.
        args.putString("mobileNumber", userPreferences.getMobile());
        args.putString("EditPersonalInformationFragment", "EditPersonalInformationFragment");
       otpFragment.setArguments(args);

        final FragmentTransaction xx = getSupportFragmentManager().beginTransaction();
        // replace removes the current fragment, so the next back press finds an OtpFragment and
        // returns to the account page.
        xx.replace(R.id.personalInfoEditContainer, otpFragment);
        // Unlike commit, this does not throw once state has been saved; the transaction may then
        // be lost if the activity is recreated.
        xx.commitAllowingStateLoss();

    }

    /**
     * Return to My Account Page.
     */
    private void returnToAccount() {
        Intent in = new Intent(getApplicationContext(), MyAccountNewActivity.class);
        in.putExtra("EditPersonalInformationFragment", "EditPersonalInformationFragment");
        // If MyAccountNewActivity is already in the task, the activities above it are closed and
        // it comes to the front; finish() also removes this screen.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        finish();
    }
}
