/*
 * Shows the create-helpdesk screen with a CreateComplaintFragment in its container. onCreate makes
 * the layout's toolbar the action bar, with an up button and a fixed title. It places the fragment
 * only on a fresh start. The up button then acts as a back press.
 */
package com.android.suncity.ResidentUser.Helpdesk.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.helpdesk.CreateComplaintFragment;
import com.suncity.android.R;

public class HelpDeskActivity extends AppCompatActivity {

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Both calls need setSupportActionBar to have run first, or getSupportActionBar returns
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setTitle("Create Helpdesk");


        // Skipped on recreation so that the fragment the framework restores is kept rather than
        // rebuilt.
        if (savedInstanceState == null) {
            CreateComplaintFragment createComplaintFragment = new CreateComplaintFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            // replace removes whatever fragment already sits in the container before adding the
            // new one.
            fragmentTransaction.replace(R.id.mHelpDeskContainer, createComplaintFragment);
            fragmentTransaction.commit();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

}
