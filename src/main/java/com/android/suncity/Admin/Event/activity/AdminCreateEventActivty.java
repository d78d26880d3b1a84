/*
 * Lets an admin build a society event (title, description, venue, start and end date and time, an
 * RSVP toggle, attachments and an audience) and post it as one multipart request. onCreate sets up
 * the toolbar, then initViews binds views and listeners and loads groups from the session cache or
 * the server, then loadEventData fetches the society's approved members. onClick drives the date
 * and time pickers, the three audience tabs and the attachment dialog. Picked files come back
 * through onActivityResult into attachmentList and bitmapList, which stay index-aligned. GET
 * responses share onResponse and are told apart by their JSON keys, while the event POST uses its
 * own queue and inline listeners.
 */
package com.android.suncity.Admin.Event.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.CommonComponent.DocumentPreviewAdapter;
import com.android.suncity.CommonFiles.CommonComponent.ImagePreviewDialog;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.DocumentPicker;
import com.android.suncity.CommonFiles.utils.FileUtils;
import com.android.suncity.CommonFiles.utils.ImagePicker;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.TimePickerFragment;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.listeners.JsonArrayListener;
import com.android.suncity.callbacks.listeners.JsonItemListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.dialogs.IndividualSelectFragment;
import com.android.suncity.dialogs.SelectedIndividualDialogFragment;
import com.android.suncity.model.individual.Individual;
import com.android.suncity.core.api.AttachmentPart;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.MultipartNoticeRequest;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.model.usermodel.myGroups.UserSociety;
import com.android.suncity.adapters.GroupListAdapter;
import com.suncity.android.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminCreateEventActivty extends AppCompatActivity implements CompoundButton
        .OnCheckedChangeListener,
        View.OnClickListener,Response.ErrorListener,
        Response.Listener<JSONObject>, RemoveListener, JsonItemListener, ActionListener,JsonArrayListener {
    /**
     * Tag for the member-list GET that loadEventData sends through apiRequester.
     */
    private String createTag="CREATE_TA";
    private Toolbar toolbar;
    private EditText eventTitle,eventDescription,eventVenue;
    private TextView startAtText,endAtText;
    private TextView startTimeText,endTimeText;
    private LinearLayout startAtLayout,endAtLayout,startTimeLayout,endTimeLayout;
    private TextView noAttachmentText;
    private RecyclerView attachRecycler;
    private LinearLayoutManager layoutManager;
    private Switch rsvpSwitch;
    private TextView switchStateText;
    private ImageView attachImage;
    private DocumentPreviewAdapter attachmentAdapter;
    private TextView allShareText,groupShareText,individualShareText;
    /**
     * Either 0 or 1, set only by the RSVP switch and sent as rsvp_action. It stays 0 until the
     * switch is toggled.
     */
    private int rsvpAction;
    private ProgressDialog progressDialog;
    private SessionManager sessionPrefs;
    private RequestManager apiRequester;
    private PermissionHelper permissionHelper;
    private AlertDialog attachDialog;
    /**
     * Request code passed to ActivityCompat.requestPermissions when camera and storage are both
     * asked for together.
     */
    private int cameraPermissionCode=101;
    /**
     * Each entry holds "docType" and "filePath". Entry i lines up with bitmapList entry i, so
     * every add and remove must touch both lists at the same index.
     */
    ArrayList<Map<String, String>> attachmentList;
    private String currentImagePath,currentPhotoPath,societyId;
    /**
     * Member ids returned by the individual picker. submitEvent expands them into one
     * swusersoc_android parameter per id.
     */
    private JSONArray selectedIndividualIds;
    private TextView submitText;
    private TextView selectedIndividualText;
    /**
     * Group chosen in the group dialog, with 0 meaning no group. The All and Individuals tabs
     * reset it to 0, and it is passed to submitEvent as shareById.
     */
    private int selectedGroupId;
    /**
     * Audience tab: 0 = none picked yet, 1 = all, 2 = group, 3 = individuals. submitEvent refuses
     * to post while it is 0.
     */
    private int shareType=0;
    /**
     * Members parsed from the user_societies response. onResponse appends to this list; the
     * individual picker and the selected-individuals dialog are built from it.
     */
    private ArrayList<UserSociety> societyUsers;
    private GroupListAdapter groupAdapter;
    private ArrayList<CharSequence> userNameList;
    private ArrayList<Integer> selectedUserIds;
    /**
     * One flag per loaded member, allocated when members arrive. It is null until then, which is
     * why resetShareSelection checks for null before looping.
     */
    boolean[] selectedFlags;
    /**
     * Preview bitmaps parallel to attachmentList. Documents store null here to keep the indexes
     * aligned.
     */
    private ArrayList<Bitmap> bitmapList;
    private ArrayList<Individual> individualList;
    /**
     * Set to 1 when the individual picker returns at least one id and to 0 when it returns none or
     * another tab resets the selection. Submit needs it at 1 on the Individuals tab.
     */
    private int individualFlag;
    private Individual selectedIndividual;
    /**
     * Created lazily on the first submit and stopped in onDestroy.
     */
    private RequestQueue eventRequestQueue;

    /**
     * Fetches the admin's groups with the session token appended to the URL. The reply reaches
     * onResponse, which caches it in the session and builds groupAdapter. When offline only a
     * toast is shown, so groupAdapter stays unset.
     */
    private void loadGroups(){
        if (NetworkUtils.isNetworkAvailable(AdminCreateEventActivty.this)) {
            String url = ApiUrls.userGroupsUrl + sessionPrefs.getToken();
            apiRequester.sendRequest("GET_MY_GROUPS_TAG ",Request.Method.GET,
                    url, null,this,this);

        } else {
            AppUtils.showToast(AdminCreateEventActivty.this,getResources().getString(R.string.internet_connection_error));
        }
    }
    /**
     * Gives the chosen audience tab white text on a filled red border and resets the other two
     * tabs to the primary colour on the card border.
     */
    private void setShareTabSelected(TextView selectTextView,TextView unSelect1,TextView unSelect2){
        selectTextView.setTextColor(getResources().getColor(R.color.white));
        selectTextView.setBackground(getResources().getDrawable(R.drawable.border_filled_red));

        unSelect1.setTextColor(getResources().getColor(R.color.primary));
        unSelect1.setBackground(getResources().getDrawable(R.drawable.border_card_layout));

        unSelect2.setTextColor(getResources().getColor(R.color.primary));
        unSelect2.setBackground(getResources().getDrawable(R.drawable.border_card_layout));
    }
    /**
     * On Android 6.0 and above, both permissions are requested at once only when neither is held.
     * In every other case control passes to openCamera, which checks camera and storage separately
     * and asks for whichever one is missing.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionHelper.hasCameraPermission()
                    && !permissionHelper.hasWriteStoragePermission()) {
                // Requesting the permission
                ActivityCompat.requestPermissions(AdminCreateEventActivty.this, new String[]
                        {Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, cameraPermissionCode);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }
    /**
     * A missing storage permission is requested with code 102. Otherwise the gallery picker starts
     * with request code 103, whose result onActivityResult turns into an image attachment.
     * attachDialog must already exist, and showAttachmentDialog sets it before any option can be
     * tapped.
     */
    private void openGallery(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(AdminCreateEventActivty.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED)) {
                this.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
            } else {
                attachDialog.dismiss();
                ImagePicker.startFromActivity(AdminCreateEventActivty.this, "Pic Image From Gallery", 103, true);
            }
        } else {
            attachDialog.dismiss();
            ImagePicker.startFromActivity(AdminCreateEventActivty.this, "Pic Image From Gallery", 103, true);
        }
    }

    /**
     * The progress dialog is shown before the network check, so the offline branch has to dismiss
     * it itself. Online, onResponse or onErrorResponse dismisses it. The URL carries the society
     * id and then the token as a query parameter, and the reply is handled by the user_societies
     * branch of onResponse.
     */
    private void loadEventData(){
        progressDialog = ProgressDialog.show(this, "", "Please Wait...",
                false);
        if (NetworkUtils.isNetworkAvailable(AdminCreateEventActivty.this)) {
            String url = ApiUrls.approvedUserSocietiesUrl + sessionPrefs.getSocietyId() + "&token=" + sessionPrefs.getToken();
            apiRequester.sendRequest(createTag,Request.Method.GET,
                    url,null,this,this);

        } else {
            progressDialog.dismiss();
            AppUtils.showToast(AdminCreateEventActivty.this,getResources().getString(R.string.internet_connection_error));
        }

    }
    /**
     * Lists groups through groupAdapter. Tapping a row takes the group id from the cached
     * usergroups array at the same position, so the adapter's row order must match that array.
     */
    private void showGroupDialog(Context context, String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Bind to our new adapter.
        builder.setAdapter(groupAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, tapping the second row reads usergroups[1].id, so an id of "7" sets
                // selectedGroupId to 7. If the JSON fails to parse, selectedGroupId keeps its
                // previous value.
                JSONObject obj = null;
                String id = null;
                try {
                    obj = new JSONObject(sessionPrefs.getUserGroups());
                    id = obj.getJSONArray("usergroups").getJSONObject(which).getString("id");
                    selectedGroupId = Integer.valueOf(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        Dialog dialog = builder.create();
        dialog.show();

        // Copies the dialog's current window attributes and widens the window to the full screen
        // width. This has to happen after show(), once the window exists.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    /**
     * Creates the helpers (permission, session, request manager) before anything uses them, then
     * binds views and click listeners. Attachments scroll horizontally. Images from the picker are
     * held to at least 600 by 600.
     */
    private void initViews(){
        ImagePicker.setMinDimensions(600, 600);
        permissionHelper = new PermissionHelper(this);
        sessionPrefs=new SessionManager(this);
        apiRequester=RequestManager.getInstance(this);
        userNameList=new ArrayList<>();
        selectedUserIds=new ArrayList<>();
        societyUsers=new ArrayList<>();
        attachmentList=new ArrayList<>();
        bitmapList=new ArrayList<>();
        individualList=new ArrayList<>();
        selectedIndividualIds=new JSONArray();
        eventTitle=findViewById(R.id.mEventTitle);
        eventDescription=findViewById(R.id.mEventDescription);
        eventVenue=findViewById(R.id.mEventVenue);
        startAtText=findViewById(R.id.mEventStartAt);
        endAtText=findViewById(R.id.mEventEndtAt);
        allShareText=findViewById(R.id.mEventAllShare);
        groupShareText=findViewById(R.id.mEventGroupShare);
        individualShareText=findViewById(R.id.mEventIndividualShare);
        noAttachmentText=findViewById(R.id.mEventNoAttcahment);
        switchStateText=findViewById(R.id.mEventSwithOnOffText);
        submitText=findViewById(R.id.mEventSubmit);
        startAtLayout=findViewById(R.id.mEventStartAtLayout);
        endAtLayout=findViewById(R.id.mEventEndAtLayout);
        attachImage=findViewById(R.id.mEventAttachImage);
        rsvpSwitch=findViewById(R.id.mEventdidRsvp);
        startTimeText=findViewById(R.id.mEventStartTimeAt);
        endTimeText=findViewById(R.id.mEventEndTimetAt);
        startTimeLayout=findViewById(R.id.mEventStartTimaAtLayout);
        endTimeLayout=findViewById(R.id.mEventEndTimeAtLayout);
        attachRecycler=findViewById(R.id.mEventAttachRecycler);
        selectedIndividualText=findViewById(R.id.mSelectedIndividualText);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attachRecycler.setLayoutManager(layoutManager);

        selectedIndividualText.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        attachImage.setOnClickListener(this);
        submitText.setOnClickListener(this);
        startAtLayout.setOnClickListener(this);
        endAtLayout.setOnClickListener(this);
        allShareText.setOnClickListener(this);
        groupShareText.setOnClickListener(this);
        individualShareText.setOnClickListener(this);
        rsvpSwitch.setOnCheckedChangeListener(this);

        // Groups are fetched only when the session has no cached value or holds "NoData".
        // Otherwise the adapter is built from the cached "usergroups" array without a network
        // call.
        if (sessionPrefs.getUserGroups() == null || sessionPrefs.getUserGroups().equals("NoData")) {
            loadGroups();
        } else {
            try {
                JSONObject obj = new JSONObject(sessionPrefs.getUserGroups());
                groupAdapter = new GroupListAdapter(this, obj.getJSONArray("usergroups"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Parses both strings with the pattern "yyyy-M-dd HH:mm" and returns true only when end is
     * strictly later than start. An end equal to the start gives false, and so does any string
     * that fails to parse, such as one missing its time part. For example, on the same day a start
     * of 10:00 with an end of 09:30 gives false.
     */
    public static boolean isEndAfterStart(String start, String end){
        boolean res = false;
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd HH:mm");
            if(sdf.parse(end).after(sdf.parse(start))){
                res = true;
            }
        }
        catch(Exception e){}

        return res;
    }
    /**
     * Clears the individual choice (flag, per-member flags, names and ids). selectedIndividualIds
     * is left as it is, but with individualFlag at 0 submitEvent does not take the branch that
     * reads it.
     */
    private void resetShareSelection(){
        individualFlag=0;
        for(int i=0;selectedFlags!=null && i<selectedFlags.length;i++){
            selectedFlags[i]=false;
        }
        userNameList.clear();
        selectedUserIds.clear();
    }
    /**
     * On Android 6.0 and above each call asks for at most one missing permission, camera first and
     * then storage. The camera picker, with result code 100, starts only when both are held.
     * Before 6.0 it starts straight away.
     */
    private void openCamera() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionHelper.hasCameraPermission()) {
                permissionHelper.requestCameraPermission();
            } else {
                if (!permissionHelper.hasWriteStoragePermission()) {
                    permissionHelper.requestWriteStoragePermission();
                } else {
                    attachDialog.dismiss();
                    ImagePicker.startFromActivity(AdminCreateEventActivty.this, "Pic Image From Camera", 100, false);
                }
            }
        } else {
            attachDialog.dismiss();
            ImagePicker.startFromActivity(AdminCreateEventActivty.this, "Pic Image From Camera", 100, false);
        }
    }
    /**
     * On Android 6.0 and above write storage is checked first and read storage second, one request
     * per call. Only with both held does the document picker start with result code 104, which
     * onActivityResult handles.
     */
    private void openFileExplorer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!permissionHelper.hasWriteStoragePermission()) {
                permissionHelper.requestWriteStoragePermission();
            } else {
                if (!permissionHelper.hasReadStoragePermission()) {
                    permissionHelper.requestReadStoragePermission();
                } else {
                    // Launch file picker
                    attachDialog.dismiss();
                    DocumentPicker.pickDocument(AdminCreateEventActivty.this, 104);
                }
            }
        } else {
            attachDialog.dismiss();
            DocumentPicker.pickDocument(AdminCreateEventActivty.this, 104);
        }
    }
    /**
     * Builds one Individual (member id, first and last name, flat, block) per loaded member and
     * opens the multi-select dialog. If the member list has not arrived yet, the dialog opens
     * empty. The activity is registered as both the cancel and the submit listener.
     */
    private void showIndividualPicker() {
        userNameList.clear();
        // Rebuilt from societyUsers each time, because showSelectedIndividuals replaces the
        // contents with just the chosen users.
        individualList.clear();
        if(individualList.size()==0){
            for (int i = 0; i < societyUsers.size(); i++) {
                selectedIndividual = new Individual(societyUsers.get(i).getId(),societyUsers.get(i).getUser().getFirstname(),
                        societyUsers.get(i).getUser().getLastname(),
                        societyUsers.get(i).getUserFlat().getFlat(),
                        societyUsers.get(i).getUserFlat().getBlock());
                individualList.add(selectedIndividual);
            }
        }

        // The dialog is shown under the tag "dialog", the same tag showSelectedIndividuals looks
        // for and removes.
        IndividualSelectFragment selectFragment = IndividualSelectFragment.newInstance(individualList);
        selectFragment.setCancelListener(this);
        selectFragment.setSubmitListener(this);
        selectFragment.show(getSupportFragmentManager(), "dialog");

    }
    /**
     * The picker writes the chosen date straight into tv, offering a ten-year range.
     * isEndAfterStart later parses that text together with the time text.
     */
    private void showDatePicker(TextView tv){
        DatePickerFragment2 newFragment = new DatePickerFragment2();
        newFragment.setTargetView(tv);
        newFragment.setYearRange(10);
        newFragment.show(getSupportFragmentManager(), "DatePicker");
    }
    /**
     * The buffer is sized from File.length(), which is 0 for a file that does not exist, and the
     * length is cast to int. If an IOException occurs, it is rethrown unchecked so the request
     * fails.
     */
    private byte[] readFileBytes(File file){
        byte[] bytes = new byte[(int) file.length()];
        try {
            FileInputStream fis=new FileInputStream(file);
            // readFully fills exactly bytes.length bytes. A file that yields fewer bytes raises an
            // EOFException, which takes the rethrow path below.
            new DataInputStream(fis).readFully(bytes);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return bytes;
    }
    /**
     * Inflates a three-option chooser. Each option first dismisses the chooser and then hands off
     * to the camera, gallery or file-explorer flow.
     */
    private void showAttachmentDialog() {
        LayoutInflater layout=LayoutInflater.from(this);
        View view=layout.inflate(R.layout.helpdesk_attachment_dialog_new,null);
        AlertDialog.Builder dialog_attachment = new AlertDialog.Builder(this);
        dialog_attachment.setView(view);
        TextView camertText=view.findViewById(R.id.openCamera);
        TextView galleryText=view.findViewById(R.id.openGallery);
        TextView fileExploreText=view.findViewById(R.id.openFileExplorer);
        camertText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachDialog.dismiss();
                checkCameraPermission();
            }
        });
        galleryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachDialog.dismiss();
                openGallery();
            }
        });
        fileExploreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachDialog.dismiss();
                openFileExplorer();
            }
        });

        // show() returns the live dialog, which is kept so the picker methods can dismiss it.
        attachDialog=dialog_attachment.show();
    }
    /**
     * Appends the document with a null bitmap so bitmapList stays aligned with attachmentList. The
     * adapter is rebuilt over both lists on each add, and the empty-state text is hidden.
     */
    private void addDocument(String docType, String filePath) {
        noAttachmentText.setVisibility(View.GONE);
        attachRecycler.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<String, String>();
        map.put("docType", docType);
        map.put("filePath", filePath);
        attachmentList.add(map);
        bitmapList.add(null);
        attachmentAdapter = new DocumentPreviewAdapter(this, attachmentList,bitmapList, true,
                this);
        attachRecycler.setAdapter(attachmentAdapter);
        attachmentAdapter.notifyDataSetChanged();
    }
    /**
     * A null bitmap, for example when decoding failed, adds nothing, so the two lists stay the
     * same length.
     */
    private void addImage(Bitmap bitmap, String filePath){
        if (bitmap != null) {
            noAttachmentText.setVisibility(View.GONE);
            attachRecycler.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<String, String>();
            map.put("docType", "image");
            map.put("filePath", filePath);
            attachmentList.add(map);
            bitmapList.add(bitmap);
            attachmentAdapter = new DocumentPreviewAdapter(this, attachmentList,bitmapList, true,
                    this);
            attachRecycler.setAdapter(attachmentAdapter);
            attachmentAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Turns on the up arrow, which onOptionsItemSelected sends to onBackPressed.
     */
    private void setupToolbar(){
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Create Event");

    }
    /**
     * Does nothing unless ids were selected. Otherwise it rebuilds individualList with just the
     * chosen members, in selection order. Ids that match no loaded member are skipped.
     */
    private void showSelectedIndividuals() {
        if(selectedUserIds.size()>0){
            individualList.clear();
            Log.e("Size", "" + selectedUserIds.size());
            for (int i =0; i<selectedUserIds.size(); i++) {
                for (UserSociety user : societyUsers) {
                    if (selectedUserIds.get(i).intValue() == user.getId()) {
                        selectedIndividual = new Individual(user.getId(), user.getUser().getFirstname(),
                                user.getUser().getLastname(),
                                user.getUserFlat().getFlat(),
                                user.getUserFlat().getBlock());
                        individualList.add(selectedIndividual);
                    }
                }
            }
            // Removes any fragment still tagged "dialog", such as the picker, before showing the
            // summary under the same tag. The transaction is also added to the back stack.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            SelectedIndividualDialogFragment userDialogFragment = new SelectedIndividualDialogFragment();
            Bundle bundle=new Bundle();
            bundle.putParcelableArrayList("IndividualList",individualList);
            userDialogFragment.setArguments(bundle);
            userDialogFragment.setSubmitListener(this);
            userDialogFragment.show(ft, "dialog");
        }
    }
    /**
     * Checks the inputs in a fixed order and stops at the first failure: title, start, end,
     * description, the time order, venue, and then the audience. Date and time are joined with "T"
     * for the server and with a space for the order check.
     */
    private void submitEvent(int shareById,int individualFlag){
        String event_title=eventTitle.getText().toString().trim();
        String event_description=eventDescription.getText().toString().trim();
        String event_venue=eventVenue.getText().toString().trim();
        String event_start_at = startAtText.getText().toString()+"T"+startTimeText.getText().toString();
        String event_end_at = endAtText.getText().toString()+"T"+endTimeText.getText().toString();
        String createdBy = sessionPrefs.getFirstName() + " " + sessionPrefs.getLastName();

        String startDate = startAtText.getText().toString()+" "+startTimeText.getText().toString();
        String endDate = endAtText.getText().toString()+" "+endTimeText.getText().toString();
        if(TextUtils.isEmpty(event_title)){
            Toast.makeText(this,"Please Enter Event Title",Toast.LENGTH_LONG).show();
        }
        else if(TextUtils.isEmpty(event_start_at) || event_start_at.equals("T")){
            Toast.makeText(this,"Please Enter Event Start Date And Start Time",Toast.LENGTH_LONG).show();
        }
        else if(TextUtils.isEmpty(event_end_at) || event_end_at.equals("T")){
            Toast.makeText(this,"Please Enter Event End Date And End Time",Toast.LENGTH_LONG).show();
        }
        else if(TextUtils.isEmpty(event_description)){
            Toast.makeText(this,"Please Enter Event Description",Toast.LENGTH_LONG).show();
        }
        else if(TextUtils.isEmpty(event_start_at)){
            Toast.makeText(this,"Please Select Event Start Date",Toast.LENGTH_LONG).show();
        }
        else if(TextUtils.isEmpty(event_end_at)){
            Toast.makeText(this,"Please Select Event End Date",Toast.LENGTH_LONG).show();
        }
        else {
            if(!isEndAfterStart(startDate, endDate)){
                Toast.makeText(this,"Date issue",Toast.LENGTH_LONG).show();
            }
            else if(TextUtils.isEmpty(event_venue)){
                Toast.makeText(this,"Please Enter Event Venue",Toast.LENGTH_LONG).show();
            }
            else {
                // Blocks the post when no tab was chosen, or when the Individuals tab is active
                // but the picker returned nobody.
                if (shareType == 0 || (shareType == 3 && individualFlag == 0)) {
                    AppUtils.showToast(this, "Please Select Any One Share With Options");
                } else {
                    // On the Group tab, if no row was tapped, selectedGroupId keeps its earlier
                    // value, which is 0 after the All or Individuals tab, and getParams then takes
                    // the all-members form.
                    societyId = sessionPrefs.getSocietyId();
                    if (NetworkUtils.isNetworkAvailable(AdminCreateEventActivty.this)) {
                        try {
                            String url = ApiUrls.eventsUrl;
                            progressDialog = ProgressDialog.show(AdminCreateEventActivty.this, "", "Please Wait...", false);
                            MultipartNoticeRequest multipartRequest = new MultipartNoticeRequest(Request.Method.POST, url,
                                    new Response.Listener<NetworkResponse>() {
                                        @Override
                                        public void onResponse(NetworkResponse response) {
                                            try {
                                                if (progressDialog.isShowing())
                                                    progressDialog.dismiss();
                                                // A reply containing "id" counts as created and
                                                // returns to AdminActivity at position 2 on the
                                                // Events module. Any other reply shows a toast and
                                                // keeps the form open. A body that is not JSON is
                                                // only logged, after the dialog has already been
                                                // dismissed.
                                                JSONObject json = new JSONObject(new String(response.data));
                                                Log.e("JSON Response ", "" + json);
                                                if (json.has("id")) {
                                                    Intent intent = new Intent(AdminCreateEventActivty.this, AdminActivity.class);
                                                    intent.putExtra("AdminActivityPosition", 2);
                                                    intent.putExtra("moduleName", "Events");
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    AppUtils.showToast(AdminCreateEventActivty.this, "Something Went Wrong");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // The progress dialog is dismissed before ErrorHandler reports
                                    // the failure. Any exception thrown while doing so is only
                                    // logged.
                                    try {
                                        Log.e("Error", error.toString());
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        ErrorHandler.handleError(AdminCreateEventActivty.this, error);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, sessionPrefs.getToken()) {
                                @Override
                                protected Map<String, ArrayList<AttachmentPart>> getAttachmentParts() {
                                    Map<String, ArrayList<AttachmentPart>> params = new HashMap<>();
                                    ArrayList<AttachmentPart> imagesToAttach = new ArrayList<>();
                                    for (int i = 0; i < attachmentList.size(); i++) {
                                        imagesToAttach.add(new AttachmentPart(attachmentList.get(i).get("filePath"),
                                                readFileBytes(new File(attachmentList.get(i).get("filePath")))));
                                        Log.d("ImageByteLength", "" + readFileBytes(new File(attachmentList.get(i).get("filePath"))).length);
                                    }
                                    params.put("attachments[]", imagesToAttach);
                                    return params;
                                }

                                @Override
                                protected Map<String, String> getParams() {
                                    final Map<String, String> params = new HashMap<>();
                                    String title = eventTitle.getText().toString().trim();
                                    String description = eventDescription.getText().toString().trim();
                                    String venue = eventVenue.getText().toString().trim();
                                    String event_start_at = startAtText.getText().toString() + "T" + startTimeText.getText().toString();
                                    String event_end_at = endAtText.getText().toString() + "T" + endTimeText.getText().toString();
                                    String createdBy = sessionPrefs.getFirstName() + " " + sessionPrefs.getLastName();
                                    String startDate = startAtText.getText().toString() + " " + startTimeText.getText().toString();
                                    String endDate = endAtText.getText().toString() + " " + endTimeText.getText().toString();
                                    // The all-members form sends shared and group_id as "0" and is
                                    // the only form that sets publish to "1".
                                    if (shareById == 0 && individualFlag == 0) {
                                        params.put("created_by", createdBy);
                                        params.put("id_society", societyId);
                                        params.put("event_name", title);
                                        params.put("event_at", venue);
                                        params.put("event_type", "Function And Event");
                                        params.put("from_time", event_start_at);
                                        params.put("to_time", event_end_at);
                                        params.put("description", description);
                                        params.put("publish", "1");
                                        params.put("rsvp_action", String.valueOf(rsvpAction));
                                        params.put("shared", shareById + "");
                                        params.put("group_id", shareById + "");
                                        params.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                                    } else if (shareById != 0 && individualFlag == 0) {
                                        params.put("created_by", createdBy);
                                        params.put("id_society", societyId);
                                        params.put("event_name", title);
                                        params.put("event_at", venue);
                                        params.put("event_type", "Function And Event");
                                        params.put("from_time", event_start_at);
                                        params.put("to_time", event_end_at);
                                        params.put("rsvp_action", String.valueOf(rsvpAction));
                                        params.put("description", description);
                                        params.put("shared", 1 + "");
                                        params.put("swusersoc", String.valueOf(new JSONArray(selectedUserIds)));
                                        params.put("group_id", shareById + "");
                                        params.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                                    } else {
                                        params.put("created_by", createdBy);
                                        params.put("id_society", societyId);
                                        params.put("event_name", title);
                                        params.put("event_at", venue);
                                        params.put("event_type", "Function And Event");
                                        params.put("from_time", event_start_at);
                                        params.put("to_time", event_end_at);
                                        params.put("rsvp_action", String.valueOf(rsvpAction));
                                        params.put("description", description);
                                        params.put("shared", 1 + "");
                                        for (int i = 0; i < selectedIndividualIds.length(); i++) {
                                            try {
                                                params.put("swusersoc_android[][" + i + "]", selectedIndividualIds.get(i).toString());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        params.put("user_society_id", "" + sessionPrefs.getUserSocietyId());
                                    }
                                    return params;
                                }
                            };
                            // Sets a 0 ms initial timeout with Volley's default retry count and
                            // backoff multiplier.
                            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            // A queue of its own, separate from apiRequester, so this response
                            // reaches only the inline listeners above and never onResponse.
                            if (eventRequestQueue == null) {
                                eventRequestQueue = Volley.newRequestQueue(this);
                            }
                            // Adding the request to the queue starts it. The reply goes to the
                            // inline listeners above.
                            RequestQueue mRequestQueue = eventRequestQueue;
                            mRequestQueue.add(multipartRequest);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
                    }
                }
            }
        }
    }
    /**
     * Handles failures for the GETs sent through apiRequester (groups and members). It dismisses
     * the dialog that loadEventData opened and passes the error to ErrorHandler.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        ErrorHandler.handleError(this,error);
    }

    /**
     * Called from the attachment adapter with the tapped view and the item position. Tapping the
     * card opens a preview of that entry. Tapping the close icon removes the same index from both
     * parallel lists and shows the empty-state text once none remain.
     */
    @Override
    public void onRemove(View view, int id) {
        switch (view.getId()) {
            case R.id.cardImageLayout:
                ImagePreviewDialog dialog = new ImagePreviewDialog();
                // The cast holds because addImage and addDocument store HashMap instances.
                HashMap<String, String> imageMap = (HashMap<String, String>) attachmentList.get(id);
                Bundle args = new Bundle();
                args.putString("imagePathString", currentImagePath);
                args.putSerializable("HashMap", imageMap);
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "PreviewDialog");
                break;
            case R.id.closeImage:
                bitmapList.remove(id);
                attachmentList.remove(id);
                if (bitmapList.size() != 0) {
                    attachRecycler.setAdapter(attachmentAdapter);
                    attachmentAdapter.notifyDataSetChanged();
                }
                else {
                    attachRecycler.setVisibility(View.GONE);
                    noAttachmentText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * First checks the tag of apiRequester's current request, then tells the replies apart by key:
     * "usergroups" is cached in the session and feeds a new group adapter, and "user_societies"
     * fills the member list.
     */
    @Override
    public void onResponse(JSONObject response) {
        progressDialog.dismiss();
        Log.e("Rsponse",response.toString());
        try {
            if (apiRequester.getRequest().getTag().equals("REQUEST_TAG")) {
                Intent intent = new Intent(AdminCreateEventActivty.this, AdminActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("AdminActivityPosition", 0);
                intent.putExtra("moduleName", "Notice Board");
                startActivity(intent);
                finish();
            }else if(response.has("usergroups") && response.getJSONArray("usergroups").length() > 0) {
                sessionPrefs.saveUserGroups(response);
                groupAdapter = new GroupListAdapter(AdminCreateEventActivty.this, response.getJSONArray("usergroups"));
            }
            else if(response.has("user_societies")) {
                try {
                    progressDialog.dismiss();
                    if (response.getJSONArray("user_societies").length() > 0) {
                        JSONArray jArray = response.getJSONArray("user_societies");
                        Gson parser = new Gson();
                        // Each member is parsed with Gson and appended. selectedFlags is then
                        // sized to the full member count, and selectedUserIds is replaced with an
                        // empty list.
                        for (int i = 0; i < jArray.length(); i++) {
                            UserSociety obj = parser.fromJson(jArray.getJSONObject(i).toString(), UserSociety.class);
                            societyUsers.add(obj);
                        }
                        selectedFlags = new boolean[societyUsers.size()];
                        selectedUserIds = new ArrayList<>();
                        Log.e("userIdList", "" + selectedUserIds.size());

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the picker is cancelled: it hides the selected-individuals link and un-styles the
     * Individuals tab. shareType stays at 3, so submit asks for an audience unless an earlier pick
     * left individualFlag at 1.
     */
    @Override
    public void onAction() {
        selectedIndividualText.setVisibility(View.GONE);
        individualShareText.setTextColor(getResources().getColor(R.color.primary));
        individualShareText.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));
    }

    /**
     * Cancelled results are ignored. Codes 100 (camera) and 103 (gallery) give an image path and a
     * bitmap for addImage. Code 104 resolves the document's path through FileUtils and uses the
     * content resolver's MIME type as docType.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 100) {
                currentPhotoPath = ImagePicker.getImagePathFromResult2(this, requestCode, resultCode, data);
                Bitmap bitmap = ImagePicker.getImageFromResult2(this, requestCode, resultCode, data);
                Log.e("Current Photo Path", currentPhotoPath);
                addImage(bitmap, currentPhotoPath);

            } else if (requestCode == 103) {
                currentPhotoPath = ImagePicker.getImagePathFromResult2(this, requestCode, resultCode, data);
                Log.e("Current Photo Path", currentPhotoPath);
                Bitmap bitmap = ImagePicker.getImageFromResult2(this, requestCode, resultCode, data);
                addImage(bitmap, currentPhotoPath);
            }
            else if (requestCode == 104) {
                Uri uri = DocumentPicker.getDocumentUriFromResult(this, requestCode, resultCode, data);
                currentPhotoPath = FileUtils.getPath(this, uri);
                Log.e("Current Photo Path", currentPhotoPath);
                String docType = getContentResolver().getType(uri);
                addDocument(docType, currentPhotoPath);
            }
        }
    }


    /**
     * After the default back handling, AdminActivity opens at position 0 on the Events module,
     * with CLEAR_TOP set, and this activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(AdminCreateEventActivty.this, AdminActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("AdminActivityPosition", 0);
        intent.putExtra("moduleName", "Events");
        startActivity(intent);
        finish();
    }

    /**
     * Keeps rsvpAction and the On/Off label in step with the switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(b){
            rsvpAction=1;
            switchStateText.setText("On");
        }
        else{
            rsvpAction=0;
            switchStateText.setText("Off");
        }

    }
    /**
     * Routes every registered view. The start-time picker is told not to use the saved time and
     * the end-time picker is told to use it. The All tab clears the group and the individual
     * selection. The Group tab clears the individual selection but keeps selectedGroupId until a
     * row is tapped. The Individuals tab zeroes the group but does not clear any earlier pick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mEventStartAtLayout:
                showDatePicker(startAtText);
                break;

            case R.id.mEventEndAtLayout:
                showDatePicker(endAtText);
                break;
            case R.id.mEventStartTimaAtLayout:
                TimePickerFragment dateTime=new TimePickerFragment();
                dateTime.setDisplayView(startTimeText);
                dateTime.setUseSavedTime(false);
                dateTime.show(getSupportFragmentManager(), "TimePicker");
                break;
            case R.id.mEventEndTimeAtLayout:
                TimePickerFragment dateTime1=new TimePickerFragment();
                dateTime1.setDisplayView(endTimeText);
                dateTime1.setUseSavedTime(true);
                dateTime1.show(getSupportFragmentManager(), "TimePicker");
                break;
            case R.id.mEventAllShare:
                setShareTabSelected(allShareText,groupShareText,individualShareText);
                selectedGroupId=0;
                shareType=1;
                resetShareSelection();
                break;
            case R.id.mEventGroupShare:
                shareType=2;
                setShareTabSelected(groupShareText,allShareText,individualShareText);
                resetShareSelection();
                showGroupDialog(AdminCreateEventActivty.this, "Whom to send");
                break;
            case R.id.mEventIndividualShare:
                shareType=3;
                selectedGroupId=0;
                showIndividualPicker();
                setShareTabSelected(individualShareText,allShareText,groupShareText);
                break;
            case R.id.mSelectedIndividualText:
                showSelectedIndividuals();
                break;

            case R.id.mEventAttachImage:
                showAttachmentDialog();
                break;
            // selectedGroupId and individualFlag are passed as they stand at the moment of the
            // tap.
            case R.id.mEventSubmit:
                submitEvent(selectedGroupId,individualFlag);
                break;
        }
    }
    /**
     * Order matters: the toolbar must exist before its title is set, and initViews must create
     * sessionPrefs and apiRequester before loadEventData uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_create_event);
        setupToolbar();
        initViews();
        loadEventData();
    }

    /**
     * Treats the toolbar's up arrow like the back button. Other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return(super.onOptionsItemSelected(item));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the screen returns to the foreground.
        FlurryAgent.logEvent("Create Event");
    }

    /**
     * Stops the dispatcher threads of the queue that submitEvent created, if there is one, so they
     * do not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (eventRequestQueue != null) {
            eventRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Applies the same success check as the POST listener: a reply with "id" returns to the Events
     * module at position 2, and anything else shows a toast. A null reply only dismisses the
     * progress dialog.
     */
    @Override
    public void onJsonItem(JSONObject json, int position) {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
        Log.e("JSON Response ", "" + json);
        if(json!=null){
            if (json.has("id")) {
                Intent intent = new Intent(AdminCreateEventActivty.this, AdminActivity.class);
                intent.putExtra("AdminActivityPosition", 2);
                intent.putExtra("moduleName", "Events");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                AppUtils.showToast(AdminCreateEventActivty.this, "Something Went Wrong");
            }
        }

    }

    /**
     * Receives the ids chosen in the individual picker. A non-empty array replaces both id stores,
     * sets individualFlag to 1 and shows the selected-individuals link. For example, [12, 45]
     * makes selectedUserIds hold 12 and 45. An empty array un-styles the tab and sets the flag to
     * 0, and selectedIndividualIds keeps its previous contents.
     */
    @Override
    public void onJsonArray(JSONArray jsonArray) {

        if(jsonArray.length()>0){
            selectedUserIds.clear();
            selectedIndividualIds=new JSONArray();
            selectedIndividualIds=jsonArray;
            for(int i=0;i<selectedIndividualIds.length();i++){
                try {
                    // An entry that is not an int is logged and left out of selectedUserIds, but
                    // it stays in selectedIndividualIds and is still sent.
                    selectedUserIds.add(selectedIndividualIds.getInt(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            individualFlag=1;
            Log.e("IndivisualOn",""+individualFlag);
            // Marks the Individuals tab as selected and the other two as unselected.
            setShareTabSelected(individualShareText,groupShareText,allShareText);
            selectedIndividualText.setVisibility(View.VISIBLE);
        }
        else{
            individualShareText.setTextColor(getResources().getColor(R.color.primary));
            individualShareText.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));
            individualFlag=0;
            selectedIndividualText.setVisibility(View.GONE);
        }
        Log.e("UserList",selectedIndividualIds.toString());
    }
}
