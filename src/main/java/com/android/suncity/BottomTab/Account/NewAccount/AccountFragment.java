/*
 * Shows the signed-in user's profile from SessionManager and lets them change or view the avatar,
 * request a password OTP, sign out, or swap the shared container to the members directory, project
 * details or staff list. onAttach stores the host Activity, onCreateView wires every view through
 * initViews, and onResume refills the fields from the session through bindProfile each time the
 * screen returns. An avatar change goes from a picker dialog through the camera (request 100) or
 * the gallery (request 101) into a crop activity, then onActivityResult turns the cropped bitmap
 * into Base64 and uploadProfileImage PUTs it, with onResponse and onErrorResponse as the Volley
 * callbacks. The shared hasProfileImage flag decides whether tapping the avatar opens the picker
 * or the view/change options. Toolbar text is written through static views of
 * MyAccountNewActivity, which must already be set when this fragment builds its views.
 */
package com.android.suncity.BottomTab.Account.NewAccount;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.content.ContextCompat;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase.StaffDataBase;
import com.android.suncity.BottomTab.Account.Staff.StaffListFragment;
import com.android.suncity.BottomTab.Account.activity.EditPersonalDetailActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.FileUtils;
import com.android.suncity.CommonFiles.utils.ImagePicker;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.Home.activity.IndexActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.SignUp.activity.ChangePasswordActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.family.ui.AccountMembersFragment;
import com.android.suncity.family.ui.MembersDirectoryFragment;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.PermissionManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registers this fragment, so all taps arrive in onClick; the fragment is
 * also the success listener for the avatar upload and the error listener for both network
 * requests.
 */
