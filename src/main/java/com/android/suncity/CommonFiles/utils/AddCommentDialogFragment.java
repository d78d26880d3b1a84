/*
 * Dialog for writing a comment and optionally attaching one image, returned to a TextPairCallback
 * as the comment text plus the image string produced by AppUtils.bitmapToBase64. onAttach keeps
 * the host Activity, onCreate reads the admin flag, and onCreateDialog inflates the layout and
 * wires the views through initViews, so the permission helper and click handlers exist only once
 * the dialog is built. Tapping the image starts the camera or the in-app gallery behind runtime
 * permission requests. The picked picture comes back in onActivityResult, and setAttachedImage
 * stores it in encodedImage and hasImage. The add button checks the input, dismisses the dialog
 * and then calls the callback, so setPresenter must be called before it is pressed.
 */
package com.android.suncity.CommonFiles.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.android.suncity.GalleryView.GallerySelection;
import com.android.suncity.GalleryView.GalleryViewActivity;
import com.android.suncity.callbacks.TextPairCallback;
import com.suncity.android.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCommentDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText titleEditText;
    private TextPairCallback presenter;
    private ImageView attachedImage;
    private TextView addButton;
    private Activity activity;
    private Window dialogWindow;
    private JSONObject requestJson;
    private String photoPath;
    /**
     * Null until an image is attached and set to an empty string on removal; it goes to the
     * callback as it is, so the receiver can get null, an encoded image or an empty string.
     */
    private String encodedImage;
    /**
     * Decides whether an image tap opens the attach chooser or the view/change/remove menu, and
     * lets an admin submit without text.
     */
    private boolean hasImage = false;
    /**
     * Read from the "Admin" argument; it stays false when no arguments are given, which makes text
     * mandatory on submit.
     */
    private boolean isAdmin = false;
    private PermissionHelper permissionHelper;

    public AddCommentDialogFragment() {
    }

    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The combined request, answered under code 104, is made only when neither permission
            // is held; when just one is missing, openCamera asks for it through permissionHelper
            // instead.
            if (!permissionHelper.hasCameraPermission() && !permissionHelper.hasWriteStoragePermission()) {
                // Request runtime permission
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        104);
            } else {
                openCamera();
            }
        } else {
            openCamera();
        }
    }

    /**
     * The gallery route needs only write-storage permission. Code 103 is matched in
     * onRequestPermissionsResult, which opens the gallery once this single permission is granted.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        },
                        103);
            } else {
                openGallery();
            }
        } else {
            openGallery();
        }
    }

    private void openGallery() {
        Intent intent = new Intent(activity, GalleryViewActivity.class);
        intent.putExtra("title", "Select media");
        // Limits the gallery screen to one pick; its result arrives in onActivityResult under code
        // 101 as a "result" string list that is read as file paths.
        intent.putExtra("select_count", 1);
        startActivityForResult(intent, 101);
    }

    private void initViews(View view) {
        // Built here rather than in the constructor because it needs the Activity from onAttach;
        // every permission path therefore depends on onCreateDialog having run first.
        permissionHelper = new PermissionHelper(activity);
        requestJson = new JSONObject();
        attachedImage = (ImageView) view.findViewById(R.id.tempAddCommentImage);
        attachedImage.setOnClickListener(this);
        titleEditText = (EditText) view.findViewById(R.id.mEditCommentTitle);
        titleEditText.clearFocus();
        addButton = (TextView) view.findViewById(R.id.commentButtonAdd);
        addButton.setOnClickListener(this);
    }

    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for one missing permission per call, camera first; the image picker starts only
            // once both are held, and its result returns under code 100.
            if (!permissionHelper.hasCameraPermission()) {
                // Request runtime permission
                permissionHelper.requestCameraPermission();
            } else if (!permissionHelper.hasWriteStoragePermission()) {
                permissionHelper.requestWriteStoragePermission();
            } else {
                ImagePicker.startFromFragment(this, "Pic Image From Camera",
                        100, false);
            }
        } else {
            ImagePicker.startFromFragment(this, "Pic Image From Camera",
                    100, false);
        }
    }

    private void showAttachmentDialog() {
        // The click handler compares labels by text, so renaming an entry here needs the same
        // change in the comparison below.
        final CharSequence[] items = {"Camera", "Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Add Attachment!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Camera")) {
                    requestCameraPermission();
                } else if (items[item].equals("Gallery")) {
                    requestStoragePermission();
                }
            }
        });
        builder.show();
    }

    private void showImageOptionsDialog() {
        final CharSequence[] items = {"View Image", "Change Image", "Remove Image"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("View Image")) {
                    Intent intent = new Intent(activity, ShowImage.class);
                    // photoPath is assigned in the camera and gallery branches of v0.
                    intent.putExtra("imagePathString", photoPath);
                    startActivity(intent);
                } else if (items[item].equals("Change Image")) {
                    showAttachmentDialog();
                } else {
                    attachedImage.setImageResource(R.drawable.add_image);
                    encodedImage = "";
                    hasImage = false;
                }
            }
        });
        builder.show();
    }

    private void setAttachedImage(Bitmap bitmap) {
        // A null bitmap, for example from a failed load, is ignored and leaves the previous image
        // and flags untouched.
        if (bitmap != null) {
            encodedImage = AppUtils.bitmapToBase64(bitmap);
            try {
                requestJson.put("encodedImage", encodedImage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            attachedImage.setImageBitmap(bitmap);
            hasImage = true;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isAdmin = getArguments().getBoolean("Admin");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code reopens its flow only when the expected number of results all come back
        // granted; a denial leaves the dialog as it is and the user has to tap again. Code 104 is
        // the combined request from requestCameraPermission and needs both grants.
        if (requestCode == 102) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        } else if (requestCode == 103) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        } else if (requestCode == 104) {
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        dialogWindow = getDialog().getWindow();
        // This runs every time onStart is called, so the dim setting is reapplied to the dialog
        // window on each pass.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark); 0.75 only takes effect together
        // with FLAG_DIM_BEHIND, set on the next line.
        lp.dimAmount = 0.75f;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialogWindow.setAttributes(lp);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A throwaway LinearLayout acts as the parent only so the root view's layout parameters
        // are resolved; attachToRoot is false, so the view is not added to it.
        View popUpView = activity.getLayoutInflater().inflate(R.layout.add_comment_popup, new LinearLayout(activity), false);
        initViews(popUpView);
        final Dialog dialog;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown first, then its window gets the copied attributes with full width
        // and wrapped height, and only after that is the content view set.
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.setContentView(popUpView);
        // ADJUST_RESIZE makes the soft keyboard resize the dialog window instead of covering it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commentButtonAdd:
                // Admins may send text, an image or both: with an image and empty text the
                // callback gets "NA" plus the encoded image; with neither, only a toast is shown.
                if (isAdmin) {
                    if (hasImage || titleEditText.getText().length() > 0) {
                        dismiss();
                        if (titleEditText.getText().length() == 0) {
                            presenter.onTextPair("NA", encodedImage);
                        } else {
                            presenter.onTextPair(titleEditText.getText().toString(), encodedImage);
                        }
                    } else {
                        AppUtils.showToast(getActivity(), "Nothing to Update");
                    }
                } else {
                    // Other users must type text; the length check counts spaces, so a comment of
                    // only spaces passes. The image stays optional, so encodedImage may still be
                    // null.
                    if (titleEditText.getText().toString().length() == 0) {
                        AppUtils.showToast(getActivity(), "Please give appropriate comment");
                    } else {
                        dismiss();
                        presenter.onTextPair(titleEditText.getText().toString(), encodedImage);
                    }
                }
                break;
            case R.id.tempAddCommentImage:
                if (!hasImage) {
                    showAttachmentDialog();
                } else {
                    showImageOptionsDialog();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current image stays in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Photo taken with the camera
                case 100:
                    try {
                        String path = ImagePicker.getImagePathFromResult2(activity, requestCode, resultCode, data);
                        // photoPath is replaced here before loading, even when the bitmap turns
                        // out null, whereas the gallery branch updates it only for non-null
                        // bitmaps.
                        photoPath = path;
                        Bitmap bitmap = ImagePicker.loadBitmapFromUri(activity, FileUtils.getUriFromFile(new File(photoPath)));
                        setAttachedImage(bitmap);
                        Log.e("Current Photo Path", photoPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                // Images picked in the gallery screen
                case 101:
                    try {
                        Log.d("LOG_TAG", "Selected Images" + data.getExtras().getStringArrayList("result"));
                        // Clears the selection list held as a static field on GallerySelection, so
                        // the next visit to the gallery starts with nothing selected.
                        GallerySelection.selectedItems.clear();
                        new ArrayList<>();
                        ArrayList<String> mIMagePathArray = data.getExtras().getStringArrayList("result");
                        Log.e("mIMagePathArray", "" + mIMagePathArray.size());
                        // Each returned path is loaded in turn and each non-null bitmap replaces
                        // the last one, so with several results the last readable image wins; with
                        // select_count 1 a single entry is expected.
                        for (int i = 0; i < mIMagePathArray.size(); i++) {
                            Bitmap bitmap = ImagePicker.loadBitmapFromUri(activity, FileUtils.getUriFromFile(new File(mIMagePathArray.get(i))));
                            if (bitmap != null) {
                                photoPath = mIMagePathArray.get(i);
                            }
                            setAttachedImage(bitmap);
                        }
                        data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    public void setPresenter(TextPairCallback presenter) {
        this.presenter = presenter;
    }
}
