/*
 * Hosts a staff screen whose single container shows either one staff member's details or a
 * searchable staff list, chosen once in onCreate from the "staff_search_off" extra. Each edit in
 * the search field is posted on the default EventBus as a SearchMessageEvent. Clicks on the field
 * and on the search icon toggle the shared detailShown flag. An icon click while the flag is set
 * puts the StaffSearchFragment back into the container. The toolbar Up arrow and Back both end the
 * activity.
 */
package com.android.suncity.BottomTab.Account.Staff;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.model.AdminSocietyStaffAssign.SearchMessageEvent;
import com.suncity.android.R;

public class StaffDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText staffSearchField = null;


    /**
     * Compared by string value, so only exactly "true" or "false" picks a fragment; any other
     * value, or a missing key, leaves the container empty.
     */
    private String staffSearchOff;
    /**
     * Bundle.getInt yields 0 when "StaffId" is absent, so the details fragment then receives the
     * id "0".
     */
    private int staffId;
    /**
     * Starts false whichever fragment onCreate shows; only the two click listeners change it.
     */
    private boolean detailShown;

    private LinearLayout searchLayout;

    private ImageView searchIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_detail);
        setupToolbar();
        // Must run before the extras are read, because both branches call setVisibility on
        // searchLayout, which is looked up there.
        setupSearchViews();

        if (getIntent().getExtras() != null) {
            staffSearchOff = getIntent().getExtras().getString("staff_search_off");
            staffId = getIntent().getExtras().getInt("StaffId");

            if (staffSearchOff != null) {
                if (staffSearchOff.equals("true")) {
                    searchLayout.setVisibility(View.GONE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("staffSearch");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    StaffDetailsFragment dialogFrag = new StaffDetailsFragment();
                    Bundle bundle = new Bundle();
                    // The int id is passed as text, e.g. StaffId 42 becomes the argument "id" =
                    // "42".
                    bundle.putString("id", String.valueOf(staffId));
                    Log.e("Staff_ID", "" + staffId);
                    dialogFrag.setArguments(bundle);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Replace rather than add, so any fragment already in serchContainer is
                    // swapped out and the container holds only the details view, tagged
                    // "staffDetail".
                    transaction.replace(R.id.serchContainer, dialogFrag, "staffDetail");
                    transaction.commit();
                } else if (staffSearchOff.equals("false")) {
                    searchLayout.setVisibility(View.VISIBLE);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("staffDetail");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    StaffSearchFragment dialogFrag = new StaffSearchFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Tagged "staffSearch" so the search fragment can be looked up by tag
                    // elsewhere in this activity.
                    transaction.replace(R.id.serchContainer, dialogFrag, "staffSearch");
                    transaction.commit();
                }


            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the only item reaching onOptionsItemSelected is the Up arrow
        // enabled in setupToolbar.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through onBackPressed so it also ends with finish().
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar returns the toolbar only after this call, so the calls below depend
        // on it coming first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Staff Details");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default handling, so the activity closes even if the default step only
        // popped a fragment back-stack entry.
        finish();
    }

    private void setupSearchViews() {

        searchIcon = findViewById(R.id.serchIcon);
        staffSearchField = findViewById(R.id.mSerchStaff);

        searchIcon.setOnClickListener(this);
        staffSearchField.setOnClickListener(this);

        searchLayout = findViewById(R.id.serchLayout);

        staffSearchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Broadcast the current search text to the listening fragments
                org.greenrobot.eventbus.EventBus.getDefault().post(new SearchMessageEvent(s.toString()));
            }
        });

        // A view keeps one click listener, so this one replaces the activity set on searchIcon
        // above; the same holds for staffSearchField further down.
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only after the search field has been clicked: it swaps the list back in,
                // shows the clear icon and resets the flag, so a second icon click does nothing
                // until the field is clicked again.
                if (detailShown) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("staffSearch");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    StaffSearchFragment dialogFrag = new StaffSearchFragment();
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.serchContainer, dialogFrag, "staffSearch");
                    transaction.commit();

                    searchIcon.setImageResource(R.drawable.places_ic_clear);

                    detailShown = false;
                }
            }
        });

        staffSearchField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click after a reset counts: it shows the search icon and sets the
                // flag that lets the next icon click restore the search fragment; the fragment in
                // the container is not changed here.
                if (!detailShown) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("staffDetail");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);

                    searchIcon.setImageResource(R.drawable.places_ic_search);

                    detailShown = true;

                }
            }
        });
    }

    /**
     * The anonymous listeners set on searchIcon and staffSearchField take their clicks, so this
     * switch has no cases to handle.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
