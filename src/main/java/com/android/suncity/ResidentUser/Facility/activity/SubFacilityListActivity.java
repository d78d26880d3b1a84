/*
 * Reads a parcelable list of sub-facilities and the parent facility setup from the intent. It
 * hands both to SubFacilityAdapter, which draws the rows. The toolbar shows the facility name, and
 * its up arrow acts as back.
 */
package com.android.suncity.ResidentUser.Facility.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.facility.adapter.SubFacilityAdapter;
import com.android.suncity.model.facility.FacilitySetup.FacilitySetup;
import com.android.suncity.model.facility.FacilitySetup.SubFacility;
import com.suncity.android.R;

import java.util.ArrayList;

/**
 * Lists the sub-facilities ("dataList") of a facility ("data"); a row opens the booking screen for
 * that sub-facility.
 */
public class SubFacilityListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_facility_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<SubFacility> subFacilities = getIntent().getParcelableArrayListExtra("dataList");
        FacilitySetup facilitySetup = getIntent().getParcelableExtra("data");
        // An absent facility setup leaves the title empty instead of failing.
        getSupportActionBar().setTitle(facilitySetup != null ? facilitySetup.getFacName() : "");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing list becomes an empty one so the adapter always gets a list; the facility
        // setup may still be null.
        recyclerView.setAdapter(new SubFacilityAdapter(this, subFacilities != null ? subFacilities : new ArrayList<SubFacility>(), facilitySetup));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
