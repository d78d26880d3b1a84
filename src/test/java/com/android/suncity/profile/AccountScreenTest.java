/*
 * Checks the account screen against the seeded resident and follows a new avatar from the gallery
 * to the server and back. The avatar test first writes a small JPEG to the cache directory,
 * registers a FileProvider under the app's authority and grants camera and storage permissions. It
 * then taps the picture, picks the gallery, returns the photo's URI as the pick result, runs the
 * real crop activity and hands its result back. Finally it checks that the PUT carries the session
 * token and a base64 avatar, and that the stored avatar URL reaches the session and the image
 * view.
 */
package com.android.suncity.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.core.session.SessionManager;
import com.suncity.android.R;
import com.suncity.backend.BackendServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screen shows the signed-in user; a new avatar is cropped, PUT and shown. */
public class AccountScreenTest extends ProfileTest {

    /**
     * Both tests open the screen with HomeActivityCalled set to the value of the account_clicked
     * string resource.
     */
    private MyAccountNewActivity openAccount() {
        Intent intent = new Intent(context(), MyAccountNewActivity.class);
        intent.putExtra("HomeActivityCalled", context().getString(R.string.account_clicked));
        return Robolectric.buildActivity(MyAccountNewActivity.class, intent).setup().get();
    }

    @Test
    public void accountScreenShowsTheSignedInUser() {
        signIn("resident@example.com");

        MyAccountNewActivity activity = openAccount();

        assertEquals("MY ACCOUNT", text(activity, R.id.toolbarTitleTXT));
        assertEquals("Asha", text(activity, R.id.mTextFirstName));
        assertEquals("Rao", text(activity, R.id.mTextLastName));
        assertEquals("resident@example.com", text(activity, R.id.mTextPersonalEmail));
        assertEquals("9876543210", text(activity, R.id.mTextPersonalNunber));
    }

    @Test
    public void aNewAvatarIsCroppedUploadedWithTheTokenAndShown() throws Exception {
        SessionManager session = signIn("resident@example.com");
        // The camera permission and both storage permissions are granted before the screen opens,
        // so the picker flow runs with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(context().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40x40 bitmap compressed to JPEG at quality 90 gives a real, decodable image file
            // for the cropper to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.suncity.android.provider";
        provider.grantUriPermissions = true;
        // Registers FileProvider under the com.suncity.android.provider authority with URI grants
        // allowed, so content URIs for that authority can be resolved during the test.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        MyAccountNewActivity activity = openAccount();

        // No avatar yet: a tap on the picture offers camera or gallery; the user picks the gallery.
        activity.findViewById(R.id.mImageView).performClick();
        // The camera-or-gallery choice is the most recent dialog shown after the tap on the
        // picture.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.openGallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Returns the photo's file URI as the gallery result. Idling the main looper then lets the
        // screen act on it and start the crop screen read below.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        // The crop screen gets the picture and hands back the cropped one.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop activity is actually built and run, and its own result code and intent are
        // passed back to the account screen unchanged.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        BackendServer.Call put = waitForCall("PUT", "/api/users");
        // The token travels as a query parameter of the PUT, not in the JSON body.
        assertEquals(session.getToken(), put.query.get("token"));
        String sent = put.body.getJSONObject("user").getString("avatar");
        // The MIME decoder accepts base64 with line breaks; a non-empty decode shows that image
        // bytes were sent.
        assertTrue(Base64.getMimeDecoder().decode(sent).length > 0);

        JSONObject user = backend.store.find("users", 1);
        // The avatar URL is saved only after the PUT is answered, so a new SessionManager is read
        // in a poll until the value is non-empty.
        waitFor(() -> !new SessionManager(context()).getAvatarUrl().isEmpty());
        assertEquals(user.getString("avatar_url"), new SessionManager(context()).getAvatarUrl());
        // The stored avatar data must match the sent base64 string exactly.
        assertEquals(sent, backend.store.all("user_avatars").get(0).getString("data"));
        assertNotNull(((ImageView) activity.findViewById(R.id.mImageView)).getDrawable());
        // The gallery intent was captured earlier; its data must be the shared external images
        // URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
    }
}
