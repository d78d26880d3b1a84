/*
 * Builds a notice (subject, description, expiry date, audience and attachments) and posts it to
 * the server as one multipart request. onAttach stores the host activity. onCreateView then calls
 * initViews, which wires the views and loads groups from the session or the network, and then
 * fetchUserSocieties loads the society's members. Both loads answer in onResponse, which tells
 * them apart by JSON key. The audience tabs and picker callbacks set groupId and sharedMode.
 * Picker results from onActivityResult are appended to the parallel lists attachmentInfos and
 * attachmentBitmaps, which a pager shows with page dots. submitNotice turns that shared state into
 * form fields and file parts.
 */
package com.android.suncity.notice.create;

import android.Manifest.permission;
import android.app.Activity;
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
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.CommonComponent.ImageAttachmentPagerAdapter;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.DocumentPicker;
import com.android.suncity.CommonFiles.utils.FileUtils;
import com.android.suncity.CommonFiles.utils.ImagePicker;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.listeners.BitmapListListener;
import com.android.suncity.callbacks.listeners.JsonArrayListener;
import com.android.suncity.callbacks.listeners.JsonItemListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.dialogs.IndividualSelectFragment;
import com.android.suncity.dialogs.SelectedIndividualDialogFragment;
import com.android.suncity.model.individual.Individual;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.AttachmentPart;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.MultipartNoticeRequest;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.adapters.GroupListAdapter;
import com.android.suncity.model.usermodel.myGroups.UserSociety;
import com.android.suncity.notice.listener.PositionListener;
import com.lockated.filepickerlibrary.AttachmentView.activity.ImagePickActivity;
import com.lockated.filepickerlibrary.AttachmentView.model.ImageFile;
import com.suncity.android.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for many roles: clicks, Volley JSON responses and errors from
 * RequestManager, text edits in both fields, pager page changes, and callbacks from the attachment
 * adapter and the selection dialogs. Each callback updates the shared fields that submitNotice
 * later reads.
 */
public class CreateNoticeFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject>, TextWatcher, RemoveListener, ViewPager.OnPageChangeListener, JsonItemListener, ActionListener, JsonArrayListener, BitmapListListener, PositionListener {


    private TextView endDateText, proceedButton, previewButton, allMembersText, groupMembersText, individualMembersText, selectedIndividualText;
    private EditText descriptionEdit;
    private EditText subjectEdit;
    private ImageView previewImage, attachmentImage;
    private SessionManager session;
    private Activity activity;
    private PermissionHelper permissionHelper;
    private LinearLayout endDateLayout, pagerLayout;
    private ArrayList<Individual> individualList;
    private String currentPhotoPath;
    private ProgressDialog progressDialog;
    private String societyId, subject, description, endDate;
    /**
     * onResponse never reads these tags. It tells the two GET responses apart by the "usergroups"
     * or "user_societies" key in the body.
     */
    private String groupsRequestTag = "GetMyGroups", createTagRequestTag = "CreateTag";
    private RequestManager requestManager;
    private RequestQueue noticeRequestQueue;
    private GroupListAdapter groupAdapter;
    private AlertDialog attachmentDialog;
    private ArrayList<UserSociety> userSocieties;
    private ArrayList<Integer> selectedUserIds;
    private ArrayList<CharSequence> selectedMemberNames;
    private Individual selectedIndividual;
    private JSONArray selectedUserSocieties;
    /**
     * 0 means the notice goes to everyone or to a group, chosen by groupId. onJsonArray sets it to
     * 1 after individuals are picked. onJsonArray or clearSelection sets it back to 0.
     */
    private int sharedMode = 0;
    /**
     * 0 means all members. showGroupSelector sets it to the chosen group's id. The all-members and
     * individual tabs reset it to 0.
     */
    private int groupId = 0;
    private ViewPager imagePager;
    private LinearLayout dotsContainer;
    /**
     * Holds one dot per attachment page. showPageDots rebuilds it, and onPageSelected recolours
     * it.
     */
    private ImageView[] dotImages;
    private int pageCount;
    /**
     * Runs in parallel with attachmentInfos: index i in both lists describes the same attachment.
     * Documents store a null bitmap so the indexes stay aligned.
     */
    private ArrayList<Bitmap> attachmentBitmaps;
    /**
     * Set only through setFragmentManager, and showPreview needs it to show the preview dialog, so
     * the host must call that setter first.
     */
    FragmentManager fragmentManager;


    /**
     * Holds one flag per loaded member. It is sized in onResponse, and clearSelection clears it.
     */
    private boolean[] checkedStates;


