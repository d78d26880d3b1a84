/*
 * Lets the user take a photo or pick one from a gallery, then turns the activity result into a
 * Bitmap or a saved JPEG path. A start method stores the title, request code and gallery flag in
 * static fields and launches the chooser built by createChooserIntent. The camera variant asks the
 * capture app to write into a file from BitmapSaver.getPictureFile, named after the request code
 * and shared through the FileProvider authority packageName + ".provider". The result methods read
 * the same static request code to rebuild that file, so a start call must come before them, and a
 * later start call from anywhere replaces this state for every caller. Decoding reads the image
 * bounds first, picks a sample size, then decodes; loadBitmapFromUri also corrects rotation from
 * EXIF data.
 */
package com.android.suncity.CommonFiles.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Launches a camera or gallery chooser and reads the picked image from the result.
 */
public final class ImagePicker {
    private static final String TAG = "n";
    /**
     * Written by every start method and read when the chooser is built; a true galleryOnly yields
     * gallery pick intents only, and false yields camera capture intents only.
     */
    private static String chooserTitle;
    private static boolean galleryOnly;
    /**
     * Default until a start method runs. It both identifies the result in onActivityResult and
     * names the camera output file, so the chooser and the result methods must see the same value.
     */
    private static int requestCode = 234;
    /**
     * Lower bounds in pixels on the decoded size that decodeBitmapFromUri picks; setMinDimensions
     * changes them for all later calls.
     */
    private static int minWidth = 400;
    private static int minHeight = 400;


    /**
     * Adds one copy of template for each activity that can handle it, each pinned to that app's
     * package so the chooser lists them as separate entries. Appends to the list passed in and
     * returns that same list, which stays unchanged when no activity matches.
     */
    private static List<Intent> addResolvedIntents(Context context, List<Intent> galleryIntents, Intent template) {
        Log.i(TAG, "Adding intents of type: " + template.getAction());
        PackageManager packageManager = context.getPackageManager();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(template, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent cameraIntent = new Intent(template);
            cameraIntent.setPackage(packageName);
            galleryIntents.add(cameraIntent);
            Log.i(TAG, "App package: " + packageName);
        }
        return galleryIntents;
    }


