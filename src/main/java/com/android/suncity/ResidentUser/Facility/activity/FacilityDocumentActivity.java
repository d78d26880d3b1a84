/*
 * Shows a list of facility documents, passed in through the intent's "data" extra, as a horizontal
 * carousel that snaps to each item. onCreate reads the list first and only then calls initViews,
 * because the adapter is built with that list.
 */
package com.android.suncity.ResidentUser.Facility.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.android.suncity.model.facility.FacilitySetup.Document;
import com.android.suncity.facility.adapter.DocumentAdapter;
import com.suncity.android.R;

import java.util.ArrayList;

public class FacilityDocumentActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<Document> documents;
    private DocumentAdapter adapter;

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView errorText = (TextView) findViewById(R.id.mTxtError);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the list read in onCreate; when the intent has no extras it is
        // null.
        adapter = new DocumentAdapter(this, documents);
        recyclerView.setAdapter(adapter);

        // Snapping settles each swipe on the item nearest the centre.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_document);
        if (getIntent().getExtras() != null) {
            documents = getIntent().getParcelableArrayListExtra("data");
        }
        initViews();
    }
}