    /**
     * Each map holds "docType" (the literal "image", or a MIME type for documents) and "filePath".
     * getAttachmentParts uploads every entry from its filePath.
     */
    ArrayList<Map<String, String>> attachmentInfos;

    /**
     * The array is sized from File.length(). A failed or short read throws an unchecked exception
     * instead of returning the array.
     */
    private byte[] readFileBytes(File file) {
        byte[] fileBytes = new byte[(int) file.length()];
        try (FileInputStream fin = new FileInputStream(file)) {
            // readFully blocks until the whole array is filled or throws EOFException. Closing fin
            // through try-with-resources also releases the wrapping DataInputStream's source.
            new DataInputStream(fin).readFully(fileBytes);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new IllegalStateException("Could not read " + file.getPath(), ioe);
        }

        return fileBytes;
    }

    /**
     * Shows a three-option chooser for the camera, the gallery or a document. Each option
     * dismisses the chooser before it routes on, because the permission requests that follow may
     * leave the flow halfway.
     */
    private void showAttachmentDialog() {


        LayoutInflater adbInflater = LayoutInflater.from(activity);
        View eulaLayout = adbInflater.inflate(R.layout.helpdesk_attachment_dialog_new, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(eulaLayout);
        TextView takePhoto = (TextView) eulaLayout.findViewById(R.id.openCamera);
        TextView openGallery = (TextView) eulaLayout.findViewById(R.id.openGallery);
        TextView openFileExplorer = (TextView) eulaLayout.findViewById(R.id.openFileExplorer);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // attachmentDialog is assigned by builder.show() at the end of this method, so it
                // is already set by the time any option can be tapped.
                attachmentDialog.dismiss();
                checkCameraPermission();
            }
        });
        openGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentDialog.dismiss();
                openGallery();
            }
        });
        openFileExplorer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attachmentDialog.dismiss();
                openFileExplorer();
            }
        });
        // The returned dialog is kept so that openCamera, openGallery and openFileExplorer can
        // dismiss it again once permissions are in place.
        attachmentDialog = builder.show();
    }


    /**
     * Adds a non-image attachment. A null bitmap is appended beside its info map to keep both
     * lists the same length. For example, two images followed by a PDF give three info maps,
     * bitmaps [b0, b1, null] and three dots.
     */
    private void addDocument(String docType, String currentPhotoPath) {
        pagerLayout.setVisibility(View.VISIBLE);
        Map<String, String> attachmentInfo = new HashMap<>();
        attachmentInfo.put("docType", docType);
        attachmentInfo.put("filePath", currentPhotoPath);
        attachmentInfos.add(attachmentInfo);
        attachmentBitmaps.add(null);
        // A new adapter is built over the same two lists on every add, rather than the old one
        // being updated. setAdapter also returns the pager to the first page.
        ImageAttachmentPagerAdapter mAdapter = new ImageAttachmentPagerAdapter(getActivity(), attachmentBitmaps, attachmentInfos, true, getParentFragmentManager());

        mAdapter.setActionCallback(this);
        imagePager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Old dots must be removed first, because showPageDots only appends views.
        this.dotsContainer.removeAllViews();
        showPageDots(attachmentInfos.size());
    }

    /**
     * Same flow as addDocument, but docType is fixed to "image" and the decoded bitmap is stored
     * for the pager.
     */
    private void addImage(Bitmap mBitmap, String currentPhotoPath) {
        pagerLayout.setVisibility(View.VISIBLE);

        Map<String, String> attachmentInfo = new HashMap<>();
        attachmentInfo.put("docType", "image");
        attachmentInfo.put("filePath", currentPhotoPath);
        attachmentInfos.add(attachmentInfo);
        attachmentBitmaps.add(mBitmap);
        ImageAttachmentPagerAdapter mAdapter = new ImageAttachmentPagerAdapter(getActivity(), attachmentBitmaps, attachmentInfos, true, getParentFragmentManager());
        mAdapter.setActionCallback(this);
        imagePager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        this.dotsContainer.removeAllViews();
        showPageDots(attachmentInfos.size());
    }

    /**
     * Callers pass the attachment count after an add, or a non-zero size from onBitmapList, so
     * index 0 exists. Each dot is 15 px wide with 1 px side margins.
     */
    private void showPageDots(int size) {
        this.pageCount = size;
        this.dotImages = new ImageView[this.pageCount];
        for (int i = 0; i < this.pageCount; i++) {
            this.dotImages[i] = new ImageView(activity);
            this.dotImages[i].setImageResource(R.drawable.circle_128);
            android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(15, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(1, 0, 1, 0);
            this.dotsContainer.addView(this.dotImages[i], param);
        }
        // The first dot is marked because setAdapter has just put the pager on page 0.
        this.dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }


    /**
     * Rebuilds Individual rows for the chosen user-society ids and opens a dialog that lists them.
     * With no ids selected, nothing is shown.
     */
    private void showSelectedIndividuals() {
        if (selectedUserIds.size() > 0) {
            ArrayList<Individual> individuals = new ArrayList<>();
            Log.e("Size", "" + selectedUserIds.size());
            for (int i = 0; i < selectedUserIds.size(); i++) {
                // Each selected id is matched against every loaded member. Ids that match no
                // member add nothing, and a member is added once per matching id.
                for (UserSociety society : userSocieties) {
                    if (selectedUserIds.get(i).intValue() == society.getId()) {
                        selectedIndividual = new Individual(society.getId(), society.getUser().getFirstname(), society.getUser().getLastname(), society.getUserFlat().getFlat(), society.getUserFlat().getBlock());
                        individuals.add(selectedIndividual);
                    }

                }
            }

            // Any fragment already tagged "dialog" is removed in the same transaction, so only one
            // selection dialog stays open. addToBackStack lets the back key undo the transaction.
            FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
            Fragment prev = getParentFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            fragmentTransaction.addToBackStack(null);
            SelectedIndividualDialogFragment selectedIndividualDialogFragment = new SelectedIndividualDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("IndividualList", individuals);
            selectedIndividualDialogFragment.setArguments(bundle);
            // This fragment receives the dialog's submit callback (onJsonArray) and its individual
            // updates (setPosition).
            selectedIndividualDialogFragment.setSubmitListener(this);
            selectedIndividualDialogFragment.setIndividualStore(this);
            selectedIndividualDialogFragment.show(fragmentTransaction, "dialog");
        }
    }

    /**
     * The parameters are the click-time values of groupId and sharedMode. They shadow the fields,
     * so the anonymous request below uses these copies and not later field changes.
     */
    private void submitNotice(int groupId, int sharedMode) {
        description = descriptionEdit.getText().toString();
        endDate = endDateText.getText().toString();
        subject = subjectEdit.getText().toString();

        // Validation runs in order: subject, then description, then expiry date. Only the first
        // failure is reported.
        if (TextUtils.isEmpty(subject)) {
            AppUtils.showToast(getContext(),"Please Fill Subject");
        } else if (TextUtils.isEmpty(description)) {
            AppUtils.showToast(getContext(),"Please Fill Description");
        } else if (endDate.equals("Expiry Date")) {
            AppUtils.showToast(getContext(),"Select Expiry Date");
        } else {

            Calendar cal = Calendar.getInstance();
            // Gives the creation time with milliseconds, followed by a time zone name from the z
            // pattern (for example GMT). The same string is sent as both created_at and
            // updated_at.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.ENGLISH);
            String currentTime = sdf.format(cal.getTime());

            // Stored in a field because getParams reads it later, when Volley builds the body.
            societyId = this.session.getSocietyId();
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...", false);

                String createGroup = ApiUrls.noticeboardsUrl;
                Log.d(CreateNoticeFragment.class.getSimpleName(), "" + createGroup);
                Request<NetworkResponse> stringRequest = new MultipartNoticeRequest(Request.Method.POST, createGroup, new Response.Listener<NetworkResponse>() {

                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {

                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            String response1 = new String(response.data);
                            JSONObject jsonObj = new JSONObject(response1);
                            Log.e("JSON Response ", "" + jsonObj);
                            // A created notice is recognised only by an "id" key in the reply. Any
                            // other JSON body is reported as a generic failure.
                            if (jsonObj.has("id")) {

                                // On success the admin screen is opened on position 1 with the
                                // notice-board module name, and the host activity is finished so
                                // the user cannot go back to the form.
                                Intent returnIntent = new Intent(getActivity(), AdminActivity.class);
                                returnIntent.putExtra("AdminActivityPosition", 1);
                                returnIntent.putExtra("moduleName", "Notice Board");
                                returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                returnIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(returnIntent);

                                getActivity().finish();
                            } else {
                                AppUtils.showToast(getActivity(),"Something Went Wrong");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (activity != null) {
                            ErrorHandler.handleError(activity, error);
                        }
                        // A VolleyError with a null message makes the String constructor throw.
                        // The catch block absorbs that case, so only logging is skipped.
                        try {

                            String errorMessage = new String(error.getLocalizedMessage());
                            Log.e("Error", errorMessage);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }


                    }
                }, session.getToken()) {

                    @Override
                    protected Map<String, ArrayList<AttachmentPart>> getAttachmentParts() {
                        Map<String, ArrayList<AttachmentPart>> attachmentParam = new HashMap<>();
                        ArrayList<AttachmentPart> attachmentParts = new ArrayList<>();

                        for (int i = 0; i < attachmentInfos.size(); i++) {
                            attachmentParts.add(new AttachmentPart(attachmentInfos.get(i).get("filePath"), readFileBytes(new File(attachmentInfos.get(i).get("filePath")))));
                        }
                        attachmentParam.put("attachments[]", attachmentParts);
                        return attachmentParam;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();

                        // subject, description, endDate and societyId are fields, so their values
                        // as of body creation are sent. currentTime and the two mode values are
                        // fixed at submit time.
                        if (groupId == 0 && sharedMode == 0) {
                            params.put("id_society", societyId);
                            params.put("notice_heading", subject);
                            params.put("notice_text", description);
                            params.put("expire_time", endDate);
                            params.put("created_at", currentTime);
                            params.put("updated_at", currentTime);
                            params.put("shared", "" + groupId);
                            params.put("group_id", "" + groupId);
                            params.put("user_society_id", "" + session.getUserSocietyId());
                        } else if (groupId != 0 && sharedMode == 0) {

                            params.put("id_society", societyId);
                            params.put("notice_heading", subject);
                            params.put("notice_text", description);
                            params.put("expire_time", endDate);
                            params.put("created_at", currentTime);
                            params.put("updated_at", currentTime);
                            params.put("shared", "1");
                            params.put("group_id", "" + groupId);
                            params.put("user_society_id", "" + session.getUserSocietyId());
                        } else {
                            params.put("id_society", societyId);
                            params.put("notice_heading", subject);
                            params.put("notice_text", description);
                            params.put("expire_time", endDate);
                            params.put("created_at", currentTime);
                            params.put("updated_at", currentTime);
                            params.put("shared", "1");

                            // Each picked entry gets its own indexed key. For example, picks [12,
                            // 40] produce swusersoc_android[][0]=12 and swusersoc_android[][1]=40.
                            for (int i = 0; i < selectedUserSocieties.length(); i++) {
                                try {
                                    params.put("swusersoc_android[][" + i + "]", selectedUserSocieties.get(i).toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            params.put("user_society_id", String.valueOf(session.getUserSocietyId()));
                        }
                        return params;
                    }
                };

                // The policy passes a zero initial timeout, one retry and a backoff multiplier of
                // 1.0.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                // The upload queue is created once and reused for later submits. onDestroy stops
                // it and sets it to null.
                if (noticeRequestQueue == null) {
                    noticeRequestQueue = Volley.newRequestQueue(activity);
                }
                noticeRequestQueue.add(stringRequest);
            } else {
                AppUtils.showToast(getActivity(),getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * The token is appended to the URL. The reply reaches onResponse, and a failure reaches
     * onErrorResponse.
     */
    private void fetchGroups() {
        if (activity != null) {
            if (NetworkUtils.isNetworkAvailable(activity)) {
                String createGroup = ApiUrls.userGroupsUrl + session.getToken();
                Log.e("url d", "" + createGroup);
                requestManager = RequestManager.getInstance(activity);
                requestManager.sendRequest(groupsRequestTag, Request.Method.GET, createGroup, null, this, this);
            } else {
                AppUtils.showToast(activity,activity.getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    /**
     * The first view is shown as the active tab and the other two are reset, so argument order
     * decides which tab looks selected.
     */
    private void highlightSelectedTab(TextView textView1, TextView textView2, TextView textView3) {
        textView1.setTextColor(activity.getResources().getColor(R.color.white));
        textView1.setBackground(activity.getResources().getDrawable(R.drawable.border_filled_red));

        textView2.setTextColor(activity.getResources().getColor(R.color.primary));
        textView2.setBackground(activity.getResources().getDrawable(R.drawable.border_card_layout));

        textView3.setTextColor(activity.getResources().getColor(R.color.primary));
        textView3.setBackground(activity.getResources().getDrawable(R.drawable.border_card_layout));
    }

    /**
     * Below API 23 permissions are granted at install, so the camera opens at once. Otherwise a
     * missing camera permission is requested with code 102, and the user has to choose the camera
     * again after granting it.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(activity, permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission.CAMERA},
                        102);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * On API 23 and above, storage permission is requested with code 103 when missing. When it is
     * granted, the image picker returns with code 101. Below 23, a single-image picker activity
     * returns with code 256. The two version checks cover every level, so one of the two branches
     * always runs.
     */
    private void openGallery() {
        if (Build.VERSION.SDK_INT >= 23) {
            int hasExternalSdCardPermission = ContextCompat.checkSelfPermission(getActivity(), permission.WRITE_EXTERNAL_STORAGE);
            if (hasExternalSdCardPermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{permission.WRITE_EXTERNAL_STORAGE},
                        103);
            } else {
                attachmentDialog.dismiss();
                ImagePicker.startFromFragment(this, "Pic Image From Gallery", 101, true);

            }
        } else if (Build.VERSION.SDK_INT <= 22) {
            attachmentDialog.dismiss();
            Intent mIntent = new Intent(getContext(), ImagePickActivity.class);
            mIntent.putExtra(ImagePickActivity.IS_NEED_CAMERA, true);
            mIntent.putExtra("MaxNumber", 1);
            mIntent.putExtra("isNeedFolderList", true);
            startActivityForResult(mIntent, 256);
        }
    }


    /**
     * Both helpers set white text. Only the enabled flag differs, so the look does not change.
     */
    private void disableProceedButtons() {
        previewButton.setEnabled(false);
        previewButton.setTextColor(ContextCompat.getColor(activity,R.color.white));
        proceedButton.setEnabled(false);
        proceedButton.setTextColor(ContextCompat.getColor(activity,R.color.white));

    }

    private void enableProceedButtons() {
        previewButton.setEnabled(true);
        previewButton.setTextColor(ContextCompat.getColor(activity,R.color.white));
        proceedButton.setEnabled(true);
        proceedButton.setTextColor(ContextCompat.getColor(activity,R.color.white));
    }


    /**
     * The society id and token are concatenated into the query string. The progress dialog shown
     * here is closed by the "user_societies" branch of onResponse or by onErrorResponse.
     */
    private void fetchUserSocieties() {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            progressDialog = ProgressDialog.show(activity, "", "Please Wait...", false);
            String createGroup = ApiUrls.approvedSocietiesListUrl + session.getSocietyId() + "&token=" + session.getToken();
            requestManager = RequestManager.getInstance(activity);
            requestManager.sendRequest(createTagRequestTag, Request.Method.GET, createGroup, null, this, this);
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
        }
    }


    /**
     * Lists the cached groups. Choosing row "which" re-parses the session JSON and reads the group
     * at that same index, which matches the adapter because the adapter was built from the same
     * "usergroups" array.
     */
    private void showGroupSelector(Context context, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        // "NoData" is the session's marker for no cached groups. In that case only a message is
        // shown and groupId stays unchanged.
        if (session.getUserGroups() != null && !session.getUserGroups().equals("NoData")) {

            builder.setAdapter(groupAdapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        JSONObject groupObj = new JSONObject(session.getUserGroups());
                        JSONArray groups = groupObj.getJSONArray("usergroups");
                        JSONObject groupObject = groups.getJSONObject(which);
                        String id = groupObject.getString("id");
                        // Dismissing the dialog without a choice leaves groupId at its earlier
                        // value.
                        groupId = Integer.valueOf(id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            builder.setMessage("No Groups");
        }
        Dialog dialog = builder.show();
        dialog.show();
        // The window attributes are copied first, so only width and height change when they are
        // written back.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }


    /**
     * Creates all the lists before any listener can fire, then loads groups from the session cache
     * or from the network. The buttons start disabled until onTextChanged sees both fields filled.
     */
    private void initViews(View view) {
        // Sets the minimum dimensions the image picker uses for every later pick.
        ImagePicker.setMinDimensions(600, 600);
        attachmentBitmaps = new ArrayList<Bitmap>();
        attachmentInfos = new ArrayList<>();
        selectedMemberNames = new ArrayList<>();
        individualList = new ArrayList<>();
        selectedUserSocieties = new JSONArray();
        imagePager = (ViewPager) view.findViewById(R.id.mImageViewCategoryItem);
        dotsContainer = (LinearLayout) view.findViewById(R.id.viewPagerCountDots);
        pagerLayout = view.findViewById(R.id.pagerIndicatoRelative);
        imagePager.addOnPageChangeListener(this);
        selectedUserSocieties = new JSONArray();
        attachmentImage = (ImageView) view.findViewById(R.id.mImageAttachment);
        RelativeLayout customLayout = (RelativeLayout) view.findViewById(R.id.mAttachmentlayout);
        session = new SessionManager(activity);
        permissionHelper = new PermissionHelper(activity);
        userSocieties = new ArrayList<>();
        selectedMemberNames = new ArrayList<>();
        selectedUserIds = new ArrayList<>();

        descriptionEdit = (EditText) view.findViewById(R.id.mNewCategoryDescription);
        previewButton = (TextView) view.findViewById(R.id.mPreviewButton);
        endDateText = (TextView) view.findViewById(R.id.mTextEndDate);
        proceedButton = (TextView) view.findViewById(R.id.mProceedButton);

        //TABS
        allMembersText = (TextView) view.findViewById(R.id.allMembers);
        groupMembersText = (TextView) view.findViewById(R.id.groupMembers);
        individualMembersText = (TextView) view.findViewById(R.id.indivisualMember);
        endDateLayout = (LinearLayout) view.findViewById(R.id.mImageEndDate);
        subjectEdit = (EditText) view.findViewById(R.id.SpinerFunctionCategory);
        attachmentImage = (ImageView) view.findViewById(R.id.mImageAttachment);
        previewImage = (ImageView) view.findViewById(R.id.mImageView);


        selectedIndividualText = (TextView) view.findViewById(R.id.mSelectedIndividualText);

        previewImage.setDrawingCacheEnabled(true);
        previewImage.buildDrawingCache();
        proceedButton.setOnClickListener(this);
        allMembersText.setOnClickListener(this);
        groupMembersText.setOnClickListener(this);
        individualMembersText.setOnClickListener(this);
        endDateLayout.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        selectedIndividualText.setOnClickListener(this);
        attachmentImage.setOnClickListener(this);
        subjectEdit.addTextChangedListener(this);
        descriptionEdit.addTextChangedListener(this);
        groupMembersText.setVisibility(View.VISIBLE);


        // Groups are requested from the network only when nothing usable is cached. Otherwise the
        // adapter is built straight from the cache.
        if (session.getUserGroups() != null && !session.getUserGroups().equals("NoData")) {

            try {
                JSONObject groupsObject = new JSONObject(session.getUserGroups());
                groupAdapter = new GroupListAdapter(activity, groupsObject.getJSONArray("usergroups"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            fetchGroups();
        }
        disableProceedButtons();
    }

    /**
     * checkedStates exists only after a non-empty user_societies response; until then there are
     * no flags to reset. groupId is left alone. selectedUserSocieties is not cleared, but with sharedMode
     * back at 0 the request no longer reads it.
     */
    private void clearSelection() {
        sharedMode = 0;
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.length; i++) {
                checkedStates[i] = false;
            }
        }
        selectedMemberNames.clear();
        selectedUserIds.clear();
    }

    /**
     * Checks camera permission first and storage permission second, and requests only the first
     * one missing. The user must choose the camera again after each grant before the picker opens
     * with code 100.
     */
    private void openCamera() {


        if (Build.VERSION.SDK_INT >= 23) {
            if (!permissionHelper.hasCameraPermission()) {
                permissionHelper.requestCameraPermission();
            } else if (!permissionHelper.hasWriteStoragePermission()) {
                permissionHelper.requestWriteStoragePermission();
            } else {
                attachmentDialog.dismiss();
                ImagePicker.startFromFragment(this, "Pic Image From Camera", 100, false);

            }
        } else {

            attachmentDialog.dismiss();
            ImagePicker.startFromFragment(this, "Pic Image From Camera", 100, false);
        }


    }

    /**
     * Needs both write and read storage permission, asked for one at a time. The document picker
     * answers with code 104.
     */
    private void openFileExplorer() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (!permissionHelper.hasWriteStoragePermission()) {
                permissionHelper.requestWriteStoragePermission();
            } else if (!permissionHelper.hasReadStoragePermission()) {
                permissionHelper.requestReadStoragePermission();
            } else {
                attachmentDialog.dismiss();
                DocumentPicker.pickDocument(this, 104);
            }
        } else {

            attachmentDialog.dismiss();
            DocumentPicker.pickDocument(this, 104);
        }
    }


    /**
     * Unlike submitNotice, this checks subject and description together, so an empty subject also
     * gets the "Fill Description" message. The three values are passed to the preview dialog as
     * strings.
     */
    private void showPreview() {
        description = descriptionEdit.getText().toString();
        endDate = endDateText.getText().toString();
        subject = subjectEdit.getText().toString();

        if (TextUtils.isEmpty(description) || TextUtils.isEmpty(subject)) {
            AppUtils.showToast(getContext(), "Please Fill Description");
        } else if (endDate.equals("Expiry Date")) {
            AppUtils.showToast(getContext(), "Select Expiry Date");
        } else {

            NoticePreviewDialog noticePreviewDialog = new NoticePreviewDialog();
            Bundle bundle = new Bundle();
            bundle.putString("subject", subject);
            bundle.putString("description", description);
            bundle.putString("enddate", endDate);
            noticePreviewDialog.setArguments(bundle);
            noticePreviewDialog.show(fragmentManager, "PreviewDialog");
        }
    }

    /**
     * The picker writes the chosen date into the given view, which is the text that submitNotice
     * and showPreview later read.
     */
    private void showDatePicker(TextView view) {
        DatePickerFragment2 datePickerFragment2 = new DatePickerFragment2();
        datePickerFragment2.setTargetView(view);
        datePickerFragment2.show(getActivity().getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Handles errors from the RequestManager GETs (groups and members) and closes the shared
     * progress dialog before the error is reported.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();
        if (activity != null) {
            ErrorHandler.handleError(activity, error);
        }
    }

    /**
     * Returns the same manager it was given. It must be called before showPreview is used.
     */
    public FragmentManager setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return fragmentManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews must run first, because fetchUserSocieties uses the session and the lists that
        // it creates.
        View view = inflater.inflate(R.layout.fragment_create_notice, container, false);
        initViews(view);
        fetchUserSocieties();
        return view;
    }

    @Override
    public void onBitmapList(ArrayList<Bitmap> bitmaps, ArrayList<Map<String, String>> attachmentInfos) {
        this.attachmentBitmaps = bitmaps;
        this.attachmentInfos = attachmentInfos;
        if (this.attachmentBitmaps.size() != 0) {
            ImageAttachmentPagerAdapter mAdapter = new ImageAttachmentPagerAdapter(getActivity(), this.attachmentBitmaps, this.attachmentInfos, true, getParentFragmentManager());
            this.imagePager.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mAdapter.setActionCallback(this);
            this.dotsContainer.removeAllViews();
            showPageDots(this.attachmentInfos.size());
            return;
        }
        this.pagerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAction() {
        selectedIndividualText.setVisibility(View.GONE);
        individualMembersText.setTextColor(getResources().getColor(R.color.primary));
        individualMembersText.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_card_layout));


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // groupId is set to 0 and clearSelection sets sharedMode to 0, so the request takes
            // the everyone branch.
            case R.id.allMembers:
                highlightSelectedTab(allMembersText, groupMembersText, individualMembersText);
                groupId = 0;
                clearSelection();
                break;
            case R.id.mImageAttachment:
                showAttachmentDialog();
                break;
            // Clearing the selection first sets sharedMode to 0. The group branch then applies
            // once the selector sets a non-zero groupId.
            case R.id.groupMembers:
                highlightSelectedTab(groupMembersText, allMembersText, individualMembersText);
                clearSelection();
                showGroupSelector(activity, "Select Group");
                break;
            // groupId is reset here, but sharedMode becomes 1 only when the picker returns a
            // non-empty array to onJsonArray.
            case R.id.indivisualMember:
                groupId = 0;
                showIndividualPicker();
                break;
            case R.id.mImageEndDate:
                showDatePicker(endDateText);
                break;
            // The current mode values are passed in, and the request keeps them even if the user
            // switches tabs while it is in flight.
            case R.id.mProceedButton:
                submitNotice(groupId, sharedMode);
                break;
            case R.id.mPreviewButton:
                showPreview();
                break;
            case R.id.mSelectedIndividualText:
                showSelectedIndividuals();
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        if (charSequence.length() > 0 ) {
            if(subjectEdit.getText().toString().length()>0 && descriptionEdit.getText().toString().length()>0) {
                enableProceedButtons();
            }
        } else {
            disableProceedButtons();
        }
    }


    @Override
    public void onJsonItem(JSONObject jsonObj, int position) {

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Log.e("JSON Response ", "" + jsonObj);
    }

    @Override
    public void setPosition(int position) {
        for (int i = 0; i < individualList.size(); i++) {
            if (position == individualList.get(i).getId()) {
                individualList.get(i).setSelected(false);

            }
        }
    }


    @Override
    public void onPageSelected(int i) {
        Log.e("Position", i + "");
        if (this.activity != null && this.pageCount != 0) {
            for (int j = 0; j < this.pageCount; j++) {
                this.dotImages[j].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            this.dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != 0) {
            if (requestCode == 100) {
                currentPhotoPath = ImagePicker.getImagePathFromResult2(getActivity(), requestCode, resultCode, data);
                Bitmap mBitmap = ImagePicker.getImageFromResult2(getActivity(), requestCode, resultCode, data);
                Log.e("Current Photo Path", currentPhotoPath);
                addImage(mBitmap, currentPhotoPath);
            } else if (requestCode == 101) {
                currentPhotoPath = ImagePicker.getImagePathFromResult2(getActivity(), requestCode, resultCode, data);
                Bitmap mBitmap = ImagePicker.getImageFromResult2(getActivity(), requestCode, resultCode, data);
                Log.e("Current Photo Path", currentPhotoPath);
                addImage(mBitmap, currentPhotoPath);
            } else if (requestCode == 104) {
                // Documents are stored by file path, with the content resolver's MIME type as
                // their docType.
                Uri uri = DocumentPicker.getDocumentUriFromResult(getActivity(), requestCode, resultCode, data);
                currentPhotoPath = FileUtils.getPath(getActivity(), uri);
                Log.e("Current Photo Path", currentPhotoPath);
                addDocument(getActivity().getContentResolver().getType(uri), currentPhotoPath);

            } else if (requestCode == 1) {
                Uri selectedImage = data.getData();

                try {
                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImage);
                    currentPhotoPath = FileUtils.getPath(getActivity(), selectedImage);
                    Log.e("Current Photo Path", currentPhotoPath);
                    addImage(mBitmap, currentPhotoPath);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 256) {
                // Each returned file is added as an image entry. If a bitmap fails to load, it is
                // logged and the entry is still added with a null bitmap.
                ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");

                StringBuilder builder = new StringBuilder();
                for (ImageFile image : list) {
                    String path = image.getPath();
                    builder.append(path + "\n");
                    File file = new File(path);
                    String docType = FileUtils.getMimeType(file);
                    Bitmap mBitmap = null;
                    try {
                        mBitmap = ImagePicker.loadBitmapFromUri(getActivity(), FileUtils.getUriFromFile(new File(path)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.e("DocType", docType);
                    addImage(mBitmap, path);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onRemove(View adapterView, int position) {
    }


    public void showIndividualPicker() {
        // The previous name list is cleared before picking. The dialog gets the full
        // individualList with its selection flags, and calls this fragment back for both cancel
        // and submit.
        selectedMemberNames.clear();
        IndividualSelectFragment individualSelectFragment = IndividualSelectFragment.newInstance(individualList);
        individualSelectFragment.setCancelListener(this);
        individualSelectFragment.setSubmitListener(this);
        individualSelectFragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noticeRequestQueue != null) {
            noticeRequestQueue.stop();
            noticeRequestQueue = null;
        }
    }

    @Override
    public void onResponse(JSONObject jsonObj) {

        if (activity != null) {
            try {
                if (jsonObj.has("usergroups")) {
                    if (jsonObj.getJSONArray("usergroups").length() > 0) {
                        this.session.saveUserGroups(jsonObj);
                        groupAdapter = new GroupListAdapter(this.activity, jsonObj.getJSONArray("usergroups"));
                    }
                } else if (jsonObj.has("user_societies")) {
                    try {
                        progressDialog.dismiss();
                        if (jsonObj.getJSONArray("user_societies").length() > 0) {
                            JSONArray usersArry = jsonObj.getJSONArray("user_societies");
                            Gson gson = new Gson();

                            // userSocieties is cleared before refilling, but individualList is
                            // only appended to. Both lists gain one entry per member in the same
                            // order.
                            if (userSocieties.size() > 0) {
                                userSocieties.clear();
                            }
                            for (int i = 0; i < usersArry.length(); i++) {
                                String convertUserSociety = usersArry.getJSONObject(i).toString();
                                UserSociety userSociety = gson.fromJson(convertUserSociety, UserSociety.class);
                                userSocieties.add(userSociety);

                                selectedIndividual = new Individual(userSociety.getId(), userSociety.getUser().getFirstname(), userSociety.getUser().getLastname(), userSociety.getUserFlat().getFlat(), userSociety.getUserFlat().getBlock());
                                individualList.add(selectedIndividual);
                            }
                            // One flag per member. selectedUserIds is also replaced by an empty
                            // list, which drops any earlier picks.
                            checkedStates = new boolean[userSocieties.size()];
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
    }


    @Override
    public void onJsonArray(JSONArray jsonArray) {

        if (jsonArray.length() > 0) {
            selectedUserIds.clear();
            selectedUserSocieties = new JSONArray();
            selectedUserSocieties = jsonArray;

            for (int i = 0; i < selectedUserSocieties.length(); i++) {
                try {
                    if (!selectedUserIds.contains(selectedUserSocieties.getInt(i))) {

                        selectedUserIds.add(selectedUserSocieties.getInt(i));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            sharedMode = 1;
            Log.e("IndivisualOn", "" + sharedMode);
            highlightSelectedTab(individualMembersText, groupMembersText, allMembersText);
            selectedIndividualText.setVisibility(View.VISIBLE);
        } else {
            individualMembersText.setTextColor(getActivity().getResources().getColor(R.color.primary));
            individualMembersText.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.border_card_layout));
            sharedMode = 0;
            selectedIndividualText.setVisibility(View.GONE);
        }

        Log.e("UserList", selectedUserSocieties.toString());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

}
