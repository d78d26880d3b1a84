/*
 * Shows the admin area as a row of tabs over a swipeable pager, with one page for each title in
 * PermissionManager.adminTitles, plus a dialog for choosing a society. onCreate sets up the
 * toolbar and views, then reads the launch extras, and only then builds the tabs, because
 * setupTabs uses those extras to choose the starting page. AdminPagerAdapter turns each title into
 * its fragment. The tab row and the pager are wired both ways, so moving either one moves the
 * other. Leaving by the back key or the toolbar's up arrow returns to CRMActivity.
 */
package com.android.suncity.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.adapters.UserSocietyAdapter;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import java.util.ArrayList;

public class AdminActivity extends AppCompatActivity implements  View.OnClickListener, ActionListener {
    private Spinner societySpinner;
    private LinearLayout societyLayout;
    private SessionCache societyManager;
    private SessionManager session;
    private UserSocietyAdapter societyAdapter;
    private AlertDialog societyDialog;
    private TextView changeSocietyText;
    private ArrayList<String> spinnerItems;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private String[] moduleNames;
    private int adminPosition;
    private int crmChildPosition;
    private String moduleName = null;

    /**
     * Looks up the views and session objects that the other methods rely on, so it must run after
     * setContentView. The society adapter is built only when the cache holds at least one society.
     * It gets this activity as its navigator, so choosing a society calls back into onAction.
     */
    private void initViews() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        societyManager = SessionCache.getInstance();
        spinnerItems = new ArrayList<>();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        societySpinner = (Spinner) findViewById(R.id.mSpineerSocietyList);
        session = new SessionManager(this);
        LinearLayout mLandingContainer = (LinearLayout) findViewById(R.id.mLandingContainer);
        societyLayout = (LinearLayout) findViewById(R.id.mLinearLayoutSociety);
        LinearLayout mLandingContainerSub = (LinearLayout) findViewById(R.id.mLandingContainerSub);
        changeSocietyText = (TextView) findViewById(R.id.mTextViewChangeSociety);
        View colorView = (View) findViewById(R.id.colorView);
        spinnerItems = new ArrayList<>();
        changeSocietyText.setText(session.getFlatName());
        if (societyManager.getSocieties().size() > 0) {
            societyAdapter = new UserSocietyAdapter(this, societyManager.getSocieties());
            societyAdapter.setNavigator(this);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_spinner_item, spinnerItems);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        societySpinner.setAdapter(spinnerArrayAdapter);

        societyLayout.setOnClickListener(this);
    }
    /**
     * Called by the society adapter after a choice is made. It closes the dialog that
     * showSocietyDialog stored, so it relies on that dialog having been shown first.
     */
    @Override
    public void onAction() {
        societyDialog.dismiss();
    }

    /**
     * super.onBackPressed already finishes this activity. The extra steps then open CRMActivity
     * with FLAG_ACTIVITY_CLEAR_TOP, so an existing CRMActivity in the back stack is brought
     * forward and the screens above it are cleared.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent nextScreen = new Intent(this, CRMActivity.class);
        nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextScreen);
        finish();//finishing activity
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLinearLayoutSociety:
                showSocietyDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        setupToolbar("Admin");
        initViews();
        // The extras can name the start tab by index (AdminActivityPosition) or by title
        // (moduleName), and in setupTabs a matching title overrides the index. A missing int extra
        // reads as 0.
        if (getIntent().getExtras() != null) {
            adminPosition = getIntent().getExtras().getInt("AdminActivityPosition");
            moduleName = getIntent().getExtras().getString("moduleName");
            Log.e("moduleName", "" + moduleName);
            crmChildPosition = getIntent().getExtras().getInt("crmItemPosition_child");
        }
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's up arrow takes the same route as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void setupToolbar(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Builds a new dialog on every call and keeps it in societyDialog so that onAction can close
     * it. Because touching outside does not cancel it, choosing from the list is the expected way
     * out.
     */
    public void showSocietyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.choose_society_dialog_message);
        View dialogView = getLayoutInflater().inflate(R.layout.listview, null);
        dialogBuilder.setView(dialogView);
        ListView listView = (ListView) dialogView.findViewById(R.id.listView);
        listView.setAdapter(societyAdapter);
        societyDialog = dialogBuilder.create();
        societyDialog.setCanceledOnTouchOutside(false);
        societyDialog.show();
    }

    public void setupTabs() {

        moduleNames = PermissionManager.adminTitles.toArray(new String[0]);

        // Compares moduleName with each title. The loop does not stop at a match, so when a title
        // repeats, the last match wins. Example: with the titles Notice Board, Polls and
        // Construction Updates, a moduleName of Construction Updates gives adminPosition 2. When
        // nothing matches, the index taken from the extras is kept.
        for (int i = 0; i < PermissionManager.adminTitles.size(); i++) {
            Log.e("Module",PermissionManager.adminTitles.get(i));
            if (moduleName != null) {
                if (moduleName.equals(PermissionManager.adminTitles.get(i))) {
                    adminPosition = i;
                }
            }
        }

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        for (String moduleName : moduleNames) {
            TabLayout.Tab tabl=   tabLayout.newTab();
                tabl.setText(moduleName);
                tabLayout.addTab(tabl);

        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = (ViewPager) findViewById(R.id.crmPager);
        // ViewPager raises limits below 1 to its default of 1, so the page on each side of the
        // current one stays created.
        viewPager.setOffscreenPageLimit(0);
        // The tab count passed in equals moduleNames.length, which keeps the adapter inside its
        // index bound. The same array lets the adapter map each position to its fragment by title.
        AdminPagerAdapter adapter = new AdminPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), adminPosition, crmChildPosition, moduleNames,
                AdminActivity.this);
        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab highlight, and the listener below moves the pager when a
        // tab is tapped, so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Jumps to the resolved start page. The page-change listener added above then moves the
        // tab highlight to match.
        viewPager.setCurrentItem(adminPosition);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }
}
