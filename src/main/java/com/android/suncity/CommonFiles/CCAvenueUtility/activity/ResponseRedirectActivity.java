/*
 * Shows the outcome of a payment and then returns the user to one section of MySocietyActivity.
 * onCreate stores the "response" extra before initViews uses it to choose the message, so that
 * order matters. The "from" extra is read again by navigateByFrom each time the button, the back
 * key or the up arrow is used, so all three lead to the same place.
 */
package com.android.suncity.CommonFiles.CCAvenueUtility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.core.session.SessionManager;
import com.suncity.android.R;

public class ResponseRedirectActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView messageView;
    private TextView backToHomeButton;
    private String responseStatus;

    /**
     * Each known source opens MySocietyActivity with FLAG_ACTIVITY_CLEAR_TOP, item position 0 and
     * a module name. For example, "INVOICE" opens "Bills & Payment" and "FACILITY" opens "My
     * Club". A source other than the four listed starts nothing and leaves this screen open.
     */
    private void navigateByFrom() {
        switch (getIntent().getStringExtra("from")) {
            case "OSR":
                Intent intent2 = new Intent(this, MySocietyActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("crmItemPosition", 0);
                intent2.putExtra("moduleName", "Services");
                startActivity(intent2);
                break;
            case "INVOICE":
                Intent intent = new Intent(this, MySocietyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("crmItemPosition", 0);
                intent.putExtra("moduleName", "Bills & Payment");
                startActivity(intent);
                break;
            case "FOODORDER":
                Intent intent1 = new Intent(this, MySocietyActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra("crmItemPosition", 0);
                intent1.putExtra("moduleName", "Enjoi Cafe");
                startActivity(intent1);
                break;
            case "FACILITY":
                Intent intent3 = new Intent(this, MySocietyActivity.class);
                intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent3.putExtra("crmItemPosition", 0);
                intent3.putExtra("moduleName", "My Club");
                startActivity(intent3);
                break;
        }
    }

    private void initViews() {
        SessionManager sessionManager = new SessionManager(this);

        messageView = findViewById(R.id.getBookingMessage);
        backToHomeButton = findViewById(R.id.backtohome);

        // The activity itself is the click listener, and onClick sends the user back to the source
        // section.
        backToHomeButton.setOnClickListener(this);

        Log.e("response", "" + responseStatus);
        // Only the exact string "SUCCESS" gives the success text. WebViewActivity sends either
        // "SUCCESS" or "FAILURE", so every other value shows the cancelled text.
        if (responseStatus.equals("SUCCESS")) {
            messageView.setText("You have successfully completed the transaction");
        } else {
            messageView.setText("Your transaction has been cancelled.");
        }
    }

    /**
     * super is never called, so back does not simply close this screen. It opens the source
     * section instead.
     */
    @Override
    public void onBackPressed() {
        navigateByFrom();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow is routed through onBackPressed, so it behaves exactly like the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        navigateByFrom();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);

        // responseStatus must be set here, before initViews, because initViews reads it
        // immediately.
        if (getIntent() != null) {
            getIntent().getStringExtra("from");
            responseStatus = getIntent().
                    getStringExtra("response");
        }

        initViews();
    }
}
