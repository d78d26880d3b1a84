/*
 * Shows the helpdesk screen with a CreateComplaintFragment in its container. onCreate sets the
 * layout, then sets up the toolbar with a custom back icon and a separate title view, and adds the
 * fragment only on a fresh start. The toolbar's up button is handled as a back press.
 */
package com.android.suncity.ResidentUser.Helpdesk.NewHelpdesk.Helpdesk.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.helpdesk.CreateComplaintFragment;
import com.suncity.android.R;

public class HelpDeskActivity extends AppCompatActivity
{

    /**
     * The 'setupToolbar' function used to set up the toolbar.
     */
    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbarTitleTXT);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above; setupToolbar must also run after setContentView so the toolbar view exists.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_new);
        // The built-in title is cleared so that only the custom title view shows text.
        getSupportActionBar().setTitle(null);
        toolbarTitle.setText("Helpdesk");
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk_new);
        setupToolbar();
        // On recreation the FragmentManager restores the fragment it already holds, so adding
        // another here would stack a second copy in the same container.
        if (savedInstanceState == null) {
            CreateComplaintFragment createComplaintFragment = new CreateComplaintFragment();
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.mHelpDeskContainer, createComplaintFragment);
            fragmentTransaction.commit();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            // This is the up arrow enabled in setupToolbar; returning true marks the tap as
            // handled.
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }





}
