/*
 * Shows the booking passed as "data": facility, status, id and payment state. The button and the
 * back key both open My Club and finish this screen, so it is not returned to.
 */
package com.android.suncity.ResidentUser.Facility.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.model.facility.facilitybookresponse.BookedResponse;
import com.suncity.android.R;

/**
 * Confirms a paid facility booking ("data"); the button goes back to the bookings of My Club.
 */
public class FacilityThankActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facility_thank);
        TextView messageView = (TextView) findViewById(R.id.txtThankMessage);
        TextView bookingIdView = (TextView) findViewById(R.id.txtBookingId);
        TextView statusView = (TextView) findViewById(R.id.txtBookingStatus);
        findViewById(R.id.txtBackToClub).setOnClickListener(this);

        BookedResponse booking = getIntent().getParcelableExtra("data");
        // Without the extra, the three texts keep their layout defaults.
        if (booking != null) {
            messageView.setText("Thank you! Your booking of " + booking.getFacilityName() + " is " + booking.getCurrentStatus() + ".");
            bookingIdView.setText("Booking id: " + booking.getId());
            statusView.setText("Payment: " + booking.getPgState());
        }
    }

    /**
     * Back opens My Club instead of returning to the payment flow.
     */
    @Override
    public void onBackPressed() {
        openMyClub();
    }

    @Override
    public void onClick(View v) {
        openMyClub();
    }

    private void openMyClub() {
        Intent intent = new Intent(this, MySocietyActivity.class);
        // Uses the same flag and extras as the payment method screen, so both paths land on the
        // same My Club view.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 0);
        intent.putExtra("crmItemPosition_child", 1);
        intent.putExtra("moduleName", "My Club");
        startActivity(intent);
        finish();
    }
}
