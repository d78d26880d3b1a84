/*
 * Sets the toolbar as the action bar and, on first creation only, adds an AccountMembersFragment
 * to mOnBoardContainer, passing 0 and this class's simple name through setCaller. After recreation
 * the fragment manager restores the existing fragment, so no duplicate is added.
 */
package com.android.suncity.BottomTab.Account.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.family.ui.AccountMembersFragment;
import com.suncity.android.R;

public class OnBoardActivity extends AppCompatActivity {
    String screenTag= OnBoardActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (savedInstanceState == null) {
            AccountMembersFragment societyList = new AccountMembersFragment();
            societyList.setCaller(0,screenTag);
            final FragmentTransaction xx = getSupportFragmentManager().beginTransaction();
            xx.add(R.id.mOnBoardContainer, societyList);
            xx.commit();
        }
    }
}
