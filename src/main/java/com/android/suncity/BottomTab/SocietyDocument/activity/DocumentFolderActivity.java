/*
 * Lists one folder's contents, received as a JSON string in the "document" extra, with its title
 * in "foldername". showDocuments turns the object into at most two sections, Folders then Files,
 * and tags each entry with a "type" field. It also parses each file entry with Gson into
 * flatDocuments for the preview dialog. Taps come back through onViewJson, where folders open
 * another instance of this activity and files open a sliding preview. initViews must run before
 * showDocuments, which needs the list, error view and flatDocuments.
 */
package com.android.suncity.BottomTab.SocietyDocument.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.adapters.bottomtab.documents.DocumentSection;
import com.android.suncity.adapters.bottomtab.documents.DocumentSectionAdapter;
import com.android.suncity.callbacks.ViewJsonListener;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.UserModule.FlatDocument;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentFolderActivity extends AppCompatActivity implements ViewJsonListener {

    private RecyclerView recyclerView;
    private TextView errorText;

    private ArrayList<DocumentSection> sections;
    private ArrayList<FlatDocument> flatDocuments;

    private Toolbar toolbar;

    private String folderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_folder);

        initViews();
        loadDocumentFromIntent();
        // Runs after loading so that folderName is already set. If the extra is absent or the JSON
        // fails to parse before the title is read, the title is null.
        setupToolbar(folderName);
    }

    private void loadDocumentFromIntent() {
        // Without the extra, or with unparsable JSON, showDocuments never runs, and the list and
        // error text keep the states they have in the layout.
        if ((getIntent() != null) && (getIntent().hasExtra("document"))) {
            try {
                JSONObject json = new JSONObject(getIntent().getStringExtra("document"));
                folderName=getIntent().getStringExtra("foldername");
                Log.e("JSON", "" + json);
                showDocuments(json);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        flatDocuments = new ArrayList<>();
        SessionManager sessionManager = new SessionManager(this);
        ProgressBar progressBarView = (ProgressBar) findViewById(R.id.mProgressBarView);
        errorText = (TextView) findViewById(R.id.mTxtError);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
    }


    @SuppressWarnings("unchecked")
    private void showDocuments(JSONObject jsonObject) {
        sections = new ArrayList<>();
        Gson parser = new Gson();

        if (jsonObject.length() > 0) {
            try {
                if (jsonObject.has("folders")) {
                    if (jsonObject.getJSONArray("folders").length() != 0) {
                        JSONArray documentsArray = jsonObject.getJSONArray("folders");
                        ArrayList<JSONObject> documentArrayList = new ArrayList<>();
                        for (int i = 0; i < documentsArray.length(); i++) {
                            // put adds the field to the array's own element and returns that same
                            // object, so the source JSON is changed too.
                            JSONObject object = documentsArray.getJSONObject(i).put("type", "Folders");
                            documentArrayList.add(object);
                        }
                        DocumentSection section = new DocumentSection(documentArrayList, "Folders");
                        sections.add(section);
                    }
                }

                if (jsonObject.has("flat_documents")) {
                    if (jsonObject.getJSONArray("flat_documents").length() != 0) {
                        JSONArray documentsArray = jsonObject.getJSONArray("flat_documents");
                        ArrayList<JSONObject> flatDocument = new ArrayList<>();

                        for (int i = 0; i < documentsArray.length(); i++) {
                            JSONObject object = documentsArray.getJSONObject(i).put("type", "Files");
                            flatDocument.add(object);
                        }
                        ArrayList<JSONObject> documentFiles = flatDocument;
                        // Each tagged file is also parsed into a FlatDocument in the same order as
                        // the Files section. Item positions within that section therefore index
                        // flatDocuments directly.
                        for (int i = 0; i < documentFiles.size(); i++) {
                            FlatDocument flatDocumentObject = parser.fromJson(documentFiles.get(i).toString(), FlatDocument.class);
                            flatDocuments.add(flatDocumentObject);
                        }
                        DocumentSection section = new DocumentSection(flatDocument, "Files");
                        sections.add(section);
                    }
                }
            } catch (JSONException exception) {
                // A bad element stops parsing there, but sections added before it are still handed
                // to the adapter below.
                exception.printStackTrace();
            }
        }

        DocumentSectionAdapter adapter = new DocumentSectionAdapter(this, sections, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        if (sections.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewJson(View view, int section_position, int item_position, JSONObject data, String title, String type) {
        Log.e("section_position", "" + section_position);
        Log.e("item_position", "" + item_position);
        if (type != null && !type.equals("Folders")) {
            ShowSlidingImageFragment fragment = new ShowSlidingImageFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("FILE_DOCUMENT", flatDocuments);
            args.putInt("section_position", section_position);
            args.putInt("item_position", item_position);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), "PreviewDialog");
        }  else {
            Intent intent = new Intent(this, DocumentFolderActivity.class);
            intent.putExtra("document", data.toString());
            intent.putExtra("foldername",title);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void setupToolbar(String foldername) {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(foldername);
    }
}
