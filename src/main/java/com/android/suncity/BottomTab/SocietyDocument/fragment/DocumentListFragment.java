/*
 * Fetches the folders and files for one document tab and shows them as up to two sections, Folders
 * first and then Files. onCreateView finds the views before it starts the request, so progressBar
 * exists when loadDocuments shows it. onResponse tags each JSON item with its type, keeps a
 * matching FlatDocument list for the files and sets a new section adapter. onViewJson receives
 * taps and uses the type to choose the folder screen or the preview.
 */
package com.android.suncity.BottomTab.SocietyDocument.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.SocietyDocument.activity.DocumentFolderActivity;
import com.android.suncity.CommonFiles.CommonComponent.ShowSlidingImageFragment;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.adapters.bottomtab.documents.DocumentSection;
import com.android.suncity.adapters.bottomtab.documents.DocumentSectionAdapter;
import com.android.suncity.callbacks.ViewJsonListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.UserModule.FlatDocument;
import com.android.suncity.network.NetworkUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One Documents tab: loads the society's common files ("document_type" "common") or the files of
 * the user's flat ("flat") and lists their folders, then their files. A folder opens
 * DocumentFolderActivity with its JSON; a file opens the preview over all the files.
 */
public class DocumentListFragment extends Fragment implements ViewJsonListener, Response.Listener<JSONObject>, Response.ErrorListener {

    private RecyclerView recyclerView;
    private TextView errorText;
    private ProgressBar progressBar;
    /**
     * Holds the files in the same order as the Files section's JSON items, and the whole list is
     * passed to the preview.
     */
    private ArrayList<FlatDocument> flatDocuments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_document_list, container, false);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        errorText = view.findViewById(R.id.mTxtError);
        progressBar = view.findViewById(R.id.mProgressBarView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        loadDocuments();
        return view;
    }

    private void loadDocuments() {
        SessionManager sessionManager = new SessionManager(getActivity());
        String url;
        // A missing arguments bundle, or any type other than flat, falls back to the society's
        // common documents.
        if ("flat".equals(getArguments() == null ? null : getArguments().getString("document_type"))) {
            // The flat URL sends the flat id, and the common URL sends the society id.
            url = ApiUrls.flatAttachmentsUrl + sessionManager.getToken() + "&society_flat_id=" + sessionManager.getFlatId();
        } else {
            url = ApiUrls.commonAttachmentsUrl + sessionManager.getToken() + "&society_id=" + sessionManager.getSocietyId();
        }
        // The URL is built before this check. Without a network, only a toast appears and the
        // progress bar stays hidden.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            RequestManager.getInstance(getActivity()).sendRequest("DocumentListFragment", Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // The reply can arrive after the fragment has left its activity, and then nothing is
        // drawn.
        if (getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        ArrayList<DocumentSection> sections = new ArrayList<>();
        // Cleared so that a second response does not add files on top of the earlier ones.
        flatDocuments.clear();
        try {
            JSONArray folders = response.optJSONArray("folders");
            // A section is added only when its array exists and is non-empty. For example, three
            // folders and no files give a single Folders section.
            if (folders != null && folders.length() != 0) {
                ArrayList<JSONObject> folderList = new ArrayList<>();
                for (int i = 0; i < folders.length(); i++) {
                    // put changes the object and returns that same object, so the tagged item is
                    // what gets stored.
                    folderList.add(folders.getJSONObject(i).put("type", "Folders"));
                }
                sections.add(new DocumentSection(folderList, "Folders"));
            }
            JSONArray files = response.optJSONArray("flat_documents");
            if (files != null && files.length() != 0) {
                ArrayList<JSONObject> fileList = new ArrayList<>();
                Gson parser = new Gson();
                for (int i = 0; i < files.length(); i++) {
                    JSONObject file = files.getJSONObject(i).put("type", "Files");
                    fileList.add(file);
                    // Each file is also parsed by Gson from the tagged JSON, so both lists grow
                    // together in the same order.
                    flatDocuments.add(parser.fromJson(file.toString(), FlatDocument.class));
                }
                sections.add(new DocumentSection(fileList, "Files"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter is set on every response instead of updating the old one.
        recyclerView.setAdapter(new DocumentSectionAdapter(getActivity(), sections, this));
        // With no sections, the list is hidden and the error text is shown instead.
        recyclerView.setVisibility(sections.isEmpty() ? View.GONE : View.VISIBLE);
        errorText.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (getActivity() == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        ErrorHandler.handleError(getActivity(), error);
    }

    @Override
    public void onViewJson(View view, int sectionPosition, int itemPosition, JSONObject data, String title, String type) {
        // A null type takes the folder branch, as Folders does. Any other type, such as Files,
        // opens the preview.
        if (type != null && !type.equals("Folders")) {
            ShowSlidingImageFragment fragment = new ShowSlidingImageFragment();
            Bundle args = new Bundle();
            // The preview receives every file plus both positions, so it can find the tapped one.
            args.putParcelableArrayList("FILE_DOCUMENT", flatDocuments);
            args.putInt("section_position", sectionPosition);
            args.putInt("item_position", itemPosition);
            fragment.setArguments(args);
            fragment.show(getChildFragmentManager(), "PreviewDialog");
        } else {
            Intent intent = new Intent(getActivity(), DocumentFolderActivity.class);
            // The folder's own JSON is sent as a string, with the tapped title as the folder name.
            intent.putExtra("document", data.toString());
            intent.putExtra("foldername", title);
            startActivity(intent);
        }
    }
}
