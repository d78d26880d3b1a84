/*
 * Shows a screen titled Add Society with a toolbar up arrow, and hosts an AccountMembersFragment
 * in the societyContainer view, handing it 0 and this class's simple name through setCaller. The
 * fragment is added only on first creation, so a recreated activity keeps the single instance that
 * the fragment manager restores.
 */
package com.android.suncity.BottomTab.Account.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.family.ui.AccountMembersFragment;
import com.suncity.android.R;

public class AddNewSocietyActivity extends AppCompatActivity{

    String screenTag= AddNewSocietyActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_society);
        setupToolbar("Add Society");
        initSocietyContainer();
        // After recreation, for example on rotation, the restored fragment is already in the
        // container, so adding it here as well would stack a second copy.
        if (savedInstanceState == null) {
            addSocietyFragment();
        }
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass handling rather than the override above; this activity adds
                // no back stack entries, so the default handling ends it.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * to add the AccountMembersFragment to fragment container
     */
    private void addSocietyFragment() {
        AccountMembersFragment societyList = new AccountMembersFragment();
        societyList.setCaller(0,screenTag);
        final FragmentTransaction xx = getSupportFragmentManager().beginTransaction();
        xx.add(R.id.societyContainer, societyList);
        xx.commit();
    }

    /**
     * to initilize the society Container
     */
    private void initSocietyContainer() {
        LinearLayout societyListContainer = (LinearLayout) findViewById(R.id.societyContainer);
    }

    /**
     * To setup the toolbar in the activity
     * @param mTitle the toolbar title
     */
    private void setupToolbar(String mTitle){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only after setSupportActionBar, so the toolbar must be
        // set first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(mTitle);
    }

}
