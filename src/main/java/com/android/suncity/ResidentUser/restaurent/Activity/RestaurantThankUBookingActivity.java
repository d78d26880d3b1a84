/*
 * Shows the confirmation after a table booking or a food order. onCreate reads the "data" JSON
 * string and the "from" code from the intent and parses the JSON, then showBookingResult picks the
 * texts: code 0 builds the booking message from "on_date", "on_time" and "people", and code 1
 * shows the order message. The back key and the home button both return to MySocietyActivity.
 */
package com.android.suncity.ResidentUser.restaurent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantThankUBookingActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView homeButton, titleText, messageText;
    private int fromScreen;
    /**
     * Starts empty so showBookingResult always gets an object, even with no extras or unparsable
     * data; a missing key then throws JSONException, which is caught and leaves the texts
     * unchanged.
     */
    private JSONObject bookingJson = new JSONObject();
    private String bookingData;

    private void showBookingResult(JSONObject data) {
        messageText = findViewById(R.id.getBookingMessage);
        titleText = findViewById(R.id.getBookingTitle);
        homeButton = findViewById(R.id.backtohome);
        homeButton.setOnClickListener(this);
        try {
            // A missing "from" extra reads as 0, so the booking message is the default.
            if (fromScreen == 0) {
                titleText.setText("Thank You For Reservation !");
                messageText.setText("Your booking has been confirmed for " + "\n" + data.getString("on_date") +
                        " at "+ AppUtils.formatTimeSafe(data.getString("on_time"))+ "\n" + "you have booked table for " + data.getInt("people")+"" +
                        "\n\n" + "Note: We will be able to hold your booked table only for 15 minutes from the booked time");
            }
             else if (fromScreen == 1) {
                titleText.setText("Thank You !");
                messageText.setText("Your order has been placed successfully.");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        // Same target as the detail screen, plus "crmItemPosition_child" 1.
        Intent intent = new Intent(RestaurantThankUBookingActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 11);
        intent.putExtra("crmItemPosition_child", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the home button uses this listener, so it behaves exactly like the back key.
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resturant_thank_ubooking);

        if (getIntent().getExtras() != null) {

            bookingData = getIntent().getExtras().getString("data");
            fromScreen = getIntent().getExtras().getInt("from");

            try {
                if (bookingData != null) {
                    bookingJson = new JSONObject(bookingData);
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }


        }
        showBookingResult(bookingJson);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