    /**
     * Reports whether the app's manifest declares the permission, not whether it is granted.
     * Returns false when the package, its info or its permission array cannot be found, or when
     * the array is empty.
     */
    private static boolean hasRequestedPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] declaredPermissions = null;
            if (packageInfo != null) {
                declaredPermissions = packageInfo.requestedPermissions;
            }
            if (declaredPermissions == null) return false;
            if (declaredPermissions.length > 0) {
                List<String> permissions = Arrays.asList(declaredPermissions);
                return permissions.contains(permission);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Sample size for loadBitmapFromUri. It starts from the smaller of the rounded height and
     * width ratios, then grows until the sampled pixel count is at most twice the requested area.
     * Example with 4000x3000 and 1024x1024: the ratios round(2.93)=3 and round(3.91)=4 give 3, and
     * 12,000,000/9 = 1,333,333 is below the 2,097,152 cap, so 3 is returned. Images no larger than
     * the request get 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // BitmapFactory may round a value that is not a power of two down, so the decoded
            // image can come out larger than this loop aims for.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }


    /**
     * Decodes the image at uri in two passes over the same descriptor. The first pass fills only
     * outWidth and outHeight, and the second decodes with the chosen sample size. Returns null
     * when the file cannot be opened, reading fails or the data is not an image.
     */
    private static Bitmap decodeBitmapFromUri(@NonNull Context context, @NonNull Uri uri) {
        Bitmap result = null;
        AssetFileDescriptor fileDescriptor = null;
        try {
            fileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
            // Largest sample size that still meets the minimum dimensions, else 1
            int sampleSize = 1;
            // For example, 3200x2400 with the default 400x400 minimum: 8 gives 400x300, which is
            // too short, so 4 (800x600) is chosen. An image below the minimum on either side falls
            // through to 1.
            for (int candidate : new int[]{8, 4, 2, 1}) {
                sampleSize = candidate;
                final int width = options.outWidth / sampleSize;
                final int height = options.outHeight / sampleSize;
                if (width >= ImagePicker.minWidth && height >= ImagePicker.minHeight) {
                    break;
                }
            }
            BitmapFactory.Options outOptions = new BitmapFactory.Options();
            outOptions.inSampleSize = sampleSize;
            result = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, outOptions);
            if (result != null) {
                Log.i(TAG, "Loaded image with sample size " + outOptions.inSampleSize +
                        "\t\tBitmap width: " + result.getWidth() + "\theight: " + result.getHeight());
            }
            fileDescriptor.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Decodes the full-size image behind selectedImage and has BitmapSaver write it as JPEG under
     * a name taken from the hash of the URI path, so the same URI maps to the same name. Returns
     * that path, or null when the URI has no authority or the stream cannot be opened.
     */
    private static String saveBitmapFromUri(Context context, Uri selectedImage) {
        String path = null;
        if (selectedImage.getAuthority() != null) {
            InputStream imageStream = null;
            try {
                imageStream = context.getContentResolver().openInputStream(selectedImage);
                Bitmap bmp = BitmapFactory.decodeStream(imageStream);
                path = BitmapSaver.saveBitmapAsJpeg(context, bmp, String.valueOf(selectedImage.getPath().hashCode()));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (imageStream != null) {
                        imageStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }


    /**
     * @param resultCodeFromActivity The REQUEST_CODE provided in startActivityForResult()
     *
     */
    public static Bitmap getImageFromResult2(Context context, int resultCodeFromActivity, int resultCode, Intent imageReturnedIntent) {
        // Returns null unless the result is RESULT_OK and its request code equals the one stored
        // by the last start call. Otherwise it decodes either the camera file or the returned URI,
        // then rotates the bitmap.
        Log.i(TAG, "getImageFromResult() called with: resultCode = [" + resultCode + "]");
        Bitmap bm = null;
        if (resultCode == Activity.RESULT_OK) {
            if (resultCodeFromActivity == ImagePicker.requestCode) {
                File cameraImageFile = null;
                try {
                    cameraImageFile = BitmapSaver.getPictureFile(context, String.valueOf(ImagePicker.requestCode));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                // Treated as a camera capture when the result has no intent or no data URI, or
                // when the data URI contains the camera file path; any other data URI counts as a
                // gallery pick.
                boolean isCamera = true;
                if (imageReturnedIntent != null) {
                    if (imageReturnedIntent.getData() != null) {
                        if (cameraImageFile == null || !imageReturnedIntent.getData().toString().contains(cameraImageFile.toString())) {
                            isCamera = false;
                        }
                    }
                }
                // A camera result whose output file could not be located has nothing to decode.
                if (isCamera && cameraImageFile == null) {
                    return bm;
                }
                Uri selectedImage;
                if (isCamera) {
                    // Uses the same authority as createChooserIntent, so this URI names the file
                    // the capture app was told to write.
                    selectedImage = androidx.core.content.FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +
                            ".provider", cameraImageFile);
                } else {
                    selectedImage = imageReturnedIntent.getData();
                }
                Log.i(TAG, "selectedImage: " + selectedImage);
                // saveBitmapFromUri below is evaluated as an argument, so each call also decodes
                // the full image a second time and writes a JPEG copy, whose path goes to the
                // rotation helper together with the camera flag.
                bm = decodeBitmapFromUri(context, selectedImage);

                //Check the image rotation and rotate it if required
                bm = ImageRotationHelper.rotateBitmap(bm,
                        ImageRotationHelper.getImageRotation(
                                context,
                                selectedImage,
                                saveBitmapFromUri(context, selectedImage),
                                isCamera));
            }
        }
        return bm;
    }


    /**
     * @param resultCodeFromActivity The REQUEST_CODE provided in startActivityForResult()
     *
     */
    public static String getImagePathFromResult2(Context context, int resultCodeFromActivity, int resultCode, Intent imageReturnedIntent) {
        // Makes the same request checks and the same camera-or-gallery decision as
        // getImageFromResult2, but saves the picked image as a full-size JPEG and returns its
        // path. Returns null when the result does not match, the camera file is missing or saving
        // fails.
        Log.i(TAG, "getImagePathFromResult() called with: resultCode = [" + resultCode + "]");
        Uri selectedImage = null;
        if (resultCode == Activity.RESULT_OK) {
            if (resultCodeFromActivity == ImagePicker.requestCode) {
                File cameraImageFile = null;
                try {
                    cameraImageFile = BitmapSaver.getPictureFile(context, String.valueOf(ImagePicker.requestCode));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                boolean isCamera = true;
                if (imageReturnedIntent != null) {
                    if (imageReturnedIntent.getData() != null) {
                        if (cameraImageFile == null || !imageReturnedIntent.getData().toString().contains(cameraImageFile.toString())) {
                            isCamera = false;
                        }
                    }
                }
                if (isCamera && cameraImageFile == null) {
                    return null;
                }
                if (isCamera) {
                    selectedImage = androidx.core.content.FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() +
                            ".provider", cameraImageFile);
                } else {
                    selectedImage = imageReturnedIntent.getData();
                }
                Log.i(TAG, "selectedImage: " + selectedImage);
            }
        }
        return selectedImage == null ? null : saveBitmapFromUri(context, selectedImage);
    }


    /**
     * Create an Intent chooser with a title
     *
     * @param context    The context to create the Intent chooser with
     * @param chooserTitle The title that should be used
     * @return An Intent to be used with startActivityForResult()
     */
    public static Intent createChooserIntent(Context context, String chooserTitle) {
        // The last entry becomes the chooser's main target and the rest go in as
        // EXTRA_INITIAL_INTENTS; the chooserTitle parameter is used here, not the static field.
        List<Intent> intentList = new ArrayList<>();
        if (!ImagePicker.galleryOnly) {
            // Camera intents are left out when the manifest declares CAMERA but the permission is
            // not granted, since the platform refuses the capture intent in that state. An app
            // that never declares CAMERA gets the camera intents without a check.
            boolean needCameraPermission = false;
            if (hasRequestedPermission(context, Manifest.permission.CAMERA)) {
                if (!hasCameraPermission(context)) {
                    needCameraPermission = true;
                }
            }
            if (!needCameraPermission) {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // Named from the stored request code, so the result methods recreate the same
                    // file. If the file cannot be obtained, the capture intent is still added,
                    // just without EXTRA_OUTPUT.
                    File cameraImageFile = BitmapSaver.getPictureFile(context, String.valueOf(ImagePicker.requestCode));
                    Uri photoUri = androidx.core.content.FileProvider.getUriForFile(context,
                            context.getApplicationContext().getPackageName() + ".provider",
                            cameraImageFile);
                    takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    int sdk = Build.VERSION.SDK_INT;
                    // Below Lollipop, URI access is granted to every camera app directly
                    if (sdk >= Build.VERSION_CODES.M) {
                        // From API 23 the read and write grants travel as flags on the intent
                        // itself.
                        takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePhotoIntent.putExtra("return-data", true);
                    } else if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and 22 the URI is also attached as ClipData, because grant
                        // flags cover the intent's data and ClipData URIs but not its extras.
                        takePhotoIntent.setClipData(ClipData.newUri(context.getContentResolver(), "A photo", photoUri));
                        takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePhotoIntent.putExtra("return-data", true);
                    } else {
                        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(takePhotoIntent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                addResolvedIntents(context, intentList, takePhotoIntent);
            }
        } else {
            // Gallery mode offers ACTION_PICK over external image media, with one entry per app
            // that handles it.
            Intent takePhotoIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            addResolvedIntents(context, intentList, takePhotoIntent);
        }

        Intent chooserIntent = null;
        // When no app resolves, the chooser stays null. Example: if three apps resolve, the third
        // becomes the target and the first two appear as extra entries.
        if (intentList.size() > 0) {
            chooserIntent = Intent.createChooser(
                    intentList.remove(intentList.size() - 1),
                    chooserTitle);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intentList.toArray(new Parcelable[intentList.size()]));
        }

        return chooserIntent;
    }

    /**
     * Reads the bounds, picks a sample size near 1024x1024 through calculateInSampleSize, decodes,
     * then applies EXIF rotation. The stream is opened twice because the bounds pass consumes the
     * first one; I/O errors propagate to the caller.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri bitmapUri) throws IOException {

        // check the rotation of the image and display it properly
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = context.getContentResolver().openInputStream(bitmapUri);
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;
        inputStream = context.getContentResolver().openInputStream(bitmapUri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        return correctOrientation(context, bitmap, bitmapUri);
    }

    /**
     * Checks the runtime grant of CAMERA, unlike hasRequestedPermission, which only reads the
     * manifest.
     */
    private static boolean hasCameraPermission(Context context) {
        return (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Start the image picker chooser Intent from an Activity
     *
     * @param activity            The originating Activity
     * @param chooserTitle        The chooser title
     * @param requestCode         The request code - will be passed back to onActivityResult()
     * @param galleryOnly Is it request images from gallery only
     */
    public static void startFromActivity(Activity activity, String chooserTitle, int requestCode, boolean galleryOnly) {
        // Overwrites the shared static state, then launches the chooser. The result must later
        // reach a result method while this request code is still stored.
        ImagePicker.galleryOnly = galleryOnly;
        ImagePicker.requestCode = requestCode;
        ImagePicker.chooserTitle = chooserTitle;
        launchChooserFromActivity(activity);
    }

    /**
     * Start the image picker chooser Intent from an AppCompatActivity
     *
     * @param activity            The originating AppCompatActivity
     * @param chooserTitle        The chooser title
     * @param requestCode         The request code - will be passed back to onActivityResult()
     * @param galleryOnly Is it request images from gallery only
     */
    public static void startFromAppCompatActivity(AppCompatActivity activity, String chooserTitle,
                                                  int requestCode, boolean galleryOnly, boolean includeVideo) {
        // Same steps as startFromActivity, with an AppCompatActivity as the host.
        ImagePicker.galleryOnly = galleryOnly;
        ImagePicker.requestCode = requestCode;
        ImagePicker.chooserTitle = chooserTitle;
        launchChooserFromActivity(activity);
    }

    /**
     * Start the image picker chooser Intent from a Fragment
     *
     * @param fragment            The originating Fragment
     * @param chooserTitle        The chooser title
     * @param requestCode         The request code - will be passed back to onActivityResult()
     * @param galleryOnly Is it request images from gallery only
     */
    public static void startFromFragment(Fragment fragment, String chooserTitle, int requestCode,
                                         boolean galleryOnly) {
        // Stores the same state as the Activity variants; the result arrives in the fragment's
        // onActivityResult with this request code.
        ImagePicker.galleryOnly = galleryOnly;
        ImagePicker.requestCode = requestCode;
        ImagePicker.chooserTitle = chooserTitle;
        launchChooserFromFragment(fragment);
    }

    /**
     * For a non-zero angle, returns a new rotated bitmap and recycles the input, so callers must
     * use only the returned bitmap. An angle of 0 returns the input as is.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotatedBitmap;
        }
        return bitmap;
    }

    /**
     * From API 24, EXIF is read from the content stream, since the InputStream constructor arrived
     * at that level; earlier versions treat the URI path as a file path. Only the three rotation
     * values trigger a turn, while mirrored orientations and a missing tag return the bitmap
     * unchanged.
     */
    private static Bitmap correctOrientation(Context context, Bitmap bitmap,
                                             Uri imageUri) throws IOException {

        ExifInterface exif = null;
        InputStream in = context.getContentResolver().openInputStream(imageUri);
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                exif = new ExifInterface(in);
            } else {
                exif = new ExifInterface(imageUri.getPath());
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
        }
    }

    /**
     * Set the dimensions of an image below which the the image will not be loaded
     *
     * @param minWidth  The minimum width below which the image will be rejected
     * @param minHeight The minimum height below which the image will be rejected
     */
    public static void setMinDimensions(int minWidth, int minHeight) {
        // Read only by decodeBitmapFromUri and kept for every later call.
        ImagePicker.minWidth = minWidth;
        ImagePicker.minHeight = minHeight;
    }

    private static void launchChooserFromActivity(Activity activity) {
        // Uses the title and request code that the start method has just stored.
        activity.startActivityForResult(createChooserIntent(activity, ImagePicker.chooserTitle), ImagePicker.requestCode);
    }

    private static void launchChooserFromFragment(Fragment fragment) {
        // fragment.getContext() supplies the context, so the fragment has to be attached when this
        // runs.
        fragment.startActivityForResult(createChooserIntent(fragment.getContext(),
                ImagePicker.chooserTitle), ImagePicker.requestCode);
    }
}
