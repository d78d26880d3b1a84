/*
 * Shows a non-cancelable update prompt over a dimmed window, using the message and force_close
 * extras from the notification's intent. Update opens the app's store listing and finishes the
 * activity. Not now either finishes or, with force_close, re-shows the prompt and sends the user
 * to the home screen.
 */
package com.android.suncity.CommonFiles.pushnotification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.suncity.android.R;

public class UpdateAppActivity extends AppCompatActivity {

    /**
     * Stays false when the intent has no extras or no force_close key, since getBoolean defaults
     * to false.
     */
    boolean forceClose;
    String message;
    /**
     * Opens the store listing for this app's package id through a market URI. When no installed
     * app handles that URI, a toast is shown instead.
     */
    private void openPlayStoreListing() {
        final String appName = getPackageName();
        Uri marketUri = Uri.parse("market://details?id=" + appName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, "Unable to find application on Play store.");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_app);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 0.75 darkens most of what lies behind this window; FLAG_DIM_BEHIND is what makes the dim
        // amount apply.
        layoutParams.dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        if (getIntent().getExtras() != null) {
            forceClose = getIntent().getExtras().getBoolean("force_close");
            message = getIntent().getExtras().getString("message");
        }
        showUpdateDialog(this, forceClose, message);
    }

    public void showUpdateDialog(Context context, final boolean forceClose, String message) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(message);
        // Back and taps outside do not dismiss the prompt, so the user must pick one of the two
        // buttons.
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.update_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                openPlayStoreListing();
                finish();
            }
        });
        alert.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // With forceClose, "Not now" only sends the user to the home screen. The activity
                // stays open and the prompt is shown again, so coming back shows the prompt.
                if (forceClose) {
                    // Passes the field message, which onCreate filled from the same extra as the
                    // original call.
                    showUpdateDialog(UpdateAppActivity.this, true, UpdateAppActivity.this.message);
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(startMain);
                } else {
                    dialog.dismiss();
                    finish();
                }
            }
        });
        alert.setIcon(R.drawable.lockated_logo);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

}
