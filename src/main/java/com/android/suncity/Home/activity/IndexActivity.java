/*
 * Entry screen for signing in or signing up. A header layout with four tappable labels sits above
 * a container, which is filled with a login, sign-up or OTP page. onCreate picks the first page
 * from splash extras, then from the session's show-login flag. Back must be pressed twice within
 * two seconds to leave.
 */
package com.android.suncity.Home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.LockatedApplication;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.login.LoginFragment;
import com.android.suncity.otp.fragment.OtpFragment;
import com.android.suncity.otp.fragment.SignUpFragment;
import com.suncity.android.R;

public class IndexActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The static field is reassigned on every bindViews, so it points to the layout of the most
     * recently created instance until that instance is destroyed.
     */
    public static LinearLayout indexLayout;
    private SessionManager sessionPrefs;
    /**
     * Set by the first back press and reset by a delayed task two seconds later.
     */
    private boolean backPressedOnce;
    public String splashLoginTarget;
    public String splashOtpTarget;

    private void bindViews() {
        sessionPrefs = new SessionManager(this);
        LockatedApplication.getInstance();
        indexLayout = (LinearLayout) findViewById(R.id.mIndex_layout);
        TextView mTytpefaceTextViewSignUp = (TextView) findViewById(R.id.mTextViewSignUp);
        TextView mTytpefaceTextViewSignIn = (TextView) findViewById(R.id.mTextViewSignIn);
        TextView mtTextViewSignUpBar = (TextView) findViewById(R.id.mTextSignUpBar);
        TextView mtTextViewSignBar = (TextView) findViewById(R.id.mTextSignInBar);

        mTytpefaceTextViewSignUp.setOnClickListener(this);
        mTytpefaceTextViewSignIn.setOnClickListener(this);
        // Only the sign-in and sign-up labels have cases in onClick; taps on the two bar labels
        // reach the default branch and do nothing.
        mtTextViewSignUpBar.setOnClickListener(this);
        mtTextViewSignBar.setOnClickListener(this);
    }

    /**
     * Replace, used for taps, swaps out whatever page is showing. commitAllowingStateLoss lets the
     * commit go through after state is saved, at the cost of that change being lost on restore.
     */
    private void replaceWithLogin() {
        if (!isFinishing()) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.container, new LoginFragment());
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void showSignUpFragment() {
        if (!isFinishing()) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.replace(R.id.container, new SignUpFragment());
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Add is used from onCreate, where the container starts empty.
     */
    private void addLoginFragment() {
        if (!isFinishing()) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.container, new LoginFragment());
            mFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Uses a plain commit with no finishing check; it is only called from onCreate, before any
     * state is saved. The phone number is passed only when the session holds one.
     */
    private void addOtpFragment() {
        Bundle bundle = new Bundle();
        if (sessionPrefs.getMobile() != null) {
            bundle.putString("mobileNumber", sessionPrefs.getMobile());
        }
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        OtpFragment otpFragment = new OtpFragment();
        otpFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.container, otpFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // A second press within the two-second window runs the normal back handling and leaves the
        // screen.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        AppUtils.showToast(this, getString(R.string.back_twice));
        // The Handler posts to this thread's looper; the flag reset runs after 2000 ms even if the
        // screen has gone.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTextViewSignIn:
                replaceWithLogin();
                break;

            case R.id.mTextViewSignUp:
                showSignUpFragment();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        bindViews();
        if (getIntent().getExtras()!= null) {
            splashLoginTarget = getIntent().getExtras().getString("FromSplashOpenLoginFragment");
            splashOtpTarget = getIntent().getExtras().getString("FromSplashOtpFragment");
        }
        // Splash extras win over the session flag, login first, then OTP; the OTP page hides the
        // header layout.
        if (splashLoginTarget != null && splashLoginTarget.equals("LOGINFRAGMENT")) {
            indexLayout.setVisibility(View.VISIBLE);
            // On recreation the fragment manager restores the old page, so adding again would
            // stack a second copy.
            if (savedInstanceState == null) {
                addLoginFragment();
            }
        } else if (splashOtpTarget != null && splashOtpTarget.equals("OTPFRAGMENT")) {
            indexLayout.setVisibility(View.GONE);
            if (savedInstanceState == null) {
                addOtpFragment();
            }

        }
        else if (sessionPrefs.shouldShowLogin()) {
            indexLayout.setVisibility(View.VISIBLE);
            // Clearing the flag right away stops a recreated screen from adding a second login
            // page.
            addLoginFragment();
            sessionPrefs.setShowLogin(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The static is cleared only if it still holds this instance's layout, so a newer
        // IndexActivity keeps its own.
        if (indexLayout == findViewById(R.id.mIndex_layout)) {
            indexLayout = null;
        }
        super.onDestroy();
    }


}
