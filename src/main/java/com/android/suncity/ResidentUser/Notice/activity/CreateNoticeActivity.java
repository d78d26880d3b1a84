/*
 * Hosts the notice-creation screen. onCreate sets up the toolbar with an up arrow and the
 * create-notice title. On first creation it adds a new CreateNoticeFragment into ContainerList;
 * after recreation it hands the restored fragment the support FragmentManager again. Up navigation
 * is routed to the back action, and every resume logs an analytics event.
 */
package com.android.suncity.ResidentUser.Notice.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.notice.create.CreateNoticeFragment;
import com.suncity.android.R;

public class CreateNoticeActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.create_notice);

        // Places a new fragment only on first creation; after recreation the restored one is kept.
        if (savedInstanceState == null) {
            addCreateNoticeFragment();
        } else if (getSupportFragmentManager().findFragmentById(R.id.ContainerList) instanceof CreateNoticeFragment) {
            ((CreateNoticeFragment) getSupportFragmentManager().findFragmentById(R.id.ContainerList))
                    .setFragmentManager(getSupportFragmentManager());
        }

    }
    private void addCreateNoticeFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        CreateNoticeFragment fragmentNotice = new CreateNoticeFragment();
        fragmentNotice.setFragmentManager(fragmentManager);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever already sits in ContainerList, and commit is asynchronous, so
        // the fragment attaches after onCreate returns.
        fragmentTransaction.replace(R.id.ContainerList, fragmentNotice);
        fragmentTransaction.commit();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow behaves exactly like the system back action; returning true marks the
            // item as handled.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.flurry.android.FlurryAgent.logEvent("Create Notice");
    }
}
