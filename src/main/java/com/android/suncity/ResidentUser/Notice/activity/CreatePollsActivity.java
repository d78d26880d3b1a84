/*
 * Hosts the poll-creation screen. setupToolbar configures the action bar with the polls title. On
 * first creation a new CreatePollFragment is placed into ContainerList; after recreation the
 * fragment the framework restored there gets the support FragmentManager again. Up navigation
 * triggers the back action, and every resume logs an analytics event.
 */
package com.android.suncity.ResidentUser.Notice.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.modules.polls.fragment.CreatePollFragment;
import com.suncity.android.R;

public class CreatePollsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice_list_polls);
        setupToolbar();
        // The toolbar is set up before the fragment is added, and on a fresh start a new fragment
        // goes into ContainerList.
        if (savedInstanceState == null) {
            addCreatePollsFragment();
        } else {
            // On recreation the fragment has already been restored into ContainerList, so it is
            // looked up by container id instead of being rebuilt.
            androidx.fragment.app.Fragment restored =
                    getSupportFragmentManager().findFragmentById(R.id.ContainerList);
            // instanceof is false for null, so nothing is cast when no fragment was restored.
            if (restored instanceof CreatePollFragment) {
                ((CreatePollFragment) restored).setFragmentManager(getSupportFragmentManager());
            }
        }
    }

    private void addCreatePollsFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CreatePollFragment fragmentPoll = new CreatePollFragment();
        // The manager is set before the asynchronous commit, so the fragment already holds it when
        // its lifecycle begins.
        fragmentPoll.setFragmentManager(fragmentManager);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.ContainerList, fragmentPoll);
        fragmentTransaction.commit();
    }

    /**
     * Must run after setContentView, because the toolbar is looked up in the inflated layout and
     * getSupportActionBar is non-null only after setSupportActionBar.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.polls);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is treated as back, and true consumes the event so the superclass does not
        // also handle it.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.flurry.android.FlurryAgent.logEvent("Create Poll");
    }
}
