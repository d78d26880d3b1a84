/*
 * Shows a restaurant's details and image slideshow, collects a date, time, party size and
 * free-text request, and posts a table booking. onCreate inflates the layout and binds views,
 * creating the Handler and Timer. It then fills the details card from the restaurant parcel in the
 * intent, loads the images and starts a Timer that posts page changes to the main thread. The date
 * and time pickers write into display TextViews that submitBooking later reads and compares
 * against placeholder strings. A successful POST opens the thank-you screen with the raw response,
 * and onPause stops the slideshow.
 */
package com.android.suncity.ResidentUser.restaurent.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.DatePickerFragment2;
import com.android.suncity.CommonFiles.utils.TimePickerFragment;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.RestaurentMode.Restaurants.Restaurant;
import com.android.suncity.restaurant.adapter.BannerPagerAdapter;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BookRestaurantTableActivity. Booking a table
 */

public class BookRestaurantTableActivity extends AppCompatActivity implements Response.Listener<JSONObject>,
        Response.ErrorListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView removePersonButton;
    private ImageView addPersonButton;

    private EditText requestEdit;
    /**
     * dateField and timeField are the tap targets. The chosen values appear in dateText2 and
     * timeText2.
     */
    private TextView bookTableButton,ratingText,timeField,dateField;
    private TextView restaurantNameText, cuisineText, contactText, dateText2, timeText2,personCountText;

    private SessionManager session;
    private RequestManager apiRequester;
    private static final String TAG = BookRestaurantTableActivity.class.getName();

    /**
     * Starts at 0. The plus and minus buttons change it, and submitBooking re-reads it from
     * personCountText.
     */
    private int personCount;
    private String requestText, dateText, timeText;
    private ProgressDialog progressDialog;
    private Runnable slideRunnable;
    private Timer slideTimer;
    private ViewPager imagePager;
    private Handler handler;
    /**
     * pageCount is the image count plus one and sets the slideshow period. dotCount is the number
     * of indicator dots, and it is 0 when there are no images.
     */
    private int pageCount, dotCount;
    private BannerPagerAdapter imageAdapter;
    private RelativeLayout pagerIndicatorLayout;
    private LinearLayout dotsLayout;
    private AppCompatImageView headerImage;
    private ImageView[] dotViews;
    /**
     * currentPage is the next page the slideshow will show. The other two are the sizes of the
     * cover and main image lists.
     */
    private int currentPage, coverImageCount, mainImageCount;
    private Restaurant restaurant;
    private CardView hintCard;
    /**
     * onPause sets this false, and startImageSlideshow checks it before scheduling any timer.
     */
    private boolean slideshowActive = true;

    private void showDatePicker(TextView displayView) {
        DatePickerFragment2 datePickerFragment2 = new DatePickerFragment2();
        datePickerFragment2.setTargetView(displayView);
        datePickerFragment2.show(getSupportFragmentManager(), "DatePicker");
    }

    private void showTimePicker(TextView displayView) {
        TimePickerFragment timeFragment = new TimePickerFragment();
        timeFragment.setDisplayView(displayView);
        timeFragment.show(getSupportFragmentManager(), "TimePicker");
    }

    //Submit the booking
    private void submitBooking() {
        // All fields are read first and then validated in order: date, time, party size. The first
        // failure shows a toast, and nothing is sent.
        requestText = requestEdit.getText().toString();
        dateText = dateText2.getText().toString();
        timeText = timeText2.getText().toString();
        // Reads the count from the displayed text, so the field and the text agree when the
        // booking is built.
        personCount = Integer.parseInt(personCountText.getText().toString());
        // The pickers replace the placeholder text, so text still equal to the placeholder means
        // no date was chosen.
        if (dateText2.getText().toString().equals(getResources().getString(R.string.date))) {
            AppUtils.showToast(this, "Please Select Date");
        } else if (timeText2.getText().toString().equals(getResources().getString(R.string.time))) {
            AppUtils.showToast(this, "Please Select Time");
        } else if (personCount == 0) {
            AppUtils.showToast(this, "Please Choose No. Of People");
        } else {
            // The body sent is {"table_booking": {restaurant_id, user_society_id, on_date,
            // on_time, requests, people}}. Date, time, request and people go as strings, for
            // example "4" for four people.
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            try {
                object.put("restaurant_id", restaurant.getId());
                object.put("user_society_id", session.getUserSocietyId());
                object.put("on_date", "" + dateText);
                object.put("on_time", "" + timeText);
                object.put("requests", "" + requestText);
                object.put("people", "" + personCount);
                jsonObject.put("table_booking", object);

                postBooking(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void decrementPersonCount() {
        // Floors the count at zero: at 0 the text is reset to "0" and the field is unchanged.
        if (personCount != 0) {
            --personCount;
            personCountText.setText(personCount + "");
        } else {
            personCountText.setText(0 + "");
        }
    }

    // Show restaurant details in a card View
    private void bindRestaurant(Restaurant restaurant) {
        // A null rating hides the whole rating card, while a null cuisine hides only its own line.
        if (restaurant.getRating() != null) {
            hintCard.setVisibility(View.VISIBLE);
            ratingText.setText(restaurant.getRating() + "");
        } else {
            hintCard.setVisibility(View.GONE);
        }
        if (restaurant.getCuisines() != null) {
            cuisineText.setText(restaurant.getCuisines() + "");
            cuisineText.setVisibility(View.VISIBLE);
        } else {
            cuisineText.setVisibility(View.GONE);
        }
        restaurantNameText.setText(restaurant.getName());
        contactText.setText(restaurant.getContact1());
        // Contacts are joined with "/", for example "111/222/333". The third is appended to the
        // text shown so far.
        if (restaurant.getContact2() != null && !restaurant.getContact2().equals("")) {
            contactText.setText(restaurant.getContact1() + "/" + restaurant.getContact2());
        }
        if (restaurant.getContact3() != null && !restaurant.getContact3().equals("")) {
            contactText.setText(contactText.getText() + "/" + restaurant.getContact3());
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.book_table);
    }

    /*
    * Create dots which length will be equal to the number of images
    * */
    private void createPageDots(int count) {
        // Each dot is an ImageView 15 px wide with 1 px side margins, added to dotsLayout in
        // order. The caller passes only a nonzero count, so dotViews[0] exists.
        dotCount = count;

        dotViews = new ImageView[dotCount];

        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(this);
            final Drawable drawable1 = getResources().getDrawable(R.drawable.circle_128);
            dotViews[i].setImageDrawable(drawable1);
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(15,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);

            dotsLayout.addView(dotViews[i], params);
        }

        final Drawable drawable = getResources().getDrawable(R.drawable.bullet);
        // The first dot starts highlighted to match page 0.
        dotViews[0].setImageDrawable(drawable);
    }

    private void incrementPersonCount() {
        ++personCount;
        personCountText.setText(personCount + "");
    }

    //Show an image slideshow
    private void startImageSlideshow() {
        // For example, 2 cover images and 1 main image give a pageCount of 4.
        pageCount = coverImageCount + mainImageCount + 1;
        Log.e("NUM_PAGES", "" + pageCount);
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable shows currentPage and then advances it, wrapping to 0 on reaching
                // pageCount - 1. With a pageCount of 4, the pager shows pages 0, 1, 2, 0, 1, 2 and
                // so on.
                if (currentPage == pageCount - 1) {
                    currentPage = 0;
                }

                imagePager.setCurrentItem(currentPage++, true);
            }
        };
        if (slideshowActive) {
            // The first task would wait pageCount * 10000 ms, 60 s for 6 pages, then repeat every
            // 5000 ms, but its Timer is cancelled below before it runs.
            slideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the page change is posted to the
                    // Handler created on the main thread.
                    handler.post(slideRunnable);
                }
            }, pageCount * 10000, 5000);
            slideTimer.cancel();

            // A cancelled Timer cannot schedule again, so a fresh one is created for the schedule
            // that actually runs.
            slideTimer = new Timer();

            // Runs at once and then every pageCount * 2000 ms, which is 8000 ms for a pageCount of
            // 4.
            slideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(slideRunnable);
                }
            }, 0, pageCount * 2000);

            // With no images no dots are made and dotCount stays 0, so onPageSelected does
            // nothing.
            if (coverImageCount + mainImageCount != 0) {
                createPageDots(coverImageCount + mainImageCount);
            }
        }
    }

    /*
    * initialize the views and allocating required values
    * */
    private void initViews() {
        // Must run before bindRestaurant and loadImages, which use these views, the Handler and
        // the Timer.
        ratingText = (TextView) findViewById(R.id.mTxtRating);
        restaurantNameText = (TextView) findViewById(R.id.mTxtRestaurantName);
        cuisineText = (TextView) findViewById(R.id.mTxtRestaurantType);
        contactText = (TextView) findViewById(R.id.mTxtRestaurantContactNo);
        dateText2 = (TextView) findViewById(R.id.mTxtDateOfBookingText);
        timeText2 = (TextView) findViewById(R.id.mTxtTimeOfBookingText);
        dateField = (TextView) findViewById(R.id.mTxtDateOfBooking);
        timeField = (TextView) findViewById(R.id.mTxtTimeOfBooking);
        removePersonButton = (ImageView) findViewById(R.id.mTxtRemoveIndividuals);
        addPersonButton = (ImageView) findViewById(R.id.mTxtAddIndividuals);
        personCountText = (TextView) findViewById(R.id.mTxtPersonCount);
        bookTableButton = (TextView) findViewById(R.id.mTxtBookTable);
        requestEdit = (EditText) findViewById(R.id.mEdtAdditionalRequest);
        hintCard = (CardView)findViewById(R.id.cardHint);
        session = new SessionManager(this);
        // Created on the main thread, so runnables posted to it run on the UI thread.
        handler = new Handler();
        slideTimer = new Timer();
        pagerIndicatorLayout = (RelativeLayout) findViewById(R.id.pagerIndicatoRelative);
        headerImage = (AppCompatImageView) findViewById(R.id.headerAppCompatImage);
        dotsLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        imagePager = (ViewPager) findViewById(R.id.restaurantImageCategory);
        imagePager.addOnPageChangeListener(this);
        dateField.setOnClickListener(this);
        timeField.setOnClickListener(this);
        bookTableButton.setOnClickListener(this);
        addPersonButton.setOnClickListener(this);
        removePersonButton.setOnClickListener(this);
    }

    //Load the Restaurant images
    private void loadImages() {
        // Cover images come first, then main images, so pager positions follow that order.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < restaurant.getCoverImages().size(); i++) {
            list.add(restaurant.getCoverImages().get(i).getDocument());
        }

        for (int i = 0; i < restaurant.getMainImages().size(); i++) {
            list.add(restaurant.getMainImages().get(i).getDocument());
        }

        imageAdapter = new BannerPagerAdapter(this, false, list, false);
        imageAdapter.notifyDataSetChanged();
        imagePager.setAdapter(imageAdapter);

        coverImageCount = restaurant.getCoverImages().size();
        mainImageCount = restaurant.getMainImages().size();
        // With no images the static header shows and the pager indicator is hidden; otherwise it
        // is the reverse.
        if (coverImageCount + mainImageCount == 0) {
            headerImage.setVisibility(View.VISIBLE);
            pagerIndicatorLayout.setVisibility(View.GONE);
        } else {
            headerImage.setVisibility(View.GONE);
            pagerIndicatorLayout.setVisibility(View.VISIBLE);
        }
        // Needs the two counts set just above, since pageCount and the dots come from them.
        startImageSlideshow();
    }

    //API response listener
    @Override
    public void onResponse(JSONObject response) {
        // Any success response, whatever its content, closes the dialog and opens the thank-you
        // screen with the JSON as a string and "from" set to 0.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("response", response + "");
        Intent intent = new Intent(this, RestaurantThankUBookingActivity.class);
        intent.putExtra("data", response.toString());
        intent.putExtra("from", 0);
        startActivity(intent);
    }

    private void postBooking(JSONObject payload) {
        boolean connection_status = NetworkUtils.isNetworkAvailable(this);
        if (connection_status) {
            // The dialog cannot be cancelled by the user; onResponse or onErrorResponse dismisses
            // it.
            progressDialog = ProgressDialog.show(this, "", "Please Wait...", false);
            // The token is appended directly to the base URL.
            String url = ApiUrls.adminTableBookingsUrl + session.getToken();
            // The token is left out of the log
            Log.e("URL", "" + ApiUrls.adminTableBookingsUrl);
            apiRequester = RequestManager.getInstance(getApplicationContext());
            apiRequester.sendRequest(TAG, Request.Method.POST, url, payload, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // progressDialog is null when no request was ever sent, hence the null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e(TAG, "" + error);
        AppUtils.showToast(this, "Booking failed, please try again");
    }

    /*
    * Respective Overrides methods for events
    * */
    /*----onClik for handling according to the click---*/
    @Override
    public void onClick(View v) {
        // The date and time pickers write into dateText2 and timeText2, not into the tapped
        // fields.
        switch (v.getId()) {
            case R.id.mTxtDateOfBooking:
                showDatePicker(dateText2);
                break;
            case R.id.mTxtTimeOfBooking:
                showTimePicker(timeText2);
                break;
            case R.id.mTxtAddIndividuals:
                incrementPersonCount();
                break;
            case R.id.mTxtRemoveIndividuals:
                decrementPersonCount();
                break;
            case R.id.mTxtBookTable:
                submitBooking();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_table_booking);
        setupToolbar();
        initViews();
        if (getIntent().getExtras() != null) {
            restaurant = getIntent().getExtras().getParcelable("data");
            bindRestaurant(restaurant);
        }
        loadImages();
    }

    /*----onOptionsItemSelected for handling menu click(arrow)---*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancelling the Timer stops future ticks, and removeCallbacks drops any tick already
        // posted, so no page changes happen while paused.
        slideTimer.cancel();
        slideshowActive = false;
        handler.removeCallbacks(slideRunnable);
    }

    @Override
    public void onPageScrolled(int i, float ratioOffset, int positionOffsetPixels) {

    }

    // Highlights the dot of the shown page
    @Override
    public void onPageSelected(int position) {
        // Every dot is reset to the plain circle and then the one at position is set to the
        // bullet, so only one dot is highlighted.
        if (dotCount != 0) {
            for (int j = 0; j < dotCount; j++) {
                final Drawable drawable1 = getResources().getDrawable(R.drawable.circle_128);
                dotViews[j].setImageDrawable(drawable1);
            }

            final Drawable drawable = getResources().getDrawable(R.drawable.bullet);
            dotViews[position].setImageDrawable(drawable);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
