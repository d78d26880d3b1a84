/*
 * Shows and edits a user's family members, servants and general details, taking its data from the
 * first AccountData entry in SessionCache and drawing each list as inflated rows in its own
 * container. Tapping a family or servant row opens an edit/delete chooser. Add and edit dialogs
 * report back through this fragment's listener methods, which write the changes into both the
 * fragment's lists and the cached account data and then rebuild the rows. A delete sends a DELETE
 * request, and the JSON reply carries the remaining list, which replaces both copies. setMode must
 * be called before the view is created.
 */
package com.android.suncity.family.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.callbacks.FamilyListener;
import com.android.suncity.callbacks.GeneralDetailListener;
import com.android.suncity.callbacks.ServantListener;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.model.AccountApiData.FamilyData;
import com.android.suncity.model.AccountApiData.GeneralDetailData;
import com.android.suncity.model.AccountApiData.ServantData;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, dialog callback target and Volley listener, so every request
 * reply and every dialog result arrives in this one instance.
 */
public class FamilyDetailFragment extends Fragment implements View.OnClickListener, FamilyListener,
        GeneralDetailListener, ServantListener, Response.Listener<JSONObject>,
        Response.ErrorListener {


    // Constants
    private static final String TAG_REQUEST_DELETE_MEMBER = "DeleteFamilyMemberFragment";
    private static final String TAG_REQUEST_DELETE_SERVANT = "DeleteServantFragment";


    /**
     * Inflated in onCreateView; initViews looks up every section view in it.
     */
    private View rootView;

    private LinearLayout familyRowLayout;
    private LinearLayout servantRowLayout;


    /**
     * These row views hold only the most recently built row, because each add...Row call
     * overwrites them.
     */
    private ViewGroup familyRowView;
    private ViewGroup servantRowView;
    private ViewGroup generalRowView;

    /**
     * Family and servant rows share these fields because both use the same text view ids. They are
     * reassigned on every row build and are not read afterwards.
     */
    private TextView rowIndexText;
    private TextView rowNameText;
    private TextView rowSexText;
    private TextView rowContactText;
    private TextView rowMaritalText;

    private TextView skipButton;
    private LinearLayout familyAddButton;
    private LinearLayout servantAddButton;
    private LinearLayout generalAddButton;
    private LinearLayout generalEditButton;

    private ViewGroup familyContainer;
    private ViewGroup servantContainer;
    private ViewGroup generalContainer;

    /**
     * Created by each delete call and dismissed in both response callbacks, so those callbacks
     * rely on a delete having run first.
     */
    private ProgressDialog progressDialog;
    /**
     * Set when a delete is sent; onResponse reads the tag of its current request to route the
     * reply.
     */
    private RequestManager apiClient;
    private SessionManager sessionManager;

    /**
     * initViews starts these as empty lists and may replace them with the cached account lists
     * themselves. In that case a change here is also a change to the cache.
     */
    private ArrayList<FamilyData> familyList;
    private ArrayList<ServantData> servantList;
    private ArrayList<GeneralDetailData> generalDetailList;
    private SessionCache accountStore;

    /**
     * 0 shows the skip button and sets the title; any other value hides the skip button. initViews
     * reads it once.
     */
    private int mode;
    /**
     * Index into familyList or servantList of the row being deleted; it is set before the request
     * URL is built from it.
     */
    private int selectedPosition;


    // Requests
    private void deleteFamilyMember(final int position) {

        // Without a connection nothing is sent and only a toast is shown; selectedPosition and the
        // dialog stay as they were.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Show progress dialog
            selectedPosition = position;

            progressDialog = ProgressDialog.show(getActivity(), "",
                    "Please Wait...", false);
            progressDialog.show();

            try {


                apiClient = RequestManager.getInstance(getActivity());
                // The URL is the family base URL, then the member's id, then .json and the session
                // token as a query parameter. This fragment receives both the success and the
                // error callback.
                apiClient.sendRequest(TAG_REQUEST_DELETE_MEMBER,
                        Request.Method.DELETE,
                        ApiUrls.userFamilyDetailUrl+ familyList.get(selectedPosition).getId()+".json?token="+sessionManager.getToken(),
                        null,
                        this,
                        this);

            } catch (Exception e) {
                e.getMessage();
            }
        } else {

            AppUtils.showToast(getActivity(), getActivity().getResources().
                    getString(R.string.internet_connection_error));
        }
    }

    private void deleteServant(final int position) {

        // Mirrors deleteFamilyMember, using the servant list, the servant base URL and the servant
        // tag.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Show progress dialog
            selectedPosition = position;
            progressDialog = ProgressDialog.show(getActivity(), "",
                    "Please Wait...", false);
            progressDialog.show();

            try {

                apiClient = RequestManager.getInstance(getActivity());
                apiClient.sendRequest(TAG_REQUEST_DELETE_SERVANT,
                        Request.Method.DELETE,
                        ApiUrls.userServantDetailUrl+ servantList.get(selectedPosition).getId()+".json?token="+sessionManager.getToken(),
                        null,
                        this,
                        this);

            } catch (Exception e) {
                e.getMessage();
            }
        } else {

            AppUtils.showToast(getActivity(), getActivity().getResources().
                    getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // The dialog is dismissed before the attachment check, so it closes even after the
        // fragment is detached. Error reporting needs an activity and is skipped without one.
        progressDialog.dismiss();
        if (getActivity() != null) {

            ErrorHandler.handleError(getActivity(), error);
        }
    }

    @Override
    public void onResponse(JSONObject response) {

        // A reply that arrives after the fragment is detached is ignored.
        if (getActivity() != null) {

            // Routes on the tag of the request apiClient currently reports, compared against the
            // tag given in deleteFamilyMember.
            if (apiClient.getRequest().getTag().toString().equals(TAG_REQUEST_DELETE_MEMBER)) {

                progressDialog.dismiss();

                try {

                   // Both the local list and the cached family list are emptied, because the reply
                   // holds the whole remaining family, not just the deleted entry. When both are
                   // the same object, the second clear finds it already empty.
                   familyList.clear();
                    accountStore.getAccountData().get(0).getFamily().clear();

                    ArrayList<FamilyData> data = new ArrayList<>();

                    // Each element of user_family is turned back into JSON text and mapped onto
                    // FamilyData by Gson.
                    JSONArray array = response.getJSONArray("user_family");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        FamilyData object = new Gson().fromJson(
                                jsonObject.toString(), FamilyData.class);
                        data.add(object);
                    }

                    // Rows are rebuilt from index 0 upward, so each addView at index i finds
                    // exactly i rows already present. For example, a reply with two members gives
                    // rows labelled 1 and 2, tagged 0 and 1.
                    familyContainer.removeAllViews();
                    for (int i = 0; i < data.size(); i++) {
                        familyList.add(data.get(i));
                        addFamilyRow(i);
                    }
                    // This reference comparison skips the copy when familyList is the cache's own
                    // list, which the loop above has already refilled; otherwise the cache would
                    // hold every member twice. The result of the check is the same on every pass.
                    for(int i=0;i<data.size();i++){

                        if (accountStore.getAccountData().get(0).getFamily() != familyList) {
                            accountStore.getAccountData().get(0).getFamily().add(data.get(i));
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            else if (apiClient.getRequest().getTag().toString().equals(TAG_REQUEST_DELETE_SERVANT)) {

                progressDialog.dismiss();

                try {

                    // Same flow as the family branch: it reads user_servants and refills the
                    // servant container and the cached servant list.
                    servantList.clear();
                    accountStore.getAccountData().get(0).getServants().clear();

                    ArrayList<ServantData> data = new ArrayList<>();

                    JSONArray array = response.getJSONArray("user_servants");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        ServantData object = new Gson().fromJson(
                                jsonObject.toString(), ServantData.class);
                        data.add(object);
                    }
                    servantContainer.removeAllViews();
                    for (int i = 0; i < data.size(); i++) {
                        servantList.add(data.get(i));
                        addServantRow(i);
                    }
                    for(int i=0;i<data.size();i++){

                        // Same identity check as for family: when servantList is the cached list,
                        // it already holds the new entries.
                        if (accountStore.getAccountData().get(0).getServants() != servantList) {
                            accountStore.getAccountData().get(0).getServants().add(data.get(i));
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Actions
    private void openAddFamilyMember() {

        // The child fragment manager ties the dialog to this fragment, which registers itself as
        // the dialog's FamilyListener.
        FragmentManager fm = getChildFragmentManager();

        AddFamilyMemberFragment addFamilyMemberFragment = new AddFamilyMemberFragment();
        addFamilyMemberFragment.setFamilyListener(this);
        // Arguments 0, null and 0 open the dialog for adding. editFamilyMember passes 1, the
        // member and its index instead.
        addFamilyMemberFragment.setEditParams(0, null, 0);
        addFamilyMemberFragment.show(fm, "FamilyDetailFragment");
    }

    private void onFamilyRowClick(View view) {

        // The tag holds the list index stored by addFamilyRow. Rows are rebuilt whenever the list
        // changes, which keeps the tags in step with the list.
        int rowPosition = (Integer)view.getTag();
        showFamilyRowActions(rowPosition);
    }

    private void openAddServant() {

        FragmentManager fm = getChildFragmentManager();

        AddServantFragment addServantFragment = new AddServantFragment();
        addServantFragment.setCallback(this);
        // configure(0, null, 0) opens the servant dialog for adding, while editServant passes 1,
        // the servant and its index for editing.
        addServantFragment.configure(0, null, 0);
        addServantFragment.show(fm, "FamilyDetailFragment");
    }

    private void onServantRowClick(View view) {

        int rowPosition = (Integer)view.getTag();
        showServantRowActions(rowPosition);
    }

    private void openAddGeneralDetail() {

        FragmentManager fm = getChildFragmentManager();

        AddGeneralDetailFragment addGeneralDetailFragment = new AddGeneralDetailFragment();
        addGeneralDetailFragment.setListener(this);
        // Mode 0 with no data asks for a new general detail; openEditGeneralDetail passes 1 and
        // the existing entry.
        addGeneralDetailFragment.setEditData(0,null);
        addGeneralDetailFragment.show(fm, "GeneralDetailFragment");
    }

    private void openEditGeneralDetail(int i) {

        FragmentManager fm = getChildFragmentManager();

        AddGeneralDetailFragment addGeneralDetailFragment = new AddGeneralDetailFragment();
        addGeneralDetailFragment.setListener(this);
        // Mode 1 with the entry at i edits that entry; onClick always passes 0.
        addGeneralDetailFragment.setEditData(1,generalDetailList.get(i));
        addGeneralDetailFragment.show(fm, "GeneralDetailFragment");
    }

    private void skipToCrm() {

        if (getActivity() != null) {

            // The host activity is finished after CRMActivity starts, so pressing back does not
            // return to this screen.
            Intent intent = new Intent(getActivity(), CRMActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onGeneralDetail(GeneralDetailData generalDetailData, int mode) {

        // Mode 0 is an addition: the add button gives way to the edit button, and the new entry is
        // appended to the local list and to the cache separately. initViews shares these lists
        // only when the cached list was non-empty, and in that case it hides the add button.
        if(mode==0){
            generalAddButton.setVisibility(View.GONE);
            generalEditButton.setVisibility(View.VISIBLE);
            generalDetailList.add(generalDetailData);
            accountStore.getAccountData().get(0).getGeneralDetails().add(generalDetailData);
            // Rows are added for each cached entry index, but addGeneralRow reads
            // generalDetailList, so both lists must hold the same entries in the same order.
            for(int i=0;i<accountStore.getAccountData().get(0).getGeneralDetails().size();i++){
                addGeneralRow(i);
            }

        }else{

            // Any other mode copies each field of the edited detail onto the first cached entry
            // and the first local entry instead of replacing those objects, so every holder of the
            // objects sees the change.
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setId(generalDetailData.getId());
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setId_user(generalDetailData.getId_user());
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setPets(generalDetailData.getPets());
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setDoc_name(generalDetailData.getDoc_name());
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setDoc_phone(generalDetailData.getDoc_phone());
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setEmergency_contact_person(generalDetailData.getEmergency_contact_person());
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setEcp_phone(generalDetailData.getEcp_phone());
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setVehicle(generalDetailData.getVehicle());
            accountStore.getAccountData().get(0).getGeneralDetails().get(0).setVeh_reg_number(generalDetailData.getVeh_reg_number());

            generalDetailList.get(0).setId(generalDetailData.getId());
            generalDetailList.get(0).setId_user(generalDetailData.getId_user());
            generalDetailList.get(0).setPets(generalDetailData.getPets());
            generalDetailList.get(0).setDoc_name(generalDetailData.getDoc_name());
            generalDetailList.get(0).setDoc_phone(generalDetailData.getDoc_phone());
            generalDetailList.get(0).setEmergency_contact_person(generalDetailData.getEmergency_contact_person());
            generalDetailList.get(0).setEcp_phone(generalDetailData.getEcp_phone());
            generalDetailList.get(0).setVehicle(generalDetailData.getVehicle());
            generalDetailList.get(0).setVeh_reg_number(generalDetailData.getVeh_reg_number());
            // generalRowView is the last general row built. It is removed and replaced by a fresh
            // row for entry 0.
            generalContainer.removeView(generalRowView);
            addGeneralRow(0);
        }

    }

    @Override
    public void onServantUpdated(ServantData servantData, int mode,int position) {

        // Fields are copied onto the existing entry at position in both lists, and mode is not
        // consulted. position is the index that editServant gave the dialog.
        servantList.get(position).setId(servantData.getId());
        servantList.get(position).setId_user(servantData.getId_user());
        servantList.get(position).setGender(servantData.getGender());
        servantList.get(position).setName(servantData.getName());

        servantList.get(position).setMobile(servantData.getMobile());
        servantList.get(position).setDob(servantData.getDob());
        servantList.get(position).setMarried(servantData.getMarried());

        accountStore.getAccountData().get(0).getServants().get(position).setId(servantData.getId());
        accountStore.getAccountData().get(0).getServants().get(position).setId_user(servantData.getId_user());
        accountStore.getAccountData().get(0).getServants().get(position).setGender(servantData.getGender());
        accountStore.getAccountData().get(0).getServants().get(position).setName(servantData.getName());
        accountStore.getAccountData().get(0).getServants().get(position).setMobile(servantData.getMobile());
        accountStore.getAccountData().get(0).getServants().get(position).setDob(servantData.getDob());
        accountStore.getAccountData().get(0).getServants().get(position).setMarried(servantData.getMarried());

        // All rows are rebuilt, not just the edited one, so the indexes and tags stay contiguous.
        servantContainer.removeAllViews();
        for(int i=0;i<servantList.size();i++){
            addServantRow(i);
        }

    }

    @Override
    public void onFamilyUpdated(FamilyData familyData, int mode, int position) {

        // The container is cleared before the fields change; rows are then rebuilt from familyList
        // in order.
        familyContainer.removeAllViews();

        familyList.get(position).setId(familyData.getId());
        familyList.get(position).setId_user(familyData.getId_user());
        familyList.get(position).setGender(familyData.getGender());
        familyList.get(position).setName(familyData.getName());
        familyList.get(position).setRelationship(familyData.getRelationship());

        familyList.get(position).setMobile(familyData.getMobile());
        familyList.get(position).setDob(familyData.getDob());
        familyList.get(position).setMarried(familyData.getMarried());
        familyList.get(position).setAnniversary(familyData.getAnniversary());

        for(int i=0;i<familyList.size();i++){
            addFamilyRow(i);
        }

        // When familyList is the cache's own list, these calls write the same values a second
        // time.
        accountStore.getAccountData().get(0).getFamily().get(position).setId(familyData.getId());
        accountStore.getAccountData().get(0).getFamily().get(position).setId_user(familyData.getId_user());
        accountStore.getAccountData().get(0).getFamily().get(position).setGender(familyData.getGender());
        accountStore.getAccountData().get(0).getFamily().get(position).setName(familyData.getName());
        accountStore.getAccountData().get(0).getFamily().get(position).setRelationship(familyData.getRelationship());
        accountStore.getAccountData().get(0).getFamily().get(position).setMobile(familyData.getMobile());
        accountStore.getAccountData().get(0).getFamily().get(position).setDob(familyData.getDob());
        accountStore.getAccountData().get(0).getFamily().get(position).setMarried(familyData.getMarried());
        accountStore.getAccountData().get(0).getFamily().get(position).setAnniversary(familyData.getAnniversary());

    }

    // UI
    private void populateAllRows() {

        // Each section is built in ascending index order, because every add...Row inserts at its
        // own index.
        for (int i = 0; i < familyList.size(); i++) {
            addFamilyRow(i);
        }
        for (int i = 0; i < servantList.size(); i++) {
            addServantRow(i);
        }
        for (int i=0;i<generalDetailList.size();i++){
            addGeneralRow(i);
        }
    }

    private void addFamilyRow(final int position) {

        // Inflated without attaching, so layout params come from the container; the row is added
        // explicitly at the end.
        familyRowView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_family_details_row, familyContainer, false);
        familyRowLayout = (LinearLayout) familyRowView.findViewById(R.id.mLLFamilyMemberAdd);
        rowIndexText = (TextView) familyRowView.findViewById(R.id.mTextViewFamilyDetailRowIndex);
        rowNameText = (TextView) familyRowView.findViewById(R.id.mTextViewFamilyDetailRowName);
        rowSexText = (TextView) familyRowView.findViewById(R.id.mTextViewFamilyDetailRowSex);
        rowContactText = (TextView) familyRowView.findViewById(R.id.mTextViewFamilyDetailRowContact);
        rowMaritalText = (TextView) familyRowView.findViewById(R.id.mTextViewFamilyDetailRowContactMaterialStatus);

        // The tag carries the list index back to onFamilyRowClick.
        familyRowLayout.setTag(position);
        // Numbering on screen is one-based: position 0 displays 1.
        rowIndexText.setText("" + (position + 1));
        rowNameText.setText(familyList.get(position).getName());
        rowSexText.setText(familyList.get(position).getGender());
        rowContactText.setText(familyList.get(position).getMobile());
        // Family rows show the relationship in the status column
        rowMaritalText.setText(familyList.get(position).getRelationship());

        familyRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onFamilyRowClick(view);
            }
        });

        // Inserting at index position needs the container to hold at least position children
        // already. Callers meet this by adding from 0 upward after clearing the container.
        familyContainer.addView(familyRowView, position);
    }

    private void addGeneralRow(final int position){
        generalRowView = (ViewGroup) LayoutInflater.from(getActivity()).
                inflate(R.layout.fragment_family_general_row, generalContainer, false);
        TextView family_doctor_name = (TextView)generalRowView.findViewById(R.id.mTextViewGeneralDetailRowName);
        TextView family_doctor_contact = (TextView)generalRowView.findViewById(R.id.mTextViewGeneralDetailRowContact);
        TextView emergency_contact_pesron = (TextView)generalRowView.findViewById(R.id.mTextViewGeneralEmergencyRowName);
        TextView emergency_contact_person_number = (TextView)generalRowView.findViewById(R.id.mTextViewGeneralEmergencyRowContact);
        TextView vehicle_number = (TextView)generalRowView.findViewById(R.id.mTextViewGeneralVehcleNumber);
        RadioGroup ga =(RadioGroup)generalRowView.findViewById(R.id.mRadioGroupVehicle);
        RadioButton two_wheeler =(RadioButton)generalRowView.findViewById(R.id.mRadioTwoWheeler);
        RadioButton four_wheeler =(RadioButton)generalRowView.findViewById(R.id.mRadioFourWheeler);
        Spinner pets_array =(Spinner)generalRowView.findViewById(R.id.mPetsArray);
        // Every control in the general row is disabled, so the row is read-only; changes go
        // through the edit dialog.
        pets_array.setEnabled(false);
        two_wheeler.setEnabled(false);
        four_wheeler.setEnabled(false);

        // equalsIgnoreCase is called on each stored string, so these fields must not be null. An
        // empty doctor name, emergency contact or vehicle number shows the no_details text, while
        // an empty phone number shows nothing.
        if(!generalDetailList.get(position).getDoc_name().equalsIgnoreCase(""))
            family_doctor_name.setText(generalDetailList.get(position).getDoc_name());
        else
            family_doctor_name.setText(getResources().getString(R.string.no_details));
        if(!generalDetailList.get(position).getDoc_phone().equalsIgnoreCase(""))
            family_doctor_contact.setText(generalDetailList.get(position).getDoc_phone());
        else
            family_doctor_contact.setText("");
        if(!generalDetailList.get(position).getEmergency_contact_person().equalsIgnoreCase(""))
            emergency_contact_pesron.setText(generalDetailList.get(position).getEmergency_contact_person());
        else
            emergency_contact_pesron.setText(getResources().getString(R.string.no_details));
        if(!generalDetailList.get(position).getEcp_phone().equalsIgnoreCase(""))
            emergency_contact_person_number.setText(generalDetailList.get(position).getEcp_phone());
        else
            emergency_contact_person_number.setText("");

        // The pets value is used directly as the spinner's item index, so it must fall within the
        // spinner's entries.
        pets_array.setSelection(generalDetailList.get(position).getPets());

        if(!generalDetailList.get(position).getVeh_reg_number().equalsIgnoreCase(""))
            vehicle_number.setText(generalDetailList.get(position).getVeh_reg_number());
        else
            vehicle_number.setText(getResources().getString(R.string.no_details));

        // A vehicle value of 0 leaves both radio buttons unchecked, 2 checks two-wheeler, and any
        // other value checks four-wheeler; for example, 3 and 4 both show four-wheeler.
        if(generalDetailList.get(position).getVehicle()!=0){

            if(generalDetailList.get(position).getVehicle()==2){
                two_wheeler.setChecked(true);
                four_wheeler.setChecked(false);
            } else {
                two_wheeler.setChecked(false);
                four_wheeler.setChecked(true);
            }
        } else {
            two_wheeler.setChecked(false);
            four_wheeler.setChecked(false);
        }

        // Inserted at position, like the other row builders.
        generalContainer.addView(generalRowView, position);
    }

    private void addServantRow(final int position) {

        // Servant rows reuse the family row text view ids and the shared row fields.
        servantRowView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_servant_details_row, servantContainer, false);
        servantRowLayout = (LinearLayout) servantRowView.findViewById(R.id.mLLFamilyServantAdd);
        rowIndexText = (TextView) servantRowView.findViewById(R.id.mTextViewFamilyDetailRowIndex);
        rowNameText = (TextView) servantRowView.findViewById(R.id.mTextViewFamilyDetailRowName);
        rowSexText = (TextView) servantRowView.findViewById(R.id.mTextViewFamilyDetailRowSex);
        rowContactText = (TextView) servantRowView.findViewById(R.id.mTextViewFamilyDetailRowContact);
        rowMaritalText = (TextView) servantRowView.findViewById(R.id.mTextViewFamilyDetailRowContactMaterialStatus);

        servantRowLayout.setTag(position);
        rowIndexText.setText("" + (position + 1));
        rowNameText.setText(servantList.get(position).getName());
        rowSexText.setText(servantList.get(position).getGender());
        rowContactText.setText(servantList.get(position).getMobile());

        // Only a married value of N or n shows unmarried; any other value shows married.
        // getMarried must not return null.
        if (servantList.get(position).getMarried().equalsIgnoreCase("N")) {
            rowMaritalText.setText(getActivity().getString(R.string.unmarried));
        } else {
            rowMaritalText.setText(getActivity().getString(R.string.married));
        }

        servantRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onServantRowClick(view);
            }
        });

        servantContainer.addView(servantRowView, position);
    }

    private void initViews() {


        // Initial data
        familyList = new ArrayList<>();
        servantList = new ArrayList<>();
        generalDetailList=new ArrayList<>();
        accountStore = SessionCache.getInstance();

        skipButton = (TextView) rootView.findViewById(R.id.mButtonFamilyDetailSkip);
        familyAddButton = (LinearLayout) rootView.findViewById(R.id.mLLFamilyDetailAdd);
        servantAddButton = (LinearLayout) rootView.findViewById(R.id.mLLServantDetailAdd);
        generalAddButton = (LinearLayout) rootView.findViewById(R.id.mLLGeneralDetailAdd);
        generalEditButton = (LinearLayout) rootView.findViewById(R.id.mLLGeneralDetailEdit);

        familyContainer = (ViewGroup) rootView.findViewById(R.id.mFamilyDetailContainer);
        servantContainer = (ViewGroup) rootView.findViewById(R.id.mServantDetailContainer);
        generalContainer=(ViewGroup)rootView.findViewById(R.id.mGeneralDetailContainer);

        familyAddButton.setOnClickListener(this);
        servantAddButton.setOnClickListener(this);
        generalAddButton.setOnClickListener(this);
        generalEditButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // The mode 0 path needs the host to be an AppCompatActivity with a support action bar.
        if (mode == 0) {

            skipButton.setVisibility(View.VISIBLE);
            ((AppCompatActivity) getActivity()).getSupportActionBar().
                    setTitle(getString(R.string.family_detail));
        } else {

            skipButton.setVisibility(View.GONE);
        }

        ArrayList<AccountData> userAccountData = accountStore.getAccountData();
        // With no account data nothing is adopted, and the general buttons keep the visibility set
        // in the layout. The callbacks call get(0) on this list, so they need at least one account
        // entry.
        if (userAccountData.size() > 0){
            if (userAccountData.get(0).getFamily().size() > 0) {
                // The cached list itself is adopted, not copied, so later edits to familyList
                // update the cache in place.
                familyList = userAccountData.get(0).getFamily();
            }
            if (userAccountData.get(0).getServants().size() > 0) {
                servantList = userAccountData.get(0).getServants();
            }
            // Existing general details switch the section to edit mode, and the edit button only
            // ever targets the first entry.
            if(userAccountData.get(0).getGeneralDetails().size()>0){
                generalAddButton.setVisibility(View.GONE);
                generalEditButton.setVisibility(View.VISIBLE);
                generalDetailList=userAccountData.get(0).getGeneralDetails();
            } else {
                generalEditButton.setVisibility(View.GONE);
                generalAddButton.setVisibility(View.VISIBLE);
            }

        }
        // Runs after the lists are chosen, so the rows reflect the cache.
        populateAllRows();
    }

    private void editFamilyMember(final int position) {

        FragmentManager fm = getChildFragmentManager();

        AddFamilyMemberFragment addFamilyMemberFragment = new AddFamilyMemberFragment();
        addFamilyMemberFragment.setFamilyListener(this);
        // Mode 1 with the member and its row index opens the dialog for editing that row.
        addFamilyMemberFragment.setEditParams(1, familyList.get(position), position);
        addFamilyMemberFragment.show(fm, "FamilyDetailFragment");
    }

    private void editServant(final int position) {

        FragmentManager fm = getChildFragmentManager();

        AddServantFragment addServantFragment = new AddServantFragment();
        addServantFragment.setCallback(this);
        // Mode 1 with the servant and its row index opens the dialog for editing that row.
        addServantFragment.configure(1, servantList.get(position), position);
        addServantFragment.show(fm, "FamilyDetailFragment");
    }

    private void showFamilyRowActions(final int position) {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Perform an action");
        builder.setItems(R.array.list_row_action_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Item 0 edits and item 1 deletes, so the order of list_row_action_array must
                // match; any other index does nothing.
                switch (which) {

                    case 0:
                        editFamilyMember(position);
                        break;
                    case 1:
                        deleteFamilyMember(position);
                        break;
                }
            }
        });

        // Create the AlertDialog
        builder.show();
    }

    private void showServantRowActions(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Perform an action");
        builder.setItems(R.array.list_row_action_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Same item mapping as the family chooser.
                switch (which) {

                    case 0:
                        editServant(position);
                        break;
                    case 1:
                        deleteServant(position);
                        break;
                }
            }
        });

        // Create the AlertDialog
        builder.show();
    }

    // Fragment life cycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {

        rootView = inflater.inflate(R.layout.fragment_family_detail_new, container, false);
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.layout_family_detail);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.mProgressBarView);

        // Created here because the delete requests read the session token from it.
        sessionManager = new SessionManager(getActivity());

        // initViews needs rootView, so it runs after inflation.
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reports the screen through the application instance and records the visit
        // through AppUtils.saveAppData.
        LockatedApplication.getInstance().sendScreenView(getActivity().getString(R.string.family_detail_screen));
        AppUtils.saveAppData(getActivity().getString(R.string.family_detail_screen),
                getActivity().getString(R.string.visited),getActivity().getString(R.string.family_detail_screen));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.mLLFamilyDetailAdd:
                openAddFamilyMember();
                break;

            case R.id.mLLServantDetailAdd:
                openAddServant();
                break;
            case R.id.mLLGeneralDetailAdd:
                openAddGeneralDetail();
                break;
            case R.id.mLLGeneralDetailEdit:
                // The edit button always targets the first general detail.
                openEditGeneralDetail(0);
                break;
            case R.id.mButtonFamilyDetailSkip:

                skipToCrm();
                break;
        }
    }

    @Override
    public void onServantListChanged(ArrayList<ServantData> list, int mode) {

        // Only mode 0 is handled; any other mode leaves the lists and rows unchanged.
        if (mode == 0) {

            servantContainer.removeAllViews();
            servantList.clear();
            accountStore.getAccountData().get(0).getServants().clear();

            // After setServants the cache holds the list passed in, while servantList becomes a
            // separate list with the same entries. This is why onResponse compares the two by
            // reference.
            accountStore.getAccountData().get(0).setServants(list);
            for (int i = 0; i < list.size(); i++) {
                servantList.add(list.get(i));
                addServantRow(i);
            }

        }
    }

    @Override
    public void onFamilyListChanged(ArrayList<FamilyData> list, int mode) {

        // Same as onServantListChanged, for family members: the passed list becomes the cached
        // list, and its entries are copied into familyList as the rows are rebuilt.
        if (mode == 0) {

            familyContainer.removeAllViews();
            familyList.clear();
            accountStore.getAccountData().get(0).getFamily().clear();

            accountStore.getAccountData().get(0).setFamily(list);
            for (int i = 0; i < list.size(); i++) {
                familyList.add(list.get(i));
                addFamilyRow(i);
            }
        }
    }

    /**
     * Must be called before onCreateView, because initViews reads mode; the default of 0 shows the
     * skip button.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