public class AccountFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Inflated layout; initViews looks up every view from it, so it must be assigned before
     * initViews runs.
     */
    private View rootView;
    /**
     * Host activity, set in onAttach and cleared in onDetach; the network callbacks check it for
     * null so a reply that arrives after detachment does not touch a dead screen.
     */
    private Activity activity;
    TextView firstNameText, lastNameText, personalNumberText, projectDetailsText, myStaffText;
    TextView emailText, changePasswordText;
    ImageView editImage, profileImage;

    /**
     * Picker dialog from showImagePickerDialog; pickFromGallery and launchCamera dismiss it, so
     * they can only run after that dialog has been shown.
     */
    private AlertDialog dialog;
    PermissionHelper permissionHelper;
    /**
     * imagePath holds either the remote avatar URL (set in bindProfile) or a local file path from
     * the camera or gallery, and is read by startCrop and the "View Image" option; imageBase64 is
     * the encoded image that uploadProfileImage sends.
     */
    private String imagePath, imageBase64;

    /**
     * Variable to hold the SessionManager object to check the user session's status
     */
    private SessionManager sessionManager;

    /**
     * A object of type ProgressBar, which is used to show the loading status when the data is loading
     */
    ProgressBar progressBar;

    private SessionCache accountCache;

    private PermissionManager permissionManager;

    private LinearLayout memberDirectoryLayout;

    private RequestManager requestManager;

    private RequestManager profileRequestManager;

    /**
     * True while an avatar is shown; onClick uses it to choose between the picker dialog and the
     * view/change options.
     */
    boolean hasProfileImage;
    /**
     * Account cache that logout empties.
     */
    SessionCache sessionCache;

    private TextView signOutText, memberDirectoryText;

    /**
     * Shared error path for the OTP request and the avatar upload: the spinner is hidden first,
     * then the error goes to ErrorHandler only while the fragment is still attached.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        progressBar.setVisibility(View.GONE);

        if (activity != null) {
            ErrorHandler.handleError(activity, error);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_personal_new, container, false);

        // onAttach runs before onCreateView, so activity is already set when the permission helper
        // is built.
        permissionHelper = new PermissionHelper(activity);

        initViews();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so late network callbacks can tell the fragment is no longer attached.
        activity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        LockatedApplication.getInstance().sendScreenView(activity.getString(R.string.personal_info_screen));

        AppUtils.trackEvent(getActivity(), "Personal Info Screen");

        // The session is re-read on every resume, so any session values changed while another
        // screen was in front are shown when this one returns.
        bindProfile();
    }

    private void initViews() {
        sessionCache = SessionCache.getInstance();
        permissionManager = PermissionManager.getInstance();
        sessionManager = new SessionManager(activity);
        progressBar = rootView.findViewById(R.id.mProgressBarView);
        firstNameText = rootView.findViewById(R.id.mTextFirstName);
        lastNameText = rootView.findViewById(R.id.mTextLastName);
        personalNumberText = rootView.findViewById(R.id.mTextPersonalNunber);
        TextView dobText = rootView.findViewById(R.id.mTextdob);
        emailText = rootView.findViewById(R.id.mTextPersonalEmail);
        TextView locationText = rootView.findViewById(R.id.mTextPersonalLocation);
        changePasswordText = rootView.findViewById(R.id.mTextChangePassword);
        editImage = rootView.findViewById(R.id.mImageViewEdit);
        profileImage = rootView.findViewById(R.id.mImageView);
        signOutText = rootView.findViewById(R.id.mTextSignOut);
        memberDirectoryLayout = rootView.findViewById(R.id.memberDIRLYT);
        memberDirectoryText = rootView.findViewById(R.id.mTxtMemberDirectory);
        memberDirectoryText.setOnClickListener(this);
        projectDetailsText = rootView.findViewById(R.id.projectDetailsTXT);
        projectDetailsText.setOnClickListener(this);
        RelativeLayout myStaffLayout = rootView.findViewById(R.id.myStaffRR);
        myStaffText = rootView.findViewById(R.id.myStuffTXT);
        myStaffText.setOnClickListener(this);

        // These toolbar views are static fields of MyAccountNewActivity, so this line fails with a
        // NullPointerException if that activity has not set them yet.
        MyAccountNewActivity.toolbarTitle.setText("MY ACCOUNT");
        MyAccountNewActivity.toolbarSubtitle.setVisibility(View.GONE);
        MyAccountNewActivity.toolbarTitle.setVisibility(View.VISIBLE);

        // The directory row needs both flags; for example membersDirectory true but
        // directoryEnabled false leaves the row GONE.
        if (PermissionManager.membersDirectory && ModuleManager.directoryEnabled) {
            memberDirectoryLayout.setVisibility(View.VISIBLE);
        } else {
            memberDirectoryLayout.setVisibility(View.GONE);
        }

        changePasswordText.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        signOutText.setOnClickListener(this);
        editImage.setOnClickListener(this);
    }

    /**
     * This method is used to binding the personal information of logged in user from the session
     * manager
     */
    private void bindProfile() {
        firstNameText.setText(sessionManager.getFirstName());
        lastNameText.setText(sessionManager.getLastName());
        personalNumberText.setText(sessionManager.getMobile());
        emailText.setText(sessionManager.getEmail());
        Log.e("Image", sessionManager.getAvatarUrl());
        // A null or empty avatar URL shows the bundled default picture and clears hasProfileImage;
        // otherwise Glide loads it circle-cropped, showing the loading drawable meanwhile and the
        // default picture if the load fails.
        if (sessionManager.getAvatarUrl() != null && !sessionManager.getAvatarUrl().equals("")) {
            Glide.with(AccountFragment.this).
                    load(sessionManager.getAvatarUrl()).
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions().placeholder(R.drawable.loading).error(R.drawable.account_image).circleCrop())
                    .into(profileImage);
            // Keeping the URL here lets "View Image" open the remote avatar when no local image
            // has been picked.
            imagePath = sessionManager.getAvatarUrl();
            hasProfileImage = true;
        } else {
            profileImage.setImageResource(R.drawable.account_image);
            hasProfileImage = false;
        }
    }

    /**
     * Method to open edit personal details
     */
    private void openEditPersonal() {
        // The text currently on screen is written back into the session before the edit screen
        // starts.
        sessionManager.setFirstName(firstNameText.getText().toString());
        sessionManager.setLastName(lastNameText.getText().toString());
        sessionManager.setEmail(emailText.getText().toString());
        sessionManager.setMobile(personalNumberText.getText().toString());
        startActivity(new Intent(getContext(), EditPersonalDetailActivity.class));
    }

    /**
     * Method to open change password
     */
    private void openChangePassword() {
        String phoneNumber = sessionManager.getMobile();

        Intent changePasswordIntent = new Intent(activity, ChangePasswordActivity.class);
        // The mobile number from the session is passed under the extra key "mobileno".
        changePasswordIntent.putExtra("mobileno", phoneNumber);
        startActivity(changePasswordIntent);
    }


    /**
     * From API 23 storage access is a runtime permission; when it is missing, the request goes out
     * with code 103 and the method returns without picking, leaving the dialog open so the user
     * can tap again once permission is granted.
     */
    private void requestStorageAndPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //requesting permission to write external storage
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        103
                );
                return;
            } else {
                pickFromGallery();
            }
        } else {
            // Below API 23 permissions are granted at install time, so the gallery opens directly.
            pickFromGallery();
        }
    }

    /**
     * Same pattern as the storage path, with the camera permission and request code 102.
     */
    private void requestCameraAndCapture() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //requesting camera permission
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        102
                );
                return;
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    /**
     * Dismisses the picker dialog and opens the system image picker on external images; the chosen
     * item comes back to onActivityResult with request code 101.
     */
    private void pickFromGallery() {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);
    }

    /**
     * Camera and write-storage permissions are checked again through PermissionHelper and
     * requested one at a time, so a user missing both may need two taps; only when both are held
     * does the dialog close and ImagePicker start with request code 100.
     */
    private void launchCamera() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        } else if (!permissionHelper.hasWriteStoragePermission()) {
            permissionHelper.requestWriteStoragePermission();
        } else {
            dialog.dismiss();
            ImagePicker.startFromFragment(this, "Pic Image From Camera", 100, false);
        }
    }


    /**
     * Resolves a content URI to a file path through the MediaStore DATA column: a null URI gives
     * null, a null cursor falls back to the URI's own path, and an empty cursor gives null.
     */
    private String getPathFromUri(Uri contentUri) {
        if (contentUri == null)
            return null;
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
            // column.
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                res = cursor.getString(column_index);
            }
            cursor.close();
        } else {
            res = contentUri.getPath();
        }

        return res;
    }


    /**
     * Posts {"request_otp":"1","mobile":<session mobile>} to the forgot-password URL. The progress
     * bar is shown first and hidden on the response, by onErrorResponse on failure, and when there
     * is no network, where a toast is shown.
     */
    private void requestPasswordOtp() {
        // The spinner is shown before the network check, so the offline branch below must hide it
        // again.
        progressBar.setVisibility(View.VISIBLE);

        accountCache = SessionCache.getInstance();
        accountCache.getAccountData();

        String mobile = sessionManager.getMobile();
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // Request body is {"request_otp":"1","mobile":<session mobile>}; a JSON put failure is
            // only logged and the request still goes out with whatever was added.
            final JSONObject params = new JSONObject();
            try {
                params.put("request_otp", "1");
                params.put("mobile", mobile);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String requestOtpUrl = ApiUrls.forgotPasswordOtpUrl;

            requestManager = RequestManager.getInstance(activity);
            // Requests are tagged "ForgotPassword"; replies go to the inline listener and failures
            // to this fragment's onErrorResponse.
            requestManager.sendRequest("ForgotPassword", Request.Method.POST, requestOtpUrl, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Two reply shapes are handled: a profile object carrying "id", which
                        // refreshes the avatar and the four fields, and an OTP reply carrying
                        // code, message and otp, which opens the change-password screen.
                        if (response.has("id") && response.length() > 0) {
                            // A top-level "url" is preferred over a nested avatar.url; when
                            // neither is present the flag is cleared but the current picture is
                            // left in place.
                            if (response.has("url") && response.getString("url") != null) {
                                String url = response.getString("url");
                                sessionManager.setAvatarUrl(url);
                                RequestCreator requestCreator = Picasso.get().load(url);
                                // Picasso scales the picture to 180 by 180 pixels before putting
                                // it in the avatar view.
                                requestCreator.resize(180, 180);
                                requestCreator.into(profileImage);
                                hasProfileImage = true;
                            } else if (response.has("avatar") && response.getJSONObject("avatar").getString("url") != null) {
                                String url = response.getJSONObject("avatar").getString("url");
                                sessionManager.setAvatarUrl(url);
                                RequestCreator requestCreator = Picasso.get().load(url);
                                requestCreator.resize(180, 180);
                                requestCreator.into(profileImage);
                                hasProfileImage = true;
                            } else {
                                hasProfileImage = false;
                            }

                            // getString throws JSONException if any of these four keys is missing;
                            // the catch below logs it, and because all four are read before any
                            // field is set, no name field changes while an avatar already loaded
                            // stays updated.
                            String firstname = response.getString("firstname");
                            String lastname = response.getString("lastname");
                            String email = response.getString("email");
                            String mobile = response.getString("mobile");

                            firstNameText.setText(firstname);
                            lastNameText.setText(lastname);
                            emailText.setText(email);
                            personalNumberText.setText(mobile);

                            sessionManager.setFirstName(firstname);
                            sessionManager.setLastName(lastname);
                            sessionManager.setEmail(email);
                            sessionManager.setMobile(mobile);
                        } else if (response.has("code") && response.has("message") && response.has("otp")) {
                            // The change-password screen receives the mobile number stored in the
                            // session, and the server's message is shown as a toast.
                            openChangePassword();
                            AppUtils.showToast(activity, response.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, this);
        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
        }
    }


    /**
     * Clears the local database, caches and session, then returns to the index screen
     */
    private void logout() {
        // Logout empties the staff and notification tables, the account and permission caches,
        // then the session, before leaving the account screens.
        StaffDataBase mLocalDb = StaffDataBase.getInstance(activity);
        mLocalDb.staffMemberDao().deleteAll();
        mLocalDb.notificationDao().deleteAll();
        sessionCache.clearAccountData();
        permissionManager.clear();

        sessionManager.setToken("");
        sessionManager.setGcmKey("blank");
        sessionManager.setLoggedIn(true);
        sessionManager.clear();

        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        ((LockatedApplication) getActivity().getApplicationContext()).handleAddress(null);

        Intent intent = new Intent(getActivity(), IndexActivity.class);
        // NEW_TASK with CLEAR_TASK starts the index screen as a fresh task with an empty back
        // stack, so Back cannot return to the signed-in screens; finish() also closes the host
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * This method will be called if the user selects the Image from any of the source, either it be from the
     * Camera or from the Gallery
     */
    private void uploadProfileImage() {
        // Sends {"user":{"avatar":<imageBase64>}} as a PUT to the users URL with the session token
        // appended; this fragment receives both the reply and any error.
        progressBar.setVisibility(View.VISIBLE);

        if (NetworkUtils.isNetworkAvailable(activity)) {
            JSONObject params = new JSONObject();
            JSONObject avatarParams = new JSONObject();
            try {
                params.put("avatar", imageBase64);
                avatarParams.put("user", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String url = ApiUrls.usersTokenUrl + sessionManager.getToken();
                Log.e("Pesonal Url", ApiUrls.usersTokenUrl);
                profileRequestManager = RequestManager.getInstance(activity);
                profileRequestManager.sendRequest("PersonalInfoFragment", Request.Method.PUT, url, avatarParams, this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(activity, activity.getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Shows the members directory in the shared container, after setting the toolbar title.
     */
    private void showMembersDirectory() {

        MembersDirectoryFragment membersDirectoryFragment = new MembersDirectoryFragment();

        if (getActivity() != null) {

            MyAccountNewActivity.toolbarTitle.setText("MEMBERS DIRECTORY");
            MyAccountNewActivity.toolbarSubtitle.setVisibility(View.GONE);
            MyAccountNewActivity.toolbarTitle.setVisibility(View.VISIBLE);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // Whatever fragment sits in crmContainer, usually this one, is removed before the
            // replacement is added under the tag "ACCOUNT FRAGMENT".
            Fragment existingFragment = fragmentManager.findFragmentById(R.id.crmContainer);

            if (existingFragment != null) {
                fragmentTransaction.remove(existingFragment);
            }

            fragmentTransaction.replace(R.id.crmContainer, membersDirectoryFragment, "ACCOUNT FRAGMENT");
            // No addToBackStack call is made, so this switch is not recorded for back navigation;
            // commit also throws IllegalStateException if the host's state has already been saved.
            fragmentTransaction.commit();
        }

    }

    /**
     * Same container swap as the members directory, showing AccountMembersFragment after setCaller
     * is applied to it, with no permission check.
     */
    private void showProjectDetails() {

        AccountMembersFragment membersDirectoryFragment = new AccountMembersFragment();
        membersDirectoryFragment.setCaller(1, "AccountTabAdapter");

        if (getActivity() != null) {
            MyAccountNewActivity.toolbarTitle.setText("PROJECT DETAILS");
            MyAccountNewActivity.toolbarSubtitle.setVisibility(View.GONE);
            MyAccountNewActivity.toolbarTitle.setVisibility(View.VISIBLE);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment existingFragment = fragmentManager.findFragmentById(R.id.crmContainer);

            if (existingFragment != null) {
                fragmentTransaction.remove(existingFragment);
            }

            fragmentTransaction.replace(R.id.crmContainer, membersDirectoryFragment, "ACCOUNT FRAGMENT");
            fragmentTransaction.commit();
        }

    }

    /**
     * Same container swap, showing the staff list under the "MY STAFF" title.
     */
    private void showMyStaff() {

        StaffListFragment staffListFragment = new StaffListFragment();

        if (getActivity() != null) {
            MyAccountNewActivity.toolbarTitle.setText("MY STAFF");
            MyAccountNewActivity.toolbarSubtitle.setVisibility(View.GONE);
            MyAccountNewActivity.toolbarTitle.setVisibility(View.VISIBLE);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment existingFragment = fragmentManager.findFragmentById(R.id.crmContainer);

            if (existingFragment != null) {
                fragmentTransaction.remove(existingFragment);
            }

            fragmentTransaction.replace(R.id.crmContainer, staffListFragment, "ACCOUNT FRAGMENT");
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; ids not listed here do nothing.
        switch (v.getId()) {

            case R.id.mTextChangePassword:
                requestPasswordOtp();
                break;
            case R.id.mImageView:
                // With no avatar the picker opens at once; with one the user first chooses between
                // viewing and changing it.
                if (!hasProfileImage) {
                    showImagePickerDialog();
                } else {
                    showImageOptionsDialog();
                }
                break;
            case R.id.mImageViewEdit:
                // The toolbar title changes here before the edit activity starts on top of this
                // screen.
                MyAccountNewActivity.toolbarTitle.setText("Personal Details");
                MyAccountNewActivity.toolbarSubtitle.setVisibility(View.GONE);
                MyAccountNewActivity.toolbarTitle.setVisibility(View.VISIBLE);
                openEditPersonal();
                break;
            case R.id.mTextSignOut:
                showLogoutDialog(getActivity());
                break;
            case R.id.mTxtMemberDirectory:
                // Both the mySociety flag and approval are needed; a missing flag gives the
                // permission-denied toast before approval is considered, so mySociety true with an
                // unapproved user gives the approval toast instead.
                if (PermissionManager.mySociety && sessionManager.isApproved()) {
                    showMembersDirectory();
                } else if (!PermissionManager.mySociety) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.permission_denied));
                } else if (!sessionManager.isApproved()) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.permission_aprrove));
                }
                break;
            case R.id.projectDetailsTXT:
                showProjectDetails();
                break;
            case R.id.myStuffTXT:
                if (PermissionManager.mySociety && sessionManager.isApproved()) {
                    showMyStaff();
                } else if (!PermissionManager.mySociety) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.permission_denied));
                } else if (!sessionManager.isApproved()) {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.permission_aprrove));
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onResponse(JSONObject response) {
        Log.d("PersonalInfoResponse", "response--" + response);

        progressBar.setVisibility(View.GONE);
        if (activity != null) {
            try {

                if (response.has("id") && response.length() > 0) {
                    if (response.has("url") && response.getString("url") != null) {
                        String url = response.getString("url");
                        sessionManager.setAvatarUrl(url);
                        // The new URL is saved in the session first and Glide then loads it from
                        // there with the same placeholder, fallback and circle crop as
                        // bindProfile.
                        Glide.with(AccountFragment.this).
                                load(sessionManager.getAvatarUrl()).
                                diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(new RequestOptions().placeholder(R.drawable.loading).error(R.drawable.account_image).circleCrop())
                                .into(profileImage);
                        hasProfileImage = true;
                    } else if (response.has("avatar") && response.getJSONObject("avatar").getString("url") != null) {
                        String url = response.getJSONObject("avatar").getString("url");
                        sessionManager.setAvatarUrl(url);
                        Glide.with(AccountFragment.this).
                                load(sessionManager.getAvatarUrl()).
                                diskCacheStrategy(DiskCacheStrategy.ALL)
                                .apply(new RequestOptions().placeholder(R.drawable.loading).error(R.drawable.account_image).circleCrop())
                                .into(profileImage);
                        hasProfileImage = true;
                    } else {
                        hasProfileImage = false;
                    }

                    String firstname = response.getString("firstname");
                    String lastname = response.getString("lastname");
                    String email = response.getString("email");
                    String mobile = response.getString("mobile");

                    sessionManager.setFirstName(firstname);
                    sessionManager.setLastName(lastname);
                    sessionManager.setEmail(email);
                    sessionManager.setMobile(mobile);
                } else if (response.has("code") && response.has("message") && response.has("otp")) {
                    openChangePassword();
                    AppUtils.showToast(activity, response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result from any source is ignored; every other branch also checks the
        // request code.
        if (resultCode != Activity.RESULT_CANCELED) {

            if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                // Camera result (code 100): ImagePicker gives the captured file's path, which then
                // goes through cropping.
                imagePath = ImagePicker.getImagePathFromResult2(getActivity(), requestCode, resultCode, data);
                startCrop(imagePath);

            } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                // Gallery result (code 101): the picked URI becomes a file path before cropping;
                // data is expected to be non-null with a result of OK.
                imagePath = getPathFromUri(data.getData());
                startCrop(imagePath);

            } else if (requestCode == 400) {

                // Request code 400 takes a bitmap straight from the "data" extra, skipping the
                // crop step, and uploads it only when that bitmap is present.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    Bitmap bmpImg = extras.getParcelable("data");

                    if (bmpImg != null) {
                        imageBase64 = AppUtils.bitmapToBase64(bmpImg);
                        profileImage.setImageBitmap(bmpImg);
                        // FIT_XY stretches the bitmap to fill the avatar view's bounds.
                        profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        hasProfileImage = true;
                        uploadProfileImage();
                    }
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                // Crop result: the cropped image is loaded from its URI, encoded to Base64, shown
                // and uploaded; an IOException while loading is only logged, so nothing is
                // uploaded and the spinner is never shown.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    Bitmap bitmap;
                    try {
                        bitmap = ImagePicker.loadBitmapFromUri(getActivity(), resultUri);
                        imageBase64 = AppUtils.bitmapToBase64(bitmap);
                        profileImage.setImageBitmap(bitmap);
                        profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        hasProfileImage = true;
                        uploadProfileImage();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }
    }

    /**
     * Starts the crop activity on a URI built from the imagePath field, with this fragment as the
     * receiver, so the cropped result returns to onActivityResult under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE; a null path makes new File throw
     * NullPointerException, which is caught and logged, so no crop starts.
     */
    private void startCrop(String imagePathString) {
        try {
            CropImage.activity(FileUtils.getUriFromFile(new File(imagePath)))
                    .start(activity.getApplicationContext(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showImagePickerDialog() {
        // The shown dialog is stored in the dialog field so pickFromGallery and launchCamera can
        // dismiss it once they proceed.
        View view = LayoutInflater.from(activity).inflate(R.layout.helpdesk_attachment_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(view);
        TextView openCamera = view.findViewById(R.id.openCamera);
        TextView openGallery = view.findViewById(R.id.openGallery);
        openCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraAndCapture();
            }
        });

        openGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStorageAndPick();
            }
        });
        dialog = dialogBuilder.show();
    }

    private void showImageOptionsDialog() {
        // "View Image" opens ShowImage with the current imagePath, either a remote URL or a local
        // file path; "Change Image" reopens the camera/gallery picker.
        final CharSequence[] options = {"View Image", "Change Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("View Image")) {
                    Intent showImage = new Intent(activity, ShowImage.class);
                    showImage.putExtra("imagePathString", imagePath);
                    activity.startActivity(showImage);
                } else if (options[item].equals("Change Image")) {
                    showImagePickerDialog();
                } else {
                    profileImage.setImageResource(R.drawable.account_image);
                    imageBase64 = "";
                    hasProfileImage = false;
                    uploadProfileImage();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so the fragment must be attached to an Activity or this
        // throws ClassCastException.
        activity = (Activity) context;
    }

    /**
     * Asks for confirmation with the DialogeTheme style; only the positive button calls logout,
     * and the negative one just closes the dialog.
     */
    public void showLogoutDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogeTheme);
        builder.setMessage(R.string.logout_dialog_message);

        builder.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                logout();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
