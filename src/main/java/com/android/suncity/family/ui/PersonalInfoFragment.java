/*
 * Drives the profile screen: onAttach keeps the context only when the host is HomeActivity, and
 * onCreateView then builds the PermissionHelper and runs initViews, which fetches the profile.
 * Tapping the avatar opens the picker dialog or, once an avatar exists, a view/change/remove menu.
 * Camera or gallery leads through onActivityResult to a crop, then to a Base64 upload. The
 * change-password text sends an OTP request, and its reply opens ChangePasswordActivity, while the
 * edit icon copies the shown fields into the session before opening the edit screen.
 * cameraImagePath, avatarBase64, hasAvatar and attachmentDialog carry state between these steps,
 * so the dialog must be shown before the camera or gallery is launched.
 */
package com.android.suncity.family.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.BottomTab.Account.activity.EditPersonalDetailActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.PermissionHelper;
import com.android.suncity.CommonFiles.utils.ShowImage;
import com.android.suncity.Home.activity.HomeActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.SignUp.activity.ChangePasswordActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows and edits the user's profile and avatar. One listener serves the profile fetch, the OTP
 * request and the avatar upload, and onResponse tells the replies apart by their fields. Request
 * codes: 100 capture, 101 gallery, 400 crop, 102 and 103 permissions.
 */
public class PersonalInfoFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {


    /**
     * Set in onCreateView before initViews looks up the child views in it.
     */
    private View rootView;
    private SessionManager userPreferences;
    private RequestManager requestManager;
    private RequestManager avatarRequestManager;

    TextView firstNameView,
            lastNameView,
            personalNumberView,
            emailView,
            changePasswordView;
    ImageView editImageView;
    ImageView avatarView;
    String avatarUrl;
    ProgressBar progressBar;
    PermissionHelper permissionHelper;
    /**
     * Decides in onClick whether an avatar tap opens the picker or the options menu. onResponse,
     * the crop result and Remove Image set it.
     */
    boolean hasAvatar;

    /**
     * Written by createImageFile for camera shots and by the gallery result, then read when the
     * capture result arrives to choose the file to crop.
     */
    private String cameraImagePath;
    /**
     * Filled from the cropped bitmap and sent by uploadAvatar. Remove Image only clears it locally
     * and sends nothing.
     */
    private String avatarBase64;

    /**
     * Created by showImagePickerDialog. launchCamera and openGallery dismiss it, so they rely on
     * the picker having been shown, including when they are reached through
     * onRequestPermissionsResult.
     */
    private AlertDialog attachmentDialog;
    /**
     * Non-null only while attached to a HomeActivity. onDetach clears it.
     */
    private Context context;
    ArrayList<AccountData> accountData;
    SessionCache accountSession;

    /**
     * Copies what the views currently show into the session, so the session matches the screen
     * when the edit activity starts.
     */
    private void saveProfile() {
        userPreferences.setFirstName(firstNameView.getText().toString());
        userPreferences.setLastName(lastNameView.getText().toString());
        userPreferences.setEmail(emailView.getText().toString());
        userPreferences.setMobile(personalNumberView.getText().toString());
        startActivity(new Intent(getContext(),EditPersonalDetailActivity.class));
    }

    /**
     * The number comes from the session under the "mobileno" extra. onResponse sets it from the
     * last profile response.
     */
    private void openChangePassword() {
        String mobNumber = userPreferences.getMobile();
        Intent i = new Intent(context, ChangePasswordActivity.class);
        i.putExtra("mobileno", mobNumber);
        startActivity(i);
    }

    /**
     * From API 23 the camera permission is asked at runtime with code 102, and
     * onRequestPermissionsResult calls launchCamera once it is granted. Earlier versions grant it
     * at install.
     */
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 102);
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    /**
     * Same pattern as the camera check, using write-storage and code 103, which leads to
     * openGallery.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    private File createImageFile() throws IOException {
        // Gives the prefix "JPEG_" plus the timestamp and "_". createTempFile adds a unique part
        // and the ".jpg" suffix, so two shots in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the captured photo can be cropped afterwards
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Resolves a content uri to a file path through the MediaStore DATA column. A null uri gives
     * null. With a cursor, the result is the first row's value, or null if the column is missing
     * or there are no rows. Without a cursor, the uri's own path is used.
     */
    private String getRealPathFromUri(Uri contentUri) {
        if (contentUri == null)
            return null;

        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0 && cursor.moveToFirst())
                    return cursor.getString(column_index);
            } finally {
                cursor.close();
            }
            return null;
        }
        return contentUri.getPath();
    }

    /**
     * The reply carries "id", so onResponse handles it in the profile branch and fills the views
     * and session.
     */
    private void fetchProfile() {

        progressBar.setVisibility(View.VISIBLE);

        if (NetworkUtils.isNetworkAvailable(context)) {
            // The session token is appended straight to personalInfoUrl.
            String url = ApiUrls.personalInfoUrl + userPreferences.getToken();
            Log.e("url", "" + ApiUrls.personalInfoUrl);
            RequestManager.getInstance(context).sendRequest(
                    "PersonalInfoFragment",
                    Request.Method.GET,
                    url,
                    null,
                    this,
                    this);
        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Views are looked up before fetchProfile so they exist when onResponse fills them.
     */
    private void initViews() {
        userPreferences = new SessionManager(context);

        progressBar = rootView.findViewById(R.id.mProgressBarView);
        firstNameView = rootView.findViewById(R.id.mTextFirstName);
        lastNameView = rootView.findViewById(R.id.mTextLastName);
        personalNumberView = rootView.findViewById(R.id.mTextPersonalNunber);
        emailView = rootView.findViewById(R.id.mTextPersonalEmail);
        TextView mTextLocation = rootView.findViewById(R.id.mTextPersonalLocation);
        changePasswordView = rootView.findViewById(R.id.mTextChangePassword);
        editImageView = rootView.findViewById(R.id.mImageViewEdit);
        avatarView = rootView.findViewById(R.id.mImageView);

        // Runs before the click listeners are set, so the request is already under way when the
        // screen becomes interactive.
        fetchProfile();

        changePasswordView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        editImageView.setOnClickListener(this);
    }


    /**
     * PermissionHelper asks for the first missing permission, camera before storage, and returns
     * without launching. The capture only starts on a call made while both are held.
     */
    private void launchCamera() {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        } else if (!permissionHelper.hasWriteStoragePermission()) {
            permissionHelper.requestWriteStoragePermission();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                attachmentDialog.dismiss();

                // Also sets cameraImagePath as a side effect. If the file cannot be created, the
                // IOException is caught below and nothing is launched, although the dialog is
                // already dismissed.
                File photoFile = createImageFile();

                // The authority must match the FileProvider declared in the manifest; cropImage
                // uses the same one.
                Uri photoUri = FileProvider.getUriForFile(context,
                        "com.suncity.android.provider",
                        photoFile);
                Log.e("getPackageName()", "" + context.getPackageName());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                // Let the camera app write to the output uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.setClipData(ClipData.newUri(context.getContentResolver(), "A photo", photoUri));
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    // Below Lollipop the uri grant cannot travel with the intent, so write access
                    // is granted to every activity that can handle the capture.
                    List<ResolveInfo> resInfoList =
                            context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                }

                try {
                    // Code 100 makes onActivityResult crop the file at cameraImagePath.
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, R.string.no_camera, Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the mobile number from the first cached AccountData, so the cache must hold at least
     * one entry. The reply has code, message and otp, and onResponse opens ChangePasswordActivity
     * for it.
     */
    private void requestPasswordOtp() {

        progressBar.setVisibility(View.VISIBLE);
        accountSession = SessionCache.getInstance();
        accountData = accountSession.getAccountData();
        String mobileNumber;

        // String concatenation makes a null mobile become the text "null" instead of throwing.
        mobileNumber = accountData.get(0).getMobile() + "";

        if (NetworkUtils.isNetworkAvailable(context)) {
            JSONObject object = new JSONObject();
            try {
                object.put("request_otp", "1");
                object.put("mobile", mobileNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = ApiUrls.forgotPasswordOtpUrl;
            requestManager = RequestManager.getInstance(context);
            // Uses the tag "ForgotPassword", unlike the "PersonalInfoFragment" tag of the profile
            // and avatar requests.
            requestManager.sendRequest("ForgotPassword", Request.Method.POST, url, object, this, this);
            AppUtils.saveAppData(getString(R.string.login), getString(R.string.login), getString(R.string.login));
        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_connection_error));
        }
    }

    private void openGallery() {
        attachmentDialog.dismiss();
        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Code 101 makes onActivityResult resolve the picked uri to a path and crop it.
        startActivityForResult(pickPhoto, 101);
    }

    /**
     * Sends {"user": {"avatar": avatarBase64}}. If the reply has "id", onResponse takes the profile
     * branch again, so a returned url replaces the avatar.
     */
    private void uploadAvatar() {

        progressBar.setVisibility(View.VISIBLE);

        if (NetworkUtils.isNetworkAvailable(context)) {
            JSONObject object = new JSONObject();
            JSONObject innerObject = new JSONObject();

            try {
                innerObject.put("avatar", avatarBase64);
                object.put("user", innerObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // A PUT to usersTokenUrl with the token appended, sharing the profile fetch's tag.
                String url = ApiUrls.usersTokenUrl + userPreferences.getToken();
                avatarRequestManager = RequestManager.getInstance(context);
                avatarRequestManager.sendRequest("PersonalInfoFragment", Request.Method.PUT, url, object, this, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Sends a FileProvider uri with read access to a crop activity found by this action string,
     * asking for a 1:1 crop scaled to 280 by 280. return-data true makes the result come back as a
     * bitmap in the "data" extra, which the code 400 case reads. If no activity handles the
     * action, only a toast is shown.
     */
    private void cropImage(String sourcePath) {
        try {
            Intent cropIntent = new Intent("com.lockated.camera.action.CROP");
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            File photoFile = new File(sourcePath);
            Uri photoUri = FileProvider.getUriForFile(context,
                    "com.suncity.android.provider",
                    photoFile);

            cropIntent.setDataAndType(photoUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 280);
            cropIntent.putExtra("outputY", 280);
            cropIntent.putExtra("return-data", true);

            startActivityForResult(cropIntent, 400);

        } catch (ActivityNotFoundException anfe) {
            //display an error message
            String errorMessage = "your device doesn't support the crop action!";
            Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    private void showImagePickerDialog() {

        // Each option goes through its permission check, so a denied permission simply leaves the
        // dialog open.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.helpdesk_attachment_dialog, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(layoutView);
        TextView cameraTextView = layoutView.findViewById(R.id.openCamera);
        TextView galleryTextView = layoutView.findViewById(R.id.openGallery);

        cameraTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermission();
            }
        });

        galleryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStoragePermission();
            }
        });

        attachmentDialog = dialogBuilder.show();
    }

    /**
     * Items are matched by their label text, so renaming a label needs the matching equals changed
     * too. avatarUrl is set only in the "url" branch of onResponse, so View Image receives
     * whatever that branch last stored.
     */
    private void showAvatarOptions() {
        final CharSequence[] items = {"View Image", "Change Image", "Remove Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("View Image")) {

                    Intent intent = new Intent(context, ShowImage.class);
                    intent.putExtra("imageUrlString", avatarUrl);
                    context.startActivity(intent);
                } else if (items[item].equals("Change Image")) {
                    showImagePickerDialog();
                } else {
                    // Removal is local only: the default image returns and hasAvatar falls back,
                    // so the next tap opens the picker.
                    avatarView.setImageResource(R.drawable.account_image);
                    avatarBase64 = "";
                    hasAvatar = false;
                }
            }
        });
        builder.show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);

        if (context != null)
            ErrorHandler.handleError(context, error);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);

        // Receives the host activity kept by onAttach.
        permissionHelper = new PermissionHelper((HomeActivity) context);

        initViews();

        return rootView;
    }

    /**
     * After context is nulled, onResponse and onErrorResponse skip their work, so replies that
     * arrive later are ignored.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses context, so it relies on onAttach having kept a HomeActivity.
        LockatedApplication.getInstance().sendScreenView(context.getString(R.string.personal_info_screen));
    }

    @Override
    public void onResponse(JSONObject response) {
        progressBar.setVisibility(View.GONE);

        if (context != null) {
            try {
                // Replies with "id" are treated as profile data, from either the fetch or the
                // avatar upload. A top-level "url" takes precedence over "avatar.url". getString
                // throws on a missing key, so an "avatar" without "url", or a missing name field,
                // ends the update early through the caught JSONException.
                if (response.has("id") && response.length() > 0) {
                    if (response.has("url") && response.getString("url") != null) {
                        avatarUrl = response.getString("url");
                        userPreferences.setAvatarUrl(avatarUrl);
                        RequestCreator creator = Picasso.get().load(avatarUrl);
                        // The image is loaded at 180 by 180 pixels rather than at full size.
                        creator.resize(180, 180);
                        creator.into(avatarView);
                        hasAvatar = true;
                    } else if (response.has("avatar") && response.getJSONObject("avatar").getString("url") != null) {
                        String avatar = response.getJSONObject("avatar").getString("url");
                        userPreferences.setAvatarUrl(avatar);
                        RequestCreator creator = Picasso.get().load(avatar);
                        creator.resize(180, 180);
                        creator.into(avatarView);
                        hasAvatar = true;

                    } else
                        hasAvatar = false;

                    String firstName = response.getString("firstname");
                    String lastName = response.getString("lastname");
                    String email = response.getString("email");
                    String phone = response.getString("mobile");

                    firstNameView.setText(firstName);
                    lastNameView.setText(lastName);
                    emailView.setText(email);
                    personalNumberView.setText(phone);

                    userPreferences.setFirstName(firstName);
                    userPreferences.setLastName(lastName);
                    userPreferences.setEmail(email);
                    userPreferences.setMobile(phone);
                }else
                    if (response.has("code") && response.has("message") && response.has("otp")) {
                    openChangePassword();
                    AppUtils.showToast(context, response.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Avatar taps route by hasAvatar, the change-password text starts the OTP request, and the
        // edit icon opens the editor.
        switch (v.getId()) {
            case R.id.mImageView:
                if (!hasAvatar)
                    showImagePickerDialog();
                else
                    showAvatarOptions();
                break;
            case R.id.mTextChangePassword:
                requestPasswordOtp();
                break;
            case R.id.mImageViewEdit:
                saveProfile();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission asked for. A denial
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 102)
                launchCamera();
            else if (requestCode == 103)
                openGallery();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are skipped, and each case also requires RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 100:
                    if (resultCode == Activity.RESULT_OK) {
                        cropImage(cameraImagePath);
                    }
                    break;
                case 101:
                    if (resultCode == Activity.RESULT_OK) {
                        // The gallery path is stored in cameraImagePath as well. A path that
                        // cannot be resolved skips the crop.
                        String selectedImagePath = getRealPathFromUri(data.getData());
                        cameraImagePath = selectedImagePath;
                        if (selectedImagePath != null)
                            cropImage(selectedImagePath);
                    }
                    break;
                case 400:
                    if (resultCode == Activity.RESULT_OK) {
                        Bundle extras = data.getExtras();
                        // The bitmap arrives in the "data" extra because cropImage asked for
                        // return-data.
                        Bitmap resultBitmap = extras.getParcelable("data");
                        if (resultBitmap != null) {
                            // The cropped image is shown immediately and uploaded as Base64. The
                            // server's reply then updates the avatar through onResponse if it
                            // carries "id".
                            avatarBase64 = AppUtils.bitmapToBase64(resultBitmap);
                            avatarView.setImageBitmap(resultBitmap);
                            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                            hasAvatar = true;
                            uploadAvatar();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves context null.
        if (context instanceof HomeActivity)
            this.context = context;
    }
}
